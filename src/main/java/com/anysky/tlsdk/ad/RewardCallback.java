package com.anysky.tlsdk.ad;

/**
 * Receives the reward video's result: 2 rewarded, 0 not.
 */
public interface RewardCallback {
    void onCallback(Integer code);
}

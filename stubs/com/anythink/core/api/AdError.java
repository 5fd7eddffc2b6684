/* Stand-in for the ad SDK, which no registry here serves: only the members this project calls. */
package com.anythink.core.api;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getFullErrorInfo() {
        return message;
    }

    public String printStackTrace() {
        return message;
    }
}

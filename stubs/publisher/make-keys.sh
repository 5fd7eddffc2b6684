#!/bin/sh
# Makes the key of the publisher's server stand-in (server.p12) and the truststore by which the
# tests' JVM trusts it (truststore.p12); the certificate names the publisher's hosts and localhost.
cd "$(dirname "$0")" || exit 1
rm -f server.p12 truststore.p12 server.cer
keytool -genkeypair -alias publisher -keyalg RSA -keysize 2048 -validity 36500 -dname CN=localhost \
    -ext SAN=dns:ossconfigcdn.publisher.example,dns:oss.publisher.example,dns:ginfo.tracker.example,dns:localhost \
    -storetype PKCS12 -keystore server.p12 -storepass changeit
keytool -exportcert -alias publisher -keystore server.p12 -storepass changeit -file server.cer
keytool -importcert -noprompt -alias publisher -file server.cer -storetype PKCS12 -keystore truststore.p12 -storepass changeit
rm server.cer

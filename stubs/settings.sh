#!/usr/bin/env bash
# Writes the settings that point the app at the server stand-in on this machine (called by pom.xml):
# target/stand-in/hosts (from stubs/hosts, read by the JVM through -Djdk.net.hosts.file), and the
# stand-in's TLS certificate for every host name there (cert.pem, key.pem) with a trust store that
# holds it (truststore.jks, read through -Djavax.net.ssl.trustStore). ACRA's fixed address reaches
# the stand-in through the JVM's http.proxyHost/http.proxyPort, set in pom.xml.
set -euo pipefail
cd "$(dirname "$0")/.."
ADDRESS=${1:-127.0.0.1}
OUT=target/stand-in
mkdir -p "$OUT"
sed "s/^ADDRESS /$ADDRESS /" stubs/hosts > "$OUT/hosts"
if [ ! -s "$OUT/truststore.jks" ]; then
    names=$(grep -v '^#' stubs/hosts | cut -d' ' -f2- | tr ' ' '\n' | grep . | sed 's/^/DNS:/' | paste -sd, -)
    openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=stand-in" \
        -addext "subjectAltName=$names" -keyout "$OUT/key.pem" -out "$OUT/cert.pem" 2>/dev/null
    keytool -importcert -noprompt -alias stand-in -file "$OUT/cert.pem" \
        -keystore "$OUT/truststore.jks" -storepass changeit >/dev/null
fi

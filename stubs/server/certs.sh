#!/bin/bash
# Stand-in game server: makes its key pair (every host of the hosts file) and the truststore that the tests trust.
# usage: certs.sh <build dir> <store password>
set -e
dir="$1"; pass="$2"; here="$(dirname "$0")"
[ -f "$dir/stub-trust.p12" ] && exit 0
mkdir -p "$dir"
san=$(grep -v '^#' "$here/hosts" | tr -s ' ' '\n' | grep -v '^127\.' | grep . | sed 's/^/dns:/' | paste -sd,)
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub-game-server \
    -ext "SAN=$san" -storetype PKCS12 -keystore "$dir/stub-server.p12" -storepass "$pass" -keypass "$pass"
keytool -exportcert -alias stub -keystore "$dir/stub-server.p12" -storepass "$pass" -file "$dir/stub-server.cer"
keytool -importcert -noprompt -alias stub -file "$dir/stub-server.cer" -storetype PKCS12 \
    -keystore "$dir/stub-trust.p12" -storepass "$pass"

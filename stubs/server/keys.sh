#!/usr/bin/env bash
# Makes the stand-in server's certificate (all the hosts in stubs/server/hosts) and a trust store
# holding it, in the folder given (target/standin). Made on each machine, once; nothing committed.
set -euo pipefail
out=$1
[ -f "$out/trust.p12" ] && exit 0
mkdir -p "$out"
san=$(awk '$2 != "localhost" {printf "%sdns:%s", (n++ ? "," : ""), $2}' "$(dirname "$0")/hosts")
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin \
  -ext "SAN=$san" -keystore "$out/server.p12" -storetype PKCS12 -storepass standin >/dev/null 2>&1
keytool -exportcert -alias standin -keystore "$out/server.p12" -storepass standin -rfc -file "$out/standin.pem" >/dev/null 2>&1
keytool -importcert -noprompt -alias standin -file "$out/standin.pem" -keystore "$out/trust.p12" \
  -storetype PKCS12 -storepass standin >/dev/null 2>&1

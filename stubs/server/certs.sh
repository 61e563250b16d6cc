#!/bin/sh
# Makes the backend stand-in's self-signed certificate for the names in stubs/hosts, and the app's trust store.
set -e
cd "$(dirname "$0")/../.."
out=target/server
mkdir -p "$out"
kt() { keytool "$@" >>"$out/keytool.log" 2>&1 || { cat "$out/keytool.log" >&2; exit 1; }; }
if [ ! -f "$out/server.p12" ] || [ stubs/hosts -nt "$out/server.p12" ]; then
  rm -f "$out/server.p12" "$out/server.crt" "$out/truststore.jks" "$out/keytool.log"
  san=$(grep -v '^#' stubs/hosts | awk '{ for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i }')
  kt -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=backend-stand-in -ext "SAN=$san" \
    -keystore "$out/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
  kt -exportcert -rfc -alias server -keystore "$out/server.p12" -storepass changeit -file "$out/server.crt"
  kt -importcert -noprompt -alias server -file "$out/server.crt" -keystore "$out/truststore.jks" -storetype JKS -storepass changeit
fi

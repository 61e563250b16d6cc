#!/bin/sh
# Starts the backend stand-in on 127.0.0.1:443: makes its certificate and trust store, compiles it, returns once it listens.
set -e
cd "$(dirname "$0")/../.."
out=target/server
mkdir -p "$out"
sh stubs/server/certs.sh
if [ ! -f "$out/classes/Server.class" ] || [ -n "$(find stubs/server -name '*.java' -newer "$out/classes/Server.class")" ]; then
  javac -encoding UTF-8 -d "$out/classes" stubs/server/*.java
fi
if [ -f "$out/server.pid" ] && kill -0 "$(cat "$out/server.pid")" 2>/dev/null; then
  echo "backend stand-in already running (pid $(cat "$out/server.pid"))"
  exit 0
fi
nohup java -Djava.awt.headless=true -cp "$out/classes" Server stubs/server/data.txt "$out/server.p12" changeit >"$out/server.log" 2>&1 &
pid=$!
echo $pid >"$out/server.pid"
for i in $(seq 1 150); do
  if grep -q '^listening' "$out/server.log"; then
    echo "backend stand-in listening on 127.0.0.1:443 (pid $pid, log $out/server.log)"
    echo "app JVM: -Djdk.net.hosts.file=stubs/hosts -Djavax.net.ssl.trustStore=$out/truststore.jks"
    exit 0
  fi
  kill -0 $pid 2>/dev/null || break
  sleep 0.2
done
cat "$out/server.log" >&2
kill $pid 2>/dev/null; rm -f "$out/server.pid"
echo "backend stand-in did not start" >&2
exit 1

#!/bin/sh
# Stops the backend stand-in that start.sh started.
cd "$(dirname "$0")/../.."
pidfile=target/server/server.pid
[ -f $pidfile ] || exit 0
pid=$(cat $pidfile)
kill $pid 2>/dev/null
while kill -0 $pid 2>/dev/null; do sleep 0.1; done
rm -f $pidfile
echo "backend stand-in stopped"

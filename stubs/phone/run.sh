#!/bin/sh
# The start: builds the app, starts the backend stand-in and runs the phone (Phone.java) on the launcher activity;
# the arguments are the user's taps (view ids), by default Close on the advertisement banners.
set -e
[ $# -gt 0 ] || set -- skipBtn
cd "$(dirname "$0")/../.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/test-cp.txt -Dmdep.includeScope=test
sh stubs/server/start.sh
trap 'sh stubs/server/stop.sh' EXIT
java -Drobolectric.usePreinstrumentedJars=false -Djdk.net.hosts.file=stubs/hosts \
  -Djavax.net.ssl.trustStore=target/server/truststore.jks \
  -cp "target/test-classes:target/classes:$(cat target/test-cp.txt)" phone.Phone "$@"

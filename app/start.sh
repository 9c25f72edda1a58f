#!/bin/bash
# The start command (README): builds the app, then runs it in Robolectric through its launcher activity,
# with the back-end replacement of stubs/ on this machine; standard input acts as the phone's user
# (src/test/java/com/priveno/android/host/AppHost.kt lists the commands). java.io is opened for the file descriptors of picked files.
set -e
cd "$(dirname "$0")/.."
# One reactor run builds the modules and takes the app's class path (the aar-classes module as built, not installed).
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/start-classpath.txt </dev/null
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED \
  -cp "app/target/test-classes:app/target/classes:$(cat app/target/start-classpath.txt)" \
  org.junit.runner.JUnitCore com.priveno.android.host.AppHost

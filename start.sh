#!/usr/bin/env bash
# The start: builds the mod with its host stand-ins, then runs the host launcher on a game folder
# (default run/ beside this script), reading console lines from standard input until it ends.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
game=$(realpath -m "${1:-$here/run}")
cd "$here"
export JAVA_HOME=$(ls -d /usr/lib/jvm/temurin-25-* | head -n 1)
mvn -q -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >&2
exec "$JAVA_HOME/bin/java" -cp "target/classes:$(cat target/classpath.txt)" host.Launcher "$game"

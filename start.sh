#!/bin/sh
# Starts the proxy stand-in of stubs/ in the current folder, with the plug-in jar in ./plugins,
# building both first when they aren't built. Console lines are read from standard input.
repo=$(cd "$(dirname "$0")" && pwd)
if [ ! -f "$repo/bungeebanz/target/BungeeBanz.jar" ] || [ ! -f "$repo/stubs/target/classpath" ]; then
	mvn -B -q -f "$repo" -DskipTests package >&2 || exit 1
fi
mkdir -p plugins && cp "$repo/bungeebanz/target/BungeeBanz.jar" plugins/
exec java -cp "$repo/stubs/target/classes:$(cat "$repo/stubs/target/classpath")" net.md_5.bungee.BungeeCord

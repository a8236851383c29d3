#!/usr/bin/env bash
# Builds the game, starts the ad server stand-in on localhost:8642 (game.jad's Ad-Server-URL) and
# runs the MIDlet in MicroEmulator's window at 240 x 320, on the resizable device with a clear key
# (device/clear-key.xml). Run it under a display (or xvfb-run).
set -e
cd "$(dirname "$0")"
mvn -q -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
cp="target/classes:.:$(cat target/classpath.txt)"
java -cp "$cp" adserver.AdServer 8642 &
trap 'kill $!' EXIT
java -cp "$cp" org.microemu.app.Main --resizableDevice 240 320 --device device/clear-key.xml --propertiesjad game.jad unnamed.GameApp

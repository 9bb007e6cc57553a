#!/usr/bin/env bash
# Builds the plugin and starts the stand-in server (stubs/) in run/ with the jar in run/plugins/.
# Action lines come from standard input: bash start.sh < actions.txt
set -e
cd "$(dirname "$0")"
mvn -B -q package -DskipTests >&2
mkdir -p run/plugins
cp knockbackffa/target/KnockbackFFA.jar run/plugins/
cd run
exec java -cp "../stubs/target/classes:../stubs/target/lib/*" org.bukkit.Server

#!/usr/bin/env bash
# Builds, starts the stand-in servers (stubs/servers), waits until they answer, then starts the
# service on port 8080 (MariaDB must answer on 127.0.0.1:3306). Ctrl-C stops both.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q install -DskipTests
java -jar stubs/servers/target/vms-stub-servers-1.0.0-SNAPSHOT-exec.jar &
stubs=$!
trap 'kill $stubs' EXIT
for port in 27017 9092 8091 8092 8093 8094 8095; do
  until (echo > "/dev/tcp/127.0.0.1/$port") 2>/dev/null; do sleep 1; done
done
java -jar vms-service/target/vms-service-1.0.0-SNAPSHOT.jar "$@"

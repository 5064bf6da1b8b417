#!/usr/bin/env bash
# Builds the app from a clean checkout and runs all its tests, with the replacement server
# (stubs/server.js, on 127.0.0.1 ports 80 and 443) running for them.
set -e
cd "$(dirname "$0")"
npm ci --silent --no-audit --no-fund
mvn -B -q test-compile
node stubs/server.js &
server=$!
trap 'kill $server' EXIT
for _ in $(seq 100); do (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null && break; sleep 0.1; done
mvn -B surefire:test
NODE_EXTRA_CA_CERTS=target/certs/cert.pem node --test src/test/js/

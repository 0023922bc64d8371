#!/usr/bin/env bash
# Builds every module and runs every test, with MariaDB and Redis started on localhost.
set -e
cd "$(dirname "$0")/.."
bash scripts/services.sh
mvn -B -ntp install

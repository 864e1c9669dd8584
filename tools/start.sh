#!/usr/bin/env bash
# The README's start: the Parse server (if it isn't running), then the app under Robolectric from its launcher
# activity, with its data kept in APP_DATA between starts. Prints the screen reached and saves it as SCREEN (PNG).
set -euo pipefail
cd "$(dirname "$0")/.."
bash tools/install.sh
bash server/start.sh
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
  -Dapp.data="$(realpath -m "${APP_DATA:-target/app-data}")" -Dscreen="$(realpath -m "${SCREEN:-target/screen.png}")"

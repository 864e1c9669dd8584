#!/usr/bin/env bash
# The README's start: the Parse server (if it isn't running), then the app under Robolectric from its launcher
# activity, with its data kept in APP_DATA between starts. Prints the screen reached and saves it as SCREEN (PNG);
# TAP=id_name,... taps those views first (e.g. TAP=btn_fb_sign_up signs up a new user through the Facebook stand-in;
# TAP=drawer opens the navigation drawer);
# FACEBOOK_USER=id signs in through the stand-in as that Facebook user (another install of the same user).
set -euo pipefail
cd "$(dirname "$0")/.."
bash tools/install.sh
bash server/start.sh
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dtap="${TAP:-}" ${FACEBOOK_USER:+-Dfacebook.user="$FACEBOOK_USER"} \
  -Dapp.data="$(realpath -m "${APP_DATA:-target/app-data}")" -Dscreen="$(realpath -m "${SCREEN:-target/screen.png}")"

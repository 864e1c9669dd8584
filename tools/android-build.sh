#!/usr/bin/env bash
# Android build steps that Maven has no plugin for (called from pom.xml through maven-antrun-plugin).
#   unpack AARS_DIR CLASSES_DIR [EXCLUDE_GLOB...]  unzip each AAR, put its classes.jar and libs/*.jar into CLASSES_DIR
#   aapt   BASEDIR OUT_DIR                          compile res/ of the app and of each AAR into R.java (the app's and
#                                                   one for each AAR with resources) and OUT_DIR/resources.ap_
set -euo pipefail
mode=$1; shift
case "$mode" in
unpack)
  aars=$1 classes=$2; shift 2
  mkdir -p "$classes"
  for aar in "$aars"/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
      rm -rf "$dir"; mkdir -p "$dir"; unzip -qqo "$aar" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && { unzip -qqo "$jar" -d "$classes" -x 'META-INF/*' "$@" || [ $? -eq 11 ]; }
    done
  done
  true ;;
aapt)
  base=$1 out=$2 packages=
  res=(-S "$base/src/main/res")
  assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets") # aapt keeps the first -A's file of a name
  for d in "$out"/aars/*/; do
    [ -d "$d/res" ] && res+=(-S "$d/res")
    [ -d "$d/assets" ] && assets+=(-A "$d/assets")
    [ -s "$d/R.txt" ] && packages+=${packages:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  done
  packages=$(tr ':' '\n' <<<"$packages" | sort -u | paste -sd:)
  mkdir -p "$out/generated-sources/r"
  aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" "${assets[@]}" \
    --extra-packages "$packages" -J "$out/generated-sources/r" -F "$out/resources.ap_" ;;
esac

#!/usr/bin/env bash
# Build step run by Maven (pom.xml, phase generate-sources): unpacks the AARs that
# maven-dependency-plugin collected, puts their classes on the class path, and makes R.java for the
# app and every library plus resources.ap_ (what Robolectric loads) with Debian's aapt.
# Usage: android-res.sh <build dir> <framework-res.apk>
set -euo pipefail
out=$1 fw=$2
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$out/classes" "$out/test-classes" "$out/generated-sources/r"

unpack() { # aar, class folder
  local d="$out/aar/$(basename "$1" .aar)"
  if [ ! -f "$d/.done" ]; then
    mkdir -p "$d" && unzip -qo "$1" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$2"
    done
    touch "$d/.done"
  fi
}

res=(-S "$root/src/main/res") pkgs=()
for aar in "$out"/aars/main/*.aar; do
  unpack "$aar" "$out/classes"
  d="$out/aar/$(basename "$aar" .aar)"
  [ -d "$d/res" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
for aar in "$out"/aars/test/*.aar; do
  [ -f "$out/aars/main/$(basename "$aar")" ] || unpack "$aar" "$out/test-classes"
done

aapt package -f -m --auto-add-overlay --no-version-vectors -M "$root/src/main/AndroidManifest.xml" \
  -I "$fw" "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"

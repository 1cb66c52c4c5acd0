#!/bin/bash
# Compiles the app's and every AAR's resources with aapt v1 into the package Robolectric loads,
# and writes R.java for the app and each AAR package.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target; OUT=$T/aapt; GEN=$T/generated-sources/r
rm -rf "$OUT" "$GEN" $T/aar; mkdir -p "$OUT" "$GEN" $T/aar
for f in $T/aar-files/*.aar; do   # unpack each AAR into target/aar/<groupId.artifactId>/
  unzip -qo "$f" 'classes.jar' 'libs/*' 'res/*' AndroidManifest.xml -d "$T/aar/$(basename "$f" .aar)" >/dev/null || [ $? = 11 ]
done
args=(-S src/main/res); pkgs=()
for d in $T/aar/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  "${args[@]}" --extra-packages "$extra" \
  -J "$GEN" -F "$OUT/resources.ap_"

#!/usr/bin/env bash
# Unpacks the AARs Maven resolved, runs Debian's aapt over the app's and the AARs' resources (R.java and
# resources.ap_), and writes Robolectric's test_config.properties. Args: <build dir> <framework-res.apk>
set -euo pipefail
BUILD="$1"; FRAMEWORK="$2"
BASE="$(cd "$(dirname "$0")/.." && pwd)"
A="$BUILD/android"; CLASSES="$BUILD/classes"; TCP="$A/test-classpath"; RDIR="$BUILD/generated-sources/r"
mkdir -p "$A/aars" "$CLASSES" "$TCP" "$RDIR"

unpack() { # list-file target-classes-dir prefix
  local list=() i=0 aar dir
  IFS=':' read -r -a list < "$1" || true
  for aar in "${list[@]}"; do
    [ -n "$aar" ] || continue
    i=$((i + 1)); dir="$A/aars/$3$(printf %02d $i)-$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
      # unzip exits 11 when a jar holds nothing but META-INF (support-v4's classes.jar).
      for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -q -o "$j" -d "$2" -x 'META-INF/*' || [ $? = 11 ]; fi
      done
    fi
    echo "$dir"
  done
}
mapfile -t DIRS < <(unpack "$A/aars.txt" "$CLASSES" c)
unpack "$A/test-aars.txt" "$TCP" t >/dev/null

# The manifest, with <uses-sdk> when the source has none.
MAN="$A/AndroidManifest.xml"
if grep -q '<uses-sdk' "$BASE/src/main/AndroidManifest.xml"; then cp "$BASE/src/main/AndroidManifest.xml" "$MAN"
else sed 's|<application|<uses-sdk android:minSdkVersion="16" android:targetSdkVersion="28" />\n    <application|' \
  "$BASE/src/main/AndroidManifest.xml" > "$MAN"; fi

ARGS=(-S "$BASE/src/main/res"); ASSETS=(); PKGS="com.hyphenate.easeui"
[ -d "$BASE/src/main/assets" ] && ASSETS+=(-A "$BASE/src/main/assets")
for d in "${DIRS[@]}"; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then ARGS+=(-S "$d/res"); fi
  if [ -d "$d/assets" ]; then ASSETS+=(-A "$d/assets"); fi
  if [ -s "$d/R.txt" ]; then
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
rm -f "$A/resources.ap_"
aapt package -f -m --auto-add-overlay --min-sdk-version 16 --target-sdk-version 28 -M "$MAN" \
  -I "$FRAMEWORK" "${ARGS[@]}" "${ASSETS[@]}" --extra-packages "$PKGS" -J "$RDIR" -F "$A/resources.ap_"

mkdir -p "$TCP/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.hl.HlChat\n' \
  "$MAN" "$A/resources.ap_" > "$TCP/com/android/tools/test_config.properties"

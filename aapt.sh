#!/usr/bin/env bash
# Build step (called by aars.xml in generate-sources): unpacks the AARs that aars.xml copied,: makes R.java for the app and for every library
# package with Debian's aapt, the resource APK that Robolectric loads, and Robolectric's test_config.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")" && pwd)"
aar="$target/aar"
gen="$target/generated-sources/r"
mkdir -p "$gen" "$target/test-classes/com/android/tools"
res=()
pkgs=()
for f in "$target"/aar-files/*.aar; do
  d="$aar/$(basename "$f" .aar)"
  [ -f "$d/AndroidManifest.xml" ] && [ "$d/AndroidManifest.xml" -nt "$f" ] && continue
  rm -rf "$d" && mkdir -p "$d"
  (cd "$d" && unzip -q -o "$f" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 2>/dev/null || [ -f classes.jar ])
  touch "$d/AndroidManifest.xml"
done
for d in "$aar"/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  if [ -d "$d/res" ]; then
    # this aapt reads no <id name="x"/> in values files: the same id as <item type="id"/>
    { grep -rlE '<id name=' "$d/res" || true; } | xargs -r sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
    res+=(-S "$d/res")
  fi
done
aapt package -f -m --auto-add-overlay -J "$gen" \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.example.jiachengdance
PROPS

#!/usr/bin/env bash
# Puts the AARs' classes on the class path and makes R with Debian's aapt.
# Run by the pom (generate-sources), from the project root.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/aar-x" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
overlays=() packages=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-x/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d "$T/classes"
    for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d "$T/classes"; done
  fi
  # support-compat 28 repeats core's attributes in older forms: its classes come in, its res stays out
  case "$name" in support-compat-*) ;; *) [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && overlays+=(-S "$dir/res") ;; esac
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res "${overlays[@]}" -I "$FW" --extra-packages "$extra" -F "$T/resources.ap_"
root=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$root/$T/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=ws.mirirex.tigerearth.bams
PROPS

#!/usr/bin/env bash
# Generates R.java for the app and its AARs, and the resource package Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/../.."
out=target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/generated-sources/r" "$out/generated-test-resources/robolectric/com/android/tools"
grep -rl '<id name=' "$out"/aar/main/*/res/values* 2>/dev/null | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' || true
res_args=() pkgs=()
for dir in "$out"/aar/main/*/; do
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ] && [ -f "$dir/AndroidManifest.xml" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$framework" -J "$out/generated-sources/r" -F "$out/resources.ap_" ${extra:+--extra-packages "$extra"}
cat > "$out/generated-test-resources/robolectric/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$out/resources.ap_
android_custom_package=com.teltavan.futuresapp
PROPS

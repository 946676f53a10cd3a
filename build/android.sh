#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes into target/classes, res and manifest
# beside them), then links the app's and the AARs' resources with Debian's aapt (v1): R.java for
# com.cyrovik, com.cyrovik.antivirus.lib and every AAR package, the resource package for Robolectric,
# and com/android/tools/test_config.properties that points Robolectric at it.
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
aar=$target/aar
gen=$target/generated-sources/r
classes=$target/classes
mkdir -p "$aar" "$gen" "$classes/com/android/tools"

packages=com.cyrovik.antivirus.lib
res_args=()
for f in "$target"/aars/*.aar; do
  name=$(basename "$f" .aar)
  dir=$aar/$name
  if [ ! -f "$dir/.done" ] || [ "$f" -nt "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$f" -d "$dir"
    # aapt v1 refuses <id name="x"/> in values.
    if [ -d "$dir/res" ]; then
      { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i -E 's|<id name="([^"]+)"\s*/>|<item type="id" name="\1"/>|g'
    fi
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    packages=$packages:$pkg
  fi
done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J "$gen" -F "$target/resources.ap_" --extra-packages "$packages"

cat > "$classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.cyrovik
EOF

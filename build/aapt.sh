#!/usr/bin/env bash
# Links src/main/res with the AARs' res (unpacked by build/deps) through Debian's aapt v1, writes R.java for the app's
# package, each AAR's package and every package whose code names a bare R, the resource APK, and Robolectric's test_config.properties.
set -euo pipefail
root=$1 target=$2
aar_packages=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$root"/build/deps/target/aar/*/AndroidManifest.xml | sort -u)
packages=$( (grep -v '^#' "$root/build/r-packages.txt"; echo "$aar_packages") | paste -sd: -)
res=(-S "$root/src/main/res")
for d in "$root"/build/deps/target/aar/*/res; do [ -d "$d" ] && res+=(-S "$d"); done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors -J "$target/generated-sources/r" \
  -M "$root/src/main/AndroidManifest.xml" "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -F "$target/app.ap_" --extra-packages "$packages"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_custom_package=com.briteto.parent
PROPS

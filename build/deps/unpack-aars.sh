#!/usr/bin/env bash
# Unpacks each AAR copied to target/aar-files into target/aar/<name>/, merges its classes (and libs/*.jar) into
# target/classes, and rewrites what Debian's aapt v1 rejects in its res/values (see shared/NOTES.md):
# <id name="x"/> -> <item type="id" name="x"/>, <macro> dropped, format dropped on android: attrs.
set -euo pipefail
t=$1
rm -rf "$t/aar"; mkdir -p "$t/aar" "$t/classes"
for f in "$t"/aar-files/*.aar; do
  d="$t/aar/$(basename "$f" .aar)"
  mkdir -p "$d" && unzip -qo "$f" -d "$d"
  # Places' own screens (autocomplete widgets), which the app doesn't show, need res aapt v1 can't read, and its Kotlin
  # parts a newer Kotlin than this build's; its Java API the app calls needs neither.
  skip=(); [[ $d == *libraries.places.places ]] && rm -rf "$d/res" && skip=('META-INF/*.kotlin_module')
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qo "$j" -x 'META-INF/MANIFEST.MF' 'META-INF/*.version' "${skip[@]}" -d "$t/classes" || [ $? = 11 ]  # 11: nothing left to unpack
  done
  for x in "$d"/res/values*/*.xml; do
    [ -f "$x" ] || continue
    perl -0pi -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g; s#<attr name="android:lStar"\s*/>#<attr format="float" name="android_lStar"/>#g; s#<macro\b[^>]*>.*?</macro>##gs; s#<macro\b[^>]*/>##g; s#(<attr\s+)format="[^"]*"\s+(name="android:[^"]+")#$1$2#g; s#(<attr\s+name="android:[^"]+")\s+format="[^"]*"#$1#g' "$x"
  done
done

#!/usr/bin/env bash
# Run by Maven (generate-sources). Maven puts no AAR on a class path, so this unpacks the AARs
# that the dependency plugin copied, puts their classes in the class output folders, runs Debian's
# aapt over the app's and the AARs' resources (R classes and the resources apk), and writes the
# config through which Robolectric finds the app's manifest and resources.
set -euo pipefail
base="$(cd "$(dirname "$0")/.." && pwd)"
t="$base/target"
x="$t/aar-x"

# $1: folder of AARs, $2: class output folder, $3: folder of AARs to leave out (already unpacked)
unpack() {
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    name="$(basename "$aar" .aar)"
    [ -n "${3:-}" ] && [ -f "$3/$name.aar" ] && continue
    d="$x/$name"
    if [ ! -d "$d" ]; then
      mkdir -p "$d" && (cd "$d" && jar xf "$aar")
    fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && (cd "$2" && jar xf "$j")
    done
  done
  rm -rf "$2/META-INF/MANIFEST.MF"
}
unpack "$t/aar" "$t/classes"
unpack "$t/aar-test" "$t/test-classes" "$t/aar"

res=(-S "$base/src/main/res")
pkgs=()
for aar in "$t"/aar/*.aar; do
  d="$x/$(basename "$aar" .aar)"
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
extra="$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)"
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  "${res[@]}" --extra-packages "$extra" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"

mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<CFG
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=free.phone.booster.cleaner
CFG

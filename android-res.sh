#!/usr/bin/env bash
# Run by exec-maven-plugin (generate-sources) after maven-dependency-plugin copied all AARs to
# target/aars: unpacks their classes.jar into target/classes; compiles app + AAR res/ and the
# app's assets with Debian's aapt into target/resources.ap_ and R.java (app + every library
# package) into target/generated-sources/r; writes Robolectric's test_config.properties.
set -euo pipefail

main=$(cd "$(dirname "$0")" && pwd)/src/main
target=$1
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$framework" ] && command -v unzip >/dev/null ||
  { echo "android-res.sh: needs apt-get install aapt android-framework-res unzip" >&2; exit 1; }

rm -rf "$target/aars/x" "$target/generated-sources/r"
mkdir -p "$target/aars/x" "$target/generated-sources/r" "$target/classes" "$target/test-classes/com/android/tools"

pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
args=(-S "$main/res")
packages=()
for aar in "$target"/aars/*.aar; do
  dir=$target/aars/x/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$target/classes"; fi
  done
  if [ -n "$(find "$dir/res" -type f 2>/dev/null | head -1)" ]; then
    args+=(-S "$dir/res")
    packages+=("$(pkg_of "$dir/AndroidManifest.xml")")
  fi
done
if [ -d "$main/assets" ]; then args+=(-A "$main/assets"); fi
if [ ${#packages[@]} -gt 0 ]; then
  args+=(--extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)")
fi

# -S order = priority (app first); --auto-add-overlay lets the later dirs add resources.
# aapt stores .mp3/.ogg/.wav/.png/... uncompressed by default, so openFd() works on them.
aapt package -f -m --auto-add-overlay -M "$main/AndroidManifest.xml" "${args[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOT
android_merged_manifest=$main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$(pkg_of "$main/AndroidManifest.xml")
EOT

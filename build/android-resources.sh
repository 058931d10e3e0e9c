#!/usr/bin/env bash
# Generate-sources step of the Maven build: puts the classes of every AAR that Maven copied into
# target/aar on the class path (androidx.test's into test-classes), then runs Debian's aapt over
# the app's and the AARs' resources to make R.java and the resource package Robolectric loads
# (the assets are added to it with jar, since aapt refuses their non-ASCII font names).
set -euo pipefail
framework="$1"
cd "$(dirname "$0")/.."
out=target
mkdir -p "$out/classes" "$out/test-classes" "$out/generated-sources/r" "$out/res" "$out/aar-x"
res_args=()
packages=()
for aar in "$out"/aar/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$out/aar-x/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
  fi
  dest="$out/classes"
  case "$name" in monitor-*|espresso-idling-resource-*) dest="$out/test-classes";; esac
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$dest"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages "$extra"} \
  -J "$out/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$framework" -F "$out/res/resources.ap_"
[ -d src/main/assets ] && jar uf "$out/res/resources.ap_" -C src/main assets

#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved (Maven puts none on a class path) and runs Debian's aapt
# over the app's resources and theirs: R for the app and every library, and the resource
# package that Robolectric loads (test_config.properties names it).
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
aar_dir=$target/aar
mkdir -p "$aar_dir" "$target/classes" "$target/test-aar-classes" "$target/generated-sources/r"

dir_of() { echo "$aar_dir/$(echo "$1" | md5sum | cut -c1-8)-$(basename "$1" .aar)"; }

jar_into() { # jar file, classes folder; unzip's 11 is a jar with nothing but META-INF
  (cd "$2" && unzip -qq -o "$1" -x 'META-INF/*') || [ $? -eq 11 ]
}

unpack() { # aar file, classes folder
  local aar=$1 into=$2 d
  d=$(dir_of "$aar")
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
  fi
  if [ -f "$d/classes.jar" ]; then jar_into "$d/classes.jar" "$into"; fi
  for j in "$d"/libs/*.jar; do
    if [ -f "$j" ]; then jar_into "$j" "$into"; fi
  done
  return 0
}

main_aars=$(tr ':' '\n' < "$target/aar-main.txt" | grep . || true)
test_aars=$(tr ':' '\n' < "$target/aar-test.txt" | grep . || true)

if [ "$(cat "$target/aar-main.txt" "$target/aar-test.txt")" != "$(cat "$aar_dir/.done" 2>/dev/null)" ]; then
  for aar in $main_aars; do unpack "$aar" "$target/classes"; done
  for aar in $test_aars; do
    grep -qxF "$aar" <<< "$main_aars" || unpack "$aar" "$target/test-aar-classes"
  done
  cat "$target/aar-main.txt" "$target/aar-test.txt" > "$aar_dir/.done"
fi

res_args=(-S "$base/src/main/res")
packages=()
for aar in $main_aars; do
  d=$(dir_of "$aar")
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    packages+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/resources.ap_"

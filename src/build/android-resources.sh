#!/usr/bin/env bash
# Android resources without Gradle, the way AGP's "process resources" task would do them:
#   1. unpack every AAR that maven-dependency-plugin copied to <target>/aar/{main,test}/
#   2. aapt (v1, Debian's) compiles src/main/res first, then the res/ of every main AAR (first match wins,
#      hence --auto-add-overlay), against framework-res.apk; it writes R.java for the app package, for the
#      extra packages given and for every AAR's package (same ids in all), and <target>/resources.ap_,
#      the binary resources Robolectric loads.
#   3. the committed top-level R$mipmap and R$xml of com.lanlatra.novel.modules_reader stand for that
#      package's mipmap and xml ids, so the nested classes of the same names leave its generated R.
# Usage (from the project directory): bash src/build/android-resources.sh <target> <extra pkgs a:b> <framework-res.apk> <jar tool>
set -euo pipefail
target=$1
extra=$2
framework=$3
jar=$4

for kind in main test; do
  out="$target/aar/$kind-unpacked"
  rm -rf "$out"
  mkdir -p "$out"
  for aar in "$target/aar/$kind"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$out/$(basename "$aar" .aar)"
    mkdir -p "$dir"
    (cd "$dir" && "$jar" xf "$aar")
  done
  # copy-dependencies skips files that exist: drop the copies so a changed version never goes stale
  rm -rf "$target/aar/$kind"
done

gen="$target/generated-sources/r"
rm -rf "$gen"
mkdir -p "$gen"
res_args=(-S src/main/res)
pkgs=()
for dir in "$target"/aar/main-unpacked/*/; do
  if [ -d "$dir/res" ]; then res_args+=(-S "${dir%/}/res"); fi
  pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  if [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
done
all_pkgs=$(printf '%s\n' ${extra//:/ } "${pkgs[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay --no-crunch \
  -M src/main/AndroidManifest.xml \
  "${res_args[@]}" \
  -I "$framework" \
  -J "$gen" \
  --output-text-symbols "$gen" \
  --extra-packages "$all_pkgs" \
  -F "$target/resources.ap_"

sed -i '/^    public static final class \(mipmap\|xml\) {/,/^    }/d' "$gen/com/lanlatra/novel/modules_reader/R.java"

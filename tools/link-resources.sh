#!/usr/bin/env bash
# Build step (pom.xml, generate-sources): unpacks each AAR in target/aars, puts its classes into
# target/aar-classes, and links R and target/resources.ap_ with Debian's aapt over the app's and the
# AARs' res. Usage: link-resources.sh <project dir> <target dir> <R source dir> <framework-res.apk>
set -e
base=$1; target=$2; gen=$3; framework=$4
cd "$target"
mkdir -p "$gen" aar-classes
res=(-S "$base/src/main/res"); pkgs=()
for aar in aars/*.aar; do
  d=aar/$(basename "$aar" .aar)
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d aar-classes -x 'META-INF/*'; fi
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"); fi
done
aapt package -f -m --auto-add-overlay -J "$gen" -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -A "$base/src/main/assets" -I "$framework" -F resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"

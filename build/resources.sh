#!/usr/bin/env bash
# Resource step of the build (generate-sources): unpacks the aar libraries that maven-dependency-plugin
# copied to target/aars, puts their classes into target/classes, and has Debian's aapt build
# target/resources.ap_ with every library's R class. The app's own R is the committed R.java.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/aar
gen=target/generated-sources/aapt
rm -rf "$out" "$gen"
mkdir -p "$out" "$gen" target/classes

res=() packages=()
for aar in target/aars/*.aar; do
  dir=$out/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  [[ -f $dir/classes.jar ]] && unzip -qo "$dir/classes.jar" -d target/classes
  if [[ -d $dir/res ]]; then
    # forms that aapt 1 rejects
    find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    res+=(-S "$dir/res")
  fi
  if [[ -s $dir/R.txt ]]; then
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F target/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
rm -f "$gen/eu/obdenex/kintroom/R.java"

#!/usr/bin/env bash
# Build step (pom.xml, generate-sources): unpacks the AARs that Maven copied to target/aars, puts
# their classes into target/classes (both class paths) and makes R and target/englishfokids.ap_
# with Debian's aapt, after rewriting the forms that aapt v1 cannot read.
set -euo pipefail
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r"
res=()
pkgs=()
for aar in "$t"/aars/*.aar; do
  d="$t/aar/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$t/classes"; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    rm -rf "$d"/res/*-v3?
    find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
      -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    find "$d/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$t/generated-sources/r" -F "$t/englishfokids.ap_"

#!/bin/bash
# generate-sources step: unpack AARs copied by maven-dependency-plugin, link resources with aapt,
# compile the R classes and tell Robolectric where the resources are.
set -euo pipefail
cd "$(dirname "$0")"
T=target X=target/aar/x GEN=target/generated-sources/r
rm -rf $X $GEN && mkdir -p $X $GEN $T/classes $T/test-classes/com/android/tools
res=() pkgs=()
for aar in $T/aar/test/*.aar; do
  n=$(basename "$aar" .aar); d=$X/$n
  unzip -qo "$aar" -d "$d"
  out=$T/test-classes                       # test-only AARs (androidx.test:monitor ...)
  if [ -f $T/aar/main/$n.aar ]; then
    out=$T/classes
    [ -d "$d/res" ] && res+=(-S "$d/res")
    [ -s "$d/R.txt" ] && pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out; done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $GEN -F $T/res.apk
javac -nowarn -d $T/classes $(find $GEN -name R.java)
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/res.apk
android_custom_package=media.tool.videotomp3converter
P

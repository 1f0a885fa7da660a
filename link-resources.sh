#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class paths and links
# the resources with Debian's aapt2, each at the id that the two R.java files give it.
set -euo pipefail
aapt2=/usr/lib/android-sdk/build-tools/debian/aapt2
t=target
rm -rf $t/aar/x $t/flat $t/generated-sources/r
mkdir -p $t/aar/x $t/flat $t/generated-sources/r $t/classes $t/test-classes
libs=() pkgs=()
for aar in $t/aar/main/*.aar; do
  n=$(basename "$aar" .aar) d=$t/aar/x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qqo "$d/classes.jar" -d $t/classes
  if [ -d "$d/res" ]; then
    $aapt2 compile --dir "$d/res" -o "$t/flat/$n.zip"
    libs+=(-R "$t/flat/$n.zip")
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  if [ -s "$d/R.txt" ] && [ "$p" != androidx.fragment ]; then pkgs+=("$p"); fi
done
for aar in $t/aar/test/*.aar; do
  unzip -p "$aar" classes.jar > $t/aar/x/test.jar
  unzip -qqo $t/aar/x/test.jar -d $t/test-classes
done
$aapt2 compile --dir src/main/res -o $t/flat/app.zip
# package:type/name = 0x7f......, read off R.java; style names take '.' for '_'.
awk '/static final class/ { type = $5 }
  type != "styleable" && /public static int [A-Za-z0-9_]+ = [0-9]+;/ {
    name = $4; value = $6; sub(";", "", value)
    if (type == "style") gsub("_", ".", name)
    printf "com.telsaria.babylearningpy:%s/%s = 0x%08x\n", type, name, value
  }' src/main/java/com/telsaria/babylearningpy/R.java src/main/java/androidx/fragment/R.java \
  | sort -u > $t/stable-ids.txt
extra=$(IFS=:; echo "${pkgs[*]:1}")
$aapt2 link -o $t/app.ap_ --manifest src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
  "${libs[@]}" -R $t/flat/app.zip -A src/main/assets --stable-ids $t/stable-ids.txt \
  --java $t/generated-sources/r --custom-package "${pkgs[0]}" --extra-packages "$extra"

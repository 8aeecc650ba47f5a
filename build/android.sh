#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the classes of each AAR in target/aars on the class paths
# (main AARs in target/classes, test AARs in target/test-classes), then has Debian's aapt make the
# app's R, the R classes of the AARs with resources, and the resource apk that Robolectric loads.
set -e
cd "$(dirname "$0")/.."
t=target x=target/aar-files res=() pkgs=()
for kind in main test; do
  out=$t/classes; [ $kind = test ] && out=$t/test-classes
  mkdir -p $out
  for aar in $t/aars/$kind/*.aar; do
    d=$x/$(basename "$aar" .aar)
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qqo "$jar" -d $out
    done
    if [ -s "$d/R.txt" ]; then
      res+=(-S "$d/res")
      pkgs+=($(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2))
    fi
  done
  rm -rf $out/module-info.class $out/META-INF/versions $out/META-INF/MANIFEST.MF
done
# aapt v1 with API 29 framework-res takes neither <id name="x"/> nor android:lStar (API 31).
find $x -path '*/res/*' -name '*.xml' -exec sed -i -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' -e '/android:lStar/d' {} +
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
  "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"

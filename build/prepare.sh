#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (see pom.xml). Needs aapt and
# /usr/share/android-framework-res/framework-res.apk (Debian: aapt, android-framework-res).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
APP_PKG=com.lanbenix.instagram.video.downloader

# 1. The libraries' classes.jar (and libs/*.jar) of every AAR onto the class path (target/classes),
#    their res copied and normalised for aapt v1, their package names for the R classes.
rm -rf $T/aar-res $T/aar-x; mkdir -p $T/classes $T/aar-res $T/aar-x
packages=com.lanbenix.adsmodule:com.lanbenix.billing:com.lanbenix.ratemodule:com.apachat.swipereveallayout.core
res_args=()
for aar in $T/aar-files/*.aar; do
  name=$(basename "$aar" .aar); x=$T/aar-x/$name
  unzip -q -o "$aar" -d "$x"
  for j in "$x"/classes.jar "$x"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d $T/classes; fi
  done
  if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
    cp -r "$x/res" $T/aar-res/$name
    res_args+=(-S $T/aar-res/$name)
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages="$packages:$pkg"
  fi
done
# Qualifiers aapt v1 can't link (API 30 and newer) go; the rest is rewritten to forms it reads.
find $T/aar-res -mindepth 2 -maxdepth 2 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])' -exec rm -rf {} +
find $T/aar-res -path '*/values*/*.xml' -exec sed -E -i \
  -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
  -e 's#<dimen name="([^"]*)">([-0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
  -e '/<attr name="android:lStar"\s*\/>/d' {} +
find $T/aar-res -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +

# 2. R classes for the app, its modules and every library, and the binary resources for Robolectric.
rm -rf $T/generated-sources/aapt; mkdir -p $T/generated-sources/aapt
for dir in stubs/res/*; do [ -d "$dir" ] && res_args+=(-S "$dir"); done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  $([ -d src/main/assets ] && echo -A src/main/assets) -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/aapt --extra-packages "$packages" -F $T/resources.ap_
# core >= 1.7 reads ColorStateListItem_android_lStar, whose attr aapt v1 can't know: same index as lStar.
find $T/generated-sources/aapt -name R.java -exec sed -E -i \
  's#^(\s*)public static final int ColorStateListItem_lStar *= *([0-9]+);#&\n\1public static final int ColorStateListItem_android_lStar=\2;#' {} +

# 3. The sources to compile: src/main/java and stubs/java, less build/excluded-sources.txt.
rm -rf $T/src; mkdir -p $T/src
cp -r src/main/java/. $T/src/
[ -d stubs/java ] && cp -r stubs/java/. $T/src/
grep -v -e '^#' -e '^\s*$' build/excluded-sources.txt | while read -r f; do rm -f "$T/src/$f"; done

# 4. Robolectric reads the binary resources and the manifest from test_config.properties.
mkdir -p $T/generated-test-resources/robolectric/com/android/tools
cat > $T/generated-test-resources/robolectric/com/android/tools/test_config.properties <<CONF
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$APP_PKG
CONF

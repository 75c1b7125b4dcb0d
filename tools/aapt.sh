#!/bin/bash
# Joins the AARs that Maven copied into target/aars: their classes go into target/classes, their
# resources beside src/main/res into one aapt run, which writes R for the app and for each AAR package.
set -e
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar $T/generated-sources/r $T/classes/android/support $T/classes/android/arch $T/classes/androidx
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
args=()
pkgs=""
for a in $T/aars/*.aar; do
  n=$(basename "$a" .aar)
  mkdir -p $T/aar/$n && (cd $T/aar/$n && unzip -qo "../../../$a")
  [ -f $T/aar/$n/classes.jar ] && (cd $T/classes && unzip -qo "../aar/$n/classes.jar" -x 'META-INF/*' 2>/dev/null)
  if [ -d $T/aar/$n/res ] && [ -n "$(ls -A $T/aar/$n/res)" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aar/$n/AndroidManifest.xml | head -1)
    args+=(-S $T/aar/$n/res)
    pkgs="$pkgs:$pkg"
  fi
done
# test-only AARs (Robolectric's androidx.test) bring classes alone, onto the test class path
for a in $T/aars-test/*.aar; do
  [ -f $T/aars/$(basename "$a") ] && continue
  unzip -p "$a" classes.jar > $T/aar/test.jar && (cd $T/test-classes && unzip -qo ../aar/test.jar -x 'META-INF/*' 2>/dev/null)
done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -S src/main/res "${args[@]}" --extra-packages "${pkgs#:}" \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.albelix.online
P

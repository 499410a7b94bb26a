#!/usr/bin/env bash
# Resource step of the Maven build (generate-sources): unpacks the AARs that Maven copied into
# target/aar, puts their classes into target/classes (so they are on the compile and test class
# path), links src/main/res with every AAR's res through Debian's aapt into R classes and a
# resources package, and writes the test_config.properties that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
ROOT=$(pwd)
APP_PACKAGES="clean good.security com.cleanapp.av com.kot.applock com.lib.accessibility com.lib.notification com.qq.e org.lorvaria.mediation.baidu org.lorvaria.mediation.kwad com.guardian.wifi com.nox com.document.preview com.kwad.sdk com.wasp.sdk.jpush"
rm -rf $T/aar-x $T/generated-sources/r
mkdir -p $T/aar-x $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
RES="-S src/main/res"
PACKAGES=$APP_PACKAGES
for aar in $T/aar/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $T/classes; fi
  if [ -d "$d/res" ]; then RES="$RES -S $d/res"; fi
  if [ -s "$d/R.txt" ]; then PACKAGES="$PACKAGES $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"; fi
done
ASSETS=""
if [ -d src/main/assets ]; then ASSETS="-A src/main/assets"; fi
aapt package -f -m -M src/main/AndroidManifest.xml $RES $ASSETS --auto-add-overlay \
  --extra-packages "$(echo $PACKAGES | tr ' ' '\n' | sort -u | paste -sd:)" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$ROOT/$T/resources.ap_
android_merged_assets=$ROOT/src/main/assets
android_custom_package=com.cleanerapp.filesgo
PROPS

#!/bin/bash
# Packages the app's resources with the AARs' ones (Debian's aapt) into the resource APK that Robolectric loads,
# generates the R classes of the AAR packages, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/generated-sources/aapt $T/test-classes/com/android/tools
# unpack each AAR: its classes.jar onto the class path (target/classes), res/ and manifest for aapt
mkdir -p $T/aar $T/classes
for f in $T/aars/*.aar; do
  n=$(basename "$f" .aar)
  if [ ! -d "$T/aar/$n" ]; then
    unzip -q -o "$f" -d "$T/aar/$n"
    [ -f "$T/aar/$n/classes.jar" ] && unzip -q -o "$T/aar/$n/classes.jar" -d $T/classes -x 'META-INF/*'
  fi
done
args=(); pkgs=()
for d in $T/aar/*/; do
  if [ -d "$d/res" ]; then
    # aapt2's <id name="x"/> is not aapt's form
    grep -rl '<id name=' "$d/res" 2>/dev/null | xargs -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' || true
    args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
rm -rf $T/generated-sources/aapt/*
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I $FRAMEWORK -F $T/resources.ap_ -J $T/generated-sources/aapt --extra-packages "$extra"
# the app compiles its own com.lordelix.R
rm -f $T/generated-sources/aapt/com/lordelix/R.java
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.lordelix
PROPS

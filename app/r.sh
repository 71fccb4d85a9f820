#!/bin/sh
# Makes R for the app and its libraries with aapt, and the resource package that Robolectric loads.
set -e
cd "$(dirname "$0")"
res=$(for d in ../libs/target/aar/*/res; do printf -- '-S %s ' "$d"; done)
pkgs=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' ../libs/target/aar/*/AndroidManifest.xml | sort -u | paste -sd:):unnamed:com.common.app:com.jalrazo.calif:com.jalrazo.calif.account:com.jalrazo.calif.insurance:com.jalrazo.calif.ubi:com.dratetec.mobilesdk.sensorengine
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay --non-constant-id -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  --extra-packages "$pkgs" -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_

#!/bin/bash
# usage: aaptcheck.sh <workdir>  — re-pins public.xml and packages the app's resources with the AARs' into <workdir>/res.ap_
set -euo pipefail
W=${1:-/tmp/aapt}; mkdir -p $W/gen
cd /work/main
python3 build/pin-resources.py
args=(); pkgs=()
for d in target/aar/*/; do
  if [ -d "$d/res" ]; then args+=(-S "$d/res"); pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F $W/res.ap_ -J $W/gen --extra-packages "$extra" && echo AAPT-OK

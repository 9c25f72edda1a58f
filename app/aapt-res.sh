#!/bin/bash
# aapt (v1, Debian) step: R.java for the app package + every AAR package that has res/,
# a binary resources apk, and Robolectric's com/android/tools/test_config.properties.
# usage: aapt-res.sh BASEDIR AARS_DIR BUILD_DIR FRAMEWORK(apk or android-all jar)
set -euo pipefail
BASE=$1; AARS=$2; OUT=$3; FW=${AAPT_FRAMEWORK:-/usr/share/android-framework-res/framework-res.apk}; PKG=com.priveno.android  # $4 (android-all jar) is NOT readable by aapt v1
RDIR=$OUT/generated-sources/r; CFG=$OUT/generated-test-resources/aapt/com/android/tools
rm -rf "$RDIR"; mkdir -p "$RDIR" "$CFG" "$OUT/assets"
cp -r "$BASE/src/main/assets/." "$OUT/assets/"
S=(-S "$BASE/src/main/res"); EXTRA=()
for d in "$AARS"/*/; do
  [ -d "$d/res" ] || continue
  n=$(basename "$d"); case " ${AAPT_SKIP-} " in *" $n "*) echo "aapt: skipping res of $n"; continue;; esac
  python3 "$(dirname "$0")/fix-aar-res.py" "${d}res" "$OUT/aar-res/$n"
  S+=(-S "$OUT/aar-res/$n")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -1)
  [ -n "$p" ] && EXTRA+=("$p")
done
# packages of the app's own sources that name R without the app package
EXTRA+=(com.pelreno com.melvora com.evvalor.countrycodepicker com.qualcomm.qti.gaiacontrol com.vansuita.pickimage ui.items)
IFS=:; XP="${EXTRA[*]}"; unset IFS
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FW" "${S[@]}" \
  --custom-package $PKG --extra-packages "$XP" \
  -J "$RDIR" -F "$OUT/resources.ap_" -A "$OUT/assets" \
  --min-sdk-version 24 --target-sdk-version 35
python3 "$(dirname "$0")/fix-r-lstar.py" "$RDIR"
cat > "$CFG/test_config.properties" <<P
android_resource_apk=$OUT/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$OUT/assets
android_custom_package=$PKG
P
echo "aapt: R.java for $PKG + ${#EXTRA[@]} AAR packages"

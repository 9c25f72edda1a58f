#!/bin/bash
# Unpack every copied .aar: classes.jar + libs/*.jar merged into target/classes (first wins),
# and res/, AndroidManifest.xml, R.txt, assets/ kept per artifact under target/aars/<artifact>/ for aapt.
set -euo pipefail
T=$1; rm -rf "$T/aars"; mkdir -p "$T/aars" "$T/classes"
for f in "$T"/aar-files/*.aar; do
  n=$(basename "$f" .aar); d="$T/aars/$n"; mkdir -p "$d"
  unzip -qq -o "$f" -d "$d" -x 'jni/*' 'proguard.txt' 'lint.jar' 'annotations.zip' 'public.txt' 'prefab/*' || true
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qq -n "$j" -d "$T/classes" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' 'META-INF/versions/*/module-info.class'
  done
done
echo "unpacked $(ls "$T"/aar-files/*.aar | wc -l) AARs into $T/classes"

#!/bin/bash
# Copies src/main/java into the build's source folder, leaving out each source named in the list file
# (paths under src/main/java, one a line; '#' starts a comment): those wait for a gap to be filled.
set -euo pipefail
SRC=$1; LIST=$2; OUT=$3
rm -rf "$OUT"; mkdir -p "$OUT"; cp -r "$SRC/." "$OUT/"
n=0
while read -r f; do
  f=${f%%#*}; f=$(echo "$f" | xargs); [ -z "$f" ] && continue
  rm -f "$OUT/$f"; n=$((n+1))
done < "$LIST"
echo "sources: $(find "$OUT" -name '*.kt' -o -name '*.java' | wc -l) in the build, $n left out by $(basename "$LIST")"

#!/usr/bin/env bash
# Compiles AndroidManifest.xml and res/ with Debian's aapt into target/resources.ap_ (no R is generated:
# src/main/java/net/landaro/weplat/R.java is the R class). Every resource that res/ defines is pinned to its
# R.java value by a public.xml written here from R.java, and all of R.java's ids are declared in ids.xml.
set -euo pipefail
cd "$(dirname "$0")"
out=target/res
rm -rf "$out" target/resources.ap_
mkdir -p "$out"
cp -r res/. "$out"
{
  for dir in res/*/; do
    type=$(basename "$dir"); type=${type%%-*}
    [ "$type" = values ] && continue
    for file in "$dir"*; do name=$(basename "$file"); echo "$type ${name%%.*}"; done
  done
  sed -nE 's/.*<(color|dimen|string|style|array|string-array|integer-array|bool|integer)( [^>]*)? name="([^"]+)".*/\1 \3/p' res/values*/*.xml |
    sed -E 's/^(string|integer)-array /array /'
} | sort -u > target/res-defined.txt
awk -v ids="$out/values/ids.xml" -v pub="$out/values/public.xml" '
  FNR == NR { real = $2; key = $2; gsub(/\./, "_", key); defined[$1 " " key] = real; next }
  /public static final class/ { type = $5 }
  /public static final int [A-Za-z_0-9]+ = [0-9]+;/ {
    name = $5; value = $7; sub(/;/, "", value)
    if (type == "id") { print "  <item type=\"id\" name=\"" name "\"/>" > ids; real = name }
    else if ((type " " name) in defined) real = defined[type " " name]
    else next
    printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, real, value > pub
  }' target/res-defined.txt src/main/java/net/landaro/weplat/R.java
for f in ids public; do
  { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'; cat "$out/values/$f.xml"; echo '</resources>'; } > target/$f.tmp
  mv target/$f.tmp "$out/values/$f.xml"
done
aapt package -f -M AndroidManifest.xml -S "$out" -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
test -s target/resources.ap_

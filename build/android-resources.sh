#!/usr/bin/env bash
# Puts the AARs' classes on the class path and compiles the app's resources with Debian's aapt,
# each app resource pinned to the id that the committed R.java gives it (R.java stays the R the
# app compiles against). Fails when an id differs or R.java lacks a name.
set -euo pipefail
cd "$(dirname "$0")/.."
FW=/usr/share/android-framework-res/framework-res.apk
RJAVA=src/main/java/com/calratix/dayima/R.java
T=target
A=$T/android
rm -rf "$A" "$T/generated-sources/library-r"
mkdir -p "$A/res" "$A/pin/values" "$T/classes" "$T/test-classes" "$T/generated-sources/library-r"

# 1. the AARs: classes.jar and libs/*.jar onto the class path, res/ and packages for aapt
unpack() { # aar, class dir
  local d; d="$A/aar/$(basename "$1" .aar)"; mkdir -p "$d"; unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$2"
  done
  rm -rf "$2/META-INF/MANIFEST.MF" "$2/META-INF/versions" "$2/module-info.class"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
}
RES=(); PKGS=()
for f in "$T"/aars/main/*.aar; do unpack "$f" "$T/classes"; done
MAINRES=("${RES[@]}"); MAINPKGS=("${PKGS[@]}")
for f in "$T"/aars/test/*.aar; do [ -f "$T/aars/main/$(basename "$f")" ] || unpack "$f" "$T/test-classes"; done

# 2. the committed ids: "type name id" for every field of R.java
awk '/public static final class/{t=$5} /public static final int /{sub(/;/,"",$7); print t, $5, $7}' "$RJAVA" > "$A/rjava.txt"

# 3. pass 1 over the app's own resources lists them; pin each to R.java's id
aapt package -f -M src/main/AndroidManifest.xml -I "$FW" -S src/main/res -F "$A/pass1.ap_"
aapt dump resources "$A/pass1.ap_" | sed -n 's/^ *spec resource 0x[0-9a-f]* [^:]*:\([a-z]*\)\/\([^:]*\):.*/\1 \2/p' | sort -u > "$A/own.txt"
awk 'NR==FNR{id[$1" "$2]=$3; next}
     $1=="attr"{next}
     {k=$1" "$2; gsub(/\./,"_",k); if(!(k in id)){print "R.java lacks " $1 "/" $2 > "/dev/stderr"; bad=1; next}
      if($1=="id") printf "  <item type=\"id\" name=\"%s\"/>\n", $2
      printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", $1, $2, id[k]}
     END{exit bad}' "$A/rjava.txt" "$A/own.txt" > "$A/pin.body"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'; cat "$A/pin.body"; echo '</resources>'; } > "$A/pin/values/public.xml"

# 4. pass 2: app, libraries and pins together; R classes for the libraries
EXTRA=$(IFS=:; echo "${MAINPKGS[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FW" \
  -S src/main/res "${MAINRES[@]}" -S "$A/pin" -A src/main/assets \
  --extra-packages "$EXTRA" -J "$T/generated-sources/library-r" --output-text-symbols "$A" \
  -F "$A/resources.ap_"
rm -f "$T/generated-sources/library-r/com/calratix/dayima/R.java"

# 5. every app resource must have R.java's id
awk -v own="$A/own.txt" 'BEGIN{while((getline l < own)>0){split(l,p," "); k=p[1]" "p[2]; gsub(/\./,"_",k); o[k]=1}}
     function hex(h,  i,n){n=0; for(i=3;i<=length(h);i++) n=n*16+index("0123456789abcdef",substr(h,i,1))-1; return n}
     NR==FNR{id[$1" "$2]=$3; next}
     $1=="int" && (($2" "$3) in o) && $2!="attr" {
       if(hex($4)!=id[$2" "$3]){print "id of " $2 "/" $3 " is " $4 ", R.java has " id[$2" "$3] > "/dev/stderr"; bad=1}}
     END{exit bad}' "$A/rjava.txt" "$A/R.txt"
echo "android resources: $(wc -l < "$A/own.txt") app resources pinned to R.java"

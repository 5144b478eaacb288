#!/usr/bin/env bash
# Unpacks the AARs and links src/main/res with every unpacked AAR's res (Debian's aapt 1): R for the app and for each
# AAR package into <build dir>/generated-sources/r,
# the resource APK Robolectric reads into <build dir>/resources.ap_ (build dir: $1, default target).
set -euo pipefail
cd "$(dirname "$0")/.."
t="${1:-target}"
aars=$t/aars
out=$t/generated-sources/r
# unpack each AAR once, and put its classes (classes.jar, libs/*.jar) into $t/classes
for f in $t/aar-files/*.aar; do
  d="$aars/$(basename "$f" .aar)"
  [ -d "$d" ] && continue
  mkdir -p "$d" $t/classes
  unzip -q -o "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d $t/classes -x 'META-INF/*'; fi
  done
done
# test-scope AARs (androidx.test:monitor): classes into $t/test-classes
for f in $t/test-aar-files/*.aar; do
  [ -f "$f" ] || continue
  mkdir -p $t/test-classes
  unzip -q -o -p "$f" classes.jar > $t/test-aar.jar && unzip -q -o $t/test-aar.jar -d $t/test-classes -x 'META-INF/*'
done
mkdir -p "$out"
args=() pkgs=()
for d in "$aars"/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ]; then
    # aapt 1 rejects <id name="x"/> in values
    grep -rl '<id name=' "$d/res" --include='*.xml' 2>/dev/null | xargs -r sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' || true
    # material 1.4 layouts: forward @id references and a constraintlayout 2 attribute that aapt 1 rejects
    if [ -d "$d/res/layout" ]; then
      sed -i 's/"@id\//"@+id\//g; /app:barrierMargin=/d' "$d"/res/layout/material_*.xml 2>/dev/null || true
    fi
    args+=(-S "$d/res")
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
# the ad library (a module of its own) reads its ids and drawables through its own R
pkgs+=(com.jaltanix.customadstimer)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" -A src/main/assets \
  --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out" -F $t/resources.ap_ \
  --ignore-assets '!.svn:!.git:.*:<dir>_*:!CVS:!thumbs.db:!picasa.ini:!*.scc:*~:<dir>values-v31'

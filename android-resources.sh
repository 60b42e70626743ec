#!/bin/sh
# Run by Maven (generate-sources): does for the Android parts what Maven cannot. It unpacks the
# classes of each AAR that copy-dependencies put in target/aar (test ones in target/aar-test), and
# has Debian's aapt build R for the app and each library, and the resource package that
# Robolectric loads (target/resources.ap_, named in src/test/resources/.../test_config.properties).
set -e
cd "$(dirname "$0")/target"
rm -rf aar-x assets r && mkdir -p aar-x assets r classes test-classes
res= pkgs=
for aar in aar/*.aar aar-test/*.aar; do
    [ -f "$aar" ] || continue
    d=aar-x/$(basename "$aar" .aar)
    out=classes; case $aar in aar-test/*) out=test-classes;; esac
    mkdir -p "$d" && (cd "$d" && jar xf "../../$aar")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && (cd "$out" && jar xf "../$j")
    done
    [ -d "$d/res" ] && res="$res -S $d/res"
    [ -d "$d/assets" ] && cp -r "$d/assets/." assets/
    pkgs="$pkgs $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay --non-constant-id \
    -M ../src/main/AndroidManifest.xml -S ../src/main/res $res -A assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J r --extra-packages "$(echo $pkgs | tr ' ' '\n' | sort -u | paste -sd:)" -F resources.ap_

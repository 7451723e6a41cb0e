#!/bin/sh
# Unpacks the support library's AARs (classes into the class folders) and has aapt make R
# and target/resources.ap_ from the app's res and assets and each AAR's res.
set -e
res="" pkgs=""
for aar in target/aars/*/*.aar; do
    dir=target/aar/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    case "$aar" in
        target/aars/compile/*|target/aars/runtime/*) classes=target/classes ;;
        *) classes=target/test-classes ;;
    esac
    [ -f "$dir/classes.jar" ] && mkdir -p $classes && unzip -qo "$dir/classes.jar" -d $classes
    [ -d "$dir/res" ] && res="$res -S $dir/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
    if [ -f "$dir/classes.jar" ] && unzip -p "$dir/classes.jar" | grep -aq "$(echo "$pkg" | tr . /)/R\\$"; then
        case ":$pkgs:" in *":$pkg:"*) ;; *) pkgs="${pkgs:+$pkgs:}$pkg" ;; esac
    fi
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$pkgs" -J target/generated-sources/r -F target/resources.ap_

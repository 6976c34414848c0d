#!/usr/bin/env bash
# Maven puts no AAR on a class path: unpack each AAR's classes.jar into the class folders (test-only
# AARs into target/test-classes), then let Debian's aapt make R and target/resources.ap_.
set -euo pipefail
unpack() { # $1: AAR, $2: class folder
    local dir="target/aar-unpacked/$(basename "$1" .aar)"
    rm -rf "$dir" && mkdir -p "$dir" "$2"
    unzip -qo "$1" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qqo "$dir/classes.jar" -d "$2" && rm -rf "$2/META-INF"; fi
}
for aar in target/aar/*.aar; do unpack "$aar" target/classes; done
for aar in target/aar-test/*.aar; do
    [ -f "target/aar/$(basename "$aar")" ] || unpack "$aar" target/test-classes
done
mkdir -p target/generated-sources/aapt
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res \
    -S target/aar-unpacked/com.android.support.recyclerview-v7/res \
    -S target/aar-unpacked/com.android.support.support-compat/res \
    --extra-packages android.support.v7.recyclerview:android.support.compat \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/aapt -F target/resources.ap_

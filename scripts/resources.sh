#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to TARGET/aars: their classes go to TARGET/classes, and aapt
# makes R for the app, each support AAR and core.android from src/main/res and the AARs' res.
set -e
target=$1
cd "$(dirname "$0")/.."
res=()
packages=core.android
for aar in "$target"/aars/*.aar; do
    dir="$target/aar/$(basename "$aar" .aar)"
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$target/classes"
    fi
    # Play services give their classes only.
    case "$aar" in *com.google.android.gms*) continue ;; esac
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -F "$target/resources.ap_" --extra-packages "$packages"

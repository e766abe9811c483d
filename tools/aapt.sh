#!/usr/bin/env bash
# Build step (run by the pom in generate-sources): unpacks the AAR dependencies, puts their classes
# into target/classes, and runs Debian's aapt over the app's and the AARs' resources, which writes
# the R classes and the resource table that Robolectric reads.
set -euo pipefail
target=$1
fwres=$2
aars=$target/aars
ex=$target/aar-x
gen=$target/generated-sources/r
rm -rf "$ex" "$gen"
mkdir -p "$ex" "$gen" "$target/classes"
res=()
pkgs=()
for aar in "$aars"/*.aar; do
    d="$ex/$(basename "$aar" .aar)"
    mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*'
    done
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
# the stand-in payment gateway's merchant key (stubs/gateway), which RSAUtil reads from the assets
assets+=(-A stubs/gateway)
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
    -I "$fwres" --extra-packages "$extra" -J "$gen" -F "$target/resources.ap_"

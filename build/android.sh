#!/bin/sh
# Run by Maven in generate-sources (see pom.xml): unpacks the AARs that copy-dependencies laid out,
# puts their classes on the class path and links the resources with Debian's aapt into R and
# target/resources.ap_, which Robolectric loads.
set -e
target=$1
cd "$target/.."
for aar in $(find "$target/aars" -name '*.aar'); do
    dir=${aar%.aar}
    [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
done
unpack_classes() {
    mkdir -p "$2"
    for jar in $(find "$1" -path '*/classes.jar' -o -path '*/libs/*.jar'); do
        unzip -qo "$jar" -d "$2"
    done
}
unpack_classes "$target/aars/main" "$target/classes"
unpack_classes "$target/aars/test" "$target/test-classes"

resources="-S src/main/res"
packages=""
for aar in $(find "$target/aars/main" -name '*.aar' | sort); do
    dir=${aar%.aar}
    [ -d "$dir/res" ] && resources="$resources -S $dir/res"
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    packages="$packages:$package"
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk $resources \
    --extra-packages "${packages#:}" -J "$target/generated-sources/r" -F "$target/resources.ap_"

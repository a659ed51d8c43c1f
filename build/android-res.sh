#!/usr/bin/env bash
# Joins the Android libraries to the Maven build (called by pom.xml in generate-sources):
# jetifies the libraries on the old support library, puts every AAR's classes on the class path
# (target/classes, or target/test-classes for the test libraries), links the app's res with the
# libraries' res through Debian's aapt (R for the app and each library package, and the resource
# package target/app.ap_), and writes the test_config.properties that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGE=com.raldetra.mandmdemo

mkdir -p "$T/jetified" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/res"
for lib in "$T"/support/*; do
    out="$T/jetified/$(basename "$lib")"
    [ -s "$out" ] || java -cp "$JETIFIER_CLASSPATH" build/Jetify.java "$lib" "$out"
    case "$lib" in
        *.aar) rm -rf "$T/aar/jetified/$(basename "$lib" .aar)"; mkdir -p "$T/aar/jetified"
               unzip -q -o "$out" -d "$T/aar/jetified/$(basename "$lib" .aar)" ;;
        *.jar) unzip -qq -o "$out" -x 'META-INF/*' 2>/dev/null -d "$T/classes" ;;
    esac
done

for aar in $(find "$T/aars" -name '*.aar'); do
    dir="$T/aar/${aar#$T/aars/}"
    [ -d "$dir" ] || { mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"; }
done

res_args=()
packages=()
for manifest in $(find "$T/aar" -name AndroidManifest.xml | sort); do
    dir=$(dirname "$manifest")/
    name=$(echo "${dir#$T/aar/}" | tr / .)
    classes="$T/classes"
    case "$name" in androidx.test.*) classes="$T/test-classes" ;; esac
    if [ ! -f "$dir.unpacked" ] || [ ! -d "$T/classes/androidx" ]; then
        for jar in "$dir"classes.jar "$dir"libs/*.jar; do
            [ -f "$jar" ] && unzip -qq -o "$jar" -x 'META-INF/*' 2>/dev/null -d "$classes"
        done
        touch "$dir.unpacked"
    fi
    if [ -d "$dir/res" ] && [ "$classes" = "$T/classes" ]; then
        rm -rf "$T/res/$name"
        cp -r "$dir/res" "$T/res/$name"
        # aapt 1 knows neither <id name="x"/> in values nor the android:lStar attribute.
        find "$T/res/$name" -name '*.xml' -path '*values*' -print0 | xargs -0 -r sed -i \
            -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
            -e '/android:lStar/d'
        res_args+=(-S "$T/res/$name")
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)
        [ -n "$package" ] && packages+=("$package")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    -S src/main/res "${res_args[@]}" $([ -d src/main/assets ] && echo -A src/main/assets) \
    --custom-package "$APP_PACKAGE" --extra-packages "$extra" \
    -J "$T/generated-sources/r" -F "$T/app.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=$APP_PACKAGE
PROPS

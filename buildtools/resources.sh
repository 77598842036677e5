#!/usr/bin/env bash
# Build step run by pom.xml (generate-sources): unpacks the AARs that Maven copied to
# $BUILD/aar-files, rewrites those built on the old support library to AndroidX (Jetify.java),
# puts their classes where javac and surefire see them, and packages the app's resources with
# theirs by Debian's aapt, which writes R for the app and for each library package.
# Args: build directory, project directory, class path for Jetify.java.
set -euo pipefail
BUILD=$1 BASE=$2 JETIFIER_CP=$3
cd "$BUILD"
rm -rf aars && mkdir -p aars classes generated-sources/r
res_args="" pkgs=""
for f in aar-files/*.aar; do
  n=$(basename "$f" .aar)
  mkdir -p aars/$n && (cd aars/$n && unzip -q -o "../../$f")
  # An AAR that only uses support names (not one that holds classes under them, as androidx core
  # does). grep without -q reads all: under pipefail an early exit would fail unzip.
  if [ -f aars/$n/classes.jar ] && ! unzip -l aars/$n/classes.jar | grep ' android/support/' >/dev/null \
      && unzip -p aars/$n/classes.jar | grep -a 'android/support/' >/dev/null; then
    java -cp "$JETIFIER_CP" "$BASE/buildtools/Jetify.java" "$f" aars/$n.aar
    rm -rf aars/$n && mkdir aars/$n && (cd aars/$n && unzip -q -o ../$n.aar)
  fi
  [ -f aars/$n/classes.jar ] && (cd classes && unzip -q -o ../aars/$n/classes.jar -x 'META-INF/*')
  if [ -d aars/$n/res ]; then
    # aapt 1 does not know the <id name="..."/> shorthand of newer AARs, nor a format given
    # again to a framework attribute.
    sed -i -E -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' aars/$n/res/values*/*.xml 2>/dev/null || true
    res_args="$res_args -S aars/$n/res"
  fi
  pkg=$(sed -n -E 's/.*package="([a-zA-Z0-9_.]+)".*/\1/p' aars/$n/AndroidManifest.xml | head -1)
  [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
done
# aapt 1 refuses a layout that names an id before the view that declares it: declare every id.
mkdir -p ids/values
{ echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' "$BASE/src/main/res" aars/*/res 2>/dev/null | sort -u | sed -E 's#@\+id/(.*)#<item type="id" name="\1"/>#'
  echo '</resources>'; } > ids/values/ids.xml
assets=""
[ -d "$BASE/src/main/assets" ] && assets="-A $BASE/src/main/assets"
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" $res_args -S ids/ $assets \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ \
  --extra-packages "com.landelio:com.midanix:com.norlevan:com.helper:com.login$pkgs"
mkdir -p test-classes/com/android/tools
cat > test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$BUILD/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$BASE/src/main/assets
android_custom_package=dorvarix.org.englishtutorial
PROPS

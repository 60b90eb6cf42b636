#!/bin/bash
# Android resource step of the Maven build (exec-maven-plugin, phase generate-sources).
#  1. unpack each AAR of target/aar-files into target/aar/<name>/ (patching its res for aapt v1)
#     and its classes.jar (+ libs/*.jar) into target/classes, so kotlinc/javac/surefire see them;
#     test-only AARs (target/aar-files-test) go to target/test-classes
#  2. Debian's aapt (v1) compiles src/main/res (first = wins) + every AAR's res (overlays,
#     --auto-add-overlay) + src/main/assets against the API-29 framework-res.apk into
#     target/android/resources.ap_ (Robolectric's android_resource_apk) and writes R.java
#     for the manifest package
#  0. copies the app's sources (src/main/java) and the library stand-ins (stubs/libs) into
#     target/app-src, less the files listed in src/build/excluded.txt (one path a line, relative
#     to src/main/java or stubs/libs; # comments): that copy is what kotlinc and javac compile
#  3. writes small R classes for the other packages (ours + each AAR's) that extend that R
# usage: android-resources.sh <basedir> <builddir> <extraPackages a:b:c> <framework-res.apk> <java.home>
# Change of AAR versions: run `mvn clean` (old classes would stay in target/classes).
set -euo pipefail
BASE=$1; BUILD=$2; EXTRA=$3; FRAMEWORK=$4; JAVA_HOME_DIR=$5
JAR=$JAVA_HOME_DIR/bin/jar; [ -x "$JAR" ] || JAR=jar
AAR_FILES=$BUILD/aar-files
TEST_AAR_FILES=$BUILD/aar-files-test
TEST_CLASSES=$BUILD/test-classes
AAR_DIR=$BUILD/aar
CLASSES=$BUILD/classes
GEN=$BUILD/generated-sources/r
OUT=$BUILD/android
MANIFEST=$BASE/src/main/AndroidManifest.xml

# 0. sources to compile
SRC=$BUILD/app-src
rm -rf "$SRC"; mkdir -p "$SRC"
for root in "$BASE/src/main/java" "$BASE/stubs/libs"; do
  [ -d "$root" ] && cp -a "$root/." "$SRC/"
done
if [ -f "$BASE/src/build/excluded.txt" ]; then
  sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$BASE/src/build/excluded.txt" | while read -r f; do
    [ -n "$f" ] && rm -rf "${SRC:?}/$f"
  done
fi

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install android-framework-res" >&2; exit 1; }

# 1. unpack (only when the .aar is newer than its unpacked copy)
mkdir -p "$AAR_DIR" "$CLASSES/META-INF/aar-stamps"
shopt -s nullglob
# forget unpacked AARs that are no longer dependencies
for dir in "$AAR_DIR"/*/; do
  dir=${dir%/}; [ -f "$AAR_FILES/$(basename "$dir").aar" ] || rm -rf "$dir"
done
for aar in "$AAR_FILES"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$AAR_DIR/$name
  if [ ! -f "$dir/.stamp" ] || [ "$aar" -nt "$dir/.stamp" ] || [ "$0" -nt "$dir/.stamp" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && "$JAR" xf "$aar")
    # aapt v1 can't read things aapt2 writes into AAR values: <id name=".."/> and a
    # format= on a reused android: attr inside <declare-styleable>. Rewrite them.
    # androidx.core >= 1.7 puts android:lStar (API 31; framework-res here is API 29) into
    # <declare-styleable name="ColorStateListItem">: declare a local float attr android_lStar
    # instead, so R keeps R.styleable.ColorStateListItem_android_lStar, which core's precompiled
    # ColorStateListInflaterCompat reads (it then never matches a real android:lStar, which no
    # resource here can carry anyway: aapt rejects android:lStar="..." against API 29).
    find "$dir/res" -path '*/values*/*.xml' -type f -exec sed -i -E \
      -e 's#<attr( format="[^"]*")? name="android:lStar"( format="[^"]*")?[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' \
      -e 's#<item name="android:lStar">#<item name="android_lStar">#g' \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<id name="([^"]+)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} + 2>/dev/null || true
    # aapt v1 rejects forward references to ids that a later element declares: use @+id
    find "$dir/res" -name '*.xml' -type f ! -path '*/values*/*' -exec sed -i -e 's#"@id/#"@+id/#g' {} + 2>/dev/null || true
    touch "$dir/.stamp"
  fi
  # classes.jar (+ libs/*.jar) into target/classes, once per AAR version
  if [ ! -f "$CLASSES/META-INF/aar-stamps/$name" ]; then
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$j" ] && (cd "$CLASSES" && "$JAR" xf "$j")
    done
    touch "$CLASSES/META-INF/aar-stamps/$name"
  fi
done
rm -f "$CLASSES/META-INF/MANIFEST.MF" "$CLASSES/module-info.class"
# test-only AARs (androidx.test:monitor, espresso-idling-resource from Robolectric): classes only
mkdir -p "$TEST_CLASSES/META-INF/aar-stamps"
for aar in "$TEST_AAR_FILES"/*.aar; do
  name=$(basename "$aar" .aar)
  [ -f "$TEST_CLASSES/META-INF/aar-stamps/$name" ] && continue
  tmp=$(mktemp -d)
  (cd "$tmp" && "$JAR" xf "$aar" classes.jar && cd "$TEST_CLASSES" && "$JAR" xf "$tmp/classes.jar")
  rm -rf "$tmp"
  touch "$TEST_CLASSES/META-INF/aar-stamps/$name"
done
rm -f "$TEST_CLASSES/META-INF/MANIFEST.MF"

# 2. aapt, unless nothing changed since the last run
APK=$OUT/resources.ap_
if [ -f "$APK" ] && [ -d "$GEN" ] && [ -f "$OUT/inputs" ] && \
   [ -z "$(find "$BASE/src/main/res" "$BASE/src/main/assets" "$MANIFEST" "$AAR_FILES" "$0" -newer "$APK" 2>/dev/null | head -1)" ] && \
   [ "$(cat "$OUT/inputs")" = "$EXTRA $(ls "$AAR_FILES")" ]; then
  echo "android resources up to date"
  exit 0
fi
res_args=(-S "$BASE/src/main/res")
asset_args=()
[ -d "$BASE/src/main/assets" ] && asset_args+=(-A "$BASE/src/main/assets")
aar_pkgs=()
for dir in "$AAR_DIR"/*/; do
  dir=${dir%/}
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  [ -f "$dir/AndroidManifest.xml" ] || continue
  pkg=$(tr '\n' ' ' < "$dir/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  [ -n "$pkg" ] && aar_pkgs+=("$pkg")
done
app_pkg=$(tr '\n' ' ' < "$MANIFEST" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')

rm -rf "$GEN" && mkdir -p "$GEN" "$OUT"
echo "aapt: $(( ${#res_args[@]} / 2 )) res dirs; R for $app_pkg, stub R for $EXTRA + ${#aar_pkgs[@]} AAR packages"
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FRAMEWORK" "${res_args[@]}" "${asset_args[@]}" \
  -J "$GEN" -F "$APK"

# 3. R classes for the other packages (our own extra ones + every AAR's). Instead of aapt's
#    --extra-packages (a full ~2 MB copy of R.java per package), each gets a tiny R whose nested
#    classes extend the app's R classes: javac/kotlinc resolve inherited static constants
#    (lib.common.R.id.x stays a compile-time constant), and for AAR bytecode
#    (getstatic androidx/core/R$attr.alpha) the JVM resolves static fields through superclasses.
app_r=$GEN/${app_pkg//.//}/R.java
sed -i -E 's/public static final class ([A-Za-z_]+) \{/public static class \1 {/' "$app_r"
types=$(sed -n -E 's/^ *public static class ([A-Za-z_]+) \{.*/\1/p' "$app_r")
for pkg in $(printf '%s\n' ${EXTRA//:/ } "${aar_pkgs[@]}" | sort -u); do
  [ "$pkg" = "$app_pkg" ] && continue
  f=$GEN/${pkg//.//}/R.java
  mkdir -p "$(dirname "$f")"
  {
    echo "/* generated by android-resources.sh: resolves through $app_pkg.R */"
    echo "package $pkg;"
    echo "public final class R {"
    echo "    private R() {}"
    for t in $types; do echo "    public static final class $t extends $app_pkg.R.$t { private $t() {} }"; done
    echo "}"
  } > "$f"
done
echo "$EXTRA $(ls "$AAR_FILES")" > "$OUT/inputs"

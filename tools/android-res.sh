#!/usr/bin/env bash
# Android resource step for a Maven build (no Gradle, no Android SDK):
#   1. unpack every AAR that Maven resolved (lists written by maven-dependency-plugin:build-classpath)
#   2. unzip their classes.jar (+ libs/*.jar) into target/classes (main AARs) or target/test-classes (test-only)
#   3. patch AAPT2-only XML so Debian's aapt (v1) accepts it
#   4. aapt package: app res first, then each AAR's res as an overlay, against FRAMEWORK_RES
#      -> R.java for the app + every AAR package + EXTRA_PACKAGES, and a resource APK
#   5. javac the R classes into target/classes (Kotlin and javac then see them as binaries)
#   6. write com/android/tools/test_config.properties so Robolectric loads the resource APK
# Inputs (environment): BUILD_DIR MANIFEST RES_DIRS(colon-separated) ASSETS_DIR APP_PACKAGE
#                        EXTRA_PACKAGES(colon-separated) FRAMEWORK_RES [AAPT]
# Needs: aapt android-framework-res unzip (Debian packages), perl, and a JDK (javac).
set -euo pipefail

: "${BUILD_DIR:?}" "${MANIFEST:?}" "${RES_DIRS:?}" "${APP_PACKAGE:?}"
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
EXTRA_PACKAGES=${EXTRA_PACKAGES:-}
ASSETS_DIR=${ASSETS_DIR:-}

A="$BUILD_DIR/android"
CLASSES="$BUILD_DIR/classes"
TEST_CLASSES="$BUILD_DIR/test-classes"
GEN="$A/r-src"
mkdir -p "$A" "$CLASSES" "$TEST_CLASSES"

die() { echo "android-res.sh: $*" >&2; exit 1; }
command -v "$AAPT" >/dev/null || die "$AAPT not found: apt-get install aapt android-framework-res unzip"
command -v unzip >/dev/null || die "unzip not found: apt-get install unzip"
[ -f "$FRAMEWORK_RES" ] || die "$FRAMEWORK_RES missing: apt-get install android-framework-res"
JAVAC=${JAVA_HOME:+$JAVA_HOME/bin/}javac
command -v "$JAVAC" >/dev/null || JAVAC=javac

# Make AAPT2-era resource XML acceptable to aapt v1 (edits copies under target/ only).
fix_res() {
  local dir=$1
  # values: <id name="x"/> is AAPT2 syntax; an attr of the framework may not get a new format.
  find "$dir" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<id name="([^"]+)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g'
  # values: a percentage dimen is a fraction to aapt v1 (material >= 1.6)
  find "$dir" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<dimen name="([^"]+)">([0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
  # <macro name="x">v</macro> / @macro/x (AAPT2, material >= 1.8): inline the values, drop the macros
  if grep -rqs '<macro ' "$dir"; then
    perl -e '
      use strict; my %m; my @files = @ARGV;
      for my $f (@files) { local $/; open my $h, "<", $f or next; my $t = <$h>;
        while ($t =~ m{<macro\s+name="([^"]+)"\s*>(.*?)</macro>}sg) { $m{$1} = $2 } }
      for my $f (@files) { local $/; open my $h, "<", $f or next; my $t = <$h>; close $h; my $o = $t;
        $t =~ s{^[ \t]*<macro\s+name="[^"]+"\s*>.*?</macro>[ \t]*\n?}{}msg;
        for (1..5) { $t =~ s{\@macro/([A-Za-z0-9_.]+)}{exists $m{$1} ? $m{$1} : "\@macro/$1"}ge }
        if ($t ne $o) { open my $w, ">", $f or die; print $w $t; close $w } }
    ' $(find "$dir" -name '*.xml')
  fi
  # layouts etc.: aapt v1 cannot resolve a forward @id/x (AAPT2 can); @+id/x declares it.
  find "$dir" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -E 's#"@id/#"@+id/#g'
}

# unpack_aars LIST DEST_CLASSES TAG -> writes "dir|package|needs_r" lines to $A/aar-index-TAG.txt
unpack_aars() {
  local list=$1 dest=$2 tag=$3 i=0
  : > "$A/aar-index-$tag.txt"
  [ -s "$list" ] || return 0
  while IFS= read -r aar || [ -n "$aar" ]; do
    [ -n "$aar" ] || continue
    i=$((i + 1))
    local name; name=$(printf '%s-%03d-%s' "$tag" "$i" "$(basename "$aar" .aar)")
    local out="$A/aar/$name"
    if [ ! -f "$out/.done" ] || [ "$aar" -nt "$out/.done" ]; then
      rm -rf "$out"; mkdir -p "$out"
      unzip -q -o "$aar" -d "$out" 'AndroidManifest.xml' 'classes.jar' 'libs/*' 'res/*' 'assets/*' 'R.txt' 2>/dev/null || true
      [ -d "$out/res" ] && fix_res "$out/res"
      touch "$out/.done"
    fi
    # AARs built against the old support library that the app calls with AndroidX types: jetify (tools/Jetify.java)
    case "$(basename "$aar")" in album-*|ultraviewpager-*|arouter-api-*)
      if [ ! -f "$out/.jetified" ] || [ "$(dirname "$0")/Jetify.java" -nt "$out/.jetified" ]; then
        local bt="$BUILD_DIR/build-tools"
        "${JAVA_HOME:+$JAVA_HOME/bin/}java" -cp "$bt/asm.jar:$bt/asm-commons.jar:$bt/asm-tree.jar" \
          "$(dirname "$0")/Jetify.java" "$out/classes.jar" "$out/res" || die "jetify $aar failed"
        touch "$out/.jetified"
      fi ;;
    esac
    for jar in "$out/classes.jar" "$out"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest" -x 'META-INF/MANIFEST.MF' 'module-info.class' 2>/dev/null || true
    done
    local pkg; pkg=$(grep -oE 'package="[^"]+"' "$out/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    # an R class is needed only for AARs that have resources or reference any (non-empty R.txt)
    local needs_r=no
    [ -s "$out/R.txt" ] && needs_r=yes
    [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ] && needs_r=yes
    echo "$out|$pkg|$needs_r" >> "$A/aar-index-$tag.txt"
  done < <(tr '|' '\n' < "$list")
}

unpack_aars "$A/aars-main.txt" "$CLASSES" main
unpack_aars "$A/aars-test.txt" "$TEST_CLASSES" test

# App resources: copy, then patch like the AARs'.
rm -rf "$A/res-app"; mkdir -p "$A/res-app"
S_ARGS=()
n=0
IFS=: read -r -a res_dirs <<< "$RES_DIRS"
for r in "${res_dirs[@]}"; do
  [ -d "$r" ] || continue
  n=$((n + 1)); cp -r "$r" "$A/res-app/$n"; fix_res "$A/res-app/$n"
  S_ARGS+=(-S "$A/res-app/$n")
done

PKGS=()
[ -n "$EXTRA_PACKAGES" ] && IFS=: read -r -a PKGS <<< "$EXTRA_PACKAGES"
for idx in "$A/aar-index-main.txt" "$A/aar-index-test.txt"; do
  while IFS='|' read -r out pkg needs_r; do
    # the old support library (28.0.0) redefines AndroidX attributes in other formats: its classes only
    case "$(basename "$out")" in *-support-*-28.0.0|*-viewpager-28.0.0) ;; *)
    if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then S_ARGS+=(-S "$out/res"); fi ;; esac
    [ "$needs_r" = yes ] && [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ] && PKGS+=("$pkg")
  done < "$idx"
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | awk 'NF && !seen[$0]++' | paste -sd: -)

A_ARGS=()
[ -n "$ASSETS_DIR" ] && [ -d "$ASSETS_DIR" ] && A_ARGS=(-A "$ASSETS_DIR")

rm -rf "$GEN"; mkdir -p "$GEN"
echo "android-res.sh: aapt package: $(( ${#S_ARGS[@]} / 2 )) resource dirs, extra packages: $EXTRA"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  "${S_ARGS[@]}" "${A_ARGS[@]}" \
  -J "$GEN" \
  -F "$A/resources.ap_" \
  ${EXTRA:+--extra-packages "$EXTRA"}

# Compile the R classes once, here, into target/classes.
find "$GEN" -name R.java > "$A/r-sources.txt"
"$JAVAC" -nowarn -encoding UTF-8 --release 8 -d "$CLASSES" @"$A/r-sources.txt" 2>&1 | grep -v 'options were deprecated\|obsolete\|suppress warnings' || true
[ -f "$CLASSES/$(echo "$APP_PACKAGE" | tr . /)/R.class" ] || die "R classes were not compiled"

# Robolectric (binary resources) reads this from the test class path.
mkdir -p "$TEST_CLASSES/com/android/tools"
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$A/resources.ap_
android_custom_package=$APP_PACKAGE
EOF
echo "android-res.sh: wrote $A/resources.ap_ and $(wc -l < "$A/r-sources.txt") R classes"

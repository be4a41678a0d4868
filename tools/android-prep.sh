#!/usr/bin/env bash
# The Android build steps for a plain Maven build (run by exec-maven-plugin in generate-sources).
#   android-prep.sh <basedir> <build-dir> <app-package>
# Inputs : <build-dir>/aar/{main,all,apklib}.list (':'-separated paths, written by
#          maven-dependency-plugin:build-classpath)
# Outputs: AAR classes.jar (+ libs/*.jar) unpacked into <build-dir>/classes (test-only AARs into test-classes)
#          apklib sources and res unpacked into <build-dir>/apklib (built with the app)
#          R.java for the app package and every library package -> <build-dir>/generated-sources/r
#          compiled resources, assets and manifest               -> <build-dir>/aar/resources.ap_
#          Robolectric's build-system file -> <build-dir>/test-classes/com/android/tools/test_config.properties
#          an empty <build-dir>/src-build, which maven-resources-plugin fills with the compiled sources
set -euo pipefail
base=$1 out=$2 pkg=$3
manifest=$base/src/main/AndroidManifest.xml
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
aardir=$out/aar gen=$out/generated-sources/r classes=$out/classes testclasses=$out/test-classes
apk=$aardir/resources.ap_

command -v aapt  >/dev/null || { echo "android-prep: aapt missing (apt-get install -y aapt android-framework-res unzip)" >&2; exit 1; }
command -v unzip >/dev/null || { echo "android-prep: unzip missing (apt-get install -y unzip)" >&2; exit 1; }
[ -f "$fw" ] || { echo "android-prep: $fw missing (apt-get install -y android-framework-res)" >&2; exit 1; }

rm -rf "$out/src-build"
mkdir -p "$aardir/x" "$classes" "$testclasses/com/android/tools" "$out/src-build"

# unpack one AAR once (cached under target/aar/x/<name>), then its classes into $2; prints the dir
unpack() {
  local aar=$1 dest=$2 d
  d=$aardir/x/$(basename "$aar" .aar)
  if [ ! -f "$d/.done" ] || [ "$aar" -nt "$d/.done" ]; then
    rm -rf "$d" && mkdir -p "$d" && unzip -qq -o "$aar" -d "$d" && touch "$d/.done"
  fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qq -o "$j" -d "$dest"
  done
  # a module descriptor in target/classes would make surefire switch to the module path
  rm -f "$dest/module-info.class" "$dest"/META-INF/versions/*/module-info.class
  echo "$d"
}

# the file has no trailing newline: add one, or 'while read' silently drops the last entry
read_list() { [ -f "$1" ] || return 0; { tr ':' '\n' < "$1"; echo; } | sed '/^$/d'; }

res=(-S "$base/src/main/res")   # app first: leftmost -S wins
pkgs=()
add_pkg() {
  local p
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n1)
  if [ -n "$p" ] && [ "$p" != "$pkg" ] && [[ " ${pkgs[*]} " != *" $p "* ]]; then pkgs+=("$p"); fi
}

# apklibs: served sources with their res, compiled with the app
rm -rf "$out/apklib" && mkdir -p "$out/apklib"
while IFS= read -r lib; do
  d=$out/apklib/$(basename "$lib" .apklib)
  unzip -qq -o "$lib" -d "$d"
  ln -sfn "$d/src" "$out/apklib/src-$(basename "$lib" .apklib)"
  [ -d "$d/res" ] && res+=(-S "$d/res")
  add_pkg "$d/AndroidManifest.xml"
done < <(read_list "$aardir/apklib.list")

declare -A main_aars=()
sherlock=""
while IFS= read -r aar; do
  main_aars[$aar]=1
  d=$(unpack "$aar" "$classes")
  case $(basename "$aar") in actionbarsherlock-*) sherlock=$d; add_pkg "$d/AndroidManifest.xml"; continue;; esac
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  add_pkg "$d/AndroidManifest.xml"
done < <(read_list "$aardir/main.list")
# ActionBarSherlock's attrs clash with appcompat's: it keeps its own resources, and uses theirs for those attrs
if [ -n "$sherlock" ]; then
  others=()
  for ((i = 1; i < ${#res[@]}; i += 2)); do others+=("${res[$i]}"); done
  python3 "$base/tools/dedupe-attrs.py" "$sherlock/res" "$sherlock/res-deduped" "${others[@]}"
  res+=(-S "$sherlock/res-deduped")
fi

# test-scope-only AARs (e.g. androidx.test:monitor brought by Robolectric): classes only
while IFS= read -r aar; do
  [ -n "${main_aars[$aar]:-}" ] || unpack "$aar" "$testclasses" >/dev/null
done < <(read_list "$aardir/all.list")

rm -rf "$gen" && mkdir -p "$gen"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$manifest" -I "$fw" "${res[@]}" "${assets[@]}" \
  -J "$gen" ${extra:+--extra-packages "$extra"} \
  -F "$apk"
# the app's Manifest class (its permission names) is in the tree already: one copy is built
rm -f "$gen/${pkg//.//}/Manifest.java"

cat > "$testclasses/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$apk
android_custom_package=$pkg
PROPS
echo "android-prep: ${#main_aars[@]} AARs, R for $pkg + ${#pkgs[@]} library packages, resources -> $apk"

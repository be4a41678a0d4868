#!/usr/bin/env bash
# Android build steps for the Expo version's Maven module (exec-maven-plugin, generate-sources).
#   expo-prep.sh <basedir> <build-dir>
# In : <build-dir>/aar/main.list, all.list (':'-separated AAR paths from dependency:build-classpath)
# Out: AAR classes.jar (+ libs/*.jar) unpacked into <build-dir>/classes (test-only AARs: test-classes);
#      res/ + manifest packed by aapt into <build-dir>/aar/resources.ap_ (no R.java: the in-tree R
#      classes are compiled, and the ids they hold are checked here); Robolectric's test_config.
set -euo pipefail
base=$1 out=$2
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
aardir=$out/aar classes=$out/classes testclasses=$out/test-classes apk=$out/aar/resources.ap_

command -v aapt >/dev/null || { echo "expo-prep: aapt missing (apt-get install -y aapt android-framework-res unzip)" >&2; exit 1; }
command -v unzip >/dev/null || { echo "expo-prep: unzip missing" >&2; exit 1; }
[ -f "$fw" ] || { echo "expo-prep: $fw missing (apt-get install -y android-framework-res)" >&2; exit 1; }
mkdir -p "$aardir/x" "$classes" "$testclasses/com/android/tools"

unpack() {
  local aar=$1 dest=$2 d
  d=$aardir/x/$(basename "$aar" .aar)
  if [ ! -f "$d/.done" ] || [ "$aar" -nt "$d/.done" ]; then
    rm -rf "$d" && mkdir -p "$d" && unzip -qq -o "$aar" -d "$d" && touch "$d/.done"
  fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qq -o "$j" -d "$dest"
  done
  rm -f "$dest/module-info.class" "$dest"/META-INF/versions/*/module-info.class
}
read_list() { { tr ':' '\n' < "$1"; echo; } | sed '/^$/d'; }

declare -A main_aars=()
while IFS= read -r aar; do main_aars[$aar]=1; unpack "$aar" "$classes"; done < <(read_list "$aardir/main.list")
while IFS= read -r aar; do
  [ -n "${main_aars[$aar]:-}" ] || unpack "$aar" "$testclasses"
done < <(read_list "$aardir/all.list")

# R.java is written to a scratch folder only to compare its ids with the in-tree R classes
rm -rf "$aardir/r" && mkdir -p "$aardir/r"
aapt package -f -m -M "$base/src/main/AndroidManifest.xml" -I "$fw" -S "$base/src/main/res" \
  -J "$aardir/r" -F "$apk"
want=$(sed -n 's/.*media_composer_share_paths = \(0x[0-9a-f]*\);.*/\1/p' "$base/../src/main/java/expo/modules/mediacomposer/R.java")
got=$(sed -n 's/.*media_composer_share_paths=\(0x[0-9a-f]*\);.*/\1/p' "$aardir/r/com/gallabex/me/R.java")
[ -n "$want" ] && [ "$want" = "$got" ] || { echo "expo-prep: xml/media_composer_share_paths is $got, R.java says $want" >&2; exit 1; }

cat > "$testclasses/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$apk
android_custom_package=com.gallabex.me
PROPS
echo "expo-prep: ${#main_aars[@]} AARs, resources -> $apk"

#!/usr/bin/env bash
# Android build steps Maven has no plugin for: puts the classes of every AAR dependency on the class path
# and links the resources with Debian's aapt (v1) into R.java and the resource apk that Robolectric reads.
# Usage: aapt.sh <basedir> <target dir> <extra R packages, colon separated>
set -euo pipefail
base=$1 target=$2 own=$3
gen=$target/android
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$gen/exploded" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

# Explodes one AAR and copies its jars' classes into a class folder (once per AAR list).
explode() { # <aar> <class folder>
  local aar=$1 classes=$2 dir name
  name=$(basename "$aar" .aar)
  dir=$gen/exploded/$name
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -qo "$aar" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    rm -rf "$dir/x" && mkdir "$dir/x"
    unzip -qo "$jar" -d "$dir/x"
    if [ -d "$dir/x/META-INF" ]; then
      for m in "$dir"/x/META-INF/*.kotlin_module; do
        [ -f "$m" ] && mv "$m" "$dir/x/META-INF/$name-$(basename "$m")"
      done
      if [ -d "$dir/x/META-INF/services" ]; then
        mkdir -p "$classes/META-INF/services"
        for s in "$dir"/x/META-INF/services/*; do cat "$s" >> "$classes/META-INF/services/$(basename "$s")"; done
        rm -rf "$dir/x/META-INF/services"
      fi
    fi
    cp -r "$dir/x/." "$classes/"
    rm -rf "$dir/x"
  done
  # aapt v1 reads none of the aapt2-only forms: <id name>, format on android: attrs in styleables, forward @id.
  if [ -d "$dir/res" ]; then
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
    find "$dir/res" -path '*/layout*/*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
  fi
}

main_aars=$(tr ':' '\n' < "$gen/aars-main.txt")
test_aars=$(tr ':' '\n' < "$gen/aars-test.txt" | grep -vxF -f <(echo "$main_aars") || true)
stamp=$(cat "$gen/aars-main.txt" "$gen/aars-test.txt" | md5sum | cut -d' ' -f1)
if [ "$(cat "$gen/aars.stamp" 2>/dev/null)" != "$stamp" ] || [ ! -d "$target/classes/androidx" ]; then
  rm -rf "$gen/exploded" "$target/classes/META-INF/services" "$target/test-classes/META-INF/services"
  for aar in $main_aars; do explode "$aar" "$target/classes"; done
  for aar in $test_aars; do explode "$aar" "$target/test-classes"; done
  echo "$stamp" > "$gen/aars.stamp"
fi

# Resources: the app's first (it wins), then every main AAR's as overlays, in class-path order.
res_args=(-S "$base/src/main/res")
packages=$own
for aar in $main_aars; do
  dir=$gen/exploded/$(basename "$aar" .aar)
  [ -d "$dir/res" ] || continue
  res_args+=(-S "$dir/res")
  packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
done
newest=$(find "$base/src/main/res" "$base/src/main/AndroidManifest.xml" "$gen/aars.stamp" -newer "$gen/resources.ap_" 2>/dev/null | head -1 || true)
if [ ! -f "$gen/resources.ap_" ] || [ -n "$newest" ]; then
  rm -rf "$target/generated-sources/r" && mkdir -p "$target/generated-sources/r"
  aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
    $([ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets") -I "$framework" -J "$target/generated-sources/r" -F "$gen/resources.ap_.new" \
    --extra-packages "$packages"
  mv "$gen/resources.ap_.new" "$gen/resources.ap_"
fi
mkdir -p "$gen/assets"

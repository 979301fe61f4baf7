#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes onto the class path, res into aapt),
# then runs Debian's aapt once: R.java for the app and each library package, and the resource apk.
set -euo pipefail
base=$1; target=$2; jdk=$3
jar="$jdk/bin/jar"
fw=/usr/share/android-framework-res/framework-res.apk
unpacked="$target/aars-unpacked"; classes="$target/classes"
mkdir -p "$unpacked" "$classes" "$target/generated-sources/r" "$target/aar-classes"

res_args=(-S "$base/src/main/res" -S "$base/stubs/res")
packages="com.norelsys.nsotglib"
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$unpacked/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && (cd "$dir" && "$jar" xf "$aar")
    # androidx.test (Robolectric's monitor) stays off the app's classes: surefire adds it.
    dest="$classes"
    case "$name" in androidx.test.*) dest="$target/aar-classes/androidx.test.monitor" ;; esac
    mkdir -p "$dest"
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$j" ] && (cd "$dest" && "$jar" xf "$j")
    done
    rm -rf "$dest/META-INF"
  fi
  case "$name" in androidx.test.*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    case ":$packages:" in *":$pkg:"*) ;; *) packages="$packages:$pkg" ;; esac
  fi
done

assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -I "$fw" \
  "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$packages" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

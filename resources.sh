#!/usr/bin/env bash
# Links the app's resources into target/validae.apk at R.java's ids.
# $1: Maven's local repository, which holds androidx.test:monitor for the tests.
set -euo pipefail
cd "$(dirname "$0")"
out=target/res
rm -rf "$out" target/monitor && mkdir -p "$out/npm/drawable" "$out/npm/raw" target/monitor

# A stable id a constant; R writes a style's dots as underscores.
awk '/static final class/ { type = $5 }
  /public static int/ {
    split($4, entry, "="); name = entry[1]; sub(/;/, "", entry[2])
    if (type == "style") gsub(/_/, ".", name)
    print "com.pribevio.validae:" type "/" name " = " entry[2]
  }' src/main/java/com/pribevio/validae/R.java > "$out/ids.txt"

# Each npm file that R names, under that name: images as drawable, fonts as raw.
npm ci --ignore-scripts --legacy-peer-deps --no-audit --no-fund
find node_modules -name '*.png' -o -name '*.ttf' | while read -r file; do
  name=$(echo "${file%.*}" | tr 'A-Z/' 'a-z_' | tr -cd 'a-z0-9_')
  type=drawable; [[ $file == *.ttf ]] && type=raw
  if grep -q "^com.pribevio.validae:$type/$name = " "$out/ids.txt"; then
    cp "$file" "$out/npm/$type/$name.${file##*.}"
  fi
done

aapt2 compile --dir src/main/res -o "$out/app.zip"
aapt2 compile --dir "$out/npm" -o "$out/npm.zip"
aapt2 link -o target/validae.apk --manifest src/main/AndroidManifest.xml --stable-ids "$out/ids.txt" \
  -I /usr/share/android-framework-res/framework-res.apk "$out/app.zip" "$out/npm.zip"
(cd target/monitor && jar xf "$1/androidx/test/monitor/1.8.0/monitor-1.8.0.aar" classes.jar)

#!/bin/bash
# Unpacks the AARs that Maven resolved (target/aar-*.txt) and runs Debian's aapt over the app's and their
# resources: R classes into target/generated-sources/r, the resource APK that Robolectric loads into
# target/resources.ap_.
set -e
cd "$(dirname "$0")/.."
mkdir -p target/aar target/classes target/test-classes target/generated-sources/r
res=()
pkgs=""
for aar in $(tr ':' ' ' < target/aar-test.txt); do
	d=target/aar/$(basename "$aar" .aar)
	out=target/test-classes
	grep -q "$aar" target/aar-runtime.txt && out=target/classes
	if [ ! -d "$d" ]; then
		mkdir -p "$d"
		(cd "$d" && jar xf "$aar")
		for j in "$d"/classes.jar "$d"/libs/*.jar; do
			[ -f "$j" ] && (cd "$out" && jar xf "$OLDPWD/$j")
		done
		for f in "$d"/res/values*/*.xml; do
			[ -f "$f" ] && sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' "$f"
		done
	fi
	[ -d "$d/res" ] && res+=(-S "$d/res")
	if [ -s "$d/R.txt" ]; then
		pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
	fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
	-A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
	-J target/generated-sources/r -F target/resources.ap_ --extra-packages "${pkgs#:}"

#!/bin/bash
# Android resources for the Maven build (exec-maven-plugin, generate-sources, run in the project dir) after
# maven-dependency-plugin copied the AARs to target/aar/main (runtime) and target/aar/test (all scopes):
#  1. unzips each AAR: classes.jar and libs/*.jar into target/classes (target/test-classes when test-only)
#  2. Debian's aapt (v1) links src/main/res and the AARs' res/ against framework-res.apk: R.java for the app
#     and every AAR package into target/generated-sources/r, the resources into target/app.ap_
set -eu
T=target; FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/generated-sources/r; mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/aar/x
S=(); PKGS=()
for a in $T/aar/test/*.aar; do
  n=$(basename "$a" .aar); x=$T/aar/x/$n; dest=$T/test-classes
  [ -f "$T/aar/main/$n.aar" ] && dest=$T/classes
  rm -rf "$x"; unzip -qo "$a" classes.jar 'libs/*' 'res/*' AndroidManifest.xml R.txt -d "$x" 2>/dev/null || true
  for j in "$x"/classes.jar "$x"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d $dest; fi; done
  [ $dest = $T/classes ] || continue
  if [ -d "$x/res" ]; then
    # aapt v1 lacks aapt2's <id name=../> form, format= on android: attrs and forward "@id/" references
    find "$x/res" -name '*.xml' -print0 | xargs -0 -r perl -pi -e 's#<id name=#<item type="id" name=#g; s#</id>#</item>#g;
      s#(<attr )format="[^"]*" (name="android:)#$1$2#g; s#(<attr name="android:[^"]*") format="[^"]*"#$1#g;
      s#"\@id/#"\@+id/#g unless $ARGV =~ m{/values[^/]*/}'
    S+=(-S "$x/res")
  fi
  if [ -s "$x/R.txt" ]; then PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)"); fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${S[@]}" -I $FW -J $T/generated-sources/r -F $T/app.ap_ --extra-packages "$EXTRA"

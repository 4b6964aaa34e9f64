#!/bin/bash
# aapt-package.sh MANIFEST RES_DIR AARS_DIR GEN_DIR OUT_APK [ASSETS_DIR] [OWN_EXTRA_PACKAGES]
#   Compiles RES_DIR (highest priority) + the res/ of every unpacked AAR under AARS_DIR with Debian's aapt (v1),
#   linked (-I) against $ANDROID_FRAMEWORK_RES (default and what the pom passes: Debian's framework-res.apk, API 29,
#   package android-framework-res; it lacks android:lStar, so androidx.core must be < 1.7.0),
#   and writes:
#     GEN_DIR/<pkg>/R.java for the manifest package, OWN_EXTRA_PACKAGES and every AAR package (--extra-packages, same ids)
#     OUT_APK  the resource apk (resources.arsc + compiled xml) that Robolectric loads (android_resource_apk)
set -euo pipefail
manifest=$1; res=$2; aars=$3; gen=$4; apk=$5; assets=${6:-}; own=${7:-}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }
args=(-S "$res"); pkgs=(); rtxt=()
shopt -s nullglob
# aapt v1 compatibility fixes on the (private, unpacked) AAR resources, idempotent:
#  - aapt2 shorthand <id name="x"/>  ->  <item type="id" name="x"/>
#  - <attr name="android:foo" format="..."/> inside declare-styleable (framework attr re-declared with a format,
#    e.g. constraintlayout 2.1.4) -> drop the format (aapt v1: 'Attribute "android:foo" has already been defined')
for f in "$aars"/*/res/values*/*.xml; do
  sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g;
             s#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g;
             s#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' "$f"
done
#  - a layout's @id/x that is declared further down (aapt2 takes it, aapt v1 wants @+id/x; material 1.4.0)
for f in "$aars"/*/res/layout*/*.xml; do
  sed -i -E 's#"@id/#"@+id/#g' "$f"
done
for d in "$aars"/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg") && rtxt+=("$pkg=$d/R.txt")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then args+=(-S "$d/res"); fi
done
extra=$(printf '%s\n' "${pkgs[@]}" ${own//:/ } | sort -u | paste -sd: -)
rm -rf "$gen"; mkdir -p "$gen" "$(dirname "$apk")"
asset_args=(); [ -n "$assets" ] && [ -d "$assets" ] && asset_args=(-A "$assets")
echo "aapt: $(( ${#args[@]} / 2 )) res dirs, R for $manifest package + ${#pkgs[@]} AAR packages -> $gen, $apk"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" -I "$FRAMEWORK" "${args[@]}" "${asset_args[@]}" \
  -J "$gen" --extra-packages "$extra" -F "$apk"

# aapt v1 writes the full symbol set (~23k fields here) into every --extra-packages R.java, which costs javac
# ~10 s. Trim each AAR's R.java to the symbols listed in that AAR's R.txt (what AGP does); ids are unchanged.
for e in "${rtxt[@]}"; do
  pkg=${e%%=*}; txt=${e#*=}; r="$gen/${pkg//.//}/R.java"
  [ -f "$r" ] || continue
  [ -f "$txt" ] || txt=/dev/null
  awk -v TXT="$txt" '
    BEGIN { while ((getline l < TXT) > 0) { split(l, f, " "); keep[f[2] "/" f[3]] = 1 } }
    incomment { if ($0 ~ /\*\//) incomment = 0; next }                  # drop comments
    /^[ \t]*\/\*/ { if ($0 !~ /\*\//) incomment = 1; next }
    skipping { if ($0 ~ /};[ \t]*$/) skipping = 0; next }
    /^[ \t]*@Deprecated[ \t]*$/ { ann = ann $0 "\n"; next }           # belongs to the next field: kept with it
    /public static final class [A-Za-z_]+ *\{/ { t = $5; print; next }
    /public static final int(\[\])? / {
      n = $0; sub(/.*public static final int(\[\])? /, "", n); sub(/[ =].*/, "", n)
      if ((t "/" n) in keep) { printf "%s", ann; ann = ""; print; next }
      ann = ""
      if ($0 ~ /\{[ \t]*$/) skipping = 1
      next
    }
    { print }' "$r" > "$r.tmp" && mv "$r.tmp" "$r"
done
echo "aapt: trimmed ${#rtxt[@]} AAR R classes to their R.txt symbols"

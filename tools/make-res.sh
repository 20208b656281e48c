#!/bin/bash
# make-res.sh GEN_DIR AP_FILE: pins the given R values (res/values/public.xml from the R classes), then
# compiles the manifest and src/main/res with aapt into AP_FILE and writes the R class under GEN_DIR.
set -e
[ -n "$1" ] && [ -n "$2" ] || { echo "usage: $0 GEN_DIR AP_FILE" >&2; exit 2; }
gen=$(realpath -m "$1"); ap=$(realpath -m "$2")
cd "$(dirname "$0")/.."
python3 tools/genpublic.py src/main/r/com/pelbevik/tbulu/navgroup/R.java \
  src/main/java/com/pelbevik/download/R.java src/main/res
mkdir -p "$gen" "$(dirname "$ap")"
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$ap"

#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs (jetifying the ones built on the old
# support library), builds each sample key database from its SQL text, runs aapt for R and the
# resource apk, and writes Robolectric's test_config.properties.
set -euo pipefail
B=$1; T=$2; APP_PKG=$3; REPO=${4:-$HOME/.m2/repository}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
GEN=$T/generated-sources/aapt
ASSETS=$T/assets
mkdir -p "$T/aar" "$T/jetified" "$T/classes" "$T/test-classes" "$GEN"

jetify() {  # $1 = .aar built on android.support; prints the jetified copy
  local out=$T/jetified/$(basename "$1")
  if [ ! -f "$out" ] || [ "$1" -nt "$out" ]; then
    if [ ! -s "$T/jetifier-cp.txt" ]; then
      mvn -q -f "$B/build-tools/jetifier/pom.xml" -Dmaven.repo.local="$REPO" \
        dependency:build-classpath -Dmdep.outputFile="$T/jetifier-cp.txt" >&2
    fi
    java -cp "$(cat "$T/jetifier-cp.txt")" "$B/build-tools/jetifier/Jetify.java" "$1" "$out" >&2
  fi
  echo "$out"
}

unpack() {  # $1 = .aar file, $2 = where its classes go; prints the unpack dir
  local aar=$1 out=$2 d j
  d=$T/aar/$(basename "$aar" .aar)
  if [ ! -f "$d/.done" ] || [ "$aar" -nt "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    if [ -d "$d/res" ]; then
      # aapt (v1) compatibility fixes, applied to the unpacked copy only
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"( */)?>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
      find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$out"; fi
    done
    touch "$d/.done"
  fi
  echo "$d"
}

res_args=(); pkgs=(); main_aars=(); test_aars=()
if [ -s "$T/aar-main.txt" ]; then IFS=: read -r -a main_aars < "$T/aar-main.txt" || true; fi  # (file has no final newline)
if [ -s "$T/aar-test.txt" ]; then IFS=: read -r -a test_aars < "$T/aar-test.txt" || true; fi
for aar in "${main_aars[@]}"; do
  case "$aar" in */com/afollestad/*|*/me/zhanghai/*) aar=$(jetify "$aar") ;; esac
  d=$(unpack "$aar" "$T/classes")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$p" ]; then pkgs+=("$p"); fi
done
for aar in "${test_aars[@]}"; do
  unpack "$aar" "$T/test-classes" > /dev/null
done

# assets: the checked-in ones plus each key database, made from src/main/keys/<name>.sql
mkdir -p "$ASSETS"
cp -a "$B/src/main/assets/." "$ASSETS/"
shopt -s nullglob
for sql in "$B"/src/main/keys/*.sql; do
  name=$(basename "$sql" .sql)
  db=$ASSETS/$name/databases/$name.db
  if [ ! -f "$db" ] || [ "$sql" -nt "$db" ]; then
    mkdir -p "$(dirname "$db")"; rm -f "$db"
    sqlite3 "$db" < "$sql"
  fi
done

# aapt; skipped when no input is newer than the last resources.ap_
apk=$T/resources.ap_
inputs=("$B/src/main/res" "$B/src/main/AndroidManifest.xml" "$T/aar-main.txt" "$ASSETS")
if [ ! -f "$apk" ] || [ -n "$(find "${inputs[@]}" -newer "$apk" | head -1)" ]; then
  rm -rf "$GEN"; mkdir -p "$GEN"
  aapt package -f -m --auto-add-overlay \
    -M "$B/src/main/AndroidManifest.xml" \
    -S "$B/src/main/res" "${res_args[@]}" \
    -A "$ASSETS" \
    -I "$FRAMEWORK_RES" \
    -J "$GEN" --extra-packages "$(IFS=:; echo "${pkgs[*]}"):app.common.main.core:common.mobile.app.base:lucid.mobile.lib.app" \
    -F "$apk"
fi

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_assets=$ASSETS
android_resource_apk=$apk
android_custom_package=$APP_PKG
PROPS

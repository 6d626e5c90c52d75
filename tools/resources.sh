#!/usr/bin/env bash
# The part of an Android build that Maven lacks, run by pom.xml at generate-sources:
# - explodes each AAR that Maven copied into <target>/aars, and puts its classes on the class path
#   (target/classes; the test-only AARs into target/test-classes);
# - compiles src/main/res and the AARs' res with Debian's aapt into <target>/resources.ap_ (what
#   Robolectric reads) and writes the R class of every library package into generated-sources/r;
# - fails when the checked-in R.java and the compiled resources give a name different ids.
set -euo pipefail
export LC_ALL=C
target=$1
aars=$target/aars
exploded=$target/aar
gen=$target/generated-sources/r
# Copies are made afresh each build, so an AAR that left the dependencies leaves no stale copy.
trap 'rm -rf "$aars"' EXIT
rm -rf "$exploded" "$gen"
mkdir -p "$exploded" "$gen" "$target/classes" "$target/test-classes"

# The ChatKit stand-in's ids come with the app's resources, as a library's would.
res=(-S stubs/chatkit/res)
packages=(com.stfalcon.chatkit)
for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$exploded/$name
    unzip -q -o "$aar" -d "$dir"
    classes=$target/classes
    case $name in monitor-*|espresso-idling-resource-*) classes=$target/test-classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes"; fi
    done
    if [ -d "$dir/res" ]; then
        # aapt 1 rejects some aapt2-only syntax: rewrite it in these copies.
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
            -e 's|<id name="([^"]*)"[[:space:]]*/>|<item type="id" name="\1"/>|g' \
            -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' {} +
        find "$dir/res" -path '*/layout*/*.xml' -exec sed -i -e 's|="@id/|="@+id/|g' {} +
        res+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

aapt package -f -m --auto-add-overlay --non-constant-id --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$gen" -F "$target/resources.ap_"

# The app's own R is the checked-in one; the generated one only checks it.
ids() {
    awk '/static final class/ { type = $5 }
         /public static int [A-Za-z0-9_]+=/ { split($4, f, "="); sub(";", "", f[2]); print type "." f[1] "=" f[2] }' "$1" | sort -t= -k1,1
}
generated=$gen/it/indicam/mercurius/R.java
drift=$(join -t= <(ids src/main/java/it/indicam/mercurius/R.java) <(ids "$generated") | awk -F= '$2 != $3')
rm "$generated"
if [ -n "$drift" ]; then
    echo "R.java and the compiled resources disagree (name=checked-in=compiled):" >&2
    echo "$drift" >&2
    exit 1
fi

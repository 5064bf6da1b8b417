#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs, compiles the resources with Debian's aapt into
# R.java files and one resource apk, builds native-lib with gcc, copies nerdamer into the assets and
# makes the replacement server's self-signed certificate. $1 is the query url that native u() returns.
set -e
cd "$(dirname "$0")"
T=target
rm -rf $T/aar $T/generated-sources/r $T/assets
mkdir -p $T/aar $T/generated-sources/r $T/classes $T/test-classes $T/native $T/assets $T/certs
packages=()
resdirs=()
for aar in $T/aars/*.aar $T/test-aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    unzip -q -o "$aar" -d "$dir"
    classes=$T/classes
    [[ $aar == $T/test-aars/* ]] && classes=$T/test-classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
    [[ $aar == $T/test-aars/* ]] && continue
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    [ -d "$dir/res" ] || continue
    # aapt1 reads what aapt2 wrote once these are rewritten; -v30 and above name API 31+ resources.
    rm -rf "$dir"/res/*-v3[0-9]*
    find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -pi -e '
        s/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g;
        s/<attr format="[^"]*" name="android:/<attr name="android:/g;
        s/<dimen name="([^"]*)">([^<]*%)<\/dimen>/<item name="$1" type="dimen" format="fraction">$2<\/item>/g' {} +
    find "$dir/res" -name '*.xml' ! -path '*/values*' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
    resdirs+=(-S "$dir/res")
done

[ -d node_modules/nerdamer ] || npm ci --silent
cp -r src/main/assets/. $T/assets/
cp node_modules/nerdamer/all.min.js $T/assets/nerdamer.min.js

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
    -A $T/assets -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $T/resources.ap_

JAVA_HOME=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(which javac)")")")}
gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" -DQUERY_URL="\"$1\"" \
    -o $T/native/libnative-lib.so src/main/cpp/native-lib.c

if [ ! -f $T/certs/truststore.p12 ]; then
    openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=api.wolframalpha.com" \
        -addext "subjectAltName=DNS:api.wolframalpha.com,DNS:feedback.example,DNS:localhost" \
        -keyout $T/certs/key.pem -out $T/certs/cert.pem 2>/dev/null
    keytool -importcert -noprompt -alias local -file $T/certs/cert.pem \
        -keystore $T/certs/truststore.p12 -storetype PKCS12 -storepass changeit >/dev/null 2>&1
fi

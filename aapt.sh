#!/usr/bin/env bash
# Build step of pom.xml: unpacks the support library aars (classes into target/classes, the test-only ones
# into target/test-classes), makes R with aapt and target/resources.ap_ for Robolectric, and the https key
# of the shop stand-in (target/shop.jks).
set -e
cd "$(dirname "$0")"
T=target
mkdir -p $T/aar-x $T/classes $T/test-classes $T/generated-sources/r
res=(); pkgs=()
for a in $T/aar/*.aar; do
    n=$(basename "$a" .aar); d=$T/aar-x/$n
    unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
for a in $T/aar-test/*.aar; do
    n=$(basename "$a" .aar)
    [ -f "$T/aar/$n.aar" ] && continue
    d=$T/aar-x/test-$n
    unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/test-classes
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" "${assets[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $T/generated-sources/r -F $T/resources.ap_
[ -f $T/shop.jks ] || keytool -genkeypair -keystore $T/shop.jks -storepass changeit -keypass changeit \
    -alias shop -keyalg RSA -validity 3650 -dname CN=api.example -ext SAN=dns:api.example,dns:shop.example -noprompt >/dev/null 2>&1

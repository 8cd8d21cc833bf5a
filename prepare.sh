#!/usr/bin/env bash
# Build step run by Maven (pom.xml).
#   main: unpacks the support library AARs into target/classes and makes R and
#         target/resources.ap_ with Debian's aapt.
#   test: unpacks the AARs of Robolectric's own dependencies into target/test-classes and makes
#         the hosts file and TLS certificate for the invite page stand-in (stubs/services).
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target

unpack() { # aar dir, classes dir
    local d=${1%.aar}
    rm -rf "$d" && unzip -qo "$1" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$2"
    done
    return 0
}

if [ "$1" = main ]; then
    res=() pkgs=()
    for aar in "$T"/aars/*.aar; do
        unpack "$aar" "$T/classes"
        d=${aar%.aar}
        [ -d "$d/res" ] && res+=(-S "$d/res")
        pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
    done
    mkdir -p "$T/generated-sources/r"
    aapt package -f -m --auto-add-overlay -M "$PWD/src/main/AndroidManifest.xml" -S "$PWD/src/main/res" "${res[@]}" \
        --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
        -J "$T/generated-sources/r" -F "$T/resources.ap_"
else
    for aar in "$T"/test-aars/*.aar; do
        [ -e "$T/aars/$(basename "$aar")" ] || unpack "$aar" "$T/test-classes"
    done
    echo "127.0.0.1 chat.whatsapp.com localhost" > "$T/hosts"
    tls=$T/tls
    if [ ! -f "$tls/truststore.p12" ]; then
        mkdir -p "$tls"
        keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=chat.whatsapp.com \
            -ext SAN=dns:chat.whatsapp.com,dns:localhost,ip:127.0.0.1 -keystore "$tls/server.p12" \
            -storetype PKCS12 -storepass changeit -keypass changeit
        keytool -exportcert -alias server -keystore "$tls/server.p12" -storepass changeit -file "$tls/server.cer"
        keytool -importcert -noprompt -alias server -file "$tls/server.cer" -keystore "$tls/truststore.p12" \
            -storetype PKCS12 -storepass changeit
    fi
fi

#!/usr/bin/env bash
# Makes the network stand-in's TLS certificate for the hosts it plays (keytool, at build time; no
# key or certificate is committed): target/standin/standin.p12 (its key) and trust.p12 (what the
# test JVM trusts through javax.net.ssl.trustStore).
set -euo pipefail
dir=${1:-target/standin}
pass=standin
[ -f "$dir/trust.p12" ] && exit 0
mkdir -p "$dir"
san="dns:relay.ldcard.cytania.com,dns:*.ldcard.cytania.com,dns:api.aliyundrive.com,dns:auth.aliyundrive.com"
san="$san,dns:*.aliyundrive.com,dns:assrt.net,dns:*.assrt.net,dns:music.163.com,dns:*.music.163.com,dns:*.kugou.com"
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin \
  -ext "SAN=$san" -keystore "$dir/standin.p12" -storetype PKCS12 -storepass "$pass" -keypass "$pass" >/dev/null 2>&1
keytool -exportcert -alias standin -keystore "$dir/standin.p12" -storepass "$pass" -file "$dir/standin.crt" >/dev/null 2>&1
keytool -importcert -noprompt -alias standin -file "$dir/standin.crt" -keystore "$dir/trust.p12" \
  -storetype PKCS12 -storepass "$pass" >/dev/null 2>&1

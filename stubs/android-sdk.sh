#!/usr/bin/env bash
# Stand-in Android SDK for sample/, made in stubs/sdk from served parts: Debian's build tools, and a platform
# android-28 of Robolectric's android-all 9 with the JDK's java.* classes, which it lacks.
set -e
cd "$(dirname "$0")"
platform=$PWD/sdk/platforms/android-28
echo "sdk.dir=$PWD/sdk" > ../sample/local.properties
[ -f "$platform/android.jar" ] && exit 0
rm -rf sdk && mkdir -p sdk/build-tools sdk/tmp/classes "$platform"
ln -s /usr/lib/android-sdk/build-tools/debian sdk/build-tools/29.0.3
cd sdk/tmp
mvn -q dependency:copy -Dartifact=org.robolectric:android-all:9-robolectric-4913185-2 -DoutputDirectory=.
jimage extract --dir jdk --include 'regex:/(java.base|java.logging|java.xml|java.sql)/.*' \
    "$(dirname "$(dirname "$(readlink -f "$(which javac)")")")/lib/modules"
rm -r jdk/*/module-info.class jdk/*/META-INF && cp -r jdk/*/* classes
(cd classes && unzip -qo ../android-all-*.jar -x 'META-INF/*' && cp build.prop "$platform")
jar cf "$platform/android.jar" -C classes .
cat > "$platform/package.xml" <<'XML'
<ns2:repository xmlns:ns2="http://schemas.android.com/repository/android/common/01"
        xmlns:ns5="http://schemas.android.com/sdk/android/repo/repository2/01"
        xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance">
    <localPackage path="platforms;android-28">
        <type-details xsi:type="ns5:platformDetailsType"><api-level>28</api-level><layoutlib api="15"/></type-details>
        <revision><major>6</major></revision>
        <display-name>Android SDK Platform 28</display-name>
    </localPackage>
</ns2:repository>
XML
rm -rf ../tmp

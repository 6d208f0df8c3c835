#!/bin/sh
# Builds the app, then runs its test.
set -e
mvn -q dependency:copy-dependencies
npm install --prefix target @capacitor/android@6.2.2
C=target/node_modules/@capacitor/android/capacitor/src/main
aapt2 compile --dir $C/res -o target/cap.zip
D=target/dependency R="-R target/cap.zip" P=
for a in $D/*.aar; do
  d=${a%.aar}
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d target/classes
  [ -d $d/res ] && aapt2 compile --dir $d/res -o $d.zip && R="$R -R $d.zip"
  P=$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)
done
aapt2 link -o target/app.apk -I $D/android-all-*.jar --manifest src/main/AndroidManifest.xml --auto-add-overlay $R --java target/r --custom-package com.getcapacitor.android --extra-packages ${P#:} -A src/main/assets -A $C/assets
javac -d target/classes -cp "$D/*:target/classes" $(find $C/java target/r -name '*.java')
mvn -q test

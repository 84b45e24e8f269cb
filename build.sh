# Does for Maven what the Android Gradle plugin would: AAR classes, resources linked by aapt2, R classes, Capacitor compiled.
set -e
T=target; CAP=node_modules/@capacitor/android/capacitor/src/main
npm ci
mvn -q dependency:copy-dependencies -DincludeTypes=aar -DoutputDirectory=$T/aar
mvn -q dependency:copy -Dartifact=org.robolectric:android-all:14-robolectric-10818077 -DoutputDirectory=$T
mvn -q dependency:build-classpath -Dmdep.outputFile=$T/cp.txt
mkdir -p $T/classes
aapt2 compile --dir $CAP/res -o $T/capacitor.zip
R="-R $T/capacitor.zip"; P=
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf $d; unzip -q $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes
  P=$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)
  if [ -d $d/res ]; then aapt2 compile --dir $d/res -o $d.zip; R="$R -R $d.zip"; fi
done
aapt2 link -o $T/app.apk -I $T/android-all-14-robolectric-10818077.jar $R --auto-add-overlay --manifest src/main/AndroidManifest.xml \
  -A src/main/assets -A $CAP/assets --java $T/r --custom-package com.getcapacitor.android --extra-packages ${P#:}
javac -nowarn --release 17 -d $T/classes -cp "$(cat $T/cp.txt):$T/classes" $(find $T/r $CAP/java -name '*.java')

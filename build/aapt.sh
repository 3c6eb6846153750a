#!/bin/bash
# Unpacks the AAR libraries, compiles res/ with theirs into R.java and a resource apk, and puts their classes on the class path.
set -e
t=target; a=$t/aar
res=(); pk=()
mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
for f in $a/*.aar; do
  d=${f%.aar}
  if [ ! -d $d ] || [ $f -nt $d ]; then
    rm -rf $d; mkdir -p $d; unzip -qo $f -d $d
    sed -i -E 's/<attr format="[^"]*" name="android:/<attr name="android:/g' $d/res/values*/values*.xml 2>/dev/null || true
    [ -d $d/res ] && find $d/res -path "*/layout*/*.xml" -exec sed -i "s#\"@id/#\"@+id/#g" {} +
  fi
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $t/classes
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then res+=(-S $d/res); pk+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)); fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $a/resources.ap_ \
  --extra-packages $(IFS=:; echo "${pk[*]}"):com.xiangyu.xyapp
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.torteren.secondmoveliveproject\n' "$PWD/$a/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $t/test-classes/com/android/tools/test_config.properties

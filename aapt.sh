# Puts the classes of each AAR that Maven copied to target/aar on the class path (androidx.* ones, which
# only the tests use, on the test class path), links src/main/res with every AAR's res through aapt into
# R classes and resources.ap_, and tells Robolectric where the manifest and resources are.
set -e
cd target
res= pkgs=
for a in aar/*.aar; do
  d=${a%.aar}
  rm -rf "$d" && unzip -qo "$a" -d "$d"
  case $d in
    aar/androidx.*) c=test-classes ;;
    *) c=classes
       [ -d "$d/res" ] && res="$res -S $d/res"
       pkgs="$pkgs:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)" ;;
  esac
  mkdir -p $c && unzip -qo "$d/classes.jar" -d $c
done
mkdir -p r test-classes/com/android/tools
aapt package -f -m --auto-add-overlay --no-version-vectors -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res $res \
  --extra-packages "${pkgs#:}" -J r -F resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$(cd ../src/main && pwd)/AndroidManifest.xml" "$PWD/resources.ap_" \
  torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo > test-classes/com/android/tools/test_config.properties

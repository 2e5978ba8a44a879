#!/usr/bin/env bash
# Run by Maven before compiling: fetches android-deps.txt, unpacks its classes into target/classes (or
# test-classes) and makes R and target/resources.ap_ with aapt.
set -euo pipefail
t=target/deps
mkdir -p $t target/classes target/test-classes target/r
deps() { grep -v '^#' android-deps.txt; }
{
  echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>1</version><dependencies>'
  deps | while read -r scope group version type names; do
    for a in $names; do
      echo "<dependency><groupId>$group</groupId><artifactId>$a</artifactId><version>$version</version><type>$type</type>"
      echo '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>'
    done
  done
  echo '</dependencies></project>'
} > $t/pom.xml
mvn -q -B -Dstyle.color=never -f $t/pom.xml dependency:copy-dependencies -DoutputDirectory=. -Dmdep.prependGroupId=true
deps | while read -r scope group version type names; do
  for a in $names; do
    f=$t/$group.$a-$version.$type dest=target/classes
    [ $scope = test ] && dest=target/test-classes
    [ $scope = plugin ] && { cp $f target/compose-plugin.jar; continue; }
    [ $type = aar ] && rm -rf $t/$group.$a && unzip -q $f -d $t/$group.$a && f=$t/$group.$a/classes.jar
    unzip -q -o $f -d $dest
  done
done
res=() packages=com.calnovo.auth.fh:com.calnovo.app.base
for d in $t/*/res; do
  # aapt v1 reads neither <id name="x"/> nor android:lStar
  find $d -name '*.xml' -exec sed -i -e 's|<id name="\([^"]*\)" */>|<item name="\1" type="id"/>|g' -e '/android:lStar/d' {} +
  res+=(-S $d)
  [ -s $d/../R.txt ] && packages+=:$(grep -o 'package="[^"]*"' $d/../AndroidManifest.xml | cut -d'"' -f2)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages $packages -J target/r -F target/resources.ap_
javac -nowarn -d target/classes $(find target/r -name '*.java')

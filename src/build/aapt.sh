#!/bin/sh
# Run by exec-maven-plugin (generate-sources) after dependency:copy-dependencies put every AAR into target/aars.
# 1. unpack each AAR; its classes.jar (+ libs/*.jar) go into target/classes
# 2. rewrite aapt2-only resource syntax into what Debian's aapt (Android 10) accepts
# 3. list the framework attrs/colours newer than API 29 that the AARs use, with their ids from android-all 35
# 4. compile app + AAR resources into target/resources.ap_ and R.java for the app and every AAR package
set -eu
T=target FW=/usr/share/android-framework-res/framework-res.apk X=target/android-extras M2=${1:-$HOME/.m2/repository}
for f in $T/aars/*.aar; do
  d=${f%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi
  done
done
find $T/aars -path '*/res/*' -name '*.xml' -print0 | xargs -0 perl -0777 -i -pe '
  BEGIN { for (glob("target/aars/*/res/values*/*.xml")) { open my $h, "<", $_; local $/; my $s = <$h>;
          $m{$1} = $2 while $s =~ m{<macro name="([^"]+)">([^<]*)</macro>}g } }
  s{<macro name="[^"]+">[^<]*</macro>}{}g;                  # aapt2 macros: inline them
  s{\@macro/(\w+)}{$m{$1}}g;
  s{<id name=}{<item type="id" name=}g;                     # <id/> shorthand
  s{<dimen name="([^"]+)">([0-9.]+%)</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;
  s{<attr\b([^>]*name="android:[^>]*)>}{ (my $a = $1) =~ s/\s*format="[^"]*"//; "<attr$a>" }ge;  # no re-typing android: attrs
  s{"\@id/}{"\@+id/}g if $ARGV !~ m{/res/values};           # forward @id references
'
rm -rf $X; mkdir -p $X/res/values $X/r35
aapt dump resources $FW 2>/dev/null | grep "spec resource" | grep -E "flags=0x[4-7]" \
  | sed 's/.*android:\([a-z]*\/[^:]*\):.*/\1/' | sort -u > $X/fw29
(cd $X/r35 && unzip -qo $M2/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar 'android/R$attr.class' 'android/R$color.class' \
  && for t in attr color; do javap -constants -cp . "android.R\$$t" | sed -n "s/.*public static final int \([A-Za-z0-9_]*\) = \(-\?[0-9]*\);/$t\/\1 \2/p"; done) > $X/r35.txt
(grep -rhoE '[@?]android:(attr|color)/[A-Za-z0-9_]+' $T/aars/*/res | sed 's/^[@?]android://'
 grep -rhoE '\bandroid:[A-Za-z0-9_]+=' $T/aars/*/res | sed 's/^android:\(.*\)=/attr\/\1/'
 grep -rhoE 'name="android:[A-Za-z0-9_]+"' $T/aars/*/res | sed 's/name="android:\(.*\)"/attr\/\1/') | sort -u | comm -23 - $X/fw29 > $X/missing
{ echo '<resources>'
  awk 'NR==FNR{m[$1]=1;next} ($1 in m){print}' $X/missing $X/r35.txt | while read n id; do t=${n%%/*}; nm=${n#*/}
    if [ $t = attr ]; then d="<attr name=\"$nm\"/>"; else d="<color name=\"$nm\">#ff808080</color>"; fi
    printf '  <public type="%s" name="%s" id="0x%08x"/> %s\n' $t $nm $id "$d"; done
  echo '</resources>'; } > $X/res/values/public.xml
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > $X/AndroidManifest.xml
aapt package -f -x -M $X/AndroidManifest.xml -S $X/res -F $X.apk
PKGS=$(for d in $T/aars/*/; do  # R classes only for AARs that have resources (non-empty R.txt)
  if [ ! -f $d/R.txt ] || [ -s $d/R.txt ]; then sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml; fi
done | sort -u | paste -sd: -)
RES=$(for r in $T/aars/*/res; do if [ -d "$r" ]; then printf ' -S %s' "$r"; fi; done)
mkdir -p $T/generated-sources/r; rm -f $T/resources.ap_
aapt package -f -m --auto-add-overlay --extra-packages "$PKGS" \
  -M src/main/AndroidManifest.xml -S src/main/res $RES -I $FW -I $X.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ 2>&1 | grep -v -e '^ResourceType W' -e '^warning: Package not found for resource #0101' >&2 || true
test -f $T/resources.ap_

#!/bin/sh
# Puts the classes of the AAR libraries into this module's jar, their resources beside it for R.
set -e
cd "$(dirname "$0")"
mkdir -p target/classes
for f in target/aar/*.aar; do
  d=${f%.aar}
  [ -d "$d" ] || unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d target/classes
  [ -d "$d/res" ] && grep -rlE '<id name|android:lStar|<attr format="[^"]*" name="android:|[0-9]%</dimen>' "$d/res" | xargs -r sed -i -e 's#<id name="\([^"]*\)"[^>]*/>#<item type="id" name="\1"/>#g' -e '/<attr name="android:lStar"/d' -e 's# android:lStar="[^"]*"##g' -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' -e 's#<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#'
  # Debian's aapt (API 29) knows no API 31+ framework resources nor forward @id references.
  [ -d "$d/res" ] && rm -rf "$d"/res/*-v3[0-9] && grep -rlE '"@id/' "$d/res" | xargs -r sed -i 's#"@id/#"@+id/#g'
  # Debian's aapt knows no <macro>: put each macro's value where it is used.
  [ -d "$d/res" ] && grep -rlq '<macro ' "$d/res" && python3 - "$d/res" <<'PY'
import os, re, sys
files = [os.path.join(r, f) for r, _, fs in os.walk(sys.argv[1]) for f in fs if f.endswith('.xml')]
macros = {}
for p in files:
    macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(p).read()))
for p in files:
    t = open(p).read()
    n = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', t)
    n = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], n)
    if n != t:
        open(p, 'w').write(n)
PY
done
exit 0

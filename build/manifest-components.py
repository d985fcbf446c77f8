#!/usr/bin/env python3
"""Lists the compiled app's concrete Activities and Services (target/classes) that
src/main/AndroidManifest.xml does not declare yet; with --write, adds them to the manifest."""
import os, re, struct, sys
root = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
classes = os.path.join(root, 'target/classes')
manifest = os.path.join(root, 'src/main/AndroidManifest.xml')

def read_class(path):
    d = open(path, 'rb').read()
    n = struct.unpack('>H', d[8:10])[0]
    pool, i, k = [None] * n, 10, 1
    while k < n:
        tag = d[i]
        if tag == 1:
            ln = struct.unpack('>H', d[i + 1:i + 3])[0]
            pool[k] = d[i + 3:i + 3 + ln].decode('utf-8', 'replace'); i += 3 + ln
        elif tag in (7, 8, 16, 19, 20):
            pool[k] = ('ref', struct.unpack('>H', d[i + 1:i + 3])[0]); i += 3
        elif tag == 15:
            i += 4
        elif tag in (3, 4, 9, 10, 11, 12, 17, 18):
            i += 5
        elif tag in (5, 6):
            i += 9; k += 1
        else:
            raise ValueError(tag)
        k += 1
    flags, this, sup = struct.unpack('>HHH', d[i:i + 6])
    name = lambda idx: pool[pool[idx][1]].replace('/', '.') if idx else None
    return name(this), name(sup), flags

supers, flags = {}, {}
for d, _, fs in os.walk(classes):
    for f in fs:
        if f.endswith('.class'):
            try:
                c, s, fl = read_class(os.path.join(d, f))
            except Exception:
                continue
            supers[c], flags[c] = s, fl
BASES = {'android.app.Activity': 'activity', 'android.app.Service': 'service'}
def kind(c):
    seen = 0
    while c and seen < 50:
        if c in BASES:
            return BASES[c]
        if c in ('android.app.ActivityGroup', 'android.app.TabActivity', 'android.app.ListActivity'):
            return 'activity'
        if c == 'android.app.IntentService':
            return 'service'
        c = supers.get(c); seen += 1
    return None
text = open(manifest).read()
declared = set(re.findall(r'android:name="([\w.$]+)"', text))
new = []
for c in sorted(supers):
    if not c.startswith(('androidx.', 'android.', 'com.google.', 'com.bumptech.', 'pub.devrel.', 'com.tencent.',
                         'com.edmodo.', 'io.reactivex.', 'rx.', 'com.nostra13.', 'com.umeng.')) \
            and not flags[c] & 0x0400 and '$' not in c and c not in declared:
        k = kind(c)
        if k:
            new.append((k, c))
for k, c in new:
    print(k, c)
if '--write' in sys.argv and new:
    lines = ''.join('        <%s android:name="%s" />\n' % (k, c) for k, c in new)
    text = text.replace('    </application>', lines + '    </application>')
    open(manifest, 'w').write(text)

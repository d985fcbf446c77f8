#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins every resource the app defines to the id its
com.lordelix.R field holds. A file resource whose R name is no valid file name (upper case) is
stored as `_<lower case>` (R.layout.E2 -> res/layout/_e2.xml)."""
import os, re, collections
root = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
rjava = os.path.join(root, 'src/main/java/com/lordelix/R.java')
res = os.path.join(root, 'src/main/res')
fields = collections.defaultdict(dict)
cls = None
for line in open(rjava):
    m = re.match(r'\s*public static final class (\w+)', line)
    if m:
        cls = m.group(1)
        continue
    m = re.match(r'\s*public static (?:final )?int (\w+)\s*=\s*(\d+)', line)
    if m:
        fields[cls][m.group(1)] = int(m.group(2))
defined = set()
for d in sorted(os.listdir(res)):
    kind = d.split('-')[0]
    for f in sorted(os.listdir(os.path.join(res, d))):
        if kind == 'values':
            if f == 'public.xml':
                continue
            text = open(os.path.join(res, d, f), encoding='utf-8').read()
            for m in re.finditer(r'<(string|color|dimen|style|bool|integer|array|string-array|integer-array|attr|drawable)\s+name="([^"]+)"', text):
                t = {'string-array': 'array', 'integer-array': 'array'}.get(m.group(1), m.group(1))
                defined.add((t, m.group(2)))
            for m in re.finditer(r'<item\s+type="(\w+)"\s+name="([^"]+)"', text):
                defined.add((m.group(1), m.group(2)))
        else:
            defined.add((kind, f.split('.')[0]))
def field_for(t, name):
    if name in fields[t]:
        return name
    if name.startswith('_'):
        for n in fields[t]:
            if n.lower() == name[1:] and n != n.lower():
                return n
    return None
out = []
for t, name in sorted(defined):
    f = field_for(t.replace('.', '_'), name.replace('.', '_'))
    if f is not None:
        out.append('    <public type="%s" name="%s" id="0x%08x"/>\n' % (t, name, fields[t][f]))
open(os.path.join(res, 'values/public.xml'), 'w').write(
    '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + ''.join(out) + '</resources>\n')
print(len(out), 'pinned')

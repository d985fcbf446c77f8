#!/usr/bin/env python3
"""usage: lost.py [paths under /work/main ...] — first-commit lines no longer present, per file and total.
No args: the project-wide figure (as ../shared/limits computes it)."""
import subprocess,collections,sys,os
os.chdir('/work/main')
def lines(b): return [l.strip() for l in b.decode('utf-8','replace').splitlines() if l.strip()]
if len(sys.argv)==1:
    print(subprocess.run(['python3','../shared/limits'],capture_output=True,text=True).stdout.strip().splitlines()[-1]); sys.exit()
tot=0
for f in sys.argv[1:]:
    f=os.path.relpath(os.path.abspath(f),'/work/main')
    old=subprocess.run(['git','show','5360e7b:'+f],capture_output=True).stdout
    if not old: continue
    o=collections.Counter(lines(old))
    n=collections.Counter(lines(open(f,'rb').read())) if os.path.exists(f) else collections.Counter()
    lost=sum(max(0,c-n[l]) for l,c in o.items())
    if lost: print(lost,f)
    tot+=lost
print('total',tot)

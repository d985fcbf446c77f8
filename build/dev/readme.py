import os
R=os.environ.get('ROOT','/work/main')
import sys
import json,collections,re
d=json.load(open((sys.argv[1] if len(sys.argv)>1 else '/tmp/cc')+'/reasons.json'))
ex=[l.strip() for l in open((sys.argv[1] if len(sys.argv)>1 else '/tmp/cc')+'/excluded.txt') if l.strip()]
W={'lib':'a library that is not served or is called by obfuscated names','own':"the app's own classes that the first commit lacks",'res':'R fields and resources not defined yet','other':'decompile slips (types, overrides, signatures) still to mend'}
groups=collections.defaultdict(list)
OVR=dict(l.rstrip('\n').split('\t',1) for l in open('/work/devtools/reasons_override.tsv') if '\t' in l) if os.path.exists('/work/devtools/reasons_override.tsv') else {}
orph=set(l.strip() for l in open('/work/devtools/orphans.txt') if l.strip())
for p in sorted(ex):
    r=p.replace(R+'/src/main/java/','')
    if r in OVR: why=OVR[r]
    elif r in orph: why='a library copy or a second copy of a class that nothing calls (kept out for good)'
    elif r.endswith('.kt'): why='Kotlin: uses held-out classes or missing ones'
    elif p in d: why='needs '+'; '.join(W[k] for k in d[p])
    else: why='uses held-out files'
    groups[(r.rsplit('/',1)[0],why)].append(r.rsplit('/',1)[1])
out=[]
for (dr,why),fs in sorted(groups.items()):
    out.append('- `%s/`: %s — %s'%(dr,', '.join(fs),why))
s=open(R+'/README.md').read()
a=s.index('<!-- held-out-start -->'); b=s.index('<!-- held-out-end -->')
s=s[:a]+'<!-- held-out-start -->\n'+'\n'.join(out)+'\n'+s[b:]
open(R+'/README.md','w').write(s)
print(len(out))

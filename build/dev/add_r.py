# add every R.<type>.<name> the code uses and R.java lacks (styleable aside); ids also defined + pinned
import re,os,collections
os.chdir('/work/main/src/main/java')
TYPEID={'attr':0x7f01,'anim':0x7f02,'animator':0x7f03,'bool':0x7f04,'color':0x7f05,'dimen':0x7f06,'drawable':0x7f07,'id':0x7f08,'integer':0x7f09,'layout':0x7f0b,'menu':0x7f0c,'mipmap':0x7f0d,'raw':0x7f0f,'string':0x7f10,'style':0x7f11,'xml':0x7f12,'array':0x7f13}
src=open('com/lordelix/R.java').read()
have=collections.defaultdict(dict);cls=None;order=[]
for l in src.splitlines():
    m=re.match(r'\s*public static final class (\w+)',l)
    if m: cls=m.group(1);order.append(cls);continue
    m=re.match(r'\s*public static (?:final )?int (\w+)\s*=\s*(\d+)',l)
    if m: have[cls][m.group(1)]=int(m.group(2))
used=collections.defaultdict(set)
roots=['.','/work/main/stubs','/work/main/src/test/java']
for root in roots:
  for d,_,fs in os.walk(root):
    for f in fs:
        if not f.endswith(('.java','.kt')) or (f=='R.java' and 'lordelix' in d): continue
        s=open(os.path.join(d,f),encoding='utf-8',errors='replace').read()
        for m in re.finditer(r'(?<![\w.])(?:com\.lordelix\.)?R\.(\w+)\.`?(\w+)`?',s):
            if m.group(1)!='styleable': used[m.group(1)].add(m.group(2))
added=collections.defaultdict(list)
for t in sorted(used):
    for n in sorted(used[t]):
        if n not in have[t]:
            base=TYPEID[t]<<16
            nxt=max([v&0xffff for v in have[t].values()]+[-1])+1
            have[t][n]=base|nxt; added[t].append(n)
# rewrite R.java: append new fields to each class, add new classes
lines=src.rstrip().splitlines()
assert lines[-1]=='}'
out=[];cls=None
for l in lines[:-1]:
    m=re.match(r'\s*public static final class (\w+)',l)
    if m: cls=m.group(1)
    if l.strip()=='}' and cls:
        for n in added.get(cls,[]): out.append('        public static final int %s = %d;'%(n,have[cls][n]))
        cls=None
    out.append(l)
for t in added:
    if t not in order:
        out.append('');out.append('    public static final class %s {'%t)
        for n in added[t]: out.append('        public static final int %s = %d;'%(n,have[t][n]))
        out.append('    }')
out.append('}')
open('com/lordelix/R.java','w').write('\n'.join(out)+'\n')
# ids: all defined and pinned
ids=have['id']
open('/work/main/src/main/res/values/ids.xml','w').write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n'+''.join('    <item type="id" name="%s"/>\n'%n for n in ids)+'</resources>\n')
print({t:len(v) for t,v in added.items()})

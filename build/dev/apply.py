import re,sys
import os
R=os.environ.get('ROOT','/work/main')
ex=[l.strip() for l in open((sys.argv[1] if len(sys.argv)>1 else '/tmp/cc')+'/excluded.txt') if l.strip()]
rel=sorted(p.replace(R+'/src/main/java/','') for p in ex if p.startswith(R+'/src/main/java/'))
s=open(R+'/pom.xml').read()
start=s.index('<!-- HELD-OUT -->'); 
end=s.index('</fileset>',start)
body='<!-- HELD-OUT -->\n'+''.join('                    <exclude name="%s"/>\n'%r for r in rel)+'                  '
s=s[:start]+body+s[end:]
open(R+'/pom.xml','w').write(s)
print(len(rel))

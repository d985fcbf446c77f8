import sys
# classify held-out files by the errors of a javac run over ALL java files (with kt outputs of included kt)
import re,collections,subprocess,os
ex=[l.strip() for l in open((sys.argv[1] if len(sys.argv)>1 else '/tmp/cc')+'/excluded.txt') if l.strip()]
err=open((sys.argv[1] if len(sys.argv)>1 else '/tmp/cc')+'/full_err.txt').read() if os.path.exists((sys.argv[1] if len(sys.argv)>1 else '/tmp/cc')+'/full_err.txt') else ''
LIB=('com.lidroid','net.lucode','com.umeng','com.alibaba','com.ali.','com.kepler','com.meiqia','com.handmark.pulltorefresh.library','com.mobsandgeeks','com.github.chrisbanes','cn.addapp','com.stx','cc.ibooker','com.nui','com.zxing','com.zq','com.blankj','com.alipay','androidx.databinding','android.support','com.a.a','anetwork','kotlinx','com.bumptech','io.reactivex.annotations','rx.g','org.codehaus')
per=collections.defaultdict(set)
blocks=re.split(r'\n(?=/\S+\.java:\d+: error)',err)
for b in blocks:
    m=re.match(r'(/\S+\.java):\d+: error: (.*)',b)
    if not m: continue
    f,msg=m.group(1),m.group(2)
    full=b
    if 'package' in msg and 'does not exist' in msg:
        pk=re.search(r'package (\S+) does not exist',msg).group(1)
        if pk.startswith(LIB) or pk.split('.')[0] in ('wm2','jy1','za3','o42','iw0','wa3','ol','h41','qg2','sg3','w1','qm2','ji2','ib0'): per[f].add('lib')
        else: per[f].add('own')
    elif 'cannot find symbol' in msg:
        loc=re.search(r'location: (?:class|variable|interface) (\S+)',full)
        sym=re.search(r'symbol:\s+(\w+) (\S+)',full)
        if loc and re.search(r'\bR\.\w+$|^\w+$',loc.group(1)) and loc.group(1).split('.')[-1] in ('id','layout','string','drawable','color','style','styleable','dimen','mipmap','anim','attr','array','raw','menu','xml'):
            per[f].add('res')
        elif sym and sym.group(1)=='class' and sym.group(2).split('.')[0] in ('wm2','jy1','za3','o42','iw0','wa3','ol','h41','qg2','sg3','w1','qm2','ji2','ib0','Response2'):
            per[f].add('lib')
        else: per[f].add('own')
    else:
        per[f].add('other')
print(len(per))
json=__import__('json'); json.dump({k:sorted(v) for k,v in per.items()},open((sys.argv[1] if len(sys.argv)>1 else '/tmp/cc')+'/reasons.json','w'))

import subprocess,re,os,sys,shutil
W=sys.argv[1] if len(sys.argv)>1 else '/tmp/cc'
os.makedirs(W,exist_ok=True)
R=os.environ.get('ROOT','/work/main')
root=R+'/src/main/java'
stubs=R+'/stubs'
cp=open('/work/devtools/cp.txt').read().strip().split(':')
cp=[c for c in cp if not c.endswith('.aar')]+['/root/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar','/work/devtools/aarclasses']
kcp=open('/work/devtools/kcp.txt').read().strip()
def walk(r,ext):
    out=[]
    if not os.path.isdir(r): return out
    for d,_,fs in os.walk(r):
        if '/server' in d: continue
        for f in fs:
            if f.endswith(ext): out.append(os.path.join(d,f))
    return out
allj=walk(root,'.java')+walk(stubs,'.java'); allk=walk(root,'.kt')+walk(stubs,'.kt')
gen=walk(R+'/target/generated-sources/aapt' if os.path.isdir(R+'/target/generated-sources/aapt') else '/work/main/target/generated-sources/aapt','.java')
ex=set()
if os.path.exists(W+'/seed_ex.txt'): ex=set(open(W+'/seed_ex.txt').read().split())
ex|=set(root+'/'+l.strip() for l in open('/work/devtools/orphans.txt') if l.strip())
rnd=0
while True:
    rnd+=1
    changed=False
    ks=[f for f in allk if f not in ex]; js=[f for f in allj if f not in ex]
    shutil.rmtree(W+'/kout',ignore_errors=True); os.makedirs(W+'/kout')
    if ks:
        open(W+'/kargs.txt','w').write('\n'.join(['-nowarn','-jvm-target','17','-no-reflect','-Xnullability-annotations=@android.annotation:warn','-Xnullability-annotations=@androidx.annotation:warn','-cp',':'.join(cp),'-d',W+'/kout']+ks+js+gen))
        r=subprocess.run(['java','-Xmx3g','-cp',kcp,'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler','@'+W+'/kargs.txt'],capture_output=True,text=True,cwd=R)
        open(W+'/klast.txt','w').write(r.stdout+r.stderr)
        if rnd==1: open(W+'/kfirst.txt','w').write(r.stdout+r.stderr)
        errs=set(m.group(1) for m in re.finditer(r'^e: file://(\S+?\.(?:kt|java)):\d+',r.stdout+r.stderr,re.M))
        errs2=set(os.path.join(R,m.group(1)) for m in re.finditer(r'^(\S+?\.(?:kt|java)):\d+:\d+: error',r.stdout+r.stderr,re.M))
        errs|=errs2
        print('round',rnd,'kt',len(ks),'kerrfiles',len(errs),'rc',r.returncode,flush=True)
        if r.returncode!=0 and not errs:
            print((r.stdout+r.stderr)[-3000:]); sys.exit(1)
        if errs: ex|=errs; changed=True; continue
    open(W+'/files.txt','w').write('\n'.join(js+gen))
    shutil.rmtree(W+'/out',ignore_errors=True); os.makedirs(W+'/out')
    r=subprocess.run(['javac','-nowarn','-proc:none','-Xmaxerrs','100000','-XDshould-stop.ifError=FLOW','-encoding','UTF-8','--release','17','-d',W+'/out','-cp',':'.join(cp+[W+'/kout']),'@'+W+'/files.txt'],capture_output=True,text=True)
    open(W+'/last_err.txt','w').write(r.stderr)
    errs=set(m.group(1) for m in re.finditer(r'^(/\S+\.java):\d+: error',r.stderr,re.M))
    print('round',rnd,'java',len(js),'jerrfiles',len(errs),'rc',r.returncode,flush=True)
    if r.returncode!=0 and not errs: print(r.stderr[-3000:]); sys.exit(1)
    if errs: ex|=errs; continue
    break
open(W+'/excluded.txt','w').write('\n'.join(sorted(ex)))
print('excluded',len(ex),'included java',len(js),'kt',len(ks))

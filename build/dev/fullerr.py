import subprocess,os,sys
W=sys.argv[1] if len(sys.argv)>1 else '/tmp/cc'
cp=open('/work/devtools/cp.txt').read().strip().split(':')
cp=[c for c in cp if not c.endswith('.aar')]+['/root/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar','/work/devtools/aarclasses']
R=os.environ.get('ROOT','/work/main')
js=[]
for root in [R+'/src/main/java',R+'/stubs']:
    for d,_,fs in os.walk(root):
        if '/server' in d: continue
        js+=[os.path.join(d,f) for f in fs if f.endswith('.java')]
gen=[os.path.join(d,f) for d,_,fs in os.walk('/work/main/target/generated-sources/aapt') for f in fs]
open(W+'/allfiles.txt','w').write('\n'.join(js+gen))
os.makedirs(W+'/out2',exist_ok=True)
r=subprocess.run(['javac','-nowarn','-proc:none','-Xmaxerrs','100000','-XDshould-stop.ifError=FLOW','-encoding','UTF-8','--release','17','-d',W+'/out2','-cp',':'.join(cp+[W+'/kout']),'@'+W+'/allfiles.txt'],capture_output=True,text=True)
open(W+'/full_err.txt','w').write(r.stderr)

#!/bin/bash
# usage: check.sh NAME [OWNFILE]  — compile check of /work/main as it stands (no copy, no Maven): held-out files whose
# path (relative to src/main/java) starts with a line of OWNFILE are retried, the rest stay out. Shares try.sh's slots.
# Writes /tmp/chk-NAME/excluded.txt, klast.txt, last_err.txt, and full_err.txt (every javac error over all files).
NAME=$1; OWN=${2:-/dev/null}; W=/tmp/chk-$NAME; mkdir -p $W
slot() { while true; do for s in 1 2; do exec 9>/tmp/try.slot$s; if flock -n 9; then return; fi; done; sleep 5; done; }
slot
python3 - /work/main "$OWN" "$W" <<'PY'
import re,sys
ws,own,w=sys.argv[1:4]
pom=open(ws+'/pom.xml').read()
held=re.findall(r'<exclude name="([^"]+)"/>',pom[pom.index('<!-- HELD-OUT -->'):])
pre=[l.strip() for l in open(own) if l.strip()] if own!='/dev/null' else []
open(w+'/seed_ex.txt','w').write('\n'.join(ws+'/src/main/java/'+h for h in held if not any(h.startswith(p) for p in pre)))
PY
python3 /work/devtools/loop.py $W | tail -1
python3 /work/devtools/fullerr.py $W
echo "errors over all files: $(grep -c ': error' $W/full_err.txt) (see $W/full_err.txt)"

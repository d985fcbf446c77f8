#!/bin/bash
# usage: try.sh NAME TESTS [OWNFILE]
# Copies /work/main to /tmp/try-NAME/ws, recomputes the held-out list there (held-out files whose path, relative to
# src/main/java, starts with a line of OWNFILE are retried; other held-out files stay out), pins public.xml, adds the
# compiled activities/services to the copy's manifest, and runs the given tests (surefire -Dtest syntax) offline.
# At most two trials run at once (they queue). Results: /tmp/try-NAME/ws/target/surefire-reports, log /tmp/try-NAME/log.
set -e
NAME=$1; TESTS=$2; OWN=${3:-/dev/null}
W=/tmp/try-$NAME; WS=$W/ws; mkdir -p $W
slot() { while true; do for s in 1 2; do exec 9>/tmp/try.slot$s; if flock -n 9; then return; fi; done; sleep 5; done; }
slot
echo "slot taken $(date +%T)"
rm -rf $WS; mkdir -p $WS; (cd /work/main && tar cf - --exclude=./target --exclude=./.git .) | (cd $WS && tar xf -)
# other helpers' tests may not compile yet: keep only the tested classes (and the shared base)
for t in $WS/src/test/java/com/lordelix/*.java; do b=$(basename $t .java); case ",$(echo "$TESTS" | sed 's/#[^,]*//g')," in *",$b,"*) ;; *) [ "$b" = StandInTest ] || rm -f $t;; esac; done
python3 - "$WS" "$OWN" "$W" <<'PY'
import re,sys
ws,own,w=sys.argv[1:4]
pom=open(ws+'/pom.xml').read()
held=re.findall(r'<exclude name="([^"]+)"/>',pom[pom.index('<!-- HELD-OUT -->'):])
pre=[l.strip() for l in open(own) if l.strip()] if own!='/dev/null' else []
seed=[ws+'/src/main/java/'+h for h in held if not any(h.startswith(p) for p in pre)]
open(w+'/seed_ex.txt','w').write('\n'.join(seed))
PY
ROOT=$WS python3 /work/devtools/loop.py $W | tail -1
ROOT=$WS python3 /work/devtools/apply.py $W >/dev/null
cd $WS && python3 build/pin-resources.py >/dev/null
mvn -o -q -B compile > $W/log 2>&1 || { echo "COMPILE FAILED, see $W/log"; tail -40 $W/log; exit 1; }
python3 build/manifest-components.py --write >/dev/null
mvn -o -B test -Dtest="$TESTS" -Dsurefire.failIfNoSpecifiedTests=false >> $W/log 2>&1 && r=0 || r=$?
grep -E "Tests run:|FAIL|ERROR\]" $W/log | head -30
echo "held out now: $(wc -l < $W/excluded.txt) (see $W/excluded.txt); rc=$r"
exit $r

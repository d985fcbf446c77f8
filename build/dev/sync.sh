#!/bin/bash
# recompute the held-out list: loop to a fixpoint, write it into pom.xml and README
set -e
W=${1:-/tmp/cc}
python3 /work/devtools/loop.py $W | tail -1
python3 /work/devtools/apply.py $W
python3 /work/devtools/fullerr.py $W
python3 /work/devtools/reasons.py $W >/dev/null
python3 /work/devtools/readme.py $W

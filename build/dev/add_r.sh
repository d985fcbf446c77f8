#!/bin/bash
# add_r.py under a lock (several helpers may run it)
exec 8>/tmp/add_r.lock; flock 8; python3 /work/devtools/add_r.py

#!/usr/bin/env python3
"""Keeps excluded-sources.txt honest: builds (clean) with a candidate list, adds a line for every file that fails to
compile, with the first symbol it waits on, and builds again until the build is green.

  python3 tools/shrink-exclusions.py CANDIDATE_LIST [BUILD_DIR]

Start from excluded-sources.txt less the lines of the packages you bring in; when it ends green, copy the candidate
over excluded-sources.txt. A developer tool: the build itself does not run it.
"""
import os, re, shutil, subprocess, sys

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
cand = os.path.abspath(sys.argv[1])
build = os.path.abspath(sys.argv[2] if len(sys.argv) > 2 else os.path.join(root, 'target'))
KT = re.compile(r'^\[ERROR\] \S+?/app-src/(\S+?\.kt): \(\d+, \d+\) (.*)$')
JAVA = re.compile(r'^\[ERROR\] \S+?/app-src/(\S+?\.java):\[\d+,\d+\] (.*)$')


def reason(msg, following):
    for rx in (r'Unresolved reference: (\w+)', r'package ([\w.]+) does not exist'):
        m = re.search(rx, msg)
        if m:
            return 'waits on ' + m.group(1)
    if 'cannot find symbol' in msg:
        m = re.search(r'symbol:\s+\w+\s+(\w+)', ' '.join(following))
        if m:
            return 'waits on ' + m.group(1)
    return 'does not compile yet: ' + msg[:90]


for attempt in range(30):
    for d in ('classes', 'kotlin-classes', 'test-classes', 'kotlin-test-classes', 'app-src', 'maven-status'):
        shutil.rmtree(os.path.join(build, d), ignore_errors=True)
    run = subprocess.run(['mvn', '-q', '-B', '-o', 'compile', '-Dbuild.dir=' + build, '-Dexcluded.list=' + cand],
                         cwd=root, capture_output=True, text=True)
    if run.returncode == 0:
        print('green after', attempt, 'rounds')
        sys.exit(0)
    out = (run.stdout + run.stderr).splitlines()
    failing = {}
    for i, line in enumerate(out):
        m = KT.match(line) or JAVA.match(line)
        if m and m.group(1) not in failing:
            failing[m.group(1)] = reason(m.group(2), out[i + 1:i + 3])
    if not failing:
        print('\n'.join(out[-40:]))
        sys.exit('the build fails outside src/main/java (stubs/, resources or a plugin): see above')
    with open(cand, 'a') as f:
        f.writelines(f'{path}  # {why}\n' for path, why in sorted(failing.items()))
    print(f'round {attempt}: {len(failing)} files left out')
sys.exit('not green after 30 rounds')

#!/usr/bin/env python3
"""For developers: rewrites the pom's <excludes> so that it lists every file of src/main/java outside the given set.
Usage: tools/excludes.py FILE_LIST   (one src/main/java/... path a line: the files that come into the build)"""
import re, subprocess, sys
keep = {l.strip() for l in open(sys.argv[1]) if l.strip()}
files = subprocess.run(['find', 'src/main/java', '-name', '*.java'], capture_output=True, text=True).stdout.split()
out = sorted(f[len('src/main/java/'):] for f in files if f not in keep)
pom = open('pom.xml').read()
body = ''.join(f'            <exclude>{f}</exclude>\n' for f in out)
pom = re.sub(r'<excludes>.*?</excludes>', '<excludes>\n' + body + '          </excludes>', pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print(len(out), 'excluded')

#!/usr/bin/env python3
"""For developers: finds the largest set of src/main/java files that compiles on its own (with stubs/libs,
R and the libraries), and rewrites the pom's <excludes> to list every other file. Needs one
`mvn -q -B test-compile` first (AAR classes and R). Usage: tools/excludes.py"""
import glob, os, re, shutil, subprocess, sys
os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
out = 'target/excludes'
shutil.rmtree(out, ignore_errors=True)
os.makedirs(out)
subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', f'-Dmdep.outputFile={out}/cp.txt'], check=True)
cp = 'target/classes:' + open(f'{out}/cp.txt').read().strip()
fixed = glob.glob('target/generated-sources/r/**/*.java', recursive=True) + glob.glob('stubs/libs/**/*.java', recursive=True)
cand = sorted(glob.glob('src/main/java/**/*.java', recursive=True))
while True:
    shutil.rmtree(f'{out}/c', ignore_errors=True)
    with open(f'{out}/files.txt', 'w') as f:
        f.write('\n'.join(fixed + cand))
    r = subprocess.run(['javac', '--release', '17', '-encoding', 'UTF-8', '-nowarn', '-Xmaxerrs', '100000', '-proc:none',
                        '-implicit:none', '-d', f'{out}/c', '-cp', cp, f'@{out}/files.txt'], capture_output=True, text=True)
    bad = set(re.findall(r'^(\S.*?\.java):\d+: error:', r.stdout + r.stderr, re.M))
    if r.returncode == 0 or not bad & set(cand):
        if r.returncode:
            sys.exit('errors outside src/main/java:\n' + r.stderr[-3000:])
        break
    cand = [f for f in cand if f not in bad]
keep = set(cand)
files = glob.glob('src/main/java/**/*.java', recursive=True)
excl = sorted(f[len('src/main/java/'):] for f in files if f not in keep)
pom = open('pom.xml').read()
body = ''.join(f'            <exclude>{f}</exclude>\n' for f in excl)
pom = re.sub(r'<excludes>.*?</excludes>', '<excludes>\n' + body + '          </excludes>', pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print(len(keep), 'files in the build,', len(excl), 'excluded')

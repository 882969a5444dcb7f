#!/usr/bin/env python3
"""Finds the files of src/main/java that compile together with what exists (stubs/ and R
included), by dropping every file with an error until none is left, and writes the
out-of-build list of pom.xml from the rest (a whole folder where none of it compiles).
Run build/errors.sh first: it leaves the class path in target/cp.txt."""
import os, re, subprocess, sys
os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
cp = 'target/classes:' + open('target/cp.txt').read().strip()
def files(root, ext='.java'):
    return sorted(os.path.join(d, f) for d, _, fs in os.walk(root) for f in fs if f.endswith(ext))
# Partial copies of served libraries (the README names them): out of the build whatever compiles.
COPIES = open('build/library-copies.txt').read().split()
src = [f for f in files('src/main/java')
       if not any(os.path.relpath(f, 'src/main/java').startswith(c) for c in COPIES)]
allsrc = files('src/main/java')
kt = [f for f in files('src/main/java', '.kt')
      if not any(os.path.relpath(f, 'src/main/java').startswith(c) for c in COPIES)]
stubs = files('stubs')
fixed = files('target/r-src')
os.makedirs('target/errors', exist_ok=True)
inc = set(src) | set(stubs)
while True:
    with open('target/errors/closure.txt', 'w') as f:
        f.write('\n'.join(sorted(inc) + fixed))
    subprocess.run('rm -rf target/errors/cc target/errors/kt && mkdir -p target/errors/cc target/errors/kt', shell=True)
    if kt:  # the Kotlin files go in whole, or not at all
        k = subprocess.run(['java', '-Xmx2g', '-cp', 'target/kotlinc/*', 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler',
                            '-no-stdlib', '-no-reflect', '-jvm-target', '17', '-nowarn', '-classpath', cp,
                            '-d', 'target/errors/kt'] + kt + ['@target/errors/closure.txt'], capture_output=True, text=True)
        if k.returncode:
            print('Kotlin files out:', k.stdout[-2000:], k.stderr[-2000:], file=sys.stderr)
            kt = []
    r = subprocess.run(['javac', '-J-Xmx2g', '-d', 'target/errors/cc', '-cp', 'target/errors/kt:' + cp, '-sourcepath', '', '-proc:none',
                        '-nowarn', '-encoding', 'UTF-8', '-Xmaxerrs', '1000000', '@target/errors/closure.txt'],
                       capture_output=True, text=True)
    bad = set(re.findall(r'^(\S+\.java):\d+: error:', r.stdout + r.stderr, re.M))
    print(len(inc), 'files,', len(bad), 'with errors', file=sys.stderr)
    if not bad:
        break
    if bad - inc:
        sys.exit('errors outside the tree: ' + ' '.join(sorted(bad - inc)[:20]))
    inc -= bad
out = sorted(set(allsrc) - inc) + sorted(set(files('src/main/java', '.kt')) - set(kt))
# compress: a folder whose every file (recursively) is out becomes one line
rel = lambda p: os.path.relpath(p, 'src/main/java')
outset = set(map(rel, out)); allrel = set(map(rel, allsrc + files('src/main/java', '.kt')))
lines = []
def walk(d):
    mine = [p for p in allrel if p.startswith(d + '/')] if d else list(allrel)
    if d and all(p in outset for p in mine):
        lines.append(d + '/**'); return
    sub = sorted({p[len(d) + 1 if d else 0:].split('/')[0] for p in mine if '/' in p[len(d) + 1 if d else 0:]})
    for s in sub:
        walk(d + '/' + s if d else s)
    for p in sorted(mine):
        rest = p[len(d) + 1 if d else 0:]
        if '/' not in rest and p in outset:
            lines.append(p)
walk('')
stubs_out = sorted(os.path.relpath(f, 'stubs') for f in set(stubs) - inc)
inc -= set(stubs)
print(len(inc), 'of', len(src), 'files compile;', len(stubs_out), 'stand-in files out', file=sys.stderr)
pom = open('pom.xml').read()
block = ''.join('                    <exclude>%s</exclude>\n' % l for l in lines)
pom = re.sub(r'(<!-- OUT-OF-BUILD LIST[^\n]*\n                  <excludes>\n).*?(                  </excludes>)',
             lambda m: m.group(1) + block + m.group(2), pom, flags=re.S)
block = ''.join('                    <exclude>%s</exclude>\n' % l for l in stubs_out)
pom = re.sub(r'(<!-- OUT-OF-BUILD STUBS[^\n]*\n                  <excludes>\n).*?(                  </excludes>)',
             lambda m: m.group(1) + block + m.group(2), pom, flags=re.S)
open('pom.xml', 'w').write(pom)

#!/usr/bin/env python3
"""Resource step of the Maven build (generate-sources), run from the project directory.

1. Unpacks the AARs that maven-dependency-plugin copied to target/aars: each classes.jar (and libs/*.jar)
   goes into target/classes (main) or target/test-classes (test-only AARs), so they are on the class paths.
2. Compiles every AAR's res and src/main/res with Debian's aapt2.
3. Links them against Debian's framework-res.apk into target/app.ap_ (the resource apk Robolectric loads),
   with the app's ids pinned to the checked-in src/main/java/com/example/epor/R.java (--stable-ids), and
   generates the libraries' R classes into target/generated-sources/aapt. The generated com.example.epor.R
   is deleted: the checked-in R.java stays the app's only R.
4. Checks that every resource the code names keeps the id R.java gives it.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

T = 'target'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
R_JAVA = 'src/main/java/com/example/epor/R.java'
GEN = T + '/generated-sources/aapt'
WORK = T + '/res-build'


def run(*cmd):
    subprocess.run(cmd, check=True)


def unpack_aars(kind, classes_dir, compiled, packages):
    for aar in sorted(glob.glob(f'{T}/aars/{kind}/*.aar')):
        name = os.path.basename(aar)[:-4]
        out = f'{WORK}/aar/{name}'
        if not os.path.isdir(out):
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
            for jar in [out + '/classes.jar'] + sorted(glob.glob(out + '/libs/*.jar')):
                if os.path.isfile(jar):
                    with zipfile.ZipFile(jar) as z:
                        for entry in z.namelist():
                            if entry != 'META-INF/MANIFEST.MF' and not entry.endswith('/'):
                                z.extract(entry, classes_dir)
        res = out + '/res'
        if os.path.isdir(res) and os.listdir(res):
            flat = f'{WORK}/{name}.zip'
            if not os.path.isfile(flat):
                run('aapt2', 'compile', '--dir', res, '-o', flat)
            compiled.append(flat)
        rtxt = out + '/R.txt'
        if os.path.isfile(rtxt) and os.path.getsize(rtxt) > 0:
            manifest = open(out + '/AndroidManifest.xml', encoding='utf-8').read()
            packages.append(re.search(r'package="([^"]+)"', manifest).group(1))


def r_java_ids():
    """(type, field name) -> id of every non-styleable constant of R.java."""
    ids = {}
    kind = None
    for line in open(R_JAVA, encoding='utf-8'):
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r'\s*public static final int (\w+) = (-?\d+);', line)
        if m and kind != 'styleable':
            ids[(kind, m.group(1))] = int(m.group(2))
    return ids


def dotted_names():
    """R field names of the app's values resources whose real names hold dots (style Theme_Epor is Theme.Epor)."""
    names = {}
    for path in glob.glob('src/main/res/values*/*.xml'):
        for name in re.findall(r'<(?:style|item|attr|declare-styleable)\b[^>]*\bname="([^"]+)"', open(path, encoding='utf-8').read()):
            if '.' in name:
                names[name.replace('.', '_')] = name
    return names


def main():
    os.makedirs(WORK, exist_ok=True)
    compiled, packages = [], []
    unpack_aars('main', T + '/classes', compiled, packages)
    unpack_aars('test', T + '/test-classes', [], [])

    app = WORK + '/app.zip'
    if os.path.exists(app):
        os.remove(app)
    run('aapt2', 'compile', '--dir', 'src/main/res', '-o', app)

    ids = r_java_ids()
    dotted = dotted_names()
    stable = WORK + '/stable-ids.txt'
    with open(stable, 'w') as f:
        for (kind, name), value in sorted(ids.items()):
            f.write(f'com.example.epor:{kind}/{dotted.get(name, name)} = 0x{value & 0xffffffff:08x}\n')

    shutil.rmtree(GEN, ignore_errors=True)
    rtxt = WORK + '/R.txt'
    cmd = ['aapt2', 'link', '-o', T + '/app.ap_', '-I', FRAMEWORK,
           '--manifest', 'src/main/AndroidManifest.xml', '-A', 'src/main/assets',
           '--auto-add-overlay', '--stable-ids', stable, '--output-text-symbols', rtxt,
           '--java', GEN, '--extra-packages', ':'.join(sorted(set(packages)))]
    for flat in compiled + [app]:
        cmd += ['-R', flat]
    run(*cmd)
    os.remove(GEN + '/com/example/epor/R.java')

    # Every resource the code (or a layout) names must exist with R.java's id.
    linked = {}
    for line in open(rtxt, encoding='utf-8'):
        parts = line.split()
        if parts[0] == 'int' and parts[1] != 'styleable':
            linked[(parts[1], parts[2])] = int(parts[3], 16)
    used = set()
    for path in glob.glob('src/main/java/**/*.java', recursive=True) + glob.glob('stubs/java/**/*.java', recursive=True):
        if path != R_JAVA:
            used |= set(re.findall(r'\bR\.(\w+)\.(\w+)', open(path, encoding='utf-8').read()))
    bad = [f'R.{kind}.{name}' for (kind, name) in sorted(used)
           if (kind, name) in ids and linked.get((kind, name)) != ids[(kind, name)]]
    bad += [f'R.{kind}.{name} (linked as 0x{linked[(kind, name)]:08x})' for (kind, name) in sorted(ids)
            if (kind, name) in linked and linked[(kind, name)] != ids[(kind, name)]]
    if bad:
        sys.exit('resources missing or off their R.java ids: ' + ', '.join(sorted(set(bad))))


if __name__ == '__main__':
    main()

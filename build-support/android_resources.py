#!/usr/bin/env python3
"""Android side of the Maven build (run from the repo root, generate-sources phase):
1. unzips classes.jar and libs/*.jar of each AAR in target/aars into target/classes
   (target/test-aars into target/test-classes);
2. copies each AAR's res/ to target/aar-res, mended for aapt v1 (the AARs were made for aapt2);
3. stages src/main/res to target/app-res with res/navigation moved to xml/ (aapt v1 has no
   navigation type) and @navigation/ read as @xml/;
4. runs aapt: target/resources.ap_ and target/generated-sources/r/.../R.java, plus an
   R.navigation class equal to the R.xml ids of the navigation graphs;
5. writes an R class per library package whose classes read their own R, from the AAR's R.txt
   with the ids of the app's R.txt."""
import glob, io, os, re, shutil, subprocess, sys, zipfile

APP_PKG = 'com.makane.sotcafe'
T = 'target'
GEN = T + '/generated-sources/r'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


# Library classes that a stand-in in stubs/java replaces (with their nested classes) stay out
STUBBED = {os.path.splitext(os.path.relpath(p, 'stubs/java'))[0]
           for p in glob.glob('stubs/java/**/*.java', recursive=True) + glob.glob('stubs/java/**/*.kt', recursive=True)}


def unpack_classes(zf, dest, own_r=b'-'):
    """Unzips the AAR's jars into dest, less the classes stubs/java replaces; tells whether a class
    mentions own_r ('pkg/path/R$')."""
    reads_r = False
    for name in zf.namelist():
        if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
            with zipfile.ZipFile(io.BytesIO(zf.read(name))) as jar:
                jar.extractall(dest, [n for n in jar.namelist() if n.split('$')[0].removesuffix('.class') not in STUBBED])
                reads_r = reads_r or any(own_r in jar.read(n) for n in jar.namelist() if n.endswith('.class'))
    return reads_r


def mend_values(text):
    text = re.sub(r'<id\b', '<item type="id"', text)               # <id name="x"/> is aapt2 only
    text = re.sub(r'(<attr\b[^>]*name="android:[^"]*"[^>]*?)\s+format="[^"]*"', r'\1', text)
    text = re.sub(r'(<attr\b[^>]*?)\s+format="[^"]*"([^>]*name="android:)', r'\1\2', text)

    def dedupe(m):                                                  # one <attr> per name per styleable
        seen = set()

        def one(a):
            name = re.search(r'name="([^"]*)"', a.group(0)).group(1)
            if name in seen:
                return ''
            seen.add(name)
            return a.group(0)
        return re.sub(r'<attr\b[^>]*/>|<attr\b[^>]*>.*?</attr>', one, m.group(0), flags=re.S)
    return re.sub(r'<declare-styleable\b.*?</declare-styleable>', dedupe, text, flags=re.S)


def copy_res(src, dest, mend, rename=lambda folder: folder):
    """Copies a res folder; mend(folder_name, text) edits each XML file's text."""
    for path in glob.glob(src + '/*/*'):
        folder, name = path.split('/')[-2:]
        out_folder = rename(folder)
        os.makedirs(os.path.join(dest, out_folder), exist_ok=True)
        if name.endswith('.xml'):
            with open(path, encoding='utf-8') as f:
                text = mend(folder, f.read())
            with open(os.path.join(dest, out_folder, name), 'w', encoding='utf-8') as f:
                f.write(text)
        else:
            shutil.copy(path, os.path.join(dest, out_folder, name))


def mend_aar(folder, text):
    if folder.split('-')[0] == 'values':
        return mend_values(text)
    return text.replace('"@id/', '"@+id/')                          # aapt v1 has no forward @id refs


def mend_app(folder, text):
    if folder.split('-')[0] != 'values':
        text = text.replace('"@id/', '"@+id/')
    return text.replace('@navigation/', '@xml/')


def read_symbols(path):
    """R.txt lines 'int[] styleable X { .. }' -> {(type, name): (java type, value)}"""
    out = {}
    for line in open(path):
        m = re.match(r'(int\[\]|int) (\w+) (\w+) (.*)', line.strip())
        if m:
            out[(m.group(2), m.group(3))] = (m.group(1), m.group(4))
    return out


def write_r(pkg, entries):
    types = {}
    for (typ, name), (jtype, value) in entries:
        types.setdefault(typ, []).append('    public static final %s %s = %s;' % (jtype, name, value))
    body = ''.join('  public static final class %s {\n%s\n  }\n' % (t, '\n'.join(f)) for t, f in sorted(types.items()))
    path = os.path.join(GEN, pkg.replace('.', '/'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as f:
        f.write('package %s;\n\npublic final class R {\n%s}\n' % (pkg, body))


def main():
    for d in ('aar-res', 'app-res', 'r-symbols', 'generated-sources/r'):
        shutil.rmtree(os.path.join(T, d), ignore_errors=True)
    os.makedirs(T + '/r-symbols')
    os.makedirs(GEN)
    for aar in sorted(glob.glob(T + '/test-aars/*.aar')):
        with zipfile.ZipFile(aar) as zf:
            unpack_classes(zf, T + '/test-classes')
    libs = []                                                   # (package, R.txt text, classes read own R)
    res_dirs = []
    for aar in sorted(glob.glob(T + '/aars/*.aar')):
        base = os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as zf:
            names = zf.namelist()
            pkg = re.search(r'package="([^"]+)"', zf.read('AndroidManifest.xml').decode()).group(1)
            reads_r = unpack_classes(zf, T + '/classes', (pkg.replace('.', '/') + '/R$').encode())
            if any(n.startswith('res/') and not n.endswith('/') for n in names):
                zf.extractall(T + '/aar-tmp/' + base, [n for n in names if n.startswith('res/')])
                copy_res(T + '/aar-tmp/' + base + '/res', T + '/aar-res/' + base, mend_aar)
                res_dirs.append(T + '/aar-res/' + base)
            rtxt = zf.read('R.txt').decode() if 'R.txt' in names else ''
            libs.append((pkg, rtxt, reads_r))
    shutil.rmtree(T + '/aar-tmp', ignore_errors=True)

    if os.path.isdir('src/main/res'):
        copy_res('src/main/res', T + '/app-res', mend_app, lambda f: re.sub(r'^navigation', 'xml', f))
    else:
        os.makedirs(T + '/app-res')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', 'src/main/AndroidManifest.xml', '-I', FRAMEWORK, '-S', T + '/app-res']
    if os.path.isdir('stubs/res'):                              # the stand-ins' own resources, read through their R
        cmd += ['-S', 'stubs/res', '--extra-packages', 'com.payment.paymentsdk']
    for d in res_dirs:
        cmd += ['-S', d]
    cmd += ['--output-text-symbols', T + '/r-symbols', '-J', GEN, '-F', T + '/resources.ap_']
    if subprocess.run(cmd).returncode:
        sys.exit('android_resources: aapt failed')

    symbols = read_symbols(T + '/r-symbols/R.txt')
    graphs = [os.path.basename(p)[:-4] for p in glob.glob('src/main/res/navigation/*.xml')]
    if graphs:                                                  # R.navigation.x == R.xml.x
        r_java = os.path.join(GEN, APP_PKG.replace('.', '/'), 'R.java')
        text = open(r_java).read().rstrip()
        nav = '    public static final class navigation {\n%s\n    }\n' % '\n'.join(
            '        public static final int %s = %s;' % (g, symbols[('xml', g)][1]) for g in sorted(graphs))
        with open(r_java, 'w') as f:
            f.write(text[:-1] + nav + '}\n')

    by_pkg = {}
    for pkg, rtxt, reads_r in libs:
        if reads_r and pkg != APP_PKG:
            for line in rtxt.splitlines():
                m = re.match(r'(int\[\]|int) (\w+) (\w+) ', line)
                if m and (m.group(2), m.group(3)) in symbols:
                    by_pkg.setdefault(pkg, {})[(m.group(2), m.group(3))] = symbols[(m.group(2), m.group(3))]
    for pkg, entries in by_pkg.items():
        write_r(pkg, sorted(entries.items()))
    print('android_resources: %d AARs, %d res folders, R for %s and %d library packages, %d navigation graphs'
          % (len(libs), len(res_dirs), APP_PKG, len(by_pkg), len(graphs)))


main()

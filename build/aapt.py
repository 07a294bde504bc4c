#!/usr/bin/env python3
"""Unzips the AARs that Maven copied to target/aars and links the app's resources with those of the unpacked AARs through Debian's aapt.

Writes R.java for the app and for every AAR package, the binary resources (app.ap_) and
Robolectric's test_config.properties, which points Robolectric at them. The app's assets are
assembled in <target dir>/assets: src/main/assets, the npm libraries' dist files that the pages in
assets/html load (package.json; build/test runs npm ci) and idiom.db, built from src/main/sql/idiom.sql.
Usage: aapt.py <where to unzip the AARs> <R.java output> <target dir>
"""
import os
import re
import shutil
import sqlite3
import subprocess
import sys
import zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
aar_dir, r_dir, target = (os.path.abspath(a) for a in sys.argv[1:4])
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
main = os.path.join(root, 'src', 'main')
# npm dist file -> its place in the assets (the pages in assets/html load them from ../js/)
NPM_ASSETS = {
    'xmorse/dist/xmorse.min.js': 'js/xmorse.min.js',
    'nzh/dist/nzh.min.js': 'js/nzh.min.js',
    'pinyin-pro/dist/index.js': 'js/pinyin-pro.js',
    'relationship.js/dist/relationship.min.js': 'js/relationship.min.js',
}


def rewrite(text):
    """The three rewrites that let aapt read resources written for aapt2."""
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = text.replace('"@id/', '"@+id/')

    def styleable(match):
        seen = set()

        def attr(element):
            name = re.search(r'\sname="([^"]+)"', element.group(0)).group(1)
            if name in seen:
                return ''
            seen.add(name)
            return re.sub(r'\s+format="[^"]*"', '', element.group(0)) if name.startswith('android:') else element.group(0)

        return re.sub(r'<attr\b[^>]*?/>|<attr\b[^>]*>.*?</attr>', attr, match.group(0), flags=re.S)

    return re.sub(r'<declare-styleable.*?</declare-styleable>', styleable, text, flags=re.S)


for aar in sorted(os.listdir(os.path.join(target, 'aars'))):
    out = os.path.join(aar_dir, aar[:-len('.aar')])
    if not os.path.isdir(out):
        zipfile.ZipFile(os.path.join(target, 'aars', aar)).extractall(out)
if len(sys.argv) > 4 and sys.argv[4] == '--unzip-only':
    sys.exit(0)

packages, res_dirs = [], []
for name in sorted(os.listdir(aar_dir)):
    src = os.path.join(aar_dir, name, 'res')
    manifest = os.path.join(aar_dir, name, 'AndroidManifest.xml')
    if name == 'monitor' or not os.path.isfile(manifest):
        continue
    packages.append(re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read()).group(1))
    if not os.path.isdir(src) or not os.listdir(src):
        continue
    dst = os.path.join(target, 'aar-res', name)
    shutil.rmtree(dst, ignore_errors=True)
    shutil.copytree(src, dst)
    for folder, _, files in os.walk(dst):
        for f in files:
            if f.endswith('.xml'):
                path = os.path.join(folder, f)
                with open(path, encoding='utf-8') as fh:
                    text = fh.read()
                with open(path, 'w', encoding='utf-8') as fh:
                    fh.write(rewrite(text))
    res_dirs.append(dst)

os.makedirs(r_dir, exist_ok=True)
apk = os.path.join(target, 'app.ap_')
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', os.path.join(main, 'AndroidManifest.xml'),
       '-S', os.path.join(main, 'res')]
for d in res_dirs:
    cmd += ['-S', d]
assets = os.path.join(target, 'assets')
shutil.rmtree(assets, ignore_errors=True)
if os.path.isdir(os.path.join(main, 'assets')):
    shutil.copytree(os.path.join(main, 'assets'), assets)
for src, dst in NPM_ASSETS.items():
    path = os.path.join(root, 'node_modules', src)
    if not os.path.isfile(path):
        sys.exit(f'{path} is missing: run npm ci in {root} (build/test does)')
    os.makedirs(os.path.dirname(os.path.join(assets, dst)), exist_ok=True)
    shutil.copyfile(path, os.path.join(assets, dst))
db = sqlite3.connect(os.path.join(assets, 'idiom.db'))
with open(os.path.join(main, 'sql', 'idiom.sql'), encoding='utf-8') as fh:
    db.executescript(fh.read())
db.close()
cmd += ['-A', assets]
cmd += ['-I', FRAMEWORK, '-J', r_dir, '--extra-packages', ':'.join(packages), '-F', apk]
subprocess.run(cmd, check=True)

config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, 'test_config.properties'), 'w', encoding='utf-8') as fh:
    fh.write(f'android_merged_manifest={os.path.join(main, "AndroidManifest.xml")}\n'
             f'android_resource_apk={apk}\n'
             f'android_merged_assets={assets}\n'
             'android_custom_package=cn.cyroto.bladepoint\n')

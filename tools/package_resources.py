#!/usr/bin/env python3
"""Packages the app's resources with Debian's aapt (v1), as the build's generate-sources step.

usage: package_resources.py AAR_DIR MANIFEST RES_DIR ASSETS_DIR OUT_DIR TEST_CLASSES_DIR EXTRA_PACKAGE...

- unpacks res/ and AndroidManifest.xml of every AAR under AAR_DIR into OUT_DIR/aar-res, rewriting the
  AAPT2-only forms that aapt v1 can't read (<id>, <macro>, percent <dimen>, forward @id references,
  android: attributes redeclared with a format) and leaving out folders for API levels above the
  framework-res.apk that aapt links against (API 29), and android:lStar (API 31);
- runs aapt on the manifest, RES_DIR (first, so it wins) and the AARs' res folders, writing
  OUT_DIR/resources.ap_ and the R classes of the AARs' packages and of each EXTRA_PACKAGE into
  OUT_DIR/r; the app's own R (com/miretra/tenfour/R.java) stays the one in the source tree, its ids
  pinned by RES_DIR/values/public.xml;
- writes com/android/tools/test_config.properties into TEST_CLASSES_DIR, where Robolectric finds the
  packaged resources.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK_RES = '/usr/share/android-framework-res/framework-res.apk'
FRAMEWORK_API = 29
APP_PACKAGE = 'com.miretra.tenfour'

MACRO = re.compile(r'^\s*<macro name="([^"]+)">(.*?)</macro>\s*$\n?', re.M | re.S)


def unpack(aar_dir, dest):
    packages, res_dirs = [], []
    for aar in sorted(glob.glob(os.path.join(aar_dir, '**', '*.aar'), recursive=True)):
        with zipfile.ZipFile(aar) as z:
            names = z.namelist()
            if not any(n.startswith('res/') for n in names):
                continue
            target = os.path.join(dest, os.path.basename(aar)[:-4])
            z.extractall(target, [n for n in names if n.startswith('res/') or n == 'AndroidManifest.xml'])
        manifest = open(os.path.join(target, 'AndroidManifest.xml'), encoding='utf-8').read()
        packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
        res_dirs.append(os.path.join(target, 'res'))
    return packages, res_dirs


def dedupe_styleable(match):
    seen, out = set(), []
    for line in match.group(0).split('\n'):
        attr = re.search(r'<attr name="(android:[^"]+)"\s*/>', line)
        if attr:
            if attr.group(1) in seen:
                continue
            seen.add(attr.group(1))
        out.append(line)
    return '\n'.join(out)


def rewrite_for_aapt1(res_dirs):
    for res in res_dirs:
        for folder in glob.glob(os.path.join(res, '*-v*')):
            api = re.search(r'-v(\d+)(?:-|$)', os.path.basename(folder))
            if api and int(api.group(1)) > FRAMEWORK_API:
                shutil.rmtree(folder)
    files = [f for res in res_dirs for f in glob.glob(os.path.join(res, '**', '*.xml'), recursive=True)]
    macros = {}
    for f in files:
        for m in MACRO.finditer(open(f, encoding='utf-8').read()):
            macros[m.group(1)] = m.group(2)
    for f in files:
        text = original = open(f, encoding='utf-8').read()
        text = MACRO.sub('', text)
        for _ in range(5):
            text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], text)
        text = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen">\2</item>', text)
        text = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', text)
        text = re.sub(r'\s+android:lStar="[^"]*"', '', text)
        text = re.sub(r'<attr format="[^"]*" name="android:', '<attr name="android:', text)
        text = re.sub(r'<declare-styleable.*?</declare-styleable>', dedupe_styleable, text, flags=re.S)
        if os.sep + 'values' not in f:
            text = text.replace('="@id/', '="@+id/')
        if text != original:
            open(f, 'w', encoding='utf-8').write(text)


def main():
    aar_dir, manifest, res_dir, assets_dir, out_dir, test_classes = (os.path.abspath(a) for a in sys.argv[1:7])
    extra = sys.argv[7:]
    aar_res = os.path.join(out_dir, 'aar-res')
    r_dir = os.path.join(out_dir, 'r')
    apk = os.path.join(out_dir, 'resources.ap_')
    for d in (aar_res, r_dir):
        shutil.rmtree(d, ignore_errors=True)
        os.makedirs(d)
    packages, res_dirs = unpack(aar_dir, aar_res)
    rewrite_for_aapt1(res_dirs)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--non-constant-id',
           '-M', manifest, '-I', FRAMEWORK_RES, '-J', r_dir, '-F', apk,
           '--extra-packages', ':'.join(sorted(set(packages + extra) - {APP_PACKAGE})), '-S', res_dir]
    for res in res_dirs:
        cmd += ['-S', res]
    if os.path.isdir(assets_dir):
        cmd += ['-A', assets_dir]
    subprocess.run(cmd, check=True)
    os.remove(os.path.join(r_dir, *APP_PACKAGE.split('.'), 'R.java'))
    config_dir = os.path.join(test_classes, 'com', 'android', 'tools')
    os.makedirs(config_dir, exist_ok=True)
    with open(os.path.join(config_dir, 'test_config.properties'), 'w', encoding='utf-8') as f:
        f.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\n'
                'android_custom_package=%s\n' % (apk, manifest, assets_dir, APP_PACKAGE))


if __name__ == '__main__':
    main()

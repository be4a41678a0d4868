#!/usr/bin/env python3
"""ActionBarSherlock and appcompat-v7 declare the same attrs (navigationMode, background, ...) with
other formats, which aapt refuses in one app. Writes a copy of one library's res in which every attr that
the other libraries already declare stays only as a reference to theirs inside its styleables (same names, same enum values).
   dedupe-attrs.py <res-in> <res-out> <other-res-dir>..."""
import os, re, shutil, sys

src, dst, others = sys.argv[1], sys.argv[2], sys.argv[3:]
DEF = re.compile(r'<attr\b[^>]*?\bname="([^"]+)"[^>]*?(?:/>|>.*?</attr>)', re.S)

def declared(text):
    out = set()
    for m in DEF.finditer(text):
        if 'format=' in m.group(0) or '<enum' in m.group(0) or '<flag' in m.group(0):
            out.add(m.group(1))
    return out

known = set()
for d in others:
    for root, _, files in os.walk(d):
        if os.path.basename(root).startswith('values'):
            for f in files:
                if f.endswith('.xml'):
                    known |= declared(open(os.path.join(root, f), encoding='utf-8').read())

shutil.rmtree(dst, ignore_errors=True)
shutil.copytree(src, dst)
for root, _, files in os.walk(dst):
    if os.path.basename(root).startswith('values'):
        for f in files:
            p = os.path.join(root, f)
            text = open(p, encoding='utf-8').read()
            def keep(m):
                if m.group(1) not in known:
                    return m.group(0)
                before = text[:m.start()]
                inside = before.rfind('<declare-styleable') > before.rfind('</declare-styleable>')
                return '<attr name="%s" />' % m.group(1) if inside else ''
            new = DEF.sub(keep, text)
            if new != text:
                open(p, 'w', encoding='utf-8').write(new)

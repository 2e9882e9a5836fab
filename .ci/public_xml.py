#!/usr/bin/env python3
"""Regenerates src/main/res/values/ids.xml and public.xml.

ids.xml declares every id that a layout, menu or drawable names (aapt 1 refuses
<public type="id"> for ids that exist only as @+id). public.xml pins every
resource that res/ defines to its number in the committed ui/R.java, so that the
R that aapt writes and ui.R agree. Run it after adding or removing a resource.
"""
import os, re, sys

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
RES = os.path.join(ROOT, 'src/main/res')
R_JAVA = os.path.join(ROOT, 'src/main/java/com/solvavex/rkhomen_parent/ui/R.java')

numbers = {}
kind = None
for line in open(R_JAVA, encoding='utf-8'):
    m = re.search(r'static final class (\w+)', line)
    if m:
        kind = m.group(1)
        numbers[kind] = {}
        continue
    m = re.search(r'static final int (\w+) = (-?\d+);', line)
    if m and kind:
        numbers[kind][m.group(1)] = int(m.group(2))

defined = {}
ids = set()
VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style',
              'string-array': 'array', 'integer-array': 'array', 'array': 'array',
              'integer': 'integer', 'bool': 'bool'}
for folder in sorted(os.listdir(RES)):
    kind = folder.split('-')[0]
    for name in sorted(os.listdir(os.path.join(RES, folder))):
        path = os.path.join(RES, folder, name)
        if kind == 'values':
            if name in ('public.xml', 'ids.xml'):
                continue
            text = open(path, encoding='utf-8').read()
            for tag, name_ in re.findall(r'<([\w-]+)\s+name="([^"]+)"', text):
                if tag in VALUE_TAGS:
                    defined.setdefault(VALUE_TAGS[tag], set()).add(name_.replace('.', '_'))
            for name_ in re.findall(r'<item\s+type="id"\s+name="([^"]+)"', text):
                ids.add(name_)
        else:
            defined.setdefault(kind, set()).add(name.split('.')[0])
            if name.endswith('.xml'):
                ids.update(re.findall(r'@\+?id/(\w+)', open(path, encoding='utf-8').read()))
defined['id'] = ids

def write(name, text):
    path = os.path.join(RES, 'values', name)
    if os.path.exists(path) and open(path, encoding='utf-8').read() == text:
        return
    tmp = '%s.%d.tmp' % (path, os.getpid())
    open(tmp, 'w', encoding='utf-8').write(text)
    os.replace(tmp, path)

out = []
out.append('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
for name in sorted(ids):
    out.append('    <item type="id" name="%s"/>\n' % name)
out.append('</resources>\n')
write('ids.xml', ''.join(out))

missing = []
out = ['<?xml version="1.0" encoding="utf-8"?>\n<resources>\n']
for kind in sorted(defined):
    for name in sorted(defined[kind]):
        number = numbers.get(kind, {}).get(name)
        if number is None:
            missing.append(kind + '/' + name)
            continue
        out.append('    <public type="%s" name="%s" id="0x%08x"/>\n' % (kind, name, number))
out.append('</resources>\n')
write('public.xml', ''.join(out))
for m in missing:
    print('not in ui/R.java (left unpinned):', m, file=sys.stderr)

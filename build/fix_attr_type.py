#!/usr/bin/env python3
"""Give the app's attr type the id 4 after Debian's aapt (v1) has linked the resources.

aapt v1 only accepts public attr ids of type 0x01 ("First type is not attr!"), but the app names
attr ids of type 0x04 (0x7f040497, 0x7f040312). public.xml declares them as 0x7f01xxxx; this
script then swaps type ids 1 and 4 everywhere: the type and typeSpec chunks of resources.arsc
(re-ordered by id), the package's type-string pool, every resource reference (values, style
parents and keys, binary XML attribute maps and values) and the constants of R.java.

Usage: fix_attr_type.py RESOURCES_APK R_JAVA_DIR
Running it again on its own output changes nothing.
"""
import os
import re
import struct
import sys
import zipfile

A, B = 0x01, 0x04          # the type ids swapped
REF_TYPES = (0x01, 0x02, 0x07, 0x08)   # reference, attribute, dynamic reference/attribute


def remap(res_id):
    if res_id >> 24 == 0x7F and (res_id >> 16) & 0xFF in (A, B):
        return (res_id & 0xFF00FFFF) | ((B if (res_id >> 16) & 0xFF == A else A) << 16)
    return res_id


def fix_value(buf, pos):
    """Res_value at pos: size(2) res0(1) dataType(1) data(4)."""
    if buf[pos + 3] in REF_TYPES:
        struct.pack_into('<I', buf, pos + 4, remap(struct.unpack_from('<I', buf, pos + 4)[0]))


def chunks(buf, start, end):
    while start < end:
        ctype, hsize, size = struct.unpack_from('<HHI', buf, start)
        yield start, ctype, hsize, size
        start += size


def pool_strings(buf, pos):
    """Strings of a ResStringPool chunk at pos (UTF-8 or UTF-16)."""
    _, hsize, _, count, _, flags, strings_start, _ = struct.unpack_from('<HHIIIIII', buf, pos)
    result = []
    for i in range(count):
        p = pos + strings_start + struct.unpack_from('<I', buf, pos + hsize + 4 * i)[0]
        if flags & 0x100:
            p += 2 if buf[p] & 0x80 else 1           # UTF-16 length
            n = buf[p]
            if n & 0x80:
                n = ((n & 0x7F) << 8) | buf[p + 1]
                p += 1
            result.append(bytes(buf[p + 1:p + 1 + n]).decode('utf-8'))
        else:
            n = struct.unpack_from('<H', buf, p)[0]
            if n & 0x8000:
                n = ((n & 0x7FFF) << 16) | struct.unpack_from('<H', buf, p + 2)[0]
                p += 2
            result.append(bytes(buf[p + 2:p + 2 + 2 * n]).decode('utf-16-le'))
    return result


def fix_type_chunk(buf, pos, hsize):
    entry_count, entries_start = struct.unpack_from('<II', buf, pos + 12)
    if buf[pos + 9] & 0x01:                          # sparse: aapt v1 never writes these
        raise SystemExit('fix_attr_type: sparse type chunk not supported')
    for i in range(entry_count):
        off = struct.unpack_from('<I', buf, pos + hsize + 4 * i)[0]
        if off == 0xFFFFFFFF:
            continue
        e = pos + entries_start + off
        esize, eflags = struct.unpack_from('<HH', buf, e)
        if eflags & 0x0001:                           # map entry: parent, count, maps
            parent, count = struct.unpack_from('<II', buf, e + 8)
            struct.pack_into('<I', buf, e + 8, remap(parent))
            for m in range(count):
                mp = e + esize + 12 * m
                struct.pack_into('<I', buf, mp, remap(struct.unpack_from('<I', buf, mp)[0]))
                fix_value(buf, mp + 4)
        else:
            fix_value(buf, e + esize)


def fix_arsc(data):
    """Returns the fixed table, or None when attr already has id 4."""
    buf = bytearray(data)
    _, table_hsize, table_size, _ = struct.unpack_from('<HHII', buf, 0)
    out = bytearray(buf[:table_hsize])
    for pos, ctype, hsize, size in chunks(buf, table_hsize, table_size):
        chunk = bytearray(buf[pos:pos + size])
        if ctype == 0x0200:
            chunk = fix_package(chunk, hsize)
            if chunk is None:
                return None
        out += chunk
    struct.pack_into('<I', out, 4, len(out))
    return bytes(out)


def fix_package(pkg, hsize):
    type_strings = struct.unpack_from('<I', pkg, 268)[0]
    names = pool_strings(pkg, type_strings)
    if len(names) > B - 1 and names[B - 1] == 'attr' and names[A - 1] != 'attr':
        return None
    if not names or names[A - 1] != 'attr' or len(names) < B:
        raise SystemExit('fix_attr_type: expected attr as type 1 and at least 4 types, got %s' % names)
    # The string at index id-1 names type id: swap the two offsets of the pool.
    offsets = type_strings + struct.unpack_from('<H', pkg, type_strings + 2)[0]
    o1, o4 = (offsets + 4 * (t - 1) for t in (A, B))
    v1, v4 = struct.unpack_from('<I', pkg, o1)[0], struct.unpack_from('<I', pkg, o4)[0]
    struct.pack_into('<I', pkg, o1, v4)
    struct.pack_into('<I', pkg, o4, v1)
    key_strings = struct.unpack_from('<I', pkg, 276)[0]
    first_child = max(hsize, key_strings + struct.unpack_from('<I', pkg, key_strings + 4)[0])
    head, others, by_type = bytearray(pkg[:first_child]), bytearray(), {}
    for pos, ctype, chsize, size in chunks(pkg, first_child, len(pkg)):
        chunk = bytearray(pkg[pos:pos + size])
        if ctype in (0x0201, 0x0202):                 # type, typeSpec: id at byte 8
            if ctype == 0x0201:
                fix_type_chunk(chunk, 0, chsize)
            chunk[8] = remap(0x7F000000 | chunk[8] << 16) >> 16 & 0xFF
            by_type.setdefault(chunk[8], []).append(chunk)   # typeSpec comes first
        else:
            others += chunk
    out = head + others
    for type_id in sorted(by_type):
        for chunk in by_type[type_id]:
            out += chunk
    struct.pack_into('<I', out, 4, len(out))
    return out


def fix_xml(data):
    buf = bytearray(data)
    _, hsize, size = struct.unpack_from('<HHI', buf, 0)
    for pos, ctype, chsize, csize in chunks(buf, hsize, size):
        if ctype == 0x0180:                           # resource map: attr ids
            for p in range(pos + chsize, pos + csize, 4):
                struct.pack_into('<I', buf, p, remap(struct.unpack_from('<I', buf, p)[0]))
        elif ctype == 0x0102:                         # start element: attributes
            ext = pos + chsize
            start, asize, count = struct.unpack_from('<HHH', buf, ext + 8)
            for i in range(count):
                fix_value(buf, ext + start + asize * i + 12)
        elif ctype == 0x0104:                         # cdata: typed value
            fix_value(buf, pos + chsize + 4)
    return bytes(buf)


def fix_r_java(r_dir):
    for root, _, files in os.walk(r_dir):
        for name in files:
            if name != 'R.java':
                continue
            path = os.path.join(root, name)
            with open(path, encoding='utf-8') as f:
                text = f.read()
            # ids in code only; comments (javadoc copied from the XML) stay as written
            text = re.sub(r'(/\*.*?\*/)|0x7f0[0-9a-f]{5}',
                          lambda m: m.group(1) or '0x%08x' % remap(int(m.group(0), 16)),
                          text, flags=re.S)
            with open(path, 'w', encoding='utf-8') as f:
                f.write(text)


def main(apk, r_dir):
    with zipfile.ZipFile(apk) as zin:
        infos = zin.infolist()
        contents = {info.filename: zin.read(info) for info in infos}
    table = fix_arsc(contents['resources.arsc'])
    if table is None:
        return
    contents['resources.arsc'] = table
    for name, data in contents.items():
        if name.endswith('.xml') and data[:2] == b'\x03\x00':
            contents[name] = fix_xml(data)
    tmp = apk + '.tmp'
    with zipfile.ZipFile(tmp, 'w') as zout:
        for info in infos:
            zout.writestr(info, contents[info.filename])
    os.replace(tmp, apk)
    fix_r_java(r_dir)


if __name__ == '__main__':
    main(sys.argv[1], sys.argv[2])

#!/usr/bin/env python3
"""Swap resource types 0x01 and 0x02 of package 0x7f in aapt1's output.

aapt1 insists that attr is type 0x01, but com.valmeza.etas.R (a given file) has anim as 0x7f01xxxx.
public.xml therefore declares anim as type 0x02; this script, run right after aapt, swaps the two
type ids everywhere: resources.arsc and every compiled XML inside the .ap_, and the generated R.java
files.  aapt rewrites all of these on each run, so the swap is done exactly once per aapt run.

usage: swap_types.py resources.ap_ generated-sources-dir
"""
import os
import re
import struct
import sys
import zipfile

PKG, A, B = 0x7F, 0x01, 0x02
REF_TYPES = (0x01, 0x02, 0x07, 0x08)  # Res_value REFERENCE, ATTRIBUTE, DYNAMIC_REFERENCE, DYNAMIC_ATTRIBUTE


def swap_id(v):
    t = (v >> 16) & 0xFF
    if v >> 24 == PKG and t in (A, B):
        return (v & 0xFF00FFFF) | ((A + B - t) << 16)
    return v


def fix_u32(buf, off):
    struct.pack_into('<I', buf, off, swap_id(struct.unpack_from('<I', buf, off)[0]))


def fix_value(buf, off):
    """Res_value at off: size u16, res0 u8, dataType u8, data u32."""
    if buf[off + 3] in REF_TYPES:
        fix_u32(buf, off + 4)


def chunks(buf, start, end):
    """(offset, type, headerSize, size) of each chunk in buf[start:end]."""
    while start < end:
        typ, hsize, size = struct.unpack_from('<HHI', buf, start)
        yield start, typ, hsize, size
        start += size


def fix_type_chunk(buf, c, hsize):
    """ResTable_type: id u8, flags u8, res u16, entryCount u32, entriesStart u32, config; offsets follow."""
    flags, count, entries = struct.unpack_from('<xBxxII', buf, c + 8)
    assert flags == 0, 'sparse/offset16 type chunks are not written by aapt1'
    offsets = struct.unpack_from('<%dI' % count, buf, c + hsize)
    for o in set(offsets) - {0xFFFFFFFF}:
        e = c + entries + o
        esize, eflags = struct.unpack_from('<HH', buf, e)
        if eflags & 0x0001:  # FLAG_COMPLEX: ResTable_map_entry with parent u32, count u32, then maps
            fix_u32(buf, e + 8)  # parent style
            for i in range(struct.unpack_from('<I', buf, e + 12)[0]):
                m = e + esize + 12 * i  # ResTable_map: name u32, Res_value
                fix_u32(buf, m)
                fix_value(buf, m + 4)
        else:
            fix_value(buf, e + esize)


def fix_arsc(buf):
    _, hsize, size = struct.unpack_from('<HHI', buf, 0)
    for p, typ, phsize, psize in chunks(buf, hsize, size):
        if typ != 0x0200 or struct.unpack_from('<I', buf, p + 8)[0] != PKG:
            continue
        # ResTable_package: id u32, name u16[128], typeStrings u32, lastPublicType, keyStrings, ...
        type_strings = p + struct.unpack_from('<I', buf, p + 268)[0]
        # type names: string i is type i+1; swap the two entries of the pool's offset array
        ts_hsize = struct.unpack_from('<H', buf, type_strings + 2)[0]
        a, b = (type_strings + ts_hsize + 4 * (t - 1) for t in (A, B))
        buf[a:a + 4], buf[b:b + 4] = buf[b:b + 4], buf[a:a + 4]
        for c, ctyp, chsize, _ in chunks(buf, p + phsize, p + psize):
            if ctyp in (0x0201, 0x0202):  # RES_TABLE_TYPE_TYPE, RES_TABLE_TYPE_SPEC_TYPE: id u8 first
                if buf[c + 8] in (A, B):
                    buf[c + 8] = A + B - buf[c + 8]
                if ctyp == 0x0201:
                    fix_type_chunk(buf, c, chsize)


def fix_xml(buf):
    _, hsize, size = struct.unpack_from('<HHI', buf, 0)
    for c, typ, chsize, csize in chunks(buf, hsize, size):
        if typ == 0x0180:  # RES_XML_RESOURCE_MAP_TYPE: u32 attribute ids
            for off in range(c + chsize, c + csize, 4):
                fix_u32(buf, off)
        elif typ == 0x0102:  # RES_XML_START_ELEMENT_TYPE: ns, name, attributeStart u16, attributeSize u16, count u16
            start, asize, count = struct.unpack_from('<HHH', buf, c + chsize + 8)
            for i in range(count):
                fix_value(buf, c + chsize + start + asize * i + 12)  # ns u32, name u32, rawValue u32, Res_value
        elif typ == 0x0104:  # RES_XML_CDATA_TYPE: data u32, Res_value
            fix_value(buf, c + chsize + 4)


def fix_apk(path):
    with zipfile.ZipFile(path) as z:
        items = [(info, bytearray(z.read(info))) for info in z.infolist()]
    for info, data in items:
        if info.filename == 'resources.arsc':
            fix_arsc(data)
        elif info.filename.endswith('.xml') and data[:2] == b'\x03\x00':  # RES_XML_TYPE
            fix_xml(data)
    with zipfile.ZipFile(path + '.tmp', 'w') as z:
        for info, data in items:  # same order, names and compression as aapt wrote them
            z.writestr(info, bytes(data))
    os.replace(path + '.tmp', path)


def fix_r_java(root):
    pattern = re.compile(r'\b0x%02x(%02x|%02x)([0-9a-f]{4})\b' % (PKG, A, B))
    for d, _, files in os.walk(root):
        for f in files:
            if f == 'R.java':
                p = os.path.join(d, f)
                with open(p, encoding='utf-8') as fh:
                    text = fh.read()
                text = pattern.sub(lambda m: '0x%02x%02x%s' % (PKG, A + B - int(m[1], 16), m[2]), text)
                with open(p, 'w', encoding='utf-8') as fh:
                    fh.write(text)


if __name__ == '__main__':
    fix_apk(sys.argv[1])
    fix_r_java(sys.argv[2])

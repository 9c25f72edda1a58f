#!/usr/bin/env python3
"""fix-aar-res.py drops android:lStar (API 31) for aapt v1, so R.styleable.ColorStateListItem lacks it and
androidx.core fails with NoSuchFieldError ColorStateListItem_android_lStar. Put it back in every generated R.java:
the framework id in the styleable array (kept sorted) and its index field; later indexes shift by one."""
import os, re, sys
LSTAR = 0x01010647  # android.R.attr.lStar
for root, _, files in os.walk(sys.argv[1]):
    for f in files:
        if f != "R.java":
            continue
        p = os.path.join(root, f); s = open(p, encoding="utf-8").read()
        m = re.search(r"ColorStateListItem = \{([^}]*)\}", s)
        if not m or "ColorStateListItem_android_lStar" in s:
            continue
        ids = [int(x, 16) for x in re.findall(r"0x[0-9a-fA-F]+", m.group(1))]
        at = sum(1 for i in ids if i < LSTAR); ids.insert(at, LSTAR)
        s = s[:m.start(1)] + "\n            " + ", ".join("0x%08x" % i for i in ids) + "\n        " + s[m.end(1):]
        s = re.sub(r"(public static (?:final )?int ColorStateListItem_\w+ = )(\d+);",
                   lambda k: k.group(1) + str(int(k.group(2)) + (1 if int(k.group(2)) >= at else 0)) + ";", s)
        s = s.replace("public static final int[] ColorStateListItem = {",
                      "public static final int ColorStateListItem_android_lStar = %d;\n        public static final int[] ColorStateListItem = {" % at, 1)
        open(p, "w", encoding="utf-8").write(s)

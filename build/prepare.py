#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

1. Puts the classes of every AAR dependency (listed by maven-dependency-plugin in target/aars.txt)
   into a fresh target/classes, where kotlinc, javac and surefire read them.
2. Compiles src/main/res with the AARs' resources through Debian's aapt into target/resources.ap_
   and R classes for the app's R packages and each AAR's package.
3. Writes the kotlinx.android.synthetic accessors from the layouts (what the removed compiler
   plugin generated).
4. Lays out target/gen/src: every file of src/main/java that build/left-out.txt does not name,
   stubs/, and the generated sources; Maven compiles that folder.
5. Writes the test config that tells Robolectric where the manifest and resources are.
"""
import hashlib, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
GEN = os.path.join(TARGET, "gen")
SRC = os.path.join(ROOT, "src", "main", "java")
RES = os.path.join(ROOT, "src", "main", "res")
ASSETS = os.path.join(ROOT, "src", "main", "assets")
MANIFEST = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.dalritro.pipi.wallpaper"
APP_R_PACKAGES = ["com.melvalia.ydzmbz", "com.dalritro.pipi.wallpaper.textlock", "com.talratra.guang"]
MACROS = {}
ANDROID_NS = "{http://schemas.android.com/apk/res/android}"


def left_out():
    names = set()
    with open(os.path.join(ROOT, "build", "left-out.txt"), encoding="utf-8") as f:
        for line in f:
            line = line.split("#", 1)[0].strip()
            if line:
                names.add(line)
    return names


def unpack_aars():
    with open(os.path.join(TARGET, "aars.txt")) as f:
        aars = [p for p in f.read().strip().split(os.pathsep) if p]
    stamp = os.path.join(GEN, "aars.stamp")
    key = hashlib.sha1("\n".join(sorted(aars)).encode()).hexdigest()
    classes = os.path.join(GEN, "aar-classes")
    res_root = os.path.join(GEN, "aar-res")
    packages = []
    res_dirs = []
    fresh = not (os.path.exists(stamp) and open(stamp).read() == key and os.path.isdir(classes))
    if fresh:
        shutil.rmtree(res_root, ignore_errors=True)
        shutil.rmtree(classes, ignore_errors=True)
    for aar in aars:
        with zipfile.ZipFile(aar) as z:
            for entry in z.namelist():
                if entry.startswith("res/values") and entry.endswith(".xml"):
                    MACROS.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', z.read(entry).decode("utf-8")))
    for aar in sorted(aars):
        name = os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as z:
            manifest = z.read("AndroidManifest.xml").decode("utf-8")
            pkg = re.search(r'package="([^"]+)"', manifest).group(1)
            has_res = any(n.startswith("res/") and not n.endswith("/") for n in z.namelist())
            if has_res:
                packages.append(pkg)
                res_dirs.append(os.path.join(res_root, name, "res"))
            if not fresh:
                continue
            for entry in z.namelist():
                if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                    unzip_jar(z.read(entry), classes)
                elif entry.startswith("res/") and not entry.endswith("/"):
                    write_aar_res(os.path.join(res_root, name), entry, z.read(entry))
    if fresh:
        with open(stamp, "w") as f:
            f.write(key)
    # target/classes starts from the AAR classes alone: no class of an earlier compile (an old R) is left
    out = os.path.join(TARGET, "classes")
    shutil.rmtree(out, ignore_errors=True)
    shutil.copytree(classes, out, copy_function=os.link)
    return packages, res_dirs


def unzip_jar(data, dest):
    import io
    with zipfile.ZipFile(io.BytesIO(data)) as j:
        for entry in j.namelist():
            if entry.endswith(".class") and not entry.startswith("META-INF/"):
                path = os.path.join(dest, entry)
                os.makedirs(os.path.dirname(path), exist_ok=True)
                with open(path, "wb") as f:
                    f.write(j.read(entry))


def write_aar_res(base, entry, data):
    folder = entry.split("/")[1]
    m = re.search(r"-v(\d+)", folder)
    if m and int(m.group(1)) >= 30:
        return
    if entry.endswith(".xml"):
        text = data.decode("utf-8")
        # aapt2-only constructs, rewritten for aapt v1
        text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
        text = re.sub(r"@macro/([\w.]+)", lambda m: MACROS[m.group(1)], text)
        text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", text)
        text = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r"<attr \1", text)
        text = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>',
                      r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
        text = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', "", text)
        text = re.sub(r'\s*android:lStar="[^"]*"', "", text)
        text = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", text)
        if folder.startswith("layout"):
            text = re.sub(r'"@id/', '"@+id/', text)
        data = text.encode("utf-8")
    path = os.path.join(base, entry)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "wb") as f:
        f.write(data)


def run_aapt(packages, res_dirs):
    rdir = os.path.join(GEN, "r")
    shutil.rmtree(rdir, ignore_errors=True)
    os.makedirs(rdir)
    extra = [p for p in dict.fromkeys(APP_R_PACKAGES + packages) if p != APP_PACKAGE]
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", MANIFEST, "-I", FRAMEWORK, "-S", RES]
    for d in res_dirs:
        cmd += ["-S", d]
    if os.path.isdir(ASSETS):
        cmd += ["-A", ASSETS]
    cmd += ["-J", rdir, "-F", os.path.join(TARGET, "resources.ap_"), "--extra-packages", ":".join(extra)]
    subprocess.run(cmd, check=True)
    for dirpath, _, files in os.walk(rdir):
        for fn in files:
            if fn == "R.java":
                p = os.path.join(dirpath, fn)
                with open(p, encoding="utf-8") as f:
                    text = f.read()
                text = re.sub(r"/\*\*.*?\*/\s*", "", text, flags=re.S)
                # the lStar attribute is dropped above: its styleable index keeps the material name
                for m in set(re.findall(r"public static final int (\w+)_lStar=(\d+);", text)):
                    alias = "public static final int %s_android_lStar=%s;" % m
                    if alias not in text:
                        text = text.replace("public static final int %s_lStar=%s;" % m,
                                            "public static final int %s_lStar=%s;\n        %s" % (m[0], m[1], alias))
                with open(p, "w", encoding="utf-8") as f:
                    f.write(text)


# ---- kotlinx.android.synthetic ---------------------------------------------------------------

PLAIN_VIEWS = {"View", "ViewStub", "SurfaceView", "TextureView", "ViewGroup"}


def view_type(tag, compiled):
    if tag in ("include", "merge", "fragment", "requestFocus", "tag"):
        return "android.view.View"
    if "." not in tag:
        if tag in PLAIN_VIEWS:
            return "android.view." + tag
        if tag == "WebView":
            return "android.webkit.WebView"
        return "android.widget." + tag
    own = ("com.dalritro.", "com.melvalia.", "com.talratra.", "unnamed.")
    if tag.startswith(own) and tag not in compiled:
        return "android.view.View"
    return tag


def layout_ids(name, layouts, seen=None):
    seen = seen or set()
    if name in seen or name not in layouts:
        return []
    seen.add(name)
    out = []
    try:
        tree = ET.parse(layouts[name])
    except ET.ParseError:
        return out
    for el in tree.iter():
        vid = el.get(ANDROID_NS + "id")
        tag = el.tag
        if tag == "include":
            inc = (el.get("layout") or "").replace("@layout/", "")
            if vid and vid.startswith("@+id/"):
                out.append((vid[5:], "include"))
            out.extend(layout_ids(inc, layouts, seen))
            continue
        if tag == "view":
            tag = el.get("class") or "View"
        if vid and (vid.startswith("@+id/") or vid.startswith("@id/")):
            out.append((vid.split("/", 1)[1], tag))
    return out


def write_synthetic(out_dir, compiled):
    layouts = {}
    for folder in sorted(os.listdir(RES)) if os.path.isdir(RES) else []:
        if folder.startswith("layout"):
            for fn in os.listdir(os.path.join(RES, folder)):
                if fn.endswith(".xml"):
                    layouts.setdefault(fn[:-4], os.path.join(RES, folder, fn))
    receivers = [("android.app.Activity", "findViewById"), ("android.app.Dialog", "findViewById"),
                 ("androidx.fragment.app.Fragment", "view!!.findViewById")]
    for name in layouts:
        ids, seen = [], set()
        for vid, tag in layout_ids(name, layouts):
            if vid not in seen:
                seen.add(vid)
                ids.append((vid, view_type(tag, compiled)))
        pkg = "kotlinx.android.synthetic.main." + name
        lines = ["@file:Suppress(\"UNCHECKED_CAST\", \"unused\")", "package " + pkg, "",
                 "import %s.R" % APP_PACKAGE, ""]
        vlines = list(lines)
        vlines[1] = "package " + pkg + ".view"
        for vid, typ in ids:
            for recv, call in receivers:
                lines.append("val %s.%s: %s get() = %s<%s>(R.id.%s)" % (recv, vid, typ, call, typ, vid))
            vlines.append("val android.view.View.%s: %s get() = findViewById<%s>(R.id.%s)" % (vid, typ, typ, vid))
        d = os.path.join(out_dir, *pkg.split("."))
        os.makedirs(os.path.join(d, "view"), exist_ok=True)
        with open(os.path.join(d, "Synthetic.kt"), "w", encoding="utf-8") as f:
            f.write("\n".join(lines) + "\n")
        with open(os.path.join(d, "view", "Synthetic.kt"), "w", encoding="utf-8") as f:
            f.write("\n".join(vlines) + "\n")


# ---- source folder ---------------------------------------------------------------------------

def lay_out_sources():
    out = os.path.join(GEN, "src")
    shutil.rmtree(out, ignore_errors=True)
    skip = left_out()
    compiled = set()
    for base, prefix in ((SRC, ""), (os.path.join(ROOT, "stubs"), None)):
        for dirpath, _, files in os.walk(base):
            for fn in files:
                if not fn.endswith((".kt", ".java")):
                    continue
                full = os.path.join(dirpath, fn)
                rel = os.path.relpath(full, base)
                if prefix is not None and "src/main/java/" + rel in skip:
                    continue
                # one tree: Kotlin finds Java sources by their package folders
                dest = os.path.join(out, rel)
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                try:
                    os.link(full, dest)
                except OSError:
                    shutil.copy(full, dest)
                compiled.add(rel.rsplit(".", 1)[0].replace("/", "."))
    missing = [p for p in skip if not os.path.exists(os.path.join(ROOT, p))]
    if missing:
        sys.exit("build/left-out.txt names files that do not exist: " + ", ".join(sorted(missing)[:10]))
    shutil.copytree(os.path.join(GEN, "r"), out, dirs_exist_ok=True)
    write_synthetic(out, compiled)


def write_test_config():
    d = os.path.join(GEN, "test-config", "com", "android", "tools")
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % MANIFEST)
        f.write("android_resource_apk=%s\n" % os.path.join(TARGET, "resources.ap_"))
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


def main():
    os.makedirs(GEN, exist_ok=True)
    packages, res_dirs = unpack_aars()
    run_aapt(packages, res_dirs)
    lay_out_sources()
    write_test_config()


if __name__ == "__main__":
    main()

// Resource step of the Maven build (run by exec-maven-plugin in generate-sources, as
// `java scripts/AndroidRes.java --key=value ...`). Plain JDK 17, no per-architecture code.
//  1. unzips each AAR once into target/aars/<name>/ and puts its classes.jar and libs/*.jar
//     classes into target/classes (test-scope AARs: target/test-classes);
//  2. filters each main AAR's res/ for aapt v1 into target/aar-res/<name>/;
//  3. runs aapt package (app res first) -> R.java in --r-dir and target/resources.ap_;
//  4. makes the nested R classes non-final and writes, for each AAR package, an R whose nested
//     classes extend the app's R classes;
//  5. writes target/test-classes/com/android/tools/test_config.properties for Robolectric.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.FileTime;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

public class AndroidRes {
    // Bump when the filter changes: invalidates target/aar-res stamps.
    static final String FILTER_VERSION = "5";
    static final int MAX_API = 29; // the API level of Debian's framework-res.apk

    static Map<String, String> opt = new HashMap<>();
    static Set<String> frameworkAttrs;
    static long t0 = System.currentTimeMillis();

    public static void main(String[] args) throws Exception {
        for (String a : args) {
            int i = a.indexOf('=');
            // Each argument is read as --key=value: the first two characters are dropped, and the
            // key runs up to the first '='. An argument without '=' makes substring throw. A
            // repeated key keeps its last value.
            opt.put(a.substring(2, i), a.substring(i + 1));
        }
        // Every option read here is required: a missing key gives Paths.get a null and throws.
        Path target = Paths.get(opt.get("target")).toAbsolutePath();
        Path manifest = Paths.get(opt.get("manifest")).toAbsolutePath();
        Path res = Paths.get(opt.get("res")).toAbsolutePath();
        Path assets = Paths.get(opt.get("assets")).toAbsolutePath();
        Path framework = Paths.get(opt.get("framework"));
        Path rDir = Paths.get(opt.get("r-dir")).toAbsolutePath();
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");

        List<Path> mainAars = readList(Paths.get(opt.get("main-aars")));
        // This copy is needed because removeAll on the immutable List.of() that readList returns
        // for a missing file would throw.
        List<Path> testAars = new ArrayList<>(readList(Paths.get(opt.get("test-aars"))));
        // An AAR listed in both lists is handled as main only, so its classes go just to
        // target/classes.
        testAars.removeAll(mainAars);

        // 1. unzip AARs, extract their classes
        Map<Path, Path> unzipped = new LinkedHashMap<>();
        // LinkedHashMap keeps the main-AAR order. Only main AARs give resources and library
        // packages; test AARs give classes only.
        for (Path aar : mainAars) unzipped.put(aar, unzipAar(target, aar, classes));
        for (Path aar : testAars) unzipAar(target, aar, testClasses);

        // 2. filter AAR resources
        frameworkAttrs = frameworkAttrs(target, framework);
        List<Path> resDirs = new ArrayList<>();
        Set<String> libPackages = new TreeSet<>();
        // This order becomes the -S order after the app's res, and aapt lets the leftmost
        // definition win.
        for (Path dir : orderForOverlay(unzipped.values())) {
            Path filtered = filterRes(target, dir);
            if (filtered != null) resDirs.add(filtered);
            // The package is read even when the AAR has no res. The TreeSet drops duplicate
            // packages, so each library R is written once.
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            if (pkg != null) libPackages.add(pkg);
        }
        log("AARs ready: " + mainAars.size() + " main, " + testAars.size() + " test");

        // 3. aapt
        if (!Files.isRegularFile(manifest)) throw new IllegalStateException("no manifest: " + manifest);
        String appPackage = manifestPackage(manifest);
        Path apk = target.resolve("resources.ap_");
        Path appR = rDir.resolve(appPackage.replace('.', '/')).resolve("R.java");
        long newest = Math.max(newest(manifest), Math.max(newest(res), newest(assets)));
        // filterRes rewrites these stamps on every refilter, so a refiltered AAR makes aapt run
        // again.
        for (Path d : resDirs) newest = Math.max(newest, newest(d.resolveSibling(d.getFileName() + ".stamp")));
        Path stamp = target.resolve("aapt.stamp");
        // The stamp holds the input paths, the -S list in order and FILTER_VERSION. Reordering or
        // adding AARs reruns aapt even when no file is newer.
        String stampText = String.join("\n", List.of(manifest.toString(), res.toString(), assets.toString(),
                resDirs.toString(), FILTER_VERSION));
        if (Files.exists(apk) && Files.exists(appR) && Files.exists(stamp)
                && Files.getLastModifiedTime(apk).toMillis() >= newest
                && Files.readString(stamp).equals(stampText)) {
            log("aapt: up to date");
        } else {
            // rDir is wiped first, so R.java files of packages no longer listed do not stay
            // behind.
            deleteTree(rDir);
            Files.createDirectories(rDir);
            // -m puts R.java under package folders in -J. --auto-add-overlay lets later -S dirs
            // add resources that earlier ones lack.
            List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                    "-M", manifest.toString()));
            // The app's res goes first, so its definitions override every library's.
            if (Files.isDirectory(res)) { cmd.add("-S"); cmd.add(res.toString()); }
            for (Path d : resDirs) { cmd.add("-S"); cmd.add(d.toString()); }
            if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
            cmd.addAll(List.of("-I", framework.toString(), "-J", rDir.toString(), "-F", apk.toString()));
            // The stamp is removed before aapt runs and written only after the R files, so a
            // failed or interrupted run is redone next build.
            Files.deleteIfExists(stamp);
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            // All output is read before waitFor, so aapt cannot block on a full pipe. stderr is
            // merged in, so failures print both.
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            int rc = p.waitFor();
            if (rc != 0) {
                System.err.println(out);
                throw new IllegalStateException("aapt failed (exit " + rc + ")");
            }
            // 4. non-final nested R classes, library R classes
            String r = Files.readString(appR, StandardCharsets.UTF_8)
                    .replaceAll("public static final class (\\w+) \\{", "public static class $1 {");
            // The nested classes are made non-final so that the library R classes written below
            // can extend them.
            Files.writeString(appR, r, StandardCharsets.UTF_8);
            // This matches the rewritten form, so every nested class is found after the
            // replaceAll.
            Matcher m = Pattern.compile("public static class (\\w+) \\{").matcher(r);
            List<String> types = new ArrayList<>();
            while (m.find()) types.add(m.group(1));
            // Otherwise a library R would overwrite the app's own R.java.
            libPackages.remove(appPackage);
            for (String pkg : libPackages) writeLibraryR(rDir, pkg, appPackage, types);
            Files.writeString(stamp, stampText);
            log("aapt: R for " + appPackage + " + " + libPackages.size() + " library packages");
        }

        // 5. Robolectric's config
        Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
        // This is written on every run, also when aapt is up to date. Both paths are absolute
        // because manifest and apk are.
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_custom_package=" + appPackage + "\n");
        log("done");
    }

    static void log(String s) {
        System.out.println("[android-res] " + s + " (" + (System.currentTimeMillis() - t0) + " ms)");
    }

    static List<Path> readList(Path f) throws IOException {
        if (!Files.exists(f)) return List.of();
        // The file holds paths joined by the platform path separator, and blank parts are dropped.
        // A missing file means no AARs.
        return Arrays.stream(Files.readString(f).trim().split(Pattern.quote(File.pathSeparator)))
                .map(String::trim).filter(s -> !s.isEmpty()).map(Paths::get).collect(Collectors.toList());
    }

    /** target/aars/<group-last-segment>_<file name>, e.g. core_core-1.12.0 */
    static String aarName(Path aar) {
        String file = aar.getFileName().toString().replaceFirst("\\.aar$", "");
        // This assumes the Maven layout group/artifact/version/file, where the third parent is the
        // last group segment.
        Path g = aar.getParent() == null ? null : aar.getParent().getParent();
        g = g == null ? null : g.getParent();
        // With fewer than three parents there is no prefix.
        return (g == null || g.getFileName() == null ? "" : g.getFileName() + "_") + file;
    }

    static String fileKey(Path f) throws IOException {
        // A change of path, size or modification time counts as a new AAR.
        return f + "|" + Files.size(f) + "|" + Files.getLastModifiedTime(f).toMillis();
    }

    static Path unzipAar(Path target, Path aar, Path classesDir) throws IOException {
        Path dir = target.resolve("aars").resolve(aarName(aar));
        Path stamp = dir.resolve(".unzipped");
        String key = fileKey(aar);
        if (!Files.exists(stamp) || !Files.readString(stamp).equals(key)) {
            deleteTree(dir);
            Files.createDirectories(dir);
            try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(Files.newInputStream(aar)))) {
                for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                    Path out = dir.resolve(e.getName()).normalize();
                    // Entries whose normalized path leaves dir are skipped.
                    if (!out.startsWith(dir)) continue;
                    if (e.isDirectory()) { Files.createDirectories(out); continue; }
                    Files.createDirectories(out.getParent());
                    Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
            // The stamp is written only after every entry, so an interrupted unzip is redone.
            Files.writeString(stamp, key);
        }
        // classes: marker inside the classes dir, so a wiped target/classes is filled again
        Path marker = classesDir.resolve(".aar-stamps").resolve(aarName(aar));
        if (!Files.exists(marker) || !Files.readString(marker).equals(key)) {
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs")))
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                    // The libs jars are sorted and come after classes.jar, so on equal entry names
                    // the later jar's file is kept, in a fixed order.
                    s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
                }
            for (Path jar : jars) extractJar(jar, classesDir);
            Files.createDirectories(marker.getParent());
            Files.writeString(marker, key);
        }
        return dir;
    }

    static void extractJar(Path jar, Path dest) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(Files.newInputStream(jar)))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                String n = e.getName();
                // These are per-jar metadata. Signature files and manifests describe only their
                // own jar, and module-info files from several jars would land on one path.
                if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")
                        || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) continue;
                Path out = dest.resolve(n).normalize();
                if (!out.startsWith(dest)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Public android:attr names of the framework (from aapt dump resources), cached. */
    static Set<String> frameworkAttrs(Path target, Path framework) throws Exception {
        Path cache = target.resolve("framework-attrs.txt");
        // The cache is rebuilt when it is missing or older than the framework APK.
        if (!Files.exists(cache) || Files.getLastModifiedTime(cache).compareTo(Files.getLastModifiedTime(framework)) < 0) {
            Process p = new ProcessBuilder("aapt", "dump", "resources", framework.toString())
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            Set<String> attrs = new TreeSet<>();
            Pattern pat = Pattern.compile("spec resource 0x\\w+ android:attr/(\\w+): flags=0x40000000");
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
                for (String l; (l = r.readLine()) != null; ) {
                    Matcher m = pat.matcher(l);
                    if (m.find()) attrs.add(m.group(1));
                }
            }
            // An empty result counts as failure, so an empty cache is never written.
            if (p.waitFor() != 0 || attrs.isEmpty()) throw new IllegalStateException("aapt dump resources failed");
            Files.createDirectories(target);
            Files.write(cache, attrs);
        }
        return new HashSet<>(Files.readAllLines(cache));
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        // This takes the first package attribute inside the <manifest start tag. DOTALL lets that
        // tag span lines.
        Matcher m = Pattern.compile("<manifest[^>]*?\\spackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL)
                .matcher(Files.readString(manifest, StandardCharsets.UTF_8));
        return m.find() ? m.group(1) : null;
    }

    /** Libraries that build on others come first (aapt: leftmost -S wins). */
    static List<Path> orderForOverlay(Collection<Path> dirs) {
        // A name's index here is its sort key. Names are matched as "_name-", the form aarName
        // gives, e.g. "material_material-1.9.0". Unlisted AARs sort last and, since List.sort is
        // stable, keep their order.
        List<String> first = List.of("material", "leanback", "preference", "media3-ui", "appcompat");
        List<Path> l = new ArrayList<>(dirs);
        l.sort(Comparator.comparingInt(d -> {
            String n = d.getFileName().toString();
            for (int i = 0; i < first.size(); i++) if (n.contains("_" + first.get(i) + "-")) return i;
            return first.size();
        }));
        return l;
    }

    // ---- resource filter for aapt v1 ----

    /** Returns target/aar-res/<name> (null when the AAR has no resources). */
    static Path filterRes(Path target, Path aarDir) throws Exception {
        Path src = aarDir.resolve("res");
        Path out = target.resolve("aar-res").resolve(aarDir.getFileName());
        Path stamp = out.resolveSibling(out.getFileName() + ".stamp");
        // The key is the unzip key plus the filter version, so a new AAR or a filter change
        // refilters.
        String key = Files.exists(aarDir.resolve(".unzipped")) ? Files.readString(aarDir.resolve(".unzipped")) + "|" + FILTER_VERSION : "";
        if (!Files.isDirectory(src)) return null;
        if (Files.exists(stamp) && Files.readString(stamp).equals(key))
            return Files.isDirectory(out) ? out : null;
        deleteTree(out);
        boolean any = false;
        // This is a static field shared by expandMacros, so it must be set before any file of this
        // AAR is filtered.
        macros = collectMacros(src);
        try (Stream<Path> folders = Files.list(src)) {
            for (Path folder : folders.sorted().collect(Collectors.toList())) {
                if (!Files.isDirectory(folder)) continue;
                String fname = folder.getFileName().toString();
                // The -vN folders above MAX_API are dropped whole.
                if (tooNew(fname)) continue;
                boolean values = fname.equals("values") || fname.startsWith("values-");
                try (Stream<Path> files = Files.list(folder)) {
                    for (Path f : files.sorted().collect(Collectors.toList())) {
                        Path dest = out.resolve(fname).resolve(f.getFileName().toString());
                        Files.createDirectories(dest.getParent());
                        // Only XML is parsed and filtered; other files are copied unchanged.
                        if (f.toString().endsWith(".xml")) {
                            Document doc = parse(f);
                            if (values) filterValues(doc);
                            else filterXml(doc.getDocumentElement());
                            write(doc, dest);
                        } else {
                            Files.copy(f, dest, StandardCopyOption.REPLACE_EXISTING);
                        }
                        any = true;
                    }
                }
            }
        }
        Files.createDirectories(stamp.getParent());
        Files.writeString(stamp, key);
        return any ? out : null;
    }

    static Map<String, String> macros = Map.of();
    static final Pattern MACRO_REF = Pattern.compile("@macro/(\\w+)");

    /** aapt2's <macro name="x">value</macro>: aapt v1 gets the value written in place of @macro/x. */
    static Map<String, String> collectMacros(Path res) throws Exception {
        Map<String, String> m = new HashMap<>();
        try (Stream<Path> s = Files.walk(res)) {
            // Macros from all values folders go into one map, whatever their qualifiers. For a
            // repeated name, the file walked last wins.
            for (Path f : s.filter(x -> x.getParent().getFileName().toString().startsWith("values")
                    && x.toString().endsWith(".xml")).collect(Collectors.toList())) {
                if (!Files.readString(f, StandardCharsets.UTF_8).contains("<macro")) continue;
                for (Element e : children(parse(f).getDocumentElement()))
                    if (e.getTagName().equals("macro")) m.put(e.getAttribute("name"), e.getTextContent().trim());
            }
        }
        return m;
    }

    static String expandMacros(String v) {
        // This runs at most 10 rounds, so a macro naming another resolves while a cycle still
        // ends. Unknown names stay as written.
        for (int i = 0; i < 10 && v.contains("@macro/"); i++) {
            Matcher m = MACRO_REF.matcher(v);
            StringBuilder sb = new StringBuilder();
            while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
            m.appendTail(sb);
            v = sb.toString();
        }
        return v;
    }

    static void expandMacroText(Element e) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            // Only text nodes change here; filterXml expands attribute values.
            if (n instanceof Element) expandMacroText((Element) n);
            else if (n.getNodeType() == Node.TEXT_NODE && n.getNodeValue().contains("@macro/"))
                n.setNodeValue(expandMacros(n.getNodeValue()));
        }
    }

    static boolean tooNew(String folder) {
        // A single qualifier like v31 above MAX_API drops the folder, e.g. "drawable-night-v30";
        // "values-v29" stays.
        for (String q : folder.split("-")) if (q.matches("v\\d+") && Integer.parseInt(q.substring(1)) > MAX_API) return true;
        return false;
    }

    static boolean knownAndroidAttr(String name) {
        // Names without the android: prefix always pass; "android:" is 8 characters.
        return !name.startsWith("android:") || frameworkAttrs.contains(name.substring(8));
    }

    static void filterValues(Document doc) {
        Element root = doc.getDocumentElement();
        // Expansion runs first, so the rewrites below see final values.
        if (!macros.isEmpty()) expandMacroText(root);
        Set<String> definedAttrs = new HashSet<>();
        // children() returns a copy, so removing or replacing elements inside this loop is
        // allowed.
        for (Element e : children(root)) {
            switch (e.getTagName()) {
                case "macro": root.removeChild(e); break;
                case "id": {
                    Element item = doc.createElement("item");
                    item.setAttribute("type", "id");
                    item.setAttribute("name", e.getAttribute("name"));
                    root.replaceChild(item, e);
                    break;
                }
                case "dimen":
                    // A percentage such as "50%" is kept as a fraction-format item.
                    if (e.getTextContent().trim().endsWith("%")) {
                        Element item = doc.createElement("item");
                        item.setAttribute("type", "dimen");
                        item.setAttribute("name", e.getAttribute("name"));
                        item.setAttribute("format", "fraction");
                        item.setTextContent(e.getTextContent().trim());
                        root.replaceChild(item, e);
                    }
                    break;
                case "attr":
                    // The framework defines android: attrs, so a top-level redefinition is
                    // dropped.
                    if (e.getAttribute("name").startsWith("android:")) { root.removeChild(e); break; }
                    // The first definition stays; a later bare repeat of the name is dropped.
                    if (!definedAttrs.add(e.getAttribute("name")) && !e.hasChildNodes()) root.removeChild(e);
                    break;
                case "declare-styleable": {
                    Set<String> seen = new HashSet<>();
                    for (Element a : children(e)) {
                        String n = a.getAttribute("name");
                        if (!seen.add(n)) { e.removeChild(a); continue; }
                        if (n.startsWith("android:")) {
                            // An android: attr inside a styleable refers to the framework
                            // definition, so its format goes.
                            a.removeAttribute("format");
                            if (!knownAndroidAttr(n)) {
                                // a local attr keeps the field name (<Styleable>_android_X)
                                a.setAttribute("name", "android_" + n.substring(8));
                                a.setAttribute("format", "reference|color|dimension|float|integer|boolean|string|enum|flags");
                                for (Element c : children(a)) a.removeChild(c);
                            }
                        } else if (a.hasAttribute("format") || a.hasChildNodes()) {
                            // defined here: a second definition elsewhere in this file becomes a reference
                            if (!definedAttrs.add(n)) { a.removeAttribute("format"); for (Element c : children(a)) a.removeChild(c); }
                        }
                    }
                    break;
                }
                case "style":
                    // A style item is dropped when its name or its value names a framework attr
                    // missing from frameworkAttrs.
                    for (Element item : children(e))
                        if (!knownAndroidAttr(item.getAttribute("name")) || unknownAndroidRef(item.getTextContent()))
                            e.removeChild(item);
                    break;
                default:
            }
        }
        // top-level attrs defined after a styleable already defined them
        Set<String> styleableDefs = new HashSet<>();
        for (Element e : children(root))
            if (e.getTagName().equals("declare-styleable"))
                for (Element a : children(e))
                    if (a.hasAttribute("format") || a.hasChildNodes()) styleableDefs.add(a.getAttribute("name"));
        // This removes every top-level attr that a styleable defines, wherever it stands in the
        // file.
        for (Element e : children(root))
            if (e.getTagName().equals("attr") && styleableDefs.contains(e.getAttribute("name")))
                root.removeChild(e);
    }

    /**
     * This matches both "?android:attr/x" and "?android:x".
     */
    static final Pattern ANDROID_ATTR_REF = Pattern.compile("\\?(?:android:attr/|android:)(\\w+)");

    static boolean unknownAndroidRef(String value) {
        Matcher m = ANDROID_ATTR_REF.matcher(value.trim());
        while (m.find()) if (!frameworkAttrs.contains(m.group(1))) return true;
        return false;
    }

    static void filterXml(Element e) {
        NamedNodeMap attrs = e.getAttributes();
        // Iteration runs backwards because removeAttribute shrinks this live map.
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            Attr a = (Attr) attrs.item(i);
            String name = a.getName(), v = a.getValue();
            if (v.contains("@macro/")) a.setValue(v = expandMacros(v));
            if (!knownAndroidAttr(name) || unknownAndroidRef(v)) { e.removeAttribute(name); continue; }
            // "@+id/" creates the id when this AAR's resources never declare it.
            if (v.startsWith("@id/")) a.setValue("@+id/" + v.substring(4));
        }
        for (Element c : children(e)) filterXml(c);
    }

    static List<Element> children(Element e) {
        List<Element> l = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) l.add((Element) n);
        return l;
    }

    static DocumentBuilder builder;
    static Transformer transformer;

    static Document parse(Path f) throws Exception {
        // The factory is not namespace-aware, so names like "android:text" are compared as
        // written, prefix included.
        if (builder == null) builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        return builder.parse(f.toFile());
    }

    static void write(Document doc, Path dest) throws Exception {
        if (transformer == null) {
            transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        }
        try (OutputStream os = Files.newOutputStream(dest)) {
            transformer.transform(new DOMSource(doc), new StreamResult(os));
        }
    }

    /**
     * The nested classes inherit the app's fields, so library code reading its R gets the app's
     * ids.
     */
    static void writeLibraryR(Path rDir, String pkg, String appPackage, List<String> types) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("/* Generated by scripts/AndroidRes.java: ").append(pkg).append(" resources resolve to the app's R. */\n");
        sb.append("package ").append(pkg).append(";\n\npublic final class R {\n    private R() {}\n");
        for (String t : types)
            sb.append("    public static final class ").append(t).append(" extends ").append(appPackage).append(".R.").append(t).append(" {}\n");
        sb.append("}\n");
        Path f = rDir.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, sb.toString(), StandardCharsets.UTF_8);
    }

    static long newest(Path p) throws IOException {
        // A missing path counts as 0, and an unreadable entry inside a tree counts as 0 too.
        if (!Files.exists(p)) return 0;
        if (!Files.isDirectory(p)) return Files.getLastModifiedTime(p).toMillis();
        try (Stream<Path> s = Files.walk(p)) {
            // directories too: a deleted file changes its folder's time
            return s.mapToLong(x -> { try { return Files.getLastModifiedTime(x).toMillis(); } catch (IOException e) { return 0; } })
                    .max().orElse(0);
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order deletes children before their directories.
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }
}

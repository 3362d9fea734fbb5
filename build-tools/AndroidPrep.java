/*
 * Turns key=value arguments into the shared OPT map, which every option helper reads, then runs a
 * fixed sequence from main. The sequence is: optional staging, a cached framework symbol dump, AAR
 * unpacking and resource rewriting, generated values, one aapt package run, R sources from the
 * resulting R.txt, the hand-written R check, and the test config file. Stamp files and content
 * comparisons let repeated runs skip unchanged AARs, staged files and R sources. Stale AAR dirs,
 * staged files and generated sources are deleted. Symbols and HandR maps keyed "type name" carry
 * resource ids between aapt output, the R writers, public.xml and the check.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Build step run by Maven (exec:exec, generate-sources) with the JDK's single-file source launcher:
 *   java build-tools/AndroidPrep.java key=value ...
 *
 * 1. unpacks every AAR (list from dependency:build-classpath) to aarDir/NAME/ and copies the classes of
 *    classes.jar and libs/*.jar into classesDir (= target/classes, so javac, kotlinc, surefire and
 *    exec see them without any class-path change);
 * 2. rewrites each AAR's res/ into aarDir/NAME/res-aapt/ so that Debian's aapt (v1, framework API 29) can
 *    compile it (aapt2-only syntax, attributes and resources newer than the framework, -v30+ dirs);
 * 3. pins the ids of hand-written R classes with a generated public.xml, runs aapt once for the whole
 *    table: resources APK (-F) + text symbols (R.txt);
 * 4. writes compact R.java files: full R for the project's own packages, and for each AAR package
 *    only the symbols of that AAR's R.txt (ids from the app table); never for hand-written packages;
 * 5. checks every hand-written R constant against the compiled table;
 * 6. writes Robolectric's com/android/tools/test_config.properties;
 * 0. before all that, copies the parts of the source tree that are in the build (stageIncludes /
 *    stageExcludes, globs relative to stageFrom) to stageTo, the source root that kotlinc and javac read;
 * 4b. R classes get nested copies of R.id (ViewIds, ViewId, Id, id_2) and R2.ViewIds where sources read them.
 */
public class AndroidPrep {
    /**
     * Filled once by main from the arguments and read by every opt, list and classesOnly call; a
     * repeated key keeps its last value.
     */
    static final Map<String, String> OPT = new HashMap<>();
    /**
     * Matches a whole directory qualifier such as "v31" and captures the API number that tooNew
     * compares.
     */
    static final Pattern QUAL_API = Pattern.compile("^v(\\d+)$");
    /**
     * Format union written into the generated attrs file for each renamed android_X attribute, so
     * values of any of these kinds stay valid for it.
     */
    static final String ANY_FORMAT = "reference|string|integer|float|boolean|color|dimension|fraction";

    /**
     * The default is used only when the key was never passed; an argument such as "key=" stores an
     * empty value, which counts as present.
     */
    static String opt(String k, String dflt) { return OPT.getOrDefault(k, dflt); }
    /**
     * A required option: an absent key stops the run with IllegalArgumentException rather than a
     * null path further on.
     */
    static String opt(String k) {
        String v = OPT.get(k);
        if (v == null) throw new IllegalArgumentException("missing option " + k);
        return v;
    }
    /**
     * Splits on the literal separator (quoted, so ':' and ',' are not regex syntax), trims each
     * part and drops blank ones, e.g. "a, ,b" with "," gives [a, b]. An unset option, or one still
     * holding an unresolved "${...}" property, yields an empty list.
     */
    static List<String> list(String k, String sep) {
        String v = opt(k, "").trim();
        if (v.isEmpty() || v.startsWith("${")) return new ArrayList<>();
        List<String> out = new ArrayList<>();
        for (String s : v.split(Pattern.quote(sep))) if (!s.isBlank()) out.add(s.trim());
        return out;
    }

    /**
     * Exits with status 1 when aapt fails and with status 2 when verify=fail finds a bad
     * hand-written constant; any other problem surfaces as an exception.
     */
    public static void main(String[] args) throws Exception {
        long t0 = System.currentTimeMillis();
        for (String a : args) {
            // Arguments without '=' or beginning with it are ignored; only the first '=' splits,
            // so "a=b=c" stores a -> "b=c".
            int i = a.indexOf('=');
            if (i > 0) OPT.put(a.substring(0, i), a.substring(i + 1));
        }
        // Staging runs only for a non-empty stageFrom, and then stageTo becomes required.
        if (!opt("stageFrom", "").isEmpty()) stage(Paths.get(opt("stageFrom")), Paths.get(opt("stageTo")),
                list("stageIncludes", ","), list("stageExcludes", ","));
        Path aarDir = Paths.get(opt("aarDir"));
        Path classesDir = Paths.get(opt("classesDir"));
        Path workDir = Paths.get(opt("workDir"));
        Path genDir = Paths.get(opt("genDir"));
        String aapt = opt("aapt", "aapt");
        Path framework = Paths.get(opt("framework"));
        // API level used by tooNew to drop -vN resource dirs above it; 29 when not given.
        int frameworkApi = Integer.parseInt(opt("frameworkApi", "29"));
        Files.createDirectories(aarDir);
        Files.createDirectories(workDir);

        // --- framework symbols (for dropping what API `frameworkApi` does not have)
        Set<String> fw = frameworkSymbols(aapt, framework, workDir.resolve("framework-symbols.txt"));

        // --- 1+2: unpack, classes, sanitize
        List<Aar> aars = new ArrayList<>();
        Set<String> keep = new LinkedHashSet<>();
        Map<String, String> macros = new LinkedHashMap<>();
        // When localRepo is absent this path matches no AAR, so every directory keeps the bare
        // file name.
        Path repo = Paths.get(opt("localRepo", "/nonexistent")).toAbsolutePath().normalize();
        for (String f : list("aars", ":")) {
            Path file = Paths.get(f).toAbsolutePath().normalize();
            String name = file.getFileName().toString().replaceAll("\\.aar$", "");
            // <repo>/<group path>/<artifactId>/<version>/<file>.aar -> directory "<groupId>.<artifactId>-<version>"
            if (file.startsWith(repo) && repo.relativize(file).getNameCount() > 3) {
                Path rel = repo.relativize(file);
                name = rel.subpath(0, rel.getNameCount() - 3).toString().replace('/', '.') + "." + name;
            }
            Aar aar = new Aar(file, aarDir.resolve(name));
            aars.add(aar);
            // Directory names collected here are the only ones the cleanup below leaves under
            // aarDir.
            keep.add(name);
            unpack(aar, classesDir);
        }
        try (Stream<Path> s = Files.list(aarDir)) {   // drop dirs of AARs no longer in the graph
            for (Path d : s.collect(Collectors.toList())) {
                // Any entry of aarDir, file or directory, whose name is not a current AAR name is
                // removed with its contents.
                if (!keep.contains(d.getFileName().toString())) deleteTree(d);
            }
        }
        // All macros are gathered before any sanitizing, so a @macro reference can resolve to a
        // definition in another AAR; with duplicate names the later AAR in list order wins.
        for (Aar aar : aars) collectMacros(aar.dir.resolve("res"), macros);
        // Shared across all AARs; each .sanitized stamp stores the set as it stood after that AAR,
        // so a cached AAR re-adds those names without rewriting its resources.
        Set<String> renamedAttrs = new java.util.TreeSet<>();
        for (Aar aar : aars) {
            Path res = aar.dir.resolve("res");
            Path out = aar.dir.resolve("res-aapt");
            Path stamp = aar.dir.resolve(".sanitized");
            // AARs without res/ or matched by classesOnly contribute no resources and get no
            // res-aapt dir.
            if (!Files.isDirectory(res) || classesOnly(aar)) continue;
            // The stamp is the only trigger checked here; unpack deletes the whole AAR dir when
            // the AAR file is newer, which removes the stamp and forces a fresh rewrite.
            if (!Files.exists(stamp)) {
                // res-aapt is cleared first because sanitizeTree copies non-XML files without
                // replacing existing targets.
                deleteTree(out);
                sanitizeTree(res, out, fw, frameworkApi, macros, renamedAttrs);
                Files.writeString(stamp, String.join("\n", renamedAttrs));
            } else {
                for (String l : Files.readAllLines(stamp)) if (!l.isBlank()) renamedAttrs.add(l);
            }
        }

        // --- 3: generated res (attrs renamed from android:X, public.xml from hand-written R)
        Path genRes = workDir.resolve("gen-res");
        // Generated resources are rebuilt from nothing on every run, so renamed attrs or pins
        // dropped since the last run do not linger.
        deleteTree(genRes);
        Files.createDirectories(genRes.resolve("values"));
        StringBuilder attrs = new StringBuilder("<resources>\n");
        // Each renamed name X becomes a local attr android_X, matching the <attr
        // name="android_X"/> references that sanitizeValues leaves in the AAR values.
        for (String a : renamedAttrs) {
            attrs.append("  <attr name=\"android_").append(a).append("\" format=\"").append(ANY_FORMAT).append("\"/>\n");
        }
        Files.writeString(genRes.resolve("values/aapt1-compat-attrs.xml"), attrs.append("</resources>\n"));
        List<HandR> hand = new ArrayList<>();
        // Each hand-written R is parsed once; the list feeds both the public.xml pins here and the
        // check in step 5.
        for (String f : list("handwrittenR", ",")) hand.add(HandR.parse(Paths.get(f)));
        // Pinning is on unless pinHandwritten is set to something other than "true" (parseBoolean
        // ignores case).
        if (Boolean.parseBoolean(opt("pinHandwritten", "true"))) writePublic(hand, genRes.resolve("values"));

        // -S dirs are added in order: project res, then generated res, then each AAR's res-aapt.
        // --auto-add-overlay lets a later dir add resources an earlier one lacks.
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "-M", opt("manifest"), "-I", framework.toString()));
        // Listed res dirs that do not exist are skipped rather than passed to aapt.
        for (String r : list("res", ",")) if (Files.isDirectory(Paths.get(r))) { cmd.add("-S"); cmd.add(r); }
        cmd.add("-S"); cmd.add(genRes.toString());
        for (Aar aar : aars) {
            if (Files.isDirectory(aar.dir.resolve("res-aapt"))) { cmd.add("-S"); cmd.add(aar.dir.resolve("res-aapt").toString()); }
        }
        String assets = opt("assets", "");
        if (!assets.isEmpty() && Files.isDirectory(Paths.get(assets))) { cmd.add("-A"); cmd.add(assets); }
        Path scratch = workDir.resolve("aapt-r");
        deleteTree(scratch);
        Files.createDirectories(scratch);
        Path apk = Paths.get(opt("apk"));
        Files.createDirectories(apk.toAbsolutePath().getParent());
        // -J sends aapt's own R.java files into a scratch dir that is deleted afterwards; only the
        // R.txt written into workDir and the -F resource APK are used.
        cmd.addAll(List.of("-J", scratch.toString(), "--output-text-symbols", workDir.toString(), "-F", apk.toString()));
        // stderr is merged into stdout and read fully before waitFor, so aapt cannot block on a
        // full pipe and its messages can be printed on failure.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        if (rc != 0) {
            System.err.println(String.join(" ", cmd));
            System.err.println(out);
            System.err.println("aapt failed with exit code " + rc);
            System.exit(1);
        }
        deleteTree(scratch);

        // --- 4: R classes
        Symbols all = Symbols.parse(workDir.resolve("R.txt"));
        Set<String> handPkgs = new LinkedHashSet<>();
        for (HandR h : hand) handPkgs.add(h.pkg);
        // Keys are a package for its R.java or "pkg#Class" for another class in that package; the
        // TreeMap gives a sorted write order.
        Map<String, String> rFiles = new TreeMap<>();   // package -> source
        // own packages: every symbol (ownR=full) or only the symbols the sources reference (ownR=referenced)
        Symbols ownSubset = "referenced".equals(opt("ownR", "referenced")) ? referenced(all, list("srcDirs", ",")) : null;
        for (String pkg : list("packages", ":")) {
            // Packages with a hand-written R never get a generated one, so the two cannot clash.
            if (!handPkgs.contains(pkg)) rFiles.put(pkg, all.toJava(pkg, ownSubset));
        }
        Map<String, Symbols> aarPkgs = new TreeMap<>();   // AAR package -> its R.txt symbols (union)
        for (Aar aar : aars) {
            Path rtxt = aar.dir.resolve("R.txt");
            // Skips AARs with no or empty R.txt and classes-only AARs, whose resources were never
            // compiled into the table.
            if (!Files.exists(rtxt) || Files.size(rtxt) == 0 || classesOnly(aar)) continue;
            String pkg = manifestPackage(aar.dir.resolve("AndroidManifest.xml"));
            // A package that already has a full R (own package) or a hand-written one is not
            // overwritten by an AAR subset.
            if (pkg == null || handPkgs.contains(pkg) || rFiles.containsKey(pkg)) continue;
            // Several AARs sharing one manifest package get a single R holding the union of their
            // R.txt symbols.
            aarPkgs.computeIfAbsent(pkg, k -> new Symbols()).map.putAll(Symbols.parse(rtxt).map);
        }
        int missing = 0;
        for (Map.Entry<String, Symbols> e : aarPkgs.entrySet()) {
            // One-element array used as an out-parameter so toJava can count AAR symbols that the
            // app table lacks.
            int[] miss = new int[1];
            rFiles.put(e.getKey(), all.toJava(e.getKey(), e.getValue(), miss));
            missing += miss[0];
        }
        Map<String, Set<String>> copies = idCopies(list("srcDirs", ","));
        for (Map.Entry<String, Set<String>> e : copies.entrySet()) {
            // Splits a key such as "org.x.R2" into package "org.x" and class "R2".
            String pkg = e.getKey().substring(0, e.getKey().lastIndexOf('.'));
            String cls = e.getKey().substring(e.getKey().lastIndexOf('.') + 1);
            if (handPkgs.contains(pkg)) continue;
            String src = rFiles.get(pkg);
            // An R copy is nested into an existing generated R; a package with no generated R gets
            // no copy, whereas an R2 becomes a standalone class.
            if (cls.equals("R") && src == null) continue;
            StringBuilder nested = new StringBuilder();
            for (String n : e.getValue()) nested.append(all.idClass(n));
            if (cls.equals("R")) {
                // Generated R sources end with "}\n", so the last '}' closes class R and the
                // nested id classes are inserted just before it.
                src = src.substring(0, src.lastIndexOf('}')) + nested + "}\n";
            } else {
                src = "// generated by AndroidPrep from aapt's R.txt\npackage " + pkg + ";\n\npublic final class " + cls
                        + " {\n  private " + cls + "() {}\n" + nested + "}\n";
            }
            // An R copy replaces the package's R.java entry; an R2 is stored under "pkg#R2" and is
            // written as R2.java.
            rFiles.put(e.getKey().equals(pkg + ".R") ? pkg : pkg + "#" + cls, src);
        }
        Set<Path> written = new LinkedHashSet<>();
        for (Map.Entry<String, String> e : rFiles.entrySet()) {
            String key = e.getKey(), file = "R.java";
            // Example: key "org.x#R2" becomes file R2.java in org/x, while "org.x" becomes R.java.
            if (key.contains("#")) { file = key.substring(key.indexOf('#') + 1) + ".java"; key = key.substring(0, key.indexOf('#')); }
            Path f = genDir.resolve(key.replace('.', '/')).resolve(file);
            written.add(f);
            // Only changed content is written, so unchanged R sources keep their modification
            // times.
            if (!Files.exists(f) || !Files.readString(f).equals(e.getValue())) {
                Files.createDirectories(f.getParent());
                Files.writeString(f, e.getValue());
            }
        }
        // Every regular file under genDir not produced in this run is deleted, so genDir must hold
        // nothing but this step's output.
        if (Files.isDirectory(genDir)) {
            try (Stream<Path> s = Files.walk(genDir)) {
                for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) if (!written.contains(f)) Files.delete(f);
            }
        }

        // --- 5: hand-written R against the table
        List<String> bad = new ArrayList<>();
        // Runs against the freshly compiled table, after any pins from writePublic have been
        // applied.
        for (HandR h : hand) bad.addAll(h.check(all));
        if (!bad.isEmpty()) {
            String msg = "hand-written R constants that differ from the compiled resource table:\n  " + String.join("\n  ", bad);
            // verify defaults to "fail", which exits with status 2; any other value only prints a
            // warning and the build goes on.
            if ("fail".equals(opt("verify", "fail"))) { System.err.println(msg); System.exit(2); }
            System.out.println("WARNING " + msg);
        }

        // --- 6: Robolectric build-system API file
        String tc = opt("testConfig", "");
        // The file is written only when testConfig is set; both entries use absolute paths so they
        // hold from any working directory.
        if (!tc.isEmpty()) {
            Path t = Paths.get(tc);
            Files.createDirectories(t.getParent());
            Files.writeString(t, "android_merged_manifest=" + Paths.get(opt("manifest")).toAbsolutePath() + "\n"
                    + "android_resource_apk=" + apk.toAbsolutePath() + "\n");
        }
        System.out.printf("AndroidPrep: %d AARs, %d R classes (%d AAR symbols absent from the table), %d renamed android attrs, %d ms%n",
                aars.size(), rFiles.size(), missing, renamedAttrs.size(), System.currentTimeMillis() - t0);
    }

    // ------------------------------------------------------------------ staging
    static void stage(Path from, Path to, List<String> includes, List<String> excludes) throws IOException {
        // Glob matchers come from the source tree's file system and are matched against paths
        // relative to from.
        java.nio.file.FileSystem fs = from.getFileSystem();
        List<java.nio.file.PathMatcher> inc = new ArrayList<>(), exc = new ArrayList<>();
        for (String g : includes) {   // "!glob" among the includes leaves a part out
            if (g.startsWith("!")) exc.add(fs.getPathMatcher("glob:" + g.substring(1))); else inc.add(fs.getPathMatcher("glob:" + g));
        }
        for (String g : excludes) exc.add(fs.getPathMatcher("glob:" + g));
        Set<Path> keep = new java.util.HashSet<>();
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path rel = from.relativize(f);
                // A file is staged only when at least one include matches its relative path and no
                // exclude does; with no includes nothing is staged.
                if (inc.stream().noneMatch(m -> m.matches(rel)) || exc.stream().anyMatch(m -> m.matches(rel))) continue;
                Path out = to.resolve(rel.toString());
                keep.add(out);
                // Equal modification time and size count as unchanged; COPY_ATTRIBUTES below
                // carries the source time over, so this check holds on the next run.
                if (Files.exists(out) && Files.getLastModifiedTime(out).equals(Files.getLastModifiedTime(f))
                        && Files.size(out) == Files.size(f)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(f, out, java.nio.file.StandardCopyOption.REPLACE_EXISTING, java.nio.file.StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
        // Staged files whose source is gone or now excluded are deleted; empty directories are
        // left in place.
        if (Files.isDirectory(to)) {
            try (Stream<Path> s = Files.walk(to)) {
                for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) if (!keep.contains(f)) Files.delete(f);
            }
        }
        System.out.printf("AndroidPrep: %d source files staged%n", keep.size());
    }

    /**
     * Captures the package and the class name from an R or R2 import, e.g. "import org.x.R;" gives
     * ("org.x", "R").
     */
    static final Pattern IMPORT_R = Pattern.compile("^\\s*import\\s+([\\w.]+)\\.(R2?)\\s*;?\\s*$", Pattern.MULTILINE);
    static final Pattern PKG_DECL = Pattern.compile("^\\s*package\\s+([\\w.]+)", Pattern.MULTILINE);
    /**
     * Matches reads such as R.ViewIds or R2 . id_2, with optional spaces around the dot.
     */
    static final Pattern ID_COPY = Pattern.compile("\\b(R2?)\\s*\\.\\s*(ViewIds|ViewId|Id|id_2)\\b");

    /** "pkg.R" / "pkg.R2" -> names of the id copies that the sources read through it */
    static Map<String, Set<String>> idCopies(List<String> srcDirs) throws IOException {
        Map<String, Set<String>> out = new TreeMap<>();
        for (String d : srcDirs) {
            if (!Files.isDirectory(Paths.get(d))) continue;
            try (Stream<Path> files = Files.walk(Paths.get(d))) {
                for (Path f : files.filter(x -> x.toString().endsWith(".java") || x.toString().endsWith(".kt")).collect(Collectors.toList())) {
                    String s = Files.readString(f);
                    Matcher c = ID_COPY.matcher(s);
                    // Files with no id-copy read are skipped before any package or import parsing;
                    // reset then rescans the same file from its start.
                    if (!c.find()) continue;
                    Map<String, String> owner = new HashMap<>();
                    Matcher pm = PKG_DECL.matcher(s);
                    if (pm.find()) { owner.put("R", pm.group(1)); owner.put("R2", pm.group(1)); }
                    Matcher im = IMPORT_R.matcher(s);
                    while (im.find()) owner.put(im.group(2), im.group(1));
                    c.reset();
                    while (c.find()) {
                        String pkg = owner.get(c.group(1));
                        // A reference is dropped when the file has neither a package declaration
                        // nor an import for that class.
                        if (pkg != null) out.computeIfAbsent(pkg + "." + c.group(1), k -> new java.util.TreeSet<>()).add(c.group(2));
                    }
                }
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ AARs
    static final class Aar {
        final Path file, dir;
        Aar(Path file, Path dir) { this.file = file; this.dir = dir; }
    }

    /** AARs whose classes are wanted but not their resources (option classesOnly: name prefixes, ','-separated) */
    static boolean classesOnly(Aar aar) {
        for (String prefix : list("classesOnly", ",")) if (aar.dir.getFileName().toString().startsWith(prefix)) return true;
        return false;
    }

    /**
     * Uses two stamps. .unpacked inside the AAR dir marks extraction, which is redone when the AAR
     * file is newer than the stamp. A stamp under classesDir marks the class copy, so a cleaned
     * classesDir triggers a recopy without re-extracting.
     */
    static void unpack(Aar aar, Path classesDir) throws IOException {
        Path stamp = aar.dir.resolve(".unpacked");
        Path classesStamp = classesDir.resolve("META-INF/aar-classes/" + aar.dir.getFileName() + ".stamp");
        long aarTime = Files.getLastModifiedTime(aar.file).toMillis();
        if (!Files.exists(stamp) || Files.getLastModifiedTime(stamp).toMillis() < aarTime) {
            deleteTree(aar.dir);
            unzip(aar.file, aar.dir, n -> true);
            Files.writeString(stamp, aar.file.toString());
            // A fresh extraction removes the class stamp so the new classes are copied into
            // classesDir below.
            Files.deleteIfExists(classesStamp);
        }
        if (!Files.exists(classesStamp)) {
            List<Path> jars = new ArrayList<>();
            if (Files.exists(aar.dir.resolve("classes.jar"))) jars.add(aar.dir.resolve("classes.jar"));
            Path libs = aar.dir.resolve("libs");
            if (Files.isDirectory(libs)) {
                // Jars in libs are sorted for a stable order; with REPLACE_EXISTING a later jar
                // overwrites same-named entries from classes.jar or an earlier lib.
                try (Stream<Path> s = Files.list(libs)) { s.filter(x -> x.toString().endsWith(".jar")).sorted().forEach(jars::add); }
            }
            // Each jar's manifest and module-info entries are left out, so they do not overwrite
            // classesDir's own.
            for (Path j : jars) unzip(j, classesDir, n -> !n.equals("META-INF/MANIFEST.MF") && !n.endsWith("module-info.class"));
            Files.createDirectories(classesStamp.getParent());
            Files.writeString(classesStamp, aar.file.toString());
        }
    }

    interface NameFilter { boolean accept(String n); }

    static void unzip(Path zip, Path dest, NameFilter f) throws IOException {
        try (ZipFile z = new ZipFile(zip.toFile())) {
            for (ZipEntry e : java.util.Collections.list(z.entries())) {
                if (!f.accept(e.getName())) continue;
                // An entry whose normalized path leaves dest, e.g. "../x", aborts the whole
                // extraction with an IOException.
                Path out = dest.resolve(e.getName()).normalize();
                if (!out.startsWith(dest)) throw new IOException("bad entry " + e.getName());
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                try (InputStream in = z.getInputStream(e)) {
                    Files.copy(in, out, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        // Reads the package attribute of the <manifest> start tag, which may span lines; a missing
        // file or attribute gives null, and that AAR then gets no R.
        Matcher m = Pattern.compile("<manifest\\b[^>]*?\\spackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL).matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    // ------------------------------------------------------------------ framework
    static Set<String> frameworkSymbols(String aapt, Path framework, Path cache) throws Exception {
        if (!Files.exists(cache) || Files.getLastModifiedTime(cache).toMillis() < Files.getLastModifiedTime(framework).toMillis()) {
            Process p = new ProcessBuilder(aapt, "dump", "resources", framework.toString()).redirectErrorStream(true).start();
            Set<String> s = new java.util.TreeSet<>();
            Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z]+)/(\\S+):");
            for (String line : new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                Matcher m = spec.matcher(line);
                if (m.find()) s.add(m.group(1) + "/" + m.group(2));
            }
            p.waitFor();
            if (s.size() < 1000) throw new IllegalStateException("could not read framework symbols from " + framework);
            Files.createDirectories(cache.getParent());
            Files.write(cache, s);
        }
        return new java.util.HashSet<>(Files.readAllLines(cache));
    }

    // ------------------------------------------------------------------ sanitizing
    static final Pattern MACRO_DEF = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
    /**
     * Allows dots in macro names; resolution happens in inlineMacros.
     */
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");

    static void collectMacros(Path res, Map<String, String> macros) throws IOException {
        if (!Files.isDirectory(res)) return;
        try (Stream<Path> s = Files.walk(res)) {
            // Only XML files whose parent directory name starts with "values" are searched; a
            // later definition of the same name overwrites an earlier one.
            for (Path f : s.filter(x -> x.getParent().getFileName().toString().startsWith("values") && x.toString().endsWith(".xml")).collect(Collectors.toList())) {
                Matcher m = MACRO_DEF.matcher(Files.readString(f));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
        }
    }

    static String inlineMacros(String s, Map<String, String> macros) {
        // Up to five passes, so a macro whose body references another macro still resolves.
        // Unknown names keep their original text, so a file with an unresolvable reference runs
        // all five passes.
        for (int i = 0; i < 5 && s.contains("@macro/"); i++) {
            s = MACRO_REF.matcher(s).replaceAll(r -> Matcher.quoteReplacement(macros.getOrDefault(r.group(1), r.group())));
        }
        return s;
    }

    /**
     * Example with api 29: "values-night-v31" is too new, while "drawable-v21" and "values" are
     * not. Only qualifiers of the exact form vN are considered.
     */
    static boolean tooNew(String dirName, int api) {
        for (String q : dirName.split("-")) {
            Matcher m = QUAL_API.matcher(q);
            if (m.matches() && Integer.parseInt(m.group(1)) > api) return true;
        }
        return false;
    }

    static final Pattern FW_REF = Pattern.compile("[@?]\\*?android:(?:([a-z]+)/)?([A-Za-z0-9_.]+)");

    /** true if the value references a framework resource the framework APK does not have. */
    static boolean unknownFwRef(String value, Set<String> fw) {
        Matcher m = FW_REF.matcher(value);
        while (m.find()) {
            String type = m.group(1) == null ? "attr" : m.group(1);
            if (!fw.contains(type + "/" + m.group(2))) return true;
        }
        return false;
    }

    static void sanitizeTree(Path res, Path out, Set<String> fw, int api, Map<String, String> macros, Set<String> renamed) throws IOException {
        try (Stream<Path> dirs = Files.list(res)) {
            // Only directories directly under res are visited, in sorted order; a directory that
            // is too new is skipped with all its files.
            for (Path d : dirs.filter(Files::isDirectory).sorted().collect(Collectors.toList())) {
                String dn = d.getFileName().toString();
                if (tooNew(dn, api)) continue;
                boolean values = dn.equals("values") || dn.startsWith("values-");
                try (Stream<Path> files = Files.list(d)) {
                    for (Path f : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                        Path o = out.resolve(dn).resolve(f.getFileName().toString());
                        Files.createDirectories(o.getParent());
                        String fn = f.getFileName().toString();
                        // Non-XML files are copied unchanged; this copy does not replace an
                        // existing target, so res-aapt must start empty.
                        if (!fn.endsWith(".xml")) { Files.copy(f, o); continue; }
                        // Macros are inlined before the values/XML rewriting so that references
                        // inside macro bodies are checked too.
                        String s = inlineMacros(Files.readString(f), macros);
                        s = values ? sanitizeValues(s, fw, renamed) : sanitizeXml(s, fw);
                        Files.writeString(o, s);
                    }
                }
            }
        }
    }

    /**
     * Matches a self-closing <attr> that names an android: attribute; the other attributes
     * captured around the name, such as format, are dropped by the rewrite.
     */
    static final Pattern ATTR_ANDROID = Pattern.compile("<attr\\s+([^>]*?)name=\"android:([A-Za-z0-9_]+)\"([^>]*?)/>");
    /** a simple value element with text content (no nested tags): style items, colors, dimens, ... */
    static final Pattern SIMPLE = Pattern.compile(
            "\\s*<(item|color|dimen|string|integer|bool|drawable|fraction)\\s+name=\"([^\"]+)\"([^>]*?)(?<!/)>([^<]*)</\\1>");
    static final Pattern ITEM_EMPTY = Pattern.compile("\\s*<item\\s+name=\"([^\"]+)\"[^>]*/>");

    /**
     * Example: <dimen name="w">50%</dimen> becomes <item name="w" type="dimen">50%</item>, and <id
     * name="x"/> becomes <item type="id" name="x"/>. Macro definitions are removed, as their
     * bodies have already been inlined.
     */
    static String sanitizeValues(String s, Set<String> fw, Set<String> renamed) {
        s = MACRO_DEF.matcher(s).replaceAll("");
        s = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        s = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
        s = s.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)\\s*</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>");
        // <attr name="android:x" format=".."/>: aapt1 takes a format as a redefinition; unknown ones become local attrs
        s = replace(ATTR_ANDROID, s, m -> {
            String name = m.group(2);
            if (!fw.contains("attr/" + name)) {
                renamed.add(name);
                return "<attr name=\"android_" + name + "\"/>";
            }
            return "<attr name=\"android:" + name + "\"/>";
        });
        // style items for framework attributes the framework APK lacks; values referencing missing framework resources
        s = replace(SIMPLE, s, m -> {
            String n = m.group(2);
            // "android:" is 8 characters, so substring(8) is the attribute name; e.g. an item
            // named "android:fooBar" that is absent from the framework is removed.
            if (m.group(1).equals("item") && n.startsWith("android:") && !fw.contains("attr/" + n.substring(8))) return "";
            // Any element whose text references a framework resource the framework lacks is
            // removed as a whole.
            if (unknownFwRef(m.group(4), fw)) return "";
            return m.group();
        });
        // Self-closing style items get the same unknown-attribute check; they carry no value to
        // check for references.
        s = replace(ITEM_EMPTY, s, m -> {
            String n = m.group(1);
            if (n.startsWith("android:") && !fw.contains("attr/" + n.substring(8))) return "";
            return m.group();
        });
        return s;
    }

    /**
     * An optional namespace prefix with its colon, the attribute name and its quoted value;
     * leading whitespace is included so a removed attribute takes its separating space with it.
     */
    static final Pattern XML_ATTR = Pattern.compile("\\s+([A-Za-z_][\\w.-]*:)?([A-Za-z_][\\w.-]*)\\s*=\\s*\"([^\"]*)\"");

    static String sanitizeXml(String s, Set<String> fw) {
        // Applies to every quoted value starting with @id/, e.g. "@id/title" becomes "@+id/title".
        s = s.replace("\"@id/", "\"@+id/");    // aapt1 wants ids defined before use
        return replace(XML_ATTR, s, m -> {
            String prefix = m.group(1), name = m.group(2), value = m.group(3);
            // Drops android: attributes the framework lacks and any attribute whose value
            // references a missing framework resource; other prefixes such as app: are checked
            // only by value.
            if ("android:".equals(prefix) && !fw.contains("attr/" + name)) return "";
            if (unknownFwRef(value, fw)) return "";
            return m.group();
        });
    }

    interface Fn { String apply(Matcher m); }

    /**
     * The replacement text is quoted, so '$' and '\' in it stay literal; an empty return deletes
     * the match.
     */
    static String replace(Pattern p, String s, Fn f) {
        Matcher m = p.matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(f.apply(m)));
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Matches R.type.name with a lowercase type, optionally qualified or spaced, e.g.
     * R.string.app_name gives ("string", "app_name").
     */
    static final Pattern R_REF = Pattern.compile("\\bR\\s*\\.\\s*([a-z]+)\\s*\\.\\s*([A-Za-z_][A-Za-z0-9_]*)");

    /** The symbols of the table that some .java/.kt file names as R.type.name (any R). */
    static Symbols referenced(Symbols all, List<String> srcDirs) throws IOException {
        Symbols s = new Symbols();
        for (String d : srcDirs) {
            if (!Files.isDirectory(Paths.get(d))) continue;
            try (Stream<Path> files = Files.walk(Paths.get(d))) {
                for (Path f : files.filter(x -> x.toString().endsWith(".java") || x.toString().endsWith(".kt")).collect(Collectors.toList())) {
                    Matcher m = R_REF.matcher(Files.readString(f));
                    while (m.find()) {
                        String k = m.group(1) + " " + m.group(2);
                        String[] v = all.map.get(k);
                        if (v != null) s.map.put(k, v);
                    }
                }
            }
        }
        return s;
    }

    // ------------------------------------------------------------------ symbols / R
    static final class Symbols {
        // key "type name" -> {javaType, value}
        final LinkedHashMap<String, String[]> map = new LinkedHashMap<>();

        /**
         * Example: "int id foo 0x7f010000" gives key "id foo" -> {"int", "0x7f010000"}. The split
         * limit of 4 keeps an int[] initializer such as "{ 0x1, 0x2 }" whole.
         */
        static Symbols parse(Path rtxt) throws IOException {
            Symbols s = new Symbols();
            for (String line : Files.readAllLines(rtxt)) {
                line = line.trim();
                if (line.isEmpty()) continue;
                String[] p = line.split(" ", 4);
                s.map.put(p[1] + " " + p[2], new String[] {p[0], p.length > 3 ? p[3] : ""});
            }
            return s;
        }

        /**
         * Same output, with the missing-symbol count discarded.
         */
        String toJava(String pkg, Symbols only) { return toJava(pkg, only, new int[1]); }

        /** a nested class holding every id of the table, under another name (R.ViewIds, R.id_2, ...) */
        String idClass(String name) {
            StringBuilder b = new StringBuilder("  public static final class ").append(name).append(" {\n    private ")
                    .append(name).append("() {}\n");
            for (Map.Entry<String, String[]> n : map.entrySet()) {
                if (n.getKey().startsWith("id ")) {
                    b.append("    public static final int ").append(n.getKey().substring(3)).append(" = ").append(n.getValue()[1]).append(";\n");
                }
            }
            return b.append("  }\n").toString();
        }

        /** R source with every symbol of this table, or only those named in {@code only} (values from this table). */
        String toJava(String pkg, Symbols only, int[] missing) {
            TreeMap<String, StringBuilder> byType = new TreeMap<>();
            Map<String, String[]> names = only == null ? map : only.map;
            for (Map.Entry<String, String[]> n : names.entrySet()) {
                String k = n.getKey();
                String[] v = map.get(k);
                String type = k.substring(0, k.indexOf(' ')), name = k.substring(k.indexOf(' ') + 1);
                if (v == null) {   // symbol of the AAR absent from the table (e.g. only in a dropped -v31 dir)
                    missing[0]++;
                    v = new String[] {n.getValue()[0], n.getValue()[0].equals("int[]") ? "{ }" : "0"};
                }
                StringBuilder b = byType.computeIfAbsent(type, t -> new StringBuilder());
                b.append("    public static final ").append(v[0]).append(' ').append(name).append(" = ").append(v[1]).append(";\n");
            }
            StringBuilder sb = new StringBuilder("// generated by AndroidPrep from aapt's R.txt\npackage ")
                    .append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
            for (Map.Entry<String, StringBuilder> e : byType.entrySet()) {
                sb.append("  public static final class ").append(e.getKey()).append(" {\n    private ")
                        .append(e.getKey()).append("() {}\n").append(e.getValue()).append("  }\n");
            }
            return sb.append("}\n").toString();
        }
    }

    /** A hand-written R.java: package and int constants per type (styleable arrays ignored). */
    static final class HandR {
        String pkg;
        final Map<String, Long> ids = new LinkedHashMap<>();   // "type name" -> value
        static final Pattern PKG = Pattern.compile("^\\s*package\\s+([\\w.]+)\\s*;", Pattern.MULTILINE);
        static final Pattern CLS = Pattern.compile("class\\s+(\\w+)\\s*\\{");
        static final Pattern FIELD = Pattern.compile("static\\s+final\\s+int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;");

        /**
         * Reads line by line: the latest "class X {" other than R sets the type, and int constants
         * before any such class are ignored. Long.decode reads both hex and decimal, e.g. "int foo
         * = 0x7f0a0001;" inside class id gives "id foo".
         */
        static HandR parse(Path f) throws IOException {
            HandR h = new HandR();
            String s = Files.readString(f);
            Matcher pm = PKG.matcher(s);
            if (!pm.find()) throw new IOException("no package in " + f);
            h.pkg = pm.group(1);
            String type = null;
            for (String line : s.split("\n")) {
                Matcher c = CLS.matcher(line);
                if (c.find() && !c.group(1).equals("R")) type = c.group(1);
                Matcher m = FIELD.matcher(line);
                if (m.find() && type != null) h.ids.put(type + " " + m.group(1), Long.decode(m.group(2)));
            }
            return h;
        }

        /**
         * Reports names absent from the table and values that differ, formatted in hex. A value
         * that matches is silent.
         */
        List<String> check(Symbols all) {
            List<String> bad = new ArrayList<>();
            for (Map.Entry<String, Long> e : ids.entrySet()) {
                String[] v = all.map.get(e.getKey());
                if (v == null) { bad.add(pkg + ".R." + e.getKey().replace(' ', '.') + " not in the table"); continue; }
                long actual = Long.decode(v[1]);
                if (actual != e.getValue()) {
                    bad.add(String.format("%s.R.%s = 0x%08x but table has 0x%08x", pkg, e.getKey().replace(' ', '.'), e.getValue(), actual));
                }
            }
            return bad;
        }
    }

    /**
     * Pins only app-package ids (top byte 0x7f), never styleable. Attr pins must have type byte 1
     * and other types must not, e.g. a string pinned at 0x7f01.... is skipped. The first pin for a
     * key across hand-written files wins, and pinned ids are also declared in ids.xml.
     */
    static void writePublic(List<HandR> hand, Path valuesDir) throws IOException {
        StringBuilder pub = new StringBuilder("<resources>\n");
        StringBuilder ids = new StringBuilder("<resources>\n");
        Set<String> seen = new java.util.HashSet<>();
        for (HandR h : hand) {
            for (Map.Entry<String, Long> e : h.ids.entrySet()) {
                String type = e.getKey().substring(0, e.getKey().indexOf(' '));
                String name = e.getKey().substring(e.getKey().indexOf(' ') + 1);
                int typeId = (int) ((e.getValue() >> 16) & 0xff);
                // aapt1 insists that attr is type 0x01 ("First type is not attr!"): such pins are skipped
                if (type.equals("styleable") || (e.getValue() >>> 24) != 0x7f) continue;
                if (type.equals("attr") != (typeId == 1)) continue;
                if (!seen.add(e.getKey())) continue;
                pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, e.getValue()));
                if (type.equals("id")) ids.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n");
            }
        }
        Files.writeString(valuesDir.resolve("public.xml"), pub.append("</resources>\n"));
        Files.writeString(valuesDir.resolve("ids.xml"), ids.append("</resources>\n"));
    }

    /**
     * Children are deleted before parents thanks to reverse path order; a missing path is a no-op,
     * and a single file is deleted as well.
     */
    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }
}

package buildtools;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build helper for an Android app built with Maven (no Android Gradle plugin). The modules run it
 * in Maven's own JVM with exec:java (exec:exec would pump Maven's standard input into the child
 * process, so `printf 'dump\n' | mvn test-compile exec:java` would lose bytes), so it never calls
 * System.exit: it throws.
 *
 *   classes <aarDir> <outDir>
 *       Expand the classes.jar and libs/*.jar of every .aar in aarDir into outDir (a module's
 *       target/classes: the module's jar, or under `mvn test` that folder, then carries the classes
 *       of all the AARs). outDir is wiped first whenever the set of AARs changed: the module must
 *       have no sources of its own.
 *
 *   sources <outDir> <srcDirs> [excluded...]
 *       Copy the source files of every srcDir (a path-separator list) into outDir, leaving out each
 *       excluded path of the first srcDir (a file, or a folder ending in '/', relative to it): the compilers
 *       read outDir, so the pom's list of excluded paths is the one list of files left out of the
 *       build. Files no longer copied are removed from outDir.
 *
 *   aapt <aarDir> <workDir> <manifest> <appResDir> <frameworkApk> <genDir> <apOut> [aaptBinary [extraPackages [assetsDir]]]
 *       Unpack the res/, AndroidManifest.xml and R.txt of every .aar into workDir/<aar name>/
 *       (rewriting the aapt2-only syntax that aapt v1 rejects), then run aapt (v1) once over the
 *       app's res and every AAR's res, the app's first so that it overrides, linking against
 *       frameworkApk. It writes R.java for the app's package and for the package of every AAR
 *       that has resources (--extra-packages: the AARs' classes use their own R classes, which an
 *       AAR does not ship), and the compiled resources (resources.arsc, binary manifest, res/) to
 *       apOut, which Robolectric loads. Skipped when no input changed.
 */
public class AarTool {
    public static void main(String[] args) throws Exception {
        if (args.length == 0) usage();
        switch (args[0]) {
            case "classes":
                if (args.length != 3) usage();
                classes(Paths.get(args[1]), Paths.get(args[2]));
                break;
            case "sources":
                if (args.length < 3) usage();
                sources(Paths.get(args[1]), args[2], Arrays.asList(args).subList(3, args.length));
                break;
            case "aapt":
                if (args.length < 8 || args.length > 11) usage();
                aapt(Paths.get(args[1]), Paths.get(args[2]), Paths.get(args[3]), Paths.get(args[4]),
                     Paths.get(args[5]), Paths.get(args[6]), Paths.get(args[7]),
                     args.length > 8 ? args[8] : "aapt", args.length > 9 ? args[9] : "",
                     args.length > 10 ? Paths.get(args[10]) : null);
                break;
            default:
                usage();
        }
    }

    static void usage() {
        throw new IllegalArgumentException("usage: AarTool classes <aarDir> <outDir>\n"
            + "       AarTool sources <outDir> <srcDirs> [excluded...]\n"
            + "       AarTool aapt <aarDir> <workDir> <manifest> <appResDir> <frameworkApk> <genDir> <apOut> [aapt [extraPackages [assetsDir]]]");
    }

    static void log(String s) {
        System.out.println("[AarTool] " + s);
    }

    static List<Path> aars(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
    }

    /** Names (with versions) and sizes: the AARs are copied afresh each build, so not mtimes. */
    static String fingerprint(List<Path> aars) throws IOException {
        StringBuilder b = new StringBuilder();
        for (Path a : aars) b.append(a.getFileName()).append(' ').append(Files.size(a)).append('\n');
        return b.toString();
    }

    static boolean upToDate(Path stamp, String fingerprint) throws IOException {
        return Files.exists(stamp) && Files.readString(stamp).equals(fingerprint);
    }

    // ---- classes ---------------------------------------------------------------------------

    static void classes(Path aarDir, Path outDir) throws IOException {
        List<Path> aars = aars(aarDir);
        Path stamp = outDir.resolveSibling(outDir.getFileName() + ".aar-classes.stamp");
        String fp = fingerprint(aars);
        if (Files.isDirectory(outDir) && upToDate(stamp, fp)) {
            log("classes of " + aars.size() + " AARs up to date in " + outDir);
            return;
        }
        deleteTree(outDir);
        Files.createDirectories(outDir);
        int jars = 0, files = 0;
        for (Path aar : aars) {
            try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(Files.newInputStream(aar)))) {
                for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                    String n = e.getName();
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        jars++;
                        files += expandJar(new ZipInputStream(zin), outDir); // not closed: zin goes on
                    }
                }
            }
        }
        Files.writeString(stamp, fp);
        log(jars + " jars from " + aars.size() + " AARs: " + files + " files into " + outDir);
    }

    static int expandJar(ZipInputStream jin, Path outDir) throws IOException {
        int n = 0;
        for (ZipEntry e; (e = jin.getNextEntry()) != null; ) {
            String name = e.getName();
            if (e.isDirectory() || name.startsWith("/") || name.contains("..")) continue;
            if (name.equals("META-INF/MANIFEST.MF")) continue;
            if (name.startsWith("META-INF/") && (name.endsWith(".SF") || name.endsWith(".RSA") || name.endsWith(".DSA"))) continue;
            Path out = outDir.resolve(name);
            Files.createDirectories(out.getParent());
            Files.copy(jin, out, StandardCopyOption.REPLACE_EXISTING);
            n++;
        }
        return n;
    }

    // ---- sources ---------------------------------------------------------------------------

    static void sources(Path outDir, String srcDirs, List<String> excluded) throws IOException {
        Set<String> kept = new HashSet<>();
        Set<String> unused = new TreeSet<>(excluded);
        int copied = 0;
        String[] dirs = srcDirs.split(File.pathSeparator);
        for (String dir : dirs) {
            Path src = Paths.get(dir);
            boolean first = dir.equals(dirs[0]);
            for (Path f : walkFiles(src)) {
                String rel = src.relativize(f).toString().replace(File.separatorChar, '/');
                String hit = !first ? null : excluded.stream().filter(e -> e.endsWith("/") ? rel.startsWith(e) : rel.equals(e))
                    .findFirst().orElse(null);
                if (hit != null) { unused.remove(hit); continue; }
                if (!kept.add(rel)) throw new IOException("two source files at " + rel);
                Path out = outDir.resolve(rel);
                if (!Files.exists(out) || Files.mismatch(f, out) != -1) {
                    Files.createDirectories(out.getParent());
                    Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
                    copied++;
                }
            }
        }
        for (Path f : walkFiles(outDir)) {
            if (!kept.contains(outDir.relativize(f).toString().replace(File.separatorChar, '/'))) Files.delete(f);
        }
        if (!unused.isEmpty()) throw new IOException("excluded paths that match no file: " + unused);
        log("sources: " + kept.size() + " files (" + copied + " changed), " + excluded.size() + " paths left out");
    }

    // ---- aapt ------------------------------------------------------------------------------

    static final Pattern PACKAGE = Pattern.compile("<manifest[^>]*?\\spackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL);

    static String packageOf(Path manifest) throws IOException {
        Matcher m = PACKAGE.matcher(Files.readString(manifest));
        if (!m.find()) throw new IOException("no package in " + manifest);
        return m.group(1);
    }

    static void aapt(Path aarDir, Path workDir, Path manifest, Path appRes, Path framework,
                     Path genDir, Path apOut, String aaptBin, String extraPackages, Path assets) throws Exception {
        List<Path> aars = aars(aarDir);
        String appPackage = packageOf(manifest);
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        for (Path aar : aars) {
            Path dir = workDir.resolve(aar.getFileName().toString().replaceFirst("\\.aar$", ""));
            unpackRes(aar, dir);
            Path res = dir.resolve("res");
            Path rtxt = dir.resolve("R.txt");
            boolean hasRes = Files.isDirectory(res) && hasFiles(res);
            if (hasRes) resDirs.add(res.toString());
            if ((Files.exists(rtxt) && Files.size(rtxt) > 0) || hasRes) {
                String p = packageOf(dir.resolve("AndroidManifest.xml"));
                if (!p.equals(appPackage)) packages.add(p);
            }
        }
        for (String p : extraPackages.split(":")) if (!p.isBlank()) packages.add(p.trim());
        List<String> cmd = new ArrayList<>(List.of(aaptBin, "package", "-f", "-m",
            "--auto-add-overlay",  // AAR res dirs add resources, not only override
            "--no-crunch",         // leave PNGs as they are: faster
            "-0", "arsc",          // store resources.arsc uncompressed
            "-M", manifest.toString(), "-I", framework.toString(),
            "-J", genDir.toString(), "-F", apOut.toString(), "-S", appRes.toString()));
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        if (assets != null && Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }

        // skip when neither the command, the AARs, the manifest nor any app resource changed
        StringBuilder fp = new StringBuilder(String.join(" ", cmd)).append('\n').append(fingerprint(aars));
        List<Path> inputs = new ArrayList<>(walkFiles(appRes));
        if (assets != null) inputs.addAll(walkFiles(assets));
        for (Path f : Stream.concat(Stream.of(manifest), inputs.stream()).collect(Collectors.toList())) {
            fp.append(f).append(' ').append(Files.size(f)).append(' ').append(Files.getLastModifiedTime(f).toMillis()).append('\n');
        }
        Path stamp = apOut.resolveSibling(apOut.getFileName() + ".stamp");
        if (Files.exists(apOut) && Files.isDirectory(genDir) && upToDate(stamp, fp.toString())) {
            log("aapt: resources up to date (" + apOut + ")");
            return;
        }
        deleteTree(genDir); // no stale R.java of an AAR since dropped
        Files.createDirectories(genDir);
        Files.createDirectories(apOut.toAbsolutePath().getParent());
        Files.deleteIfExists(stamp);
        log("aapt: app res + " + resDirs.size() + " AAR res dirs, R for " + appPackage + " and "
            + packages.size() + " library packages");
        Process p = new ProcessBuilder(cmd).inheritIO().start(); // stdin too: aapt reads none
        int rc = p.waitFor();
        if (rc != 0) {
            throw new IllegalStateException("aapt failed (exit " + rc + "): " + String.join(" ", cmd));
        }
        Files.writeString(stamp, fp.toString());
    }

    static void unpackRes(Path aar, Path dir) throws IOException {
        Path stamp = dir.resolve(".unpacked");
        String fp = aar.getFileName() + " " + Files.size(aar);
        if (upToDate(stamp, fp)) return;
        deleteTree(dir);
        Files.createDirectories(dir);
        try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(Files.newInputStream(aar)))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory() || n.contains("..")) continue;
                if (!(n.startsWith("res/") || n.equals("AndroidManifest.xml") || n.equals("R.txt"))) continue;
                Path out = dir.resolve(n);
                Files.createDirectories(out.getParent());
                if (n.startsWith("res/values") && n.endsWith(".xml")) {
                    Files.writeString(out, fixValues(new String(zin.readAllBytes(), StandardCharsets.UTF_8)));
                } else {
                    Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        Files.writeString(stamp, fp);
    }

    // aapt2 syntax, found in AARs, that aapt v1 rejects, rewritten to what v1 reads
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");

    static String fixValues(String xml) {
        // <id name="x"/>  ->  <item type="id" name="x"/>   (v1: "Found tag id where item is expected";
        // lifecycle-runtime, lifecycle-viewmodel, savedstate, ... write ids so)
        return ID_TAG.matcher(xml).replaceAll("<item type=\"id\" name=\"$1\"/>");
    }

    static List<Path> walkFiles(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.walk(dir)) {
            return s.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
    }

    static boolean hasFiles(Path dir) throws IOException {
        return !walkFiles(dir).isEmpty();
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Build helper run by Maven (exec-maven-plugin, JDK single-file launch: java AarPrep.java ...).
 *
 * <p>Maven resolves AARs but cannot unpack them (no 'aar' unarchiver) and puts none on a class
 * path. This tool, for the ordered AAR list that dependency:build-classpath produced:
 *
 * <ol>
 *   <li>copies the project's sources into --sources-out, less the files that --pending lists (one
 *       path under --sources a line: the files not yet in the build), and writes BuildConfig;
 *   <li>unpacks every AAR into its own folder under --unpack-dir;
 *   <li>extracts each AAR's classes.jar and libs/*.jar into --classes-dir (so the libraries are
 *       on the compile and test class paths as part of the output folder);
 *   <li>if --aapt is given, runs Debian's aapt once: app res first, then each library's res
 *       (left-most -S wins), --auto-add-overlay, and --extra-packages with every library package
 *       that has resources, so that R.java is generated for the app AND each library package.
 * </ol>
 */
public final class AarPrep {
  public static void main(String[] argv) throws Exception {
    List<String> aars = new ArrayList<>();
    Path unpackDir = null;
    Path classesDir = null;
    String aapt = null;
    Path manifest = null;
    Path framework = null;
    Path genDir = null;
    Path apk = null;
    List<Path> appRes = new ArrayList<>();
    List<Path> appAssets = new ArrayList<>();
    List<String> extraAaptArgs = new ArrayList<>();
    Path sources = null;
    Path pending = null;
    Path sourcesOut = null;
    String buildConfig = null;
    for (int i = 0; i < argv.length; i++) {
      String a = argv[i];
      switch (a) {
        case "--aars":
          for (String p : argv[++i].split(Pattern.quote(File.pathSeparator))) {
            if (!p.isBlank()) aars.add(p.trim());
          }
          break;
        case "--unpack-dir": unpackDir = Paths.get(argv[++i]); break;
        case "--classes-dir": classesDir = Paths.get(argv[++i]); break;
        case "--aapt": aapt = argv[++i]; break;
        case "--manifest": manifest = Paths.get(argv[++i]); break;
        case "--framework": framework = Paths.get(argv[++i]); break;
        case "--gen": genDir = Paths.get(argv[++i]); break;
        case "--apk": apk = Paths.get(argv[++i]); break;
        case "--res": appRes.add(Paths.get(argv[++i])); break;
        case "--assets": appAssets.add(Paths.get(argv[++i])); break;
        case "--aapt-arg": extraAaptArgs.add(argv[++i]); break;
        case "--sources": sources = Paths.get(argv[++i]); break;
        case "--pending": pending = Paths.get(argv[++i]); break;
        case "--sources-out": sourcesOut = Paths.get(argv[++i]); break;
        case "--build-config": buildConfig = argv[++i]; break;
        default: throw new IllegalArgumentException("unknown argument: " + a);
      }
    }
    if (unpackDir == null) throw new IllegalArgumentException("--unpack-dir is required");
    if (sources != null) copySources(sources, pending, sourcesOut);
    if (buildConfig != null) writeBuildConfig(buildConfig.split(";"), sourcesOut);

    List<Path> libDirs = new ArrayList<>();
    for (String aar : aars) {
      Path aarFile = Paths.get(aar);
      if (!aar.endsWith(".aar")) continue; // build-classpath may list other types if misconfigured
      String name = aarFile.getFileName().toString().replaceFirst("\\.aar$", "");
      Path dir = unpackDir.resolve(name);
      unzipIfStale(aarFile, dir);
      libDirs.add(dir);
    }

    if (classesDir != null) {
      Files.createDirectories(classesDir);
      for (Path dir : libDirs) {
        List<Path> jars = new ArrayList<>();
        if (Files.isRegularFile(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        Path libs = dir.resolve("libs");
        if (Files.isDirectory(libs)) {
          try (Stream<Path> s = Files.list(libs)) {
            s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
          }
        }
        for (Path jar : jars) extractClasses(jar, classesDir);
      }
    }

    if (aapt == null) return;

    List<Path> libRes = new ArrayList<>();
    Set<String> packages = new LinkedHashSet<>();
    for (Path dir : libDirs) {
      Path res = dir.resolve("res");
      boolean hasRes = Files.isDirectory(res) && !isEmptyTree(res);
      boolean hasRTxt = Files.isRegularFile(dir.resolve("R.txt")) && Files.size(dir.resolve("R.txt")) > 0;
      if (hasRes) libRes.add(res);
      if (hasRes || hasRTxt) {
        String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
        if (pkg != null) packages.add(pkg);
      }
    }
    String appPackage = manifestPackage(manifest);
    packages.remove(appPackage);

    Files.createDirectories(genDir);
    Files.createDirectories(apk.toAbsolutePath().getParent());
    List<String> cmd = new ArrayList<>();
    cmd.add(aapt);
    cmd.add("package");
    cmd.add("-f");
    cmd.add("-m");
    cmd.add("--auto-add-overlay");
    cmd.add("--no-version-vectors");
    cmd.add("-M"); cmd.add(manifest.toString());
    cmd.add("-I"); cmd.add(framework.toString());
    cmd.add("-J"); cmd.add(genDir.toString());
    cmd.add("-F"); cmd.add(apk.toString());
    if (!packages.isEmpty()) {
      cmd.add("--extra-packages");
      cmd.add(String.join(":", packages));
    }
    for (Path r : appRes) {
      if (Files.isDirectory(r)) { cmd.add("-S"); cmd.add(r.toString()); }
    }
    for (Path r : libRes) { cmd.add("-S"); cmd.add(r.toString()); }
    for (Path a : appAssets) {
      if (Files.isDirectory(a)) { cmd.add("-A"); cmd.add(a.toString()); }
    }
    cmd.addAll(extraAaptArgs);

    System.out.println("[aar-prep] " + libDirs.size() + " AARs, " + libRes.size()
        + " library res dirs, R packages: " + appPackage + " + " + packages.size() + " libraries");
    if (Boolean.getBoolean("aarprep.verbose")) System.out.println("[aar-prep] " + String.join(" ", cmd));
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    int rc = p.waitFor();
    if (rc != 0) {
      System.err.println("[aar-prep] aapt failed (exit " + rc + "): " + String.join(" ", cmd));
      System.exit(rc);
    }
  }

  private static final Pattern PACKAGE = Pattern.compile("<manifest\\b[^>]*?\\spackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL);

  private static String manifestPackage(Path manifest) throws IOException {
    if (manifest == null || !Files.isRegularFile(manifest)) return null;
    Matcher m = PACKAGE.matcher(Files.readString(manifest));
    return m.find() ? m.group(1) : null;
  }

  private static boolean isEmptyTree(Path dir) throws IOException {
    try (Stream<Path> s = Files.walk(dir)) {
      return s.noneMatch(Files::isRegularFile);
    }
  }

  /** Unpacks aar into dir unless dir/.unpacked is newer than the aar. */
  private static void unzipIfStale(Path aar, Path dir) throws IOException {
    Path marker = dir.resolve(".unpacked");
    if (Files.exists(marker)
        && Files.getLastModifiedTime(marker).compareTo(Files.getLastModifiedTime(aar)) >= 0) {
      return;
    }
    Files.createDirectories(dir);
    try (ZipFile zip = new ZipFile(aar.toFile())) {
      for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
        ZipEntry entry = e.nextElement();
        if (entry.getName().startsWith("jni/")) continue; // native libs: not usable on the JVM
        Path out = dir.resolve(entry.getName()).normalize();
        if (!out.startsWith(dir)) throw new IOException("bad entry " + entry.getName() + " in " + aar);
        if (entry.isDirectory()) {
          Files.createDirectories(out);
        } else {
          Files.createDirectories(out.getParent());
          try (InputStream in = zip.getInputStream(entry)) {
            Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
          }
          if (entry.getName().matches("res/values[^/]*/[^/]+\\.xml")) {
            sanitizeValues(out);
          } else if (entry.getName().matches("res/[^/]+/[^/]+\\.xml")) {
            sanitizeXml(out);
          }
        }
      }
    }
    Files.writeString(marker, aar.toString());
  }

  /**
   * aapt 1 rejects {@code @id/x} when x is declared (with {@code @+id/x}) only later in the same
   * file or in another file; AAPT2 accepts it. Library layouts do this (material 1.4's time picker),
   * so turn every {@code "@id/} reference into {@code "@+id/}, which declares it if needed.
   */
  static void sanitizeXml(Path file) throws IOException {
    String xml = Files.readString(file);
    String out = xml.replace("\"@id/", "\"@+id/");
    if (!out.equals(xml)) Files.writeString(file, out);
  }

  private static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
  private static final Pattern ATTR_TAG = Pattern.compile("<attr\\b[^>]*>");
  private static final Pattern FORMAT = Pattern.compile("\\s+format=\"[^\"]*\"");

  /**
   * Rewrites the few AAPT2-only forms in library values that aapt 1 rejects:
   * {@code <id name="x"/>} becomes {@code <item type="id" name="x"/>}, and a format given to a
   * framework attribute inside a declare-styleable ({@code <attr name="android:translationX"
   * format="dimension"/>}, "already defined" for aapt 1) is dropped.
   */
  static void sanitizeValues(Path file) throws IOException {
    String xml = Files.readString(file);
    String out = ID_TAG.matcher(xml).replaceAll("<item type=\"id\" name=\"$1\"/>");
    Matcher m = ATTR_TAG.matcher(out);
    StringBuilder sb = new StringBuilder();
    while (m.find()) {
      String tag = m.group();
      if (tag.contains("name=\"android:")) tag = FORMAT.matcher(tag).replaceAll("");
      m.appendReplacement(sb, Matcher.quoteReplacement(tag));
    }
    m.appendTail(sb);
    out = sb.toString();
    if (!out.equals(xml)) Files.writeString(file, out);
  }

  /** Extracts a jar's entries into dir (skipping the jar manifest and signatures). */
  private static void extractClasses(Path jar, Path dir) throws IOException {
    try (ZipFile zip = new ZipFile(jar.toFile())) {
      for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
        ZipEntry entry = e.nextElement();
        String n = entry.getName();
        if (entry.isDirectory() || n.equals("META-INF/MANIFEST.MF")
            || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")
            || n.endsWith("module-info.class")) {
          continue;
        }
        Path out = dir.resolve(n).normalize();
        if (!out.startsWith(dir)) throw new IOException("bad entry " + n + " in " + jar);
        if (Files.exists(out) && Files.getLastModifiedTime(out).toMillis() >= Files.getLastModifiedTime(jar).toMillis()) {
          continue;
        }
        Files.createDirectories(out.getParent());
        try (InputStream in = zip.getInputStream(entry)) {
          Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
  }

  /** Copies the sources less the pending ones (a fresh copy each time, so a file put back in the list leaves). */
  private static void copySources(Path from, Path pendingList, Path to) throws IOException {
    Set<String> skip = new LinkedHashSet<>();
    if (pendingList != null && Files.isRegularFile(pendingList)) {
      for (String line : Files.readAllLines(pendingList)) {
        String l = line.trim();
        if (!l.isEmpty() && !l.startsWith("#")) skip.add(l);
      }
    }
    if (Files.exists(to)) {
      try (Stream<Path> s = Files.walk(to)) {
        s.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
      }
    }
    int[] n = {0};
    try (Stream<Path> s = Files.walk(from)) {
      for (Path p : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
        String rel = from.relativize(p).toString().replace(File.separatorChar, '/');
        if (skip.contains(rel)) continue;
        Path out = to.resolve(rel);
        Files.createDirectories(out.getParent());
        Files.copy(p, out, StandardCopyOption.COPY_ATTRIBUTES);
        n[0]++;
      }
    }
    System.out.println("[aar-prep] " + n[0] + " source files in the build, " + skip.size() + " pending");
  }

  /** BuildConfig as the Android build writes it: package;flavor;versionName;versionCode;apiUrl. */
  private static void writeBuildConfig(String[] v, Path to) throws IOException {
    Path out = to.resolve(v[0].replace('.', '/')).resolve("BuildConfig.java");
    Files.createDirectories(out.getParent());
    Files.writeString(out, "package " + v[0] + ";\n\n"
        + "public final class BuildConfig {\n"
        + "  public static final boolean DEBUG = true;\n"
        + "  public static final String APPLICATION_ID = \"" + v[0] + "\";\n"
        + "  public static final String BUILD_TYPE = \"debug\";\n"
        + "  public static final String FLAVOR = \"" + v[1] + "\";\n"
        + "  public static final String VERSION_NAME = \"" + v[2] + "\";\n"
        + "  public static final int VERSION_CODE = " + v[3] + ";\n"
        + "  public static final String API_URL = \"" + v[4] + "\";\n"
        + "}\n");
  }
}

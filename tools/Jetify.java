/*
 * Rewrites a jar's classes in place so that support-library and architecture-component names point
 * to AndroidX or Material ones, then optionally rewrites dotted names in the XML files under a
 * resource folder. One prefix table drives both passes through map, which takes the separator so
 * the same entries serve slash-form names in bytecode and dot-form names in strings and XML. main
 * first streams every jar entry through an ASM remapper into a sibling temporary file and moves it
 * over the input; only then does it walk the resource tree.
 */
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/** What Gradle's Jetifier does for an AAR built against the old support library (28.0.0) and architecture components: rewrite its classes
 *  (and, with a res directory, its layout XML) to the AndroidX classes the app is built with.
 *  java -cp asm.jar:asm-commons.jar:asm-tree.jar tools/Jetify.java CLASSES.jar [RES_DIR] */
public class Jetify {
  /** support class name prefix -> AndroidX prefix; the first (longest) match wins. */
  static final String[][] MAP = {
    {"android/support/annotation/", "androidx/annotation/"},
    {"android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"},
    {"android/support/v4/app/", "androidx/core/app/"},
    {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
    {"android/support/v4/view/PagerAdapter", "androidx/viewpager/widget/PagerAdapter"},
    {"android/support/v4/view/", "androidx/core/view/"},
    {"android/support/v4/content/", "androidx/core/content/"},
    {"android/support/v4/graphics/", "androidx/core/graphics/"},
    {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
    {"android/support/v7/widget/LinearLayoutManager", "androidx/recyclerview/widget/LinearLayoutManager"},
    {"android/support/v7/widget/GridLayoutManager", "androidx/recyclerview/widget/GridLayoutManager"},
    {"android/support/v7/widget/StaggeredGridLayoutManager", "androidx/recyclerview/widget/StaggeredGridLayoutManager"},
    {"android/support/v7/widget/CardView", "androidx/cardview/widget/CardView"},
    {"android/support/v7/widget/", "androidx/appcompat/widget/"},
    {"android/support/v7/app/", "androidx/appcompat/app/"},
    {"android/support/v7/view/", "androidx/appcompat/view/"},
    {"android/support/design/widget/Snackbar", "com/google/android/material/snackbar/Snackbar"},
    {"android/support/design/widget/BottomSheet", "com/google/android/material/bottomsheet/BottomSheet"},
    {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
    {"android/support/design/R", "com/google/android/material/R"},
    {"android/arch/lifecycle/", "androidx/lifecycle/"},
  };

  /**
   * Scans MAP in order and rewrites only the first prefix that matches, so a specific entry must
   * come before any shorter prefix that also covers it: android/support/v4/app/FragmentManager
   * hits the Fragment entry and becomes androidx/fragment/app/FragmentManager, while
   * android/support/v4/app/NotificationCompat falls to the general v4/app entry. With sep '.',
   * both sides are converted, so android.support.v7.widget.CardView becomes
   * androidx.cardview.widget.CardView.
   */
  static String map(String name, char sep) {
    for (String[] m : MAP) {
      String from = m[0].replace('/', sep);
      if (name.startsWith(from)) return m[1].replace('/', sep) + name.substring(from.length());
    }
    // Names that match no entry pass through unchanged.
    return name;
  }

  public static void main(String[] args) throws Exception {
    Path in = Paths.get(args[0]);
    Path tmp = Paths.get(args[0] + ".jetify");
    Remapper remapper = new Remapper() {
      @Override public String map(String internalName) {
        return Jetify.map(internalName, '/');
      }
      // String constants hold names in dotted form, so they go through map with '.'; other kinds
      // of constant fall back to the default handling.
      @Override public Object mapValue(Object value) {
        if (value instanceof String) return Jetify.map((String) value, '.');
        return super.mapValue(value);
      }
    };
    try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(in));
         ZipOutputStream zout = new ZipOutputStream(Files.newOutputStream(tmp))) {
      ZipEntry e;
      while ((e = zin.getNextEntry()) != null) {
        byte[] bytes = zin.readAllBytes();
        if (e.getName().endsWith(".class")) {
          ClassReader reader = new ClassReader(bytes);
          // With flags 0, frames and stack sizes are copied from the reader rather than
          // recomputed, so no class hierarchy lookup is needed.
          ClassWriter writer = new ClassWriter(0);
          reader.accept(new ClassRemapper(writer, remapper), 0);
          bytes = writer.toByteArray();
        }
        // Only the entry name is carried over and other entry metadata takes defaults; non-class
        // entries keep their bytes unchanged.
        zout.putNextEntry(new ZipEntry(e.getName()));
        zout.write(bytes);
        zout.closeEntry();
      }
    }
    // This runs after the try block has closed both streams, so the finished temporary jar
    // replaces the input.
    Files.move(tmp, in, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    if (args.length > 1 && Files.isDirectory(Paths.get(args[1]))) {
      try (java.util.stream.Stream<Path> files = Files.walk(Paths.get(args[1]))) {
        for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".xml"))::iterator) {
          String s = new String(Files.readAllBytes(f), "UTF-8");
          java.util.regex.Matcher m = java.util.regex.Pattern.compile("android\\.support\\.[A-Za-z0-9_.$]+").matcher(s);
          StringBuffer out = new StringBuffer();
          while (m.find()) m.appendReplacement(out, java.util.regex.Matcher.quoteReplacement(map(m.group(), '.')));
          m.appendTail(out);
          // A file is rewritten only when some name in it changed.
          if (!out.toString().equals(s)) Files.write(f, out.toString().getBytes("UTF-8"));
        }
      }
    }
  }
}

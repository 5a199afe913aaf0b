/*
 * Copies a jar to a new path, rewriting each class so that names under FROM move under TO, both as
 * slash-form internal names and as dot-form string constants. Other entries are copied byte for
 * byte, the input jar is left as it is, and the number of altered classes is printed.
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

/** Undo org.jetbrains.kotlin.com.intellij.* relocation of a kotlin-compiler-embeddable plugin jar.
 *  java -cp asm.jar:asm-commons.jar:asm-tree.jar tools/RelocateJar.java IN.jar OUT.jar */
public class RelocateJar {
  private static final String FROM = "org/jetbrains/kotlin/com/intellij/";
  private static final String TO = "com/intellij/";

  public static void main(String[] args) throws Exception {
    Path in = Paths.get(args[0]);
    Path out = Paths.get(args[1]);
    // toAbsolutePath gives a bare file name a parent folder that can be created.
    Files.createDirectories(out.toAbsolutePath().getParent());
    Remapper remapper = new Remapper() {
      @Override public String map(String internalName) {
        return internalName.startsWith(FROM) ? TO + internalName.substring(FROM.length()) : internalName;
      }
      @Override public Object mapValue(Object value) {
        if (value instanceof String) {
          // String constants carry the dotted form, so
          // org.jetbrains.kotlin.com.intellij.psi.PsiElement becomes com.intellij.psi.PsiElement.
          String s = (String) value, dotted = FROM.replace('/', '.');
          if (s.startsWith(dotted)) return TO.replace('/', '.') + s.substring(dotted.length());
        }
        return super.mapValue(value);
      }
    };
    int changed = 0;
    try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(in));
         ZipOutputStream zout = new ZipOutputStream(Files.newOutputStream(out))) {
      ZipEntry e;
      while ((e = zin.getNextEntry()) != null) {
        byte[] bytes = zin.readAllBytes();
        if (e.getName().endsWith(".class")) {
          ClassWriter writer = new ClassWriter(0);
          new ClassReader(bytes).accept(new ClassRemapper(writer, remapper), 0);
          byte[] remapped = writer.toByteArray();
          // A class counts as rewritten whenever its round-tripped bytes differ from what was
          // read.
          if (!java.util.Arrays.equals(bytes, remapped)) changed++;
          bytes = remapped;
        }
        zout.putNextEntry(new ZipEntry(e.getName()));
        zout.write(bytes);
        zout.closeEntry();
      }
    }
    System.out.println("RelocateJar: " + changed + " classes rewritten into " + out);
  }
}

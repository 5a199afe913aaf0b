import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

/** Build-time registration of ARouter's route classes, as ARouter's auto-register Gradle plugin does it.
 *
 *  ARouter (arouter-api) finds the generated ARouter$$Root$$*, ARouter$$Providers$$* and
 *  ARouter$$Interceptors$$* classes by scanning the app's dex files, unless LogisticsCenter.loadRouterMap()
 *  registers them itself. A JVM run (Robolectric) has no dex files, so after compilation this rewrites
 *  com/alibaba/android/arouter/core/LogisticsCenter.class in the classes directory so that loadRouterMap() reads
 *    registerByPlugin = false; register("...Root$$a"); ...; registerByPlugin = true; return;
 *  for every such class found in the classes directory (those that implement IRouteRoot, IProviderGroup or
 *  IInterceptorGroup). The body is rebuilt from scratch each time, so running it twice gives the same class.
 *
 *  java -cp asm.jar:asm-tree.jar tools/ArouterRegister.java CLASSES_DIR */
public class ArouterRegister {
  private static final String CENTER = "com/alibaba/android/arouter/core/LogisticsCenter";
  private static final String ROUTES = "com/alibaba/android/arouter/routes/";
  private static final String TEMPLATE = "com/alibaba/android/arouter/facade/template/";
  private static final List<String[]> KINDS = Arrays.asList(
      new String[] {"ARouter$$Root$$", TEMPLATE + "IRouteRoot"},
      new String[] {"ARouter$$Providers$$", TEMPLATE + "IProviderGroup"},
      new String[] {"ARouter$$Interceptors$$", TEMPLATE + "IInterceptorGroup"});

  public static void main(String[] args) throws Exception {
    Path classes = Paths.get(args[0]);
    Path center = classes.resolve(CENTER + ".class");
    if (!Files.isRegularFile(center)) {
      throw new IllegalStateException(center + " not found: arouter-api's classes must be unpacked into " + classes);
    }
    List<String> found = findRouteClasses(classes);

    ClassNode node = new ClassNode();
    new ClassReader(Files.readAllBytes(center)).accept(node, 0);
    MethodNode load = method(node, "loadRouterMap", "()V");
    method(node, "register", "(Ljava/lang/String;)V");
    checkOwnBody(load);

    InsnList code = new InsnList();
    code.add(new InsnNode(Opcodes.ICONST_0));
    code.add(new FieldInsnNode(Opcodes.PUTSTATIC, CENTER, "registerByPlugin", "Z"));
    for (String name : found) {
      code.add(new LdcInsnNode(name));
      code.add(new MethodInsnNode(Opcodes.INVOKESTATIC, CENTER, "register", "(Ljava/lang/String;)V", false));
    }
    code.add(new InsnNode(Opcodes.ICONST_1));
    code.add(new FieldInsnNode(Opcodes.PUTSTATIC, CENTER, "registerByPlugin", "Z"));
    code.add(new InsnNode(Opcodes.RETURN));
    load.instructions = code;
    load.tryCatchBlocks = new ArrayList<>();
    load.localVariables = null;
    load.maxStack = 1;
    load.maxLocals = 0;

    ClassWriter writer = new ClassWriter(0);
    node.accept(writer);
    Files.write(center, writer.toByteArray());
    System.out.println("ArouterRegister: LogisticsCenter.loadRouterMap registers " + found.size() + " classes: " + found);
  }

  /** Class names (dotted) of the route index classes under the routes package, sorted. */
  private static List<String> findRouteClasses(Path classes) throws IOException {
    List<String> names = new ArrayList<>();
    Path dir = classes.resolve(ROUTES);
    if (!Files.isDirectory(dir)) return names;
    try (Stream<Path> files = Files.list(dir)) {
      for (Path file : (Iterable<Path>) files::iterator) {
        String simple = file.getFileName().toString();
        if (!simple.endsWith(".class")) continue;
        simple = simple.substring(0, simple.length() - ".class".length());
        for (String[] kind : KINDS) {
          if (!simple.startsWith(kind[0]) || simple.indexOf('$', kind[0].length()) >= 0) continue;
          ClassReader reader = new ClassReader(Files.readAllBytes(file));
          if ((reader.getAccess() & (Opcodes.ACC_INTERFACE | Opcodes.ACC_ABSTRACT)) != 0) continue;
          if (Arrays.asList(reader.getInterfaces()).contains(kind[1])) {
            names.add((ROUTES + simple).replace('/', '.'));
          } else {
            System.out.println("ArouterRegister: skip " + simple + ", it does not implement " + kind[1]);
          }
        }
      }
    }
    Collections.sort(names);
    return names;
  }

  private static MethodNode method(ClassNode node, String name, String desc) {
    for (MethodNode m : node.methods) {
      if (m.name.equals(name) && m.desc.equals(desc)) return m;
    }
    throw new IllegalStateException(CENTER + " has no " + name + desc + ": not the arouter-api this tool knows");
  }

  /** loadRouterMap must be the library's stub (registerByPlugin = false) or what this tool wrote before. */
  private static void checkOwnBody(MethodNode load) {
    for (AbstractInsnNode insn : load.instructions) {
      if (insn.getOpcode() < 0) continue; // labels, line numbers, frames
      switch (insn.getOpcode()) {
        case Opcodes.ICONST_0: case Opcodes.ICONST_1: case Opcodes.RETURN: continue;
        case Opcodes.LDC:
          if (((LdcInsnNode) insn).cst instanceof String) continue;
          break;
        case Opcodes.PUTSTATIC:
          if (((FieldInsnNode) insn).name.equals("registerByPlugin")) continue;
          break;
        case Opcodes.INVOKESTATIC:
          if (((MethodInsnNode) insn).name.equals("register")) continue;
          break;
        default:
          break;
      }
      throw new IllegalStateException("LogisticsCenter.loadRouterMap has unexpected code (opcode "
          + insn.getOpcode() + "): not the arouter-api this tool knows");
    }
  }
}

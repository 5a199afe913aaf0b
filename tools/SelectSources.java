import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/** Copies src/main/java into the build's source folder, leaving out the files that the list names.
 *  A list line is "GLOB  # reason" (GLOB relative to src/main/java, ** crosses folders); # alone starts a comment.
 *  java tools/SelectSources.java LIST SRC OUT */
public class SelectSources {
  public static void main(String[] args) throws IOException {
    for (int attempt = 1; ; attempt++) {
      try {
        select(args);
        return;
      } catch (IOException | java.io.UncheckedIOException e) {
        if (attempt == 3) throw e;  // a file moved while the tree was read: read it again
      }
    }
  }

  private static void select(String[] args) throws IOException {
    Path list = Paths.get(args[0]), src = Paths.get(args[1]), out = Paths.get(args[2]);
    List<PathMatcher> out_of_build = new ArrayList<>();
    for (String line : Files.readAllLines(list)) {
      String glob = line.replaceAll("#.*", "").trim();
      if (!glob.isEmpty()) out_of_build.add(FileSystems.getDefault().getPathMatcher("glob:" + glob));
    }
    if (Files.exists(out)) {
      try (Stream<Path> old = Files.walk(out)) {
        old.sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
      }
    }
    int kept = 0, left = 0;
    try (Stream<Path> files = Files.walk(src)) {
      for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
        Path rel = src.relativize(f);
        if (out_of_build.stream().anyMatch(m -> m.matches(rel))) { left++; continue; }
        Path to = out.resolve(rel.toString());
        Files.createDirectories(to.getParent());
        Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING);
        kept++;
      }
    }
    System.out.println("SelectSources: " + kept + " files in the build, " + left + " left out (" + list + ")");
  }
}

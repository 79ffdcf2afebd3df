package net.alderen.dragndropedet;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

/**
 * Runs the host launcher of the README's start (without its build step) in a child JVM on a game
 * folder, feeding it console lines, and returns what it printed. A child JVM per run, because the
 * Mixin library bootstraps once per JVM.
 */
public final class GameRun {
    private GameRun() {
    }

    public static String run(Path gameDir, String... lines) throws IOException, InterruptedException {
        // The child uses the same java and class path, so it finds host.Launcher. Its errors go to
        // the test log, not into the returned text.
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "host.Launcher", gameDir.toString())
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        try (OutputStream input = process.getOutputStream()) {
            input.write((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
        }
        // Output is read to its end before waiting, so a full pipe cannot block the child; the
        // timeout counts only after its output closes.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(process.waitFor(60, TimeUnit.SECONDS), "the game did not stop");
        return output;
    }

    /** Asserts that the lines stand together, in this order, in the output. */
    public static void assertPrinted(String output, String... lines) {
        // The trailing newline stops a prefix match: "xp: level 1" is not found in "xp: level 10".
        assertTrue(output.contains(String.join("\n", lines) + "\n"), () -> "expected\n" + String.join("\n", lines) + "\nin\n" + output);
    }

    public static void writeFile(Path file, String text) throws IOException {
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }
}

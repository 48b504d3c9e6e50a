/*
 * Runs the host main class in a fresh JVM on each call, feeds it actions on standard input and
 * returns its merged output. layout writes server layouts that differ from the bundled one, and
 * count tallies matches in that output.
 */
package dev.zenraren;

import java.io.File;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** Starts the stand-in host as the README does, feeds it actions and returns what it printed. */
public final class Host {
    public static final Path CATALOG = Path.of("src/main/resources/zenraren/vote_catalog.json");

    public int exitCode;

    public String run(Path gameDir, Path layout, String... actions) throws Exception {
        // target/classpath.txt must exist; the compiled classes are appended after its entries.
        String classPath = Files.readString(Path.of("target/classpath.txt")).trim() + File.pathSeparator + "target/classes";
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", classPath, "standin.host.Main", "--gameDir", gameDir.toString(), "--username", "Steve",
                "--server", layout.toString()).redirectErrorStream(true).start();
        // Closing stdin ends the host's input after the last action.
        try (Writer input = process.outputWriter(StandardCharsets.UTF_8)) {
            input.write(String.join("\n", actions) + "\n");
        }
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        exitCode = process.waitFor();
        return output;
    }

    /** The bundled catalog with pieces of text replaced (from, to, ...), as a server layout that differs. */
    public static Path layout(Path dir, String... fromTo) throws Exception {
        String text = Files.readString(CATALOG);
        for (int i = 0; i < fromTo.length; i += 2) {
            // Fails if a piece is absent, so a test never runs against an unchanged layout;
            // replace changes every occurrence.
            if (!text.contains(fromTo[i])) {
                throw new IllegalArgumentException(fromTo[i]);
            }
            text = text.replace(fromTo[i], fromTo[i + 1]);
        }
        return Files.writeString(dir.resolve("layout.json"), text);
    }

    public static int count(String output, String text) {
        // Limit -1 keeps trailing empty parts, so a match at the very end still counts: "a.b."
        // split on "." gives three parts, which is a count of 2.
        return output.split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }
}

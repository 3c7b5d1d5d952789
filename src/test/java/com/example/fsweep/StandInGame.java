package com.example.fsweep;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

/** Plays lines in the stand-in game, started in a JVM of its own as a player starts it. */
final class StandInGame {
    private StandInGame() {
    }

    /**
     * Starts the game with this JVM's java and class path, its config directory set through
     * fml.configDir, and feeds every line at once.
     */
    static String play(Path configDir, String... lines) throws IOException, InterruptedException {
        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dfml.configDir=" + configDir, "-cp", System.getProperty("java.class.path"), "standin.Game")
                .redirectError(ProcessBuilder.Redirect.DISCARD)
                .start();
        // Closing stdin ends the game's input, so it can finish and exit.
        try (OutputStream in = game.getOutputStream()) {
            in.write((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
        }
        // Reading all output before waitFor keeps a full stdout pipe from blocking the game;
        // readAllBytes returns once the game closes its output.
        String out = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // A timeout or a non-zero exit fails the test with the whole output as message.
        assertTrue(game.waitFor(30, TimeUnit.SECONDS) && game.exitValue() == 0, out);
        return out;
    }

    /** Plays with the client's saved store mode set to the mode's id first. */
    static String playInMode(Path configDir, int modeId, String... lines) throws IOException, InterruptedException {
        // Replaces any existing client config, so the game starts in this mode.
        Files.writeString(configDir.resolve("fsweep.properties"), "store_mode=" + modeId + "\n");
        return play(configDir, lines);
    }

    /** What the game printed for the last time the line was played. */
    static String reply(String out, String line) {
        // The last echo of the line, so a line played twice yields its second reply.
        int at = out.lastIndexOf("> " + line + "\n");
        assertTrue(at >= 0, out);
        // Skips "> ", the line and its newline: for "key f" that is 5 + 3 = 8 characters.
        String rest = out.substring(at + line.length() + 3);
        // The leading newline lets an echo right at the start of rest be found, giving "";
        // otherwise the cut keeps the reply's own final newline.
        int next = ("\n" + rest).indexOf("\n> ");
        return next < 0 ? rest : rest.substring(0, next);
    }
}

/*
 * Starts the game through its text launcher and wraps the launcher's line commands for tests: line
 * sends one command, screen dumps the current screen, and chat reads the player's received
 * messages as strings. tickUntil advances the game one tick at a time until a condition holds.
 */
package com.seltedex.builder;

import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import standin.ProviderStandIn;

/** Test helper: one launcher run of the game (each test class runs in a JVM of its own). */
final class Game {
    static final String KEY = "sk-test";
    final Main main;

    private Game(Main main) { this.main = main; }

    static Game start(Path gameDir, String... mods) throws Exception {
        // Without extra arguments the language is en_us. With extra arguments, the first two
        // replace the --lang pair, so a caller passing --mods and its list gets no explicit
        // language, and any arguments beyond two are dropped.
        return new Game(Main.start("--mod", XxsxBuilder.class.getName(), "--gameDir", gameDir.toString(), mods.length > 0 ? mods[0] : "--lang",
            mods.length > 1 ? mods[1] : "en_us"));
    }

    /** A provider stand-in on a free port; its base URL. */
    static String provider(List<String> models) throws Exception {
        // Port 0 lets the system choose a free port, and the server's actual port goes into the
        // URL.
        return "http://127.0.0.1:" + ProviderStandIn.start(0, KEY, models).getAddress().getPort() + "/v1";
    }

    String line(String line) throws Exception { return main.line(line); }

    String screen() throws Exception { return main.line("screen"); }

    /** Ticks (50 ms each) until the condition holds, at most 10 s. */
    void tickUntil(BooleanSupplier condition) throws Exception {
        // The condition is checked before each tick and once more after the loop, so a condition
        // that already holds costs no ticks.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) main.line("tick");
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    String screenAfterTicks(String expected) throws Exception {
        // screen throws a checked exception, which the supplier has to wrap.
        tickUntil(() -> { try { return screen().contains(expected); } catch (Exception e) { throw new RuntimeException(e); } });
        return screen();
    }

    List<String> chat() {
        return Minecraft.getInstance().player.receivedMessages().stream().map(Component::getString).toList();
    }

    String last() {
        List<String> chat = chat();
        // Throws an index exception when no message has been received yet.
        return chat.get(chat.size() - 1);
    }
}

package com.seltedex.builder;

import com.sun.net.httpserver.HttpServer;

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

    static Game start(Path gameDir, String... options) throws Exception {
        String[] args = new String[options.length + 4];
        args[0] = "--mod";
        args[1] = XxsxBuilder.class.getName();
        args[2] = "--gameDir";
        args[3] = gameDir.toString();
        System.arraycopy(options, 0, args, 4, options.length);
        return new Game(Main.start(args));
    }

    /** A provider stand-in on a free port; its base URL. */
    static String provider(List<String> models) throws Exception {
        HttpServer server = ProviderStandIn.start(0, KEY, models);
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v1";
    }

    String line(String line) throws Exception { return main.line(line); }

    String screen() throws Exception { return main.line("screen"); }

    /** Ticks (50 ms each) until the condition holds, at most 10 s. */
    void tickUntil(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) main.line("tick");
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    String screenAfterTicks(String expected) throws Exception {
        tickUntil(() -> { try { return screen().contains(expected); } catch (Exception e) { throw new RuntimeException(e); } });
        return screen();
    }

    List<String> chat() {
        return Minecraft.getInstance().player.receivedMessages().stream().map(Component::getString).toList();
    }
}

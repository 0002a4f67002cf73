package com.seltedex.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.seltedex.builder.config.BuilderConfig;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** One launcher run, in order: the mod loads, the settings screen, the title screen's button. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SettingsScreenTest {
    static Path dir;
    static Game game;
    static String firstScreen;
    static String log;

    @Test
    @Order(1)
    void modLoadsAndFirstTitleScreenIsReplacedBySettings() throws Exception {
        dir = Files.createTempDirectory("game");
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setErr(new PrintStream(captured, true, "UTF-8"));
        try {
            game = Game.start(dir);
        } finally {
            System.setErr(err);
        }
        assertTrue(captured.toString("UTF-8").contains("[xxsx_mc_smart_core] 加载中..."));
        firstScreen = game.screen();
        assertTrue(firstScreen.startsWith("== ModConfigScreen: Xxsx Smart Core =="), firstScreen);
        assertTrue(firstScreen.contains("v1.1.11"));
    }

    @Test
    @Order(2)
    void multiplierButtonsStayWithinBoundsAndTypingSetsIt() throws Exception {
        game.line("click -");
        assertTrue(game.screen().contains("x1 = 384 blocks"));
        game.line("click +");
        game.line("click +");
        assertTrue(game.screen().contains("x3 = 1152 blocks"));
        game.line("type 1 16");
        game.line("click +");
        assertTrue(game.screen().contains("x16 = 6144 blocks"));
        game.line("type 1 40");
        assertTrue(game.screen().contains("x16 = 6144 blocks"), "out of range leaves it");
    }

    @Test
    @Order(3)
    void fetchModelsListsScrollsAndFillsTheModelBox() throws Exception {
        game.line("click Fetch models");
        assertTrue(game.screen().contains("Fill in the URL and Key first"));
        String url = Game.provider(List.of("m1", "m2", "m3", "m4", "deep (web)"));
        game.line("type 2 " + url);
        game.line("type 3 " + Game.KEY);
        game.line("click Fetch models");
        String screen = game.screenAfterTicks("Fetched 5 models");
        assertTrue(screen.contains("m4") && !screen.contains("deep (web)"), "four rows show");
        game.line("scroll 200 150 -1");
        assertTrue(game.screen().contains("deep (web)"));
        game.line("click ^");
        assertFalse(game.screen().contains("deep (web)"));
        game.line("click v");
        game.line("scroll 200 150 -1");
        game.line("clickat 150 160"); // the fourth row: deep (web)
        assertTrue(game.screen().contains("#4 EditBox \"deep-web\""));
    }

    @Test
    @Order(4)
    void wrongKeyAndClosedPortShowTheFailure() throws Exception {
        game.line("type 3 wrong");
        game.line("click Fetch models");
        assertTrue(game.screenAfterTicks("Fetch failed").contains("Fetch failed: HTTP 401"));
        game.line("type 2 http://127.0.0.1:1/v1");
        game.line("click Fetch models");
        assertTrue(game.screenAfterTicks("Fetch failed: unreachable").contains("Fetch failed: unreachable"));
    }

    @Test
    @Order(5)
    void siteButtonsAndUseAgnes() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true, "UTF-8"));
        try {
            game.line("click DeepSeek site");
        } finally {
            System.setOut(out);
        }
        assertTrue(captured.toString("UTF-8").contains("https://platform.deepseek.com/"));
        assertTrue(game.screen().contains("Opened DeepSeek site"));

        XxsxBuilder.getInstance().getConfig().applyConfig("http://x", "k", "m", 100);
        game.line("click Use Agnes");
        BuilderConfig config = XxsxBuilder.getInstance().getConfig();
        assertEquals("", config.providerUrl());
        assertEquals(BuilderConfig.AGNES_MODEL, config.getEffectiveModel());
        String screen = game.screen();
        assertTrue(screen.contains("#2 EditBox \"\"") && screen.contains("#4 EditBox \"" + BuilderConfig.AGNES_MODEL + "\""), screen);
    }

    @Test
    @Order(6)
    void saveWritesTheTomlAndCancelDoesNot() throws Exception {
        game.line("type 2 http://saved/v1");
        game.line("type 3 saved-key");
        game.line("type 4 saved-model");
        game.line("type 5 1234");
        game.line("type 1 7");
        game.line("click Save");
        assertTrue(game.screen().startsWith("== TitleScreen"), "closing shows the title screen, not the settings again");
        String toml = Files.readString(dir.resolve("config/xxsx_mc_smart_core-common.toml"));
        assertTrue(toml.contains("saved-model") && toml.contains("1234") && toml.contains("worldHeightMultiplier = 7"), toml);

        game.line("click Smart Core");
        String screen = game.screen();
        assertTrue(screen.contains("#2 EditBox \"http://saved/v1\"") && screen.contains("x7 = 2688 blocks"), screen);
        game.line("type 4 unsaved");
        game.line("click Cancel");
        assertTrue(game.screen().startsWith("== TitleScreen"));
        assertFalse(Files.readString(dir.resolve("config/xxsx_mc_smart_core-common.toml")).contains("unsaved"));
    }
}

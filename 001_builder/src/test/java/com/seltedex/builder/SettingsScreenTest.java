/*
 * Drives the settings screen through one Game in the fixed order set by @Order, because test 1
 * creates the folder and game that the others reuse. Each test also starts from the screen the
 * previous one left. Together they cover the load log and first screen, the multiplier bounds,
 * fetching models from a local provider, the site and Agnes buttons, saving and cancelling, and
 * the Chinese screen with the login chat.
 */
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

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SettingsScreenTest {
    static Path dir;
    static Game game;

    boolean shows(String text) throws Exception {
        return game.screen().contains(text);
    }

    @Test
    @Order(1)
    void modLoadsAndFirstTitleScreenIsReplacedBySettings() throws Exception {
        dir = Files.createTempDirectory("game");
        PrintStream err = System.err;
        // The load line goes to System.err during start, so err is captured here and restored in
        // finally even if start fails.
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true, "UTF-8"));
        try {
            game = Game.start(dir);
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString("UTF-8").contains("[xxsx_mc_smart_core] 加载中..."));
        assertTrue(game.screen().startsWith("== ModConfigScreen: Xxsx Smart Core =="));
    }

    @Test
    @Order(2)
    void multiplierButtonsStayWithinBoundsAndTypingSetsIt() throws Exception {
        game.line("click -");
        game.line("click +");
        game.line("click +");
        // One - and two + give x3; each step is 384 blocks, since 3 x 384 = 1152.
        assertTrue(shows("x3 = 1152 blocks"));
        game.line("type 1 16");
        game.line("click +");
        game.line("type 1 40");
        // Neither + above 16 nor typing 40 moves it past 16, so 16 x 384 = 6144.
        assertTrue(shows("x16 = 6144 blocks"));
    }

    @Test
    @Order(3)
    void fetchModelsListsScrollsFillsTheModelBoxOrShowsTheFailure() throws Exception {
        game.line("click Fetch models");
        // With no URL or key, the fetch does not start.
        assertTrue(shows("Fill in the URL and Key first"));
        game.line("type 2 " + Game.provider(List.of("m1", "m2", "m3", "m4", "deep (web)")));
        game.line("type 3 " + Game.KEY);
        game.line("click Fetch models");
        // Fetching finishes on later ticks; only four rows fit, so the fifth of the five models
        // starts hidden.
        assertFalse(game.screenAfterTicks("Fetched 5 models").contains("deep (web)"), "four rows show");
        game.line("scroll 200 150 -1");
        assertTrue(shows("deep (web)"));
        game.line("click ^");
        assertFalse(shows("deep (web)"));
        game.line("click v");
        game.line("scroll 200 150 -1");
        game.line("clickat 150 160");
        // Clicking the row fills box #4 with deep-web, although the row shows deep (web).
        assertTrue(shows("#4 EditBox \"deep-web\""));

        game.line("type 3 wrong");
        game.line("click Fetch models");
        assertTrue(game.screenAfterTicks("Fetch failed").contains("Fetch failed: HTTP 401"));
        game.line("type 2 http://127.0.0.1:1/v1");
        game.line("click Fetch models");
        game.screenAfterTicks("Fetch failed: unreachable");
    }

    @Test
    @Order(4)
    void siteButtonsUseAgnesSaveAndCancel() throws Exception {
        game.line("click DeepSeek site");
        assertTrue(shows("Opened DeepSeek site"));
        game.line("click Use Agnes");
        BuilderConfig config = XxsxBuilder.getInstance().getConfig();
        // Use Agnes empties the provider URL in the config at once, not only on the screen.
        assertEquals("", config.providerUrl());
        assertTrue(shows("#2 EditBox \"\"") && shows("#4 EditBox \"" + BuilderConfig.AGNES_MODEL + "\""));

        game.line("type 2 http://saved/v1");
        game.line("type 4 saved-model");
        game.line("type 5 1234");
        game.line("type 1 7");
        game.line("click Save");
        assertTrue(game.screen().startsWith("== TitleScreen"), "closing shows the title screen, not the settings again");
        Path toml = dir.resolve("config/xxsx_mc_smart_core-common.toml");
        // Box 5 is written as contextMaxTokens in the common TOML file under config.
        assertTrue(Files.readString(toml).contains("contextMaxTokens = 1234"));
        assertEquals("saved-model", new BuilderConfig().getEffectiveModel(), "what a new run reads");

        game.line("click Smart Core");
        assertTrue(shows("#2 EditBox \"http://saved/v1\"") && shows("x7 = 2688 blocks"));
        game.line("type 4 unsaved");
        game.line("click Cancel");
        assertTrue(game.screen().startsWith("== TitleScreen"));
        // Cancel writes nothing, so the typed model never reaches the file.
        assertFalse(Files.readString(toml).contains("unsaved"));
    }

    @Test
    @Order(5)
    void chineseSettingsScreenThenTheLoginLines() throws Exception {
        game.line("lang zh_cn");
        game.line("click 智能核心设置");
        // 7 x 384 = 2688 again, now shown with Chinese labels.
        assertTrue(shows("倍数 7x  = 实际 2688 格") && shows("Button \"获取模型列表\""));
        game.line("world 测试");
        List<String> chat = game.chat();
        // Logging in prints eleven chat lines; the lines at index 0, 2 and 10 are checked.
        assertEquals(List.of(11, "[xxsx的智能核心] v1.1.11 已装载", "当前使用自定义 API（设置中的 URL）。", "工具步骤折叠显示，每步一行。"),
            List.of(chat.size(), chat.get(0), chat.get(2), chat.get(10)));
        game.line("inventory");
        assertFalse(shows("◆"), "no terminal without the mods");
    }
}

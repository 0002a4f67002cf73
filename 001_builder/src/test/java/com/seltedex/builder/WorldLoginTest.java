package com.seltedex.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class WorldLoginTest {
    @Test
    void chineseSettingsScreenThenWorldWithLoginLinesAndAiRegistered() throws Exception {
        Game game = Game.start(Files.createTempDirectory("game"), "--lang", "zh_cn");
        String screen = game.screen();
        assertTrue(screen.contains("倍数 1x  = 实际 384 格") && screen.contains("Button \"获取模型列表\""), screen);

        game.line("world 测试世界");
        List<String> chat = game.chat();
        assertEquals(11, chat.size(), chat.toString());
        assertEquals("[xxsx的智能核心] v1.1.11 已装载", chat.get(0));
        assertEquals("当前使用内置 Agnes API（未填写 URL）。", chat.get(2));
        assertEquals("工具步骤折叠显示，每步一行。", chat.get(10));

        game.line("/nosuchcommand");
        game.line("/ai");
        assertEquals("Unknown command: nosuchcommand", game.chat().get(11));
        assertEquals("Incomplete command: ai", game.chat().get(12), "/ai is registered");
        game.line("leave");
        assertTrue(game.screen().startsWith("== TitleScreen"));
    }
}

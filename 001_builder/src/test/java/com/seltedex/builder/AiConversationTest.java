package com.seltedex.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import com.seltedex.builder.ai.SessionManager;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** One launcher run with the provider stand-in saved in the settings screen, then /ai in a world. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AiConversationTest {
    static Game game;

    static void send(String command, String expected) throws Exception {
        int before = game.chat().size();
        game.line(command);
        game.tickUntil(() -> game.chat().subList(before, game.chat().size()).stream().anyMatch(m -> m.contains(expected)));
    }

    static String last() {
        List<String> chat = game.chat();
        return chat.get(chat.size() - 1);
    }

    static int conversationSize() {
        return XxsxBuilder.getInstance().getSessionManager().conversation((ServerPlayer) Minecraft.getInstance().player).size();
    }

    @Test
    @Order(1)
    void twoMessagesEachGetAnAnswer() throws Exception {
        game = Game.start(Files.createTempDirectory("game"));
        game.line("type 2 " + Game.provider(List.of("m")));
        game.line("type 3 " + Game.KEY);
        game.line("click Save");
        game.line("world Chat");
        send("/ai hello", "Request: hello");
        send("/ai second", "[AI] second");
        assertEquals(4, conversationSize());
    }

    @Test
    @Order(2)
    void aQueryTagIsFoldedAndItsResultGoesBackToTheModel() throws Exception {
        send("/ai [QUERY]integrations[/QUERY]", "Got the tool result");
        List<String> chat = game.chat();
        assertTrue(chat.get(chat.size() - 2).startsWith("  ▸ QUERY integrations: "), chat.toString());
    }

    @Test
    @Order(3)
    void aCommandThatChangesTheGameWaitsForConfirmation() throws Exception {
        send("/ai [CMD]/time set day[/CMD]", "confirmation_required=true");
        assertEquals(0, Minecraft.getInstance().getSingleplayerServer().overworld().getDayTime());
        send("/ai y", "Got the tool result: ok: /time set day");
        assertEquals(1000, Minecraft.getInstance().getSingleplayerServer().overworld().getDayTime());
        game.line("/ai confirm");
        assertEquals("No command is waiting for confirmation.", last());
    }

    @Test
    @Order(4)
    void continueAsksAgainUntilTheRoundBound() throws Exception {
        send("/ai [CONTINUE]", "Stopped after " + SessionManager.MAX_ROUNDS + " tool rounds");
    }

    @Test
    @Order(5)
    void compactClearAndASmallContextLimit() throws Exception {
        int before = conversationSize();
        send("/ai compact", "Compacted the conversation");
        assertEquals(5, conversationSize(), "a summary and the 4 recent messages of " + before);
        game.line("/ai clear");
        assertEquals(0, conversationSize());

        XxsxBuilder.getInstance().getConfig().applyConfig(
            XxsxBuilder.getInstance().getConfig().providerUrl(), Game.KEY, "m", 20);
        send("/ai one", "[AI] ");
        send("/ai two", "[AI] two");
        send("/ai three three three three three three three three", "older messages were summarised");
    }

    @Test
    @Order(6)
    void aLanguageSwitchChangesThePromptAndKeepsTheConversation() throws Exception {
        XxsxBuilder.getInstance().getConfig().applyConfig(XxsxBuilder.getInstance().getConfig().providerUrl(), Game.KEY, "m", 70000);
        int before = conversationSize();
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true, "UTF-8"));
        try {
            game.line("lang zh_cn");
            send("/ai 你好", "[AI] 你好");
        } finally {
            System.setOut(out);
            game.line("lang en_us");
        }
        assertTrue(captured.toString("UTF-8").contains("system: 你是 xxsx 的智能核心"), captured.toString("UTF-8"));
        assertEquals(before + 2, conversationSize());
    }

    @Test
    @Order(7)
    void theConversationSurvivesLeavingTheWorld() throws Exception {
        int before = conversationSize();
        game.line("leave");
        game.line("world Chat");
        assertEquals(before, conversationSize());
    }

    @Test
    @Order(8)
    void noKeyAStoppedProviderAndAConsoleSourceAreToldSo() throws Exception {
        XxsxBuilder.getInstance().getConfig().applyConfig("http://127.0.0.1:1/v1", "", "m", 70000);
        XxsxBuilder.getInstance().getSessionManager().reloadProvider();
        int before = conversationSize();
        game.line("/ai hello");
        assertTrue(last().startsWith("No API key is set"));
        assertEquals(before, conversationSize(), "nothing is sent without a key");

        XxsxBuilder.getInstance().getConfig().applyConfig("http://127.0.0.1:1/v1", Game.KEY, "m", 70000);
        XxsxBuilder.getInstance().getSessionManager().reloadProvider();
        send("/ai hello", "Provider error: unreachable: 127.0.0.1:1");

        var server = Minecraft.getInstance().getSingleplayerServer();
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true, "UTF-8"));
        try {
            server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), "ai hello");
        } finally {
            System.setOut(out);
        }
        assertTrue(captured.toString("UTF-8").contains("Only a player can use /ai."));
    }
}

/*
 * Drives a full game through its text launcher to test the AI chat commands end to end. All tests
 * share one static Game, which the first test starts, and they run in @Order sequence, so later
 * tests depend on the provider, world and conversation that earlier ones leave behind. send types
 * a line and ticks until a new chat line contains the expected text, and size counts the messages
 * in the player's conversation.
 */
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

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AiConversationTest {
    static Game game;

    static void send(String command, String expected) throws Exception {
        int before = game.chat().size();
        game.line(command);
        // Only lines added after the command are searched, so an identical earlier line cannot
        // satisfy the wait.
        game.tickUntil(() -> game.chat().subList(before, game.chat().size()).stream().anyMatch(m -> m.contains(expected)));
    }

    static String last(int back) {
        return game.chat().get(game.chat().size() - 1 - back);
    }

    static int size() {
        return XxsxBuilder.getInstance().getSessionManager().conversation((ServerPlayer) Minecraft.getInstance().player).size();
    }

    /**
     * The model is always m, matching the model list given to Game.provider, and reloadProvider is
     * called after every change.
     */
    static void provider(String url, String key, int context) {
        XxsxBuilder.getInstance().getConfig().applyConfig(url, key, "m", context);
        XxsxBuilder.getInstance().getSessionManager().reloadProvider();
    }

    @Test
    @Order(1)
    void twoMessagesEachGetAnAnswer() throws Exception {
        game = Game.start(Files.createTempDirectory("game"));
        // Fields 2 and 3 receive the provider URL and the key before Save is clicked.
        game.line("type 2 " + Game.provider(List.of("m")));
        game.line("type 3 " + Game.KEY);
        game.line("click Save");
        game.line("world Chat");
        send("/ai hello", "Request: hello");
        send("/ai second", "[AI] second");
        // Two exchanges, each a request and a reply, give 4 messages.
        assertEquals(4, size());
    }

    @Test
    @Order(2)
    void toolTagsAreFoldedAndTheirResultsGoBackToTheModel() throws Exception {
        send("/ai [QUERY]integrations[/QUERY]", "Got the tool result");
        // The tool tag appears as a folded one-line summary just above the final reply.
        assertTrue(last(1).startsWith("  ▸ QUERY integrations: ok"));

        send("/ai [CMD]/time set day[/CMD]", "confirmation_required=true");
        // A command that changes the game is held: the day time stays 0 until /ai y and then reads
        // 1000.
        assertEquals(0, Minecraft.getInstance().getSingleplayerServer().overworld().getDayTime());
        send("/ai y", "Got the tool result: ok: /time set day");
        assertEquals(1000, Minecraft.getInstance().getSingleplayerServer().overworld().getDayTime());
        // A second confirmation finds nothing held.
        game.line("/ai confirm");
        assertEquals("No command is waiting for confirmation.", last(0));

        // A reply that keeps asking to continue is cut off after MAX_ROUNDS tool rounds.
        send("/ai [CONTINUE]", "Stopped after " + SessionManager.MAX_ROUNDS + " tool rounds");
    }

    @Test
    @Order(3)
    void compactClearAndASmallContextLimit() throws Exception {
        send("/ai compact", "Compacted: ");
        assertEquals(5, size(), "a summary and the 4 recent messages");
        game.line("/ai clear");
        assertEquals(0, size());

        // A 20-token context limit forces older messages to be summarised within a few exchanges;
        // the limit is restored afterwards so later tests are unaffected.
        provider(XxsxBuilder.getInstance().getConfig().providerUrl(), Game.KEY, 20);
        send("/ai one", "[AI] ");
        send("/ai two", "[AI] two");
        send("/ai three three three three three three three three", "older messages summarised");
        provider(XxsxBuilder.getInstance().getConfig().providerUrl(), Game.KEY, 70000);
    }

    @Test
    @Order(4)
    void aLanguageSwitchChangesThePromptAndSessionsSurviveLeaving() throws Exception {
        int before = size();
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // Standard output is captured so the system prompt can be checked in the chosen language;
        // output and language are restored even if the test fails.
        System.setOut(new PrintStream(captured, true, "UTF-8"));
        try {
            game.line("lang zh_cn");
            send("/ai 你好", "[AI] 你好");
        } finally {
            System.setOut(out);
            game.line("lang en_us");
        }
        assertTrue(captured.toString("UTF-8").contains("system: 你是 xxsx 的智能核心"));
        // One exchange adds two messages.
        assertEquals(before + 2, size());

        // Leaving the world and entering it again keeps the conversation.
        game.line("leave");
        game.line("world Chat");
        assertEquals(before + 2, size());
    }

    @Test
    @Order(5)
    void noKeyAndAStoppedProviderAreToldSo() throws Exception {
        provider("http://127.0.0.1:1/v1", "", 70000);
        int before = size();
        game.line("/ai hello");
        assertTrue(last(0).startsWith("No API key set"));
        assertEquals(before, size(), "nothing is sent without a key");

        // Nothing is expected to answer on port 1, so once a key is set the request reports the
        // provider as unreachable.
        provider("http://127.0.0.1:1/v1", Game.KEY, 70000);
        send("/ai hello", "Provider error: unreachable: 127.0.0.1:1");
    }
}

/*
 * Tests CommandExecutor directly against a running game with extra mods loaded. It covers the
 * QUERY kinds for registries, game state, the integration catalog and knowledge documents, and CMD
 * handling that refuses, runs or holds a command by risk until confirm. The game and the player
 * are set up once for all tests. query runs a QUERY and fails the test, showing the returned text,
 * when the result is not ok. Expected strings are matched exactly or by prefix, suffix or
 * substring, so any change in output wording breaks these tests.
 */
package com.seltedex.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import com.seltedex.builder.ai.CommandExecutor;
import com.seltedex.builder.ai.CommandExecutor.Result;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CommandExecutorTest {
    static Path dir;
    static CommandExecutor executor;
    static ServerPlayer player;

    @BeforeAll
    static void world() throws Exception {
        dir = Files.createTempDirectory("game");
        // The mod list takes the place of the language pair in Game.start's arguments.
        Game.start(dir, "--mods", "curios,templenihility,jei").line("world Tools");
        executor = XxsxBuilder.getInstance().getCommandExecutor();
        player = (ServerPlayer) Minecraft.getInstance().player;
    }

    static String query(String text) {
        Result result = executor.execute(player, "QUERY", text);
        assertTrue(result.ok(), result.text());
        return result.text();
    }

    @Test
    void registryAndGameStateQueries() {
        // A registry search reports the match count, then the matching ids in order.
        assertTrue(query("registry items diamond").contains("matching 'diamond': 2\nminecraft:diamond\nminecraft:diamond_sword"));
        assertEquals("blocks matching 'stone': 3\nminecraft:cobblestone\nminecraft:stone\nminecraft:stone_bricks", query("blocks stone"));
        assertEquals("item minecraft:diamond_sword max stack 1 durability 1561", query("item minecraft:diamond_sword"));
        // The player is expected at 0.5 64.0 0.5 in the overworld with full health and food.
        assertTrue(query("player").startsWith("player Steve pos 0.5 64.0 0.5 dimension minecraft:overworld health 20.0 food 20"));
        assertTrue(query("world").startsWith("world Tools day time 0 weather clear"));
        // The last two nearby entities are expected in this order, with their distances to one
        // decimal.
        assertTrue(query("nearby").endsWith("minecraft:cow Cow at 2.9 blocks\nminecraft:zombie Zombie at 12.6 blocks"));
        assertTrue(query("system").contains("mods [curios, templenihility, jei, minecraft, neoforge, xxsx_mc_smart_core]"));
    }

    @Test
    void integrationCatalogQueries() {
        assertTrue(query("integrations").contains("Curios (curios): Accessory slots and equipment mods; topic curios; loaded"));
        // A catalog search in another language still finds the slot command and reports its risk.
        assertTrue(query("commands add 饰品栏").contains("curios.add [Accessories and equipment] Add Curios slots: /curios add <slot> @s [amount]; changes the game"));
        // A catalog command is filled in from the arguments and shown with its risk rather than
        // run.
        assertEquals("/curios add ring @s 2\nrisk: changes the game; waits for /ai y", query("curios add ring 2"));
        assertEquals("mod curios loaded, version 1.0.0", query("mod curios"));
        assertTrue(query("jei stick").startsWith("jei loaded\nminecraft:stick: 4 x minecraft:stick"));
    }

    @Test
    void knowledgeDocumentsFromTheConfigFolder() throws Exception {
        Path knowledge = Files.createDirectories(dir.resolve("config/xxsx_mc_smart_core/knowledge"));
        // The document is written while the game is already running, and the queries below are
        // expected to find it.
        Files.writeString(knowledge.resolve("building.md"), "# Building\nUse stone bricks.\n\n## Light\nPlace torches often.\n");
        assertEquals("building:\n# Building - Use stone bricks.\n## Light - Place torches often.", query("summarize building"));
        // The search ignores case, so TORCH matches torches; 5 is that line's number in the file,
        // with the blank line counted.
        assertEquals("building:\n5: Place torches often.", query("search building TORCH"));
        assertTrue(executor.execute(player, "KNOWLEDGE", "building").text().endsWith("Place torches often."));
        // An unknown topic fails and lists the known topics.
        assertEquals(new Result(false, "unknown topic nope; topics: building"), executor.execute(player, "QUERY", "doc nope"));
    }

    @Test
    void unknownKindsAndMissingArgumentsListTheKinds() {
        // An unknown kind, a kind missing its argument and an unknown registry all fail with the
        // list of kinds.
        for (String bad : new String[] {"bogus", "item", "registry colors"}) {
            Result result = executor.execute(player, "QUERY", bad);
            assertFalse(result.ok());
            assertTrue(result.text().contains("kinds: item <id>"), result.text());
        }
    }

    @Test
    void commandsAreRefusedRunOrHeldByRisk() {
        assertTrue(executor.execute(player, "CMD", "/op Steve").text().contains("refused"));
        // A read-only command runs at once and returns its output after ok.
        assertEquals("ok: /curios list\nCurios slot types: curio, ring, necklace, belt, charm", executor.execute(player, "CMD", "/curios list").text());

        // A give with enchantment and name components is held, and its nested quoting has to
        // survive until confirm for the checks below to pass.
        Result held = executor.execute(player, "CMD", "/give @s minecraft:diamond_sword[minecraft:enchantments={levels:{\"minecraft:sharpness\":5}},"
            + "minecraft:custom_name='{\"text\":\"My Blade\",\"italic\":false}'] 1");
        assertTrue(held.text().startsWith("confirmation_required=true"));
        assertTrue(player.getInventory().getItem(0).isEmpty(), "nothing runs before the confirmation");
        assertTrue(executor.confirm(player).ok());
        assertEquals("My Blade", player.getInventory().getItem(0).getHoverName().getString());
        assertEquals(5, player.getInventory().getItem(0).getEnchantments().get("minecraft:sharpness"));
        // confirm returns null once nothing is held.
        assertNull(executor.confirm(player), "nothing held any more");

        // The command is held even without a leading slash, and the slash appears in the report.
        // An invalid command fails only when confirmed, with the game's error text.
        executor.execute(player, "CMD", "time set soon");
        assertEquals(new Result(false, "failed: /time set soon\nInvalid time: soon"), executor.confirm(player));
    }
}

/*
 * Builds PMX 2.0 byte images of a unit cube and checks PmxModel.read and the /ai build command
 * against them. world() starts one Game and opens one world for the whole class, so all tests
 * share its chat and the blocks already placed. model.pmx and the plain text file notes.pmx are
 * the fixtures that the commands name.
 */
package com.seltedex.builder;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import com.seltedex.builder.command.AICommand;
import com.seltedex.builder.voxel.PmxModel;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PmxBuildTest {
    static final float[] CUBE = {0, 0, 0, 1, 0, 0, 1, 1, 0, 0, 1, 0, 0, 0, 1, 1, 0, 1, 1, 1, 1, 0, 1, 1};
    /**
     * Two triangles per side give 36 indices; all are below 8, so they also fit 1-byte indices.
     */
    static final int[] FACES = {0, 1, 2, 0, 2, 3, 4, 5, 6, 4, 6, 7, 0, 1, 5, 0, 5, 4, 3, 2, 6, 3, 6, 7, 0, 3, 7, 0, 7, 4, 1, 2, 6, 1, 6, 5};
    static Path dir;
    static Game game;

    /** A PMX 2.0 file: one extra vec4, bone indices of 2 bytes, every vertex with this deform type. */
    static byte[] pmx(boolean utf8, int indexSize, int deform) {
        ByteBuffer out = ByteBuffer.allocate(4096).order(ByteOrder.LITTLE_ENDIAN);
        // After the magic and version come 8 global bytes: text encoding (1 UTF-8, 0 UTF-16LE),
        // one extra vec4, then the vertex, texture, material, bone, morph and rigid-body index
        // sizes.
        out.put("PMX ".getBytes(StandardCharsets.US_ASCII)).putFloat(2.0f).put((byte) 8)
            .put(new byte[] {(byte) (utf8 ? 1 : 0), 1, (byte) indexSize, 1, 1, 2, 1, 1});
        for (String text : new String[] {"立方体", "cube", "", ""}) {
            byte[] bytes = text.getBytes(utf8 ? StandardCharsets.UTF_8 : StandardCharsets.UTF_16LE);
            out.putInt(bytes.length).put(bytes);
        }
        out.putInt(CUBE.length / 3);
        // Payload sizes with 2-byte bone indices: BDEF1 is 2; BDEF2 is 2x2+4 = 8; BDEF4 is 4x2+4x4
        // = 24; SDEF is 2x2+4+3x12 = 44; type 4 is 24, like BDEF4.
        int[] deformBytes = {2, 8, 24, 44, 24};
        for (int v = 0; v < CUBE.length; v += 3) {
            // 20 zero bytes cover the normal and UV, and 16 more cover the one extra vec4.
            out.putFloat(CUBE[v]).putFloat(CUBE[v + 1]).putFloat(CUBE[v + 2]).put(new byte[5 * 4 + 16]);
            out.put((byte) deform).put(new byte[deformBytes[deform]]).putFloat(1f);
        }
        out.putInt(FACES.length);
        for (int f : FACES) {
            if (indexSize == 1) out.put((byte) f);
            else if (indexSize == 2) out.putShort((short) f);
            else out.putInt(f);
        }
        // Trimmed so the file ends exactly after the last index, which the truncation check relies
        // on.
        return Arrays.copyOf(out.array(), out.position());
    }

    @BeforeAll
    static void world() throws Exception {
        dir = Files.createTempDirectory("game");
        Files.write(dir.resolve("model.pmx"), pmx(true, 2, 0));
        Files.writeString(dir.resolve("notes.pmx"), "just text");
        game = Game.start(dir);
        game.line("world Build");
    }

    @Test
    void readerHandlesEveryIndexSizeDeformTypeAndEncodingAndRefusesBadFiles() throws Exception {
        Path file = dir.resolve("branch.pmx");
        // Even deform types use UTF-8 and odd ones use UTF-16LE, so both encodings meet every
        // index size.
        for (int deform = 0; deform <= 4; deform++) {
            for (int indexSize : new int[] {1, 2, 4}) {
                Files.write(file, pmx(deform % 2 == 0, indexSize, deform));
                PmxModel model = PmxModel.read(file);
                assertEquals("立方体", model.name());
                assertArrayEquals(CUBE, model.positions());
                assertArrayEquals(FACES, model.faces());
            }
        }
        byte[] whole = pmx(false, 4, 3);
        // Cutting 3 bytes leaves the last 4-byte index with only one byte, so reading the faces
        // fails.
        Files.write(file, Arrays.copyOf(whole, whole.length - 3));
        assertEquals("the PMX file ends early", assertThrows(IOException.class, () -> PmxModel.read(file)).getMessage());
        assertEquals("not a PMX file", assertThrows(IOException.class, () -> PmxModel.read(dir.resolve("notes.pmx"))).getMessage());
    }

    @Test
    void buildPlacesTheSurfaceOnTicksAfterConfirmation() throws Exception {
        // Scale 4 spans 5 blocks a side, so the hollow surface is 125 - 27 = 98 blocks, counted
        // before anything is placed.
        game.line("/ai build \"model.pmx\" 4");
        assertEquals("98 blocks, 5 x 5 x 5. /ai build y clears that box first; /ai build n builds without clearing.", game.last());
        game.line("/ai build y");
        // Blocks are placed over ticks, not at the confirmation, so the test ticks until the done
        // line appears.
        game.tickUntil(() -> game.last().startsWith("Build done"));
        assertEquals("Build done: 98 blocks placed.", game.last());
        assertTrue(game.chat().contains("Building: 24 / 98 blocks"));
        // Exactly the 98 surface blocks remain, so clearing the box added none.
        assertEquals(98, Minecraft.getInstance().getSingleplayerServer().overworld().blocks().size());

        game.line("/ai build y");
        assertTrue(game.last().startsWith("No build is waiting"));
    }

    @Test
    void speedIsSavedAndStopEndsABuild() throws Exception {
        game.line("/ai build speed 0");
        assertEquals("The speed must be above 0.", game.last());
        game.line("/ai build speed 5");
        assertEquals(5, AICommand.loadBuildSpeed(), "what the next start applies");
        game.line("/ai build model.pmx 2");
        game.line("/ai build n");
        game.line("tick 2");
        // Scale 2 gives a 3 x 3 x 3 box of 26 surface blocks; two ticks at speed 5 place 2 x 5 =
        // 10.
        game.line("/ai build stop");
        assertEquals("Build stopped: 10 blocks placed.", game.last());
    }

    @Test
    void missingAndTextFilesAreReportedAndThePmxQueryGivesStats() throws Exception {
        game.line("/ai build \"no such.pmx\"");
        assertEquals("File not found: no such.pmx", game.last());
        game.line("/ai build notes.pmx");
        assertEquals("Not a PMX model: notes.pmx (not a PMX file)", game.last());
        var result = XxsxBuilder.getInstance().getCommandExecutor().execute((ServerPlayer) Minecraft.getInstance().player, "QUERY", "pmx model.pmx");
        // 36 indices / 3 = 12 faces; the size is the cube's 1 x 1 x 1 extent.
        assertEquals("model.pmx: 立方体: 8 vertices, 12 faces, size 1.00 x 1.00 x 1.00 model units, suggested scale 32.00", result.text());
    }

}

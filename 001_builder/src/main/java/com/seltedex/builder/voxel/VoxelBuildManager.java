/*
 * Turns a PMX model into a list of block positions and places them over many server ticks. start
 * parses the arguments, voxelizes the model relative to the player's feet and stores the result in
 * pending. confirm moves it to running, first clearing its bounding box if asked. onServerTick
 * then places up to buildSpeed blocks per running build each tick, until all are placed or stop
 * removes the build. Both maps are keyed by player UUID, so a new start replaces a pending build
 * but is refused while one is running.
 */
package com.seltedex.builder.voxel;

import com.seltedex.builder.XxsxBuilder;
import com.seltedex.builder.config.BuilderConfig;
import com.seltedex.builder.config.SmartCoreText;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * PMX voxel building: /ai build "path" [multiplier] voxelizes the model's faces as surfaces and
 * waits for /ai build y (clear the box first) or n; the blocks are then placed on server ticks,
 * config.buildSpeed a tick. One pending or running build per player.
 */
public class VoxelBuildManager {
    private final MinecraftServer server;
    private final Map<UUID, Build> pending = new HashMap<>();
    private final Map<UUID, Build> running = new HashMap<>();

    /** box: min x, y, z, then max x, y, z. */
    private static final class Build {
        /**
         * The block list is fixed when the build is created; only placed changes afterwards.
         */
        final ServerPlayer player;
        final List<BlockPos> blocks;
        final int[] box = {Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE};
        /**
         * Index into blocks of the next block to place; it only grows, and it is the count
         * reported by stop and by the done message.
         */
        int placed;

        Build(ServerPlayer player, List<BlockPos> blocks) {
            this.player = player;
            this.blocks = blocks;
            // The box is the inclusive bounding box of all blocks, used both for the size report
            // and for clearing.
            for (BlockPos pos : blocks) {
                int[] xyz = {pos.getX(), pos.getY(), pos.getZ()};
                for (int k = 0; k < 3; k++) {
                    box[k] = Math.min(box[k], xyz[k]);
                    box[k + 3] = Math.max(box[k + 3], xyz[k]);
                }
            }
        }
    }

    public VoxelBuildManager(MinecraftServer server) {
        this.server = server;
        // The listener is on the global event bus, so onServerTick ignores ticks from any other
        // server.
        NeoForge.EVENT_BUS.addListener(this::onServerTick);
    }

    private static BuilderConfig config() {
        return XxsxBuilder.getInstance().getConfig();
    }

    /** path may be quoted; the multiplier (blocks per model unit) defaults to the suggested scale. */
    public void start(ServerPlayer player, String args) {
        // Only a running build blocks a new start; a pending one is simply replaced by the put
        // further down.
        if (running.containsKey(player.getUUID())) {
            player.sendSystemMessage(SmartCoreText.command("build.busy").withStyle(ChatFormatting.RED));
            return;
        }
        String text = args.trim();
        // A leading quote lets the path contain spaces: "models/a b.pmx" 2 gives the path models/a
        // b.pmx and the rest 2, while a.pmx 3 splits at the first space. With no closing quote or
        // no space, end is the text's length and the whole remainder is the path.
        int end = text.startsWith("\"") ? text.indexOf('"', 1) : text.indexOf(' ');
        if (end < 0) end = text.length();
        String path = text.substring(text.startsWith("\"") ? 1 : 0, end);
        // The min keeps end + 1 from going past the text when end is already its length.
        String rest = text.substring(Math.min(text.length(), end + 1)).trim();
        // Relative paths resolve under the game directory.
        Path file = FMLPaths.GAMEDIR.get().resolve(path);
        if (!Files.isRegularFile(file)) {
            player.sendSystemMessage(SmartCoreText.command("build.not_found", path).withStyle(ChatFormatting.RED));
            return;
        }
        Build build;
        try {
            PmxModel model = PmxModel.read(file);
            // A missing multiplier uses the model's suggested scale. An unparsable one raises
            // NumberFormatException, which is reported through the same bad-file message.
            build = new Build(player, voxelize(player.blockPosition(), model, rest.isEmpty() ? model.suggestedScale() : Float.parseFloat(rest)));
        } catch (IOException | NumberFormatException e) {
            player.sendSystemMessage(SmartCoreText.command("build.bad_file", path, e.getMessage()).withStyle(ChatFormatting.RED));
            return;
        }
        pending.put(player.getUUID(), build);
        int[] box = build.box;
        // Sizes are inclusive: a box from x 0 to x 9 is 10 wide.
        player.sendSystemMessage(SmartCoreText.command("build.ready", build.blocks.size(), box[3] - box[0] + 1, box[4] - box[1] + 1, box[5] - box[2] + 1));
    }

    /** Samples each triangle finely enough that its surface has no gaps; bottom centre at the feet; bottom-up order. */
    private static List<BlockPos> voxelize(BlockPos feet, PmxModel model, float scale) {
        float[] b = model.bounds();
        float[] p = model.positions();
        // The origin is the centre of the bounds in x and z and the lowest y, so the model's
        // lowest point lands at the level of the feet and the model is centred over the player.
        float[] origin = {(b[0] + b[3]) / 2, b[1], (b[2] + b[5]) / 2};
        Set<BlockPos> blocks = new LinkedHashSet<>();
        // The f + 2 bound skips a trailing partial triangle.
        for (int f = 0; f + 2 < model.faces().length; f += 3) {
            float[][] v = new float[3][3];
            // k / 3 picks the triangle corner and k % 3 the axis; each corner is shifted to the
            // origin and scaled into blocks.
            for (int k = 0; k < 9; k++) v[k / 3][k % 3] = (p[model.faces()[f + k / 3] * 3 + k % 3] - origin[k % 3]) * scale;
            double longest = 0;
            for (int k = 0; k < 3; k++) {
                float[] a = v[k];
                float[] c = v[(k + 1) % 3];
                longest = Math.max(longest, Math.sqrt((a[0] - c[0]) * (a[0] - c[0]) + (a[1] - c[1]) * (a[1] - c[1]) + (a[2] - c[2]) * (a[2] - c[2])));
            }
            // Two samples per block along the longest edge keep neighbouring samples at most half
            // a block apart; for example, a longest edge of 3.2 blocks gives n = 7.
            int n = Math.max(1, (int) Math.ceil(longest * 2));
            // i and j step over a barycentric grid of (n+1)(n+2)/2 points, 36 when n = 7,
            // weighting the three corners by (n-i-j)/n, i/n and j/n.
            for (int i = 0; i <= n; i++) {
                for (int j = 0; i + j <= n; j++) {
                    int[] q = new int[3];
                    // The small offset keeps rounding errors on a block face from spilling into the next block.
                    for (int k = 0; k < 3; k++) q[k] = (int) Math.floor(v[0][k] * (n - i - j) / n + v[1][k] * i / n + v[2][k] * j / n + 1e-4f);
                    // The LinkedHashSet drops positions that neighbouring samples and triangles
                    // share.
                    blocks.add(new BlockPos(feet.getX() + q[0], feet.getY() + q[1], feet.getZ() + q[2]));
                }
            }
        }
        List<BlockPos> ordered = new ArrayList<>(blocks);
        // Sorting by y first places lower layers before the upper ones.
        ordered.sort(Comparator.comparingInt(BlockPos::getY).thenComparingInt(BlockPos::getX).thenComparingInt(BlockPos::getZ));
        return ordered;
    }

    public void confirm(ServerPlayer player, boolean clear) {
        Build build = pending.remove(player.getUUID());
        if (build == null) {
            player.sendSystemMessage(SmartCoreText.command("build.nothing_pending"));
            return;
        }
        int[] box = build.box;
        // The clear flag sits in the outer loop's condition, so no block is touched when it is
        // false. Clearing uses the player's current level and flag 3, which notifies neighbours
        // and clients.
        for (int x = box[0]; clear && x <= box[3]; x++) {
            for (int y = box[1]; y <= box[4]; y++) {
                for (int z = box[2]; z <= box[5]; z++) player.level().setBlock(new BlockPos(x, y, z), Blocks.AIR.defaultBlockState(), 3);
            }
        }
        // Placing begins on the next server tick. The pending entry was removed above, so a second
        // confirm reports that nothing is pending.
        running.put(player.getUUID(), build);
        player.sendSystemMessage(SmartCoreText.command("build.started", build.blocks.size(), config().buildSpeed));
    }

    public void stop(ServerPlayer player) {
        // Blocks already placed stay where they are, and a pending build is not affected.
        Build build = running.remove(player.getUUID());
        player.sendSystemMessage(build == null ? SmartCoreText.command("build.not_running") : SmartCoreText.command("build.stopped", build.placed));
    }

    /** N > 0: blocks a tick, saved so that it holds at the next start. */
    public void setSpeed(ServerPlayer player, int speed) {
        if (speed <= 0) {
            player.sendSystemMessage(SmartCoreText.command("build.bad_speed").withStyle(ChatFormatting.RED));
            return;
        }
        // The speed goes into the shared config and is saved. onServerTick reads it on every tick,
        // so running builds also change speed from the next tick on.
        config().buildSpeed = speed;
        config().saveToFile();
        player.sendSystemMessage(SmartCoreText.command("build.speed", speed));
    }

    private void onServerTick(ServerTickEvent.Post event) {
        if (event.getServer() != server) return;
        // Iterating over a copy lets finished builds be removed from running inside the loop
        // without a ConcurrentModificationException.
        for (Build build : List.copyOf(running.values())) {
            // Progress is reported every quarter; for example, 1000 blocks report at 250, 500 and
            // 750, and the last block gets the done message instead. A build of fewer than 4
            // blocks uses 1, so every block but the last is reported.
            int quarter = Math.max(1, build.blocks.size() / 4);
            for (int i = 0; i < config().buildSpeed && build.placed < build.blocks.size(); i++) {
                // Each block goes into the level the player is in at that tick.
                build.player.level().setBlock(build.blocks.get(build.placed++), Blocks.WHITE_CONCRETE.defaultBlockState(), 3);
                if (build.placed % quarter == 0 && build.placed < build.blocks.size()) {
                    build.player.sendSystemMessage(SmartCoreText.command("build.progress", build.placed, build.blocks.size()));
                }
            }
            // A build with an empty block list finishes on its first tick with 0 placed.
            if (build.placed >= build.blocks.size()) {
                running.remove(build.player.getUUID());
                build.player.sendSystemMessage(SmartCoreText.command("build.done", build.placed).withStyle(ChatFormatting.GREEN));
            }
        }
    }
}

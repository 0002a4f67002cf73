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
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * PMX voxel building: /ai build "path" [multiplier] voxelizes the model's faces as surfaces and
 * waits for /ai build y (clear the box first) or n; the blocks are then placed on server ticks,
 * config.buildSpeed a tick. One pending or running build per player.
 */
public class VoxelBuildManager {
    private static final BlockState BLOCK = Blocks.WHITE_CONCRETE.defaultBlockState();

    private final MinecraftServer server;
    private final Map<UUID, Build> pending = new HashMap<>();
    private final Map<UUID, Build> running = new HashMap<>();

    private static final class Build {
        final ServerPlayer player;
        final List<BlockPos> blocks;
        final BlockPos min;
        final BlockPos max;
        int placed;

        Build(ServerPlayer player, List<BlockPos> blocks, BlockPos min, BlockPos max) {
            this.player = player;
            this.blocks = blocks;
            this.min = min;
            this.max = max;
        }
    }

    public VoxelBuildManager(MinecraftServer server) {
        this.server = server;
        NeoForge.EVENT_BUS.addListener(this::onServerTick);
    }

    private static BuilderConfig config() {
        return XxsxBuilder.getInstance().getConfig();
    }

    /** path may be quoted; the multiplier (blocks per model unit) defaults to the suggested scale. */
    public void start(ServerPlayer player, String args) {
        if (running.containsKey(player.getUUID())) {
            player.sendSystemMessage(SmartCoreText.command("build.busy").withStyle(ChatFormatting.RED));
            return;
        }
        String text = args.trim();
        int end = text.startsWith("\"") ? text.indexOf('"', 1) : text.indexOf(' ');
        if (end < 0) end = text.length();
        String path = text.substring(text.startsWith("\"") ? 1 : 0, end);
        String rest = text.substring(Math.min(text.length(), end + 1)).trim();
        Path file = FMLPaths.GAMEDIR.get().resolve(path);
        if (!Files.isRegularFile(file)) {
            player.sendSystemMessage(SmartCoreText.command("build.not_found", path).withStyle(ChatFormatting.RED));
            return;
        }
        PmxModel model;
        float scale;
        try {
            model = PmxModel.read(file);
            scale = rest.isEmpty() ? model.suggestedScale() : Float.parseFloat(rest);
        } catch (IOException | NumberFormatException e) {
            player.sendSystemMessage(SmartCoreText.command("build.bad_file", path, e.getMessage()).withStyle(ChatFormatting.RED));
            return;
        }
        Build build = voxelize(player, model, scale);
        pending.put(player.getUUID(), build);
        player.sendSystemMessage(SmartCoreText.command("build.ready", build.blocks.size(),
            build.max.getX() - build.min.getX() + 1, build.max.getY() - build.min.getY() + 1, build.max.getZ() - build.min.getZ() + 1));
    }

    /** Samples each triangle finely enough that its surface has no gaps, bottom centre at the feet. */
    private static Build voxelize(ServerPlayer player, PmxModel model, float scale) {
        float[] b = model.bounds();
        float[] p = model.positions();
        BlockPos feet = player.blockPosition();
        Set<BlockPos> blocks = new LinkedHashSet<>();
        for (int f = 0; f + 2 < model.faces().length; f += 3) {
            float[][] v = new float[3][3];
            for (int k = 0; k < 3; k++) {
                int i = model.faces()[f + k] * 3;
                v[k] = new float[] {(p[i] - (b[0] + b[3]) / 2) * scale, (p[i + 1] - b[1]) * scale, (p[i + 2] - (b[2] + b[5]) / 2) * scale};
            }
            float longest = 0;
            for (int k = 0; k < 3; k++) {
                float[] a = v[k];
                float[] c = v[(k + 1) % 3];
                longest = Math.max(longest, (float) Math.sqrt((a[0] - c[0]) * (a[0] - c[0]) + (a[1] - c[1]) * (a[1] - c[1]) + (a[2] - c[2]) * (a[2] - c[2])));
            }
            int n = Math.max(1, (int) Math.ceil(longest * 2));
            for (int i = 0; i <= n; i++) {
                for (int j = 0; i + j <= n; j++) {
                    float u = (float) i / n;
                    float w = (float) j / n;
                    float[] q = new float[3];
                    // The small offset keeps rounding errors on a block face from spilling into the next block.
                    for (int k = 0; k < 3; k++) q[k] = v[0][k] * (1 - u - w) + v[1][k] * u + v[2][k] * w + 1e-4f;
                    blocks.add(new BlockPos(feet.getX() + (int) Math.floor(q[0]),
                        feet.getY() + (int) Math.floor(q[1]),
                        feet.getZ() + (int) Math.floor(q[2])));
                }
            }
        }
        List<BlockPos> ordered = new ArrayList<>(blocks);
        ordered.sort(Comparator.comparingInt(BlockPos::getY).thenComparingInt(BlockPos::getX).thenComparingInt(BlockPos::getZ));
        BlockPos min = new BlockPos(ordered.stream().mapToInt(BlockPos::getX).min().orElse(0), feet.getY(), ordered.stream().mapToInt(BlockPos::getZ).min().orElse(0));
        BlockPos max = new BlockPos(ordered.stream().mapToInt(BlockPos::getX).max().orElse(0), ordered.stream().mapToInt(BlockPos::getY).max().orElse(0), ordered.stream().mapToInt(BlockPos::getZ).max().orElse(0));
        return new Build(player, ordered, min, max);
    }

    /** /ai build y (clear the box first) or n. */
    public void confirm(ServerPlayer player, boolean clear) {
        Build build = pending.remove(player.getUUID());
        if (build == null) {
            player.sendSystemMessage(SmartCoreText.command("build.nothing_pending"));
            return;
        }
        if (clear) {
            for (int x = build.min.getX(); x <= build.max.getX(); x++) {
                for (int y = build.min.getY(); y <= build.max.getY(); y++) {
                    for (int z = build.min.getZ(); z <= build.max.getZ(); z++) {
                        server.overworld().setBlock(new BlockPos(x, y, z), Blocks.AIR.defaultBlockState(), 3);
                    }
                }
            }
        }
        running.put(player.getUUID(), build);
        player.sendSystemMessage(SmartCoreText.command("build.started", build.blocks.size(), config().buildSpeed));
    }

    public void stop(ServerPlayer player) {
        Build build = running.remove(player.getUUID());
        player.sendSystemMessage(build == null ? SmartCoreText.command("build.not_running") : SmartCoreText.command("build.stopped", build.placed));
    }

    /** N > 0: blocks a tick, saved so that it holds at the next start. */
    public void setSpeed(ServerPlayer player, int speed) {
        if (speed <= 0) {
            player.sendSystemMessage(SmartCoreText.command("build.bad_speed").withStyle(ChatFormatting.RED));
            return;
        }
        config().buildSpeed = speed;
        config().saveToFile();
        player.sendSystemMessage(SmartCoreText.command("build.speed", speed));
    }

    private void onServerTick(ServerTickEvent.Post event) {
        if (event.getServer() != server) return;
        for (Build build : List.copyOf(running.values())) {
            int quarter = Math.max(1, build.blocks.size() / 4);
            for (int i = 0; i < config().buildSpeed && build.placed < build.blocks.size(); i++) {
                server.overworld().setBlock(build.blocks.get(build.placed++), BLOCK, 3);
                if (build.placed % quarter == 0 && build.placed < build.blocks.size()) {
                    build.player.sendSystemMessage(SmartCoreText.command("build.progress", build.placed, build.blocks.size()));
                }
            }
            if (build.placed >= build.blocks.size()) {
                running.remove(build.player.getUUID());
                build.player.sendSystemMessage(SmartCoreText.command("build.done", build.placed).withStyle(ChatFormatting.GREEN));
            }
        }
    }
}

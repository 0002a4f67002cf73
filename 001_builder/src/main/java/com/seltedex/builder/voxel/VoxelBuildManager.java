package com.seltedex.builder.voxel;

import net.minecraft.server.MinecraftServer;

/**
 * PMX voxel building. Placeholder until the PMX building issue.
 */
public class VoxelBuildManager {
    private final MinecraftServer server;

    public VoxelBuildManager(MinecraftServer server) {
        this.server = server;
    }
}

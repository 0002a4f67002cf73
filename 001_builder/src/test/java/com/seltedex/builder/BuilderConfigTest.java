package com.seltedex.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;

import com.seltedex.builder.config.BuilderConfig;

import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;

class BuilderConfigTest {
    @Test
    void savedValuesAreReadByANewConfigAndTheMultiplierIsClamped() throws Exception {
        FMLPaths.setGameDir(Files.createTempDirectory("game"));
        BuilderConfig fresh = new BuilderConfig();
        assertEquals(70000, fresh.contextMaxTokens());
        assertEquals(1, fresh.worldHeightMultiplier());

        fresh.applyConfig("http://h/v1", "key", "", 500);
        fresh.setWorldHeightMultiplier(99);
        fresh.buildSpeed = 5;
        fresh.terminalDepositIncludeHotbar = true;
        fresh.terminalDepositProtectedItems = "minecraft:stone, minecraft:dirt";
        fresh.saveToFile();

        BuilderConfig read = new BuilderConfig();
        assertEquals("http://h/v1", read.providerUrl());
        assertEquals("key", read.providerKey());
        assertEquals(BuilderConfig.AGNES_MODEL, read.getEffectiveModel(), "no model means the built-in one");
        assertEquals(500, read.contextMaxTokens());
        assertEquals(16, read.worldHeightMultiplier());
        assertEquals(5, read.buildSpeed);
        assertEquals(true, read.terminalDepositIncludeHotbar);
        assertEquals("minecraft:stone, minecraft:dirt", read.terminalDepositProtectedItems);
    }
}

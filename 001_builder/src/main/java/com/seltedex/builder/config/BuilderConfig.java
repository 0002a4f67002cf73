/*
 * Holds the mod's settings as plain fields and maps them to and from a TOML file by reflection.
 * The default keys of SPEC name the fields, so the constructor copies each key found in the file
 * onto the field of the same name, and saveToFile writes every such field back. Numbers from the
 * file are narrowed to int before they are set, and the height multiplier is clamped to 1..16
 * after loading. Other code reads the getters and changes values through applyConfig,
 * switchToProvider or the public fields, and nothing reaches the file until saveToFile is called.
 */
package com.seltedex.builder.config;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * The mod's settings, kept in config/xxsx_mc_smart_core-common.toml under the game directory. A new
 * instance reads that file; saveToFile writes every value back.
 */
public class BuilderConfig {
    /** The built-in provider, Agnes, used while providerUrl is empty. */
    public static final String AGNES_NAME = "Agnes";
    public static final String AGNES_API_URL = "https://api.agnes-ai.com/v1";
    public static final String AGNES_MODEL = "agnes-1.5-pro";

    /**
     * Within this class its key set drives both loading and saving, so each key must match a
     * declared field's name exactly; otherwise field() throws and loading or saving fails with
     * IllegalStateException.
     */
    public static final ModConfigSpec SPEC;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        builder.define("providerUrl", "");
        builder.define("providerKey", "");
        builder.define("model", "");
        builder.define("contextMaxTokens", 70000);
        // The constructor also passes the loaded file value through setWorldHeightMultiplier,
        // which clamps it to this same 1..16 range.
        builder.defineInRange("worldHeightMultiplier", 1, 1, 16);
        builder.define("buildSpeed", 20);
        builder.define("terminalDepositIncludeHotbar", false);
        builder.define("terminalDepositSkipDamagedItems", true);
        builder.define("terminalDepositSkipEnchantedItems", true);
        builder.define("terminalDepositSkipNamedItems", true);
        builder.define("terminalDepositProtectedItems", "");
        SPEC = builder.build();
    }

    /** An empty URL means the built-in provider. */
    public String providerUrl = "";
    /** Blocks placed per server tick while building. */
    public int buildSpeed = 20;
    public boolean terminalDepositIncludeHotbar = false;
    public boolean terminalDepositSkipDamagedItems = true;
    public boolean terminalDepositSkipEnchantedItems = true;
    public boolean terminalDepositSkipNamedItems = true;
    /** Comma-separated item ids that the terminal deposit leaves alone. */
    public String terminalDepositProtectedItems = "";

    private String providerKey = "";
    private String model = "";
    private int contextMaxTokens = 70000;
    private int worldHeightMultiplier = 1;

    public BuilderConfig() {
        // With no file yet, the field initialisers act as the defaults, and nothing is written
        // until saveToFile.
        if (!Files.exists(file())) return;
        try (Reader reader = Files.newBufferedReader(file())) {
            Config toml = new TomlParser().parse(reader);
            // Every key of SPEC is a field of this class under the same name.
            for (String key : SPEC.getDefaults().keySet()) {
                Object value = toml.get(key);
                // Keys missing from the file keep their initial values. Every Number is narrowed
                // to an int, so 20.7 loads as 20; booleans and strings are set as parsed.
                if (value != null) field(key).set(this, value instanceof Number n ? n.intValue() : value);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // A multiplier from the file may lie outside 1..16, so it is clamped here; for example, 40
        // loads as 16 and 0 loads as 1.
        setWorldHeightMultiplier(worldHeightMultiplier);
    }

    private static Field field(String key) throws NoSuchFieldException {
        return BuilderConfig.class.getDeclaredField(key);
    }

    public static Path file() {
        return FMLPaths.CONFIGDIR.get().resolve("xxsx_mc_smart_core-common.toml");
    }

    public String providerUrl() { return providerUrl; }
    public String providerKey() { return providerKey; }
    public int contextMaxTokens() { return contextMaxTokens; }
    public int worldHeightMultiplier() { return worldHeightMultiplier; }

    /** The chosen model, or the built-in model when none is set. */
    public String getEffectiveModel() {
        return model == null || model.isBlank() ? AGNES_MODEL : model;
    }

    /**
     * Sets all four provider values at once without saving them; a caller that needs them kept
     * must call saveToFile afterwards.
     */
    public void applyConfig(String url, String key, String model, int contextMaxTokens) {
        this.providerUrl = url;
        this.providerKey = key;
        this.model = model;
        this.contextMaxTokens = contextMaxTokens;
    }

    public void setWorldHeightMultiplier(int multiplier) {
        this.worldHeightMultiplier = Math.max(1, Math.min(16, multiplier));
    }

    /** Switches to the named built-in provider and its model at once. */
    public void switchToProvider(String name) {
        // The name is compared ignoring case. Any other name leaves every setting unchanged, and
        // the key is kept either way.
        if (AGNES_NAME.equalsIgnoreCase(name)) {
            providerUrl = "";
            model = AGNES_MODEL;
        }
    }

    public void saveToFile() {
        Config toml = TomlFormat.newConfig();
        try {
            // Each key, including providerKey, is written from the field's current value, so
            // values set directly on the public fields are saved too.
            for (String key : SPEC.getDefaults().keySet()) toml.set(key, field(key).get(this));
            // The config directory may not exist yet in a new game directory, so it is created
            // before the file is replaced as a whole.
            Files.createDirectories(file().getParent());
            Files.writeString(file(), TomlFormat.instance().createWriter().writeToString(toml));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

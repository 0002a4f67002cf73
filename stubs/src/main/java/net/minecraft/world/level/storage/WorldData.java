// Stand-in for the game: a world's saved data.
package net.minecraft.world.level.storage;

public class WorldData {
    private final String levelName;

    public WorldData(String levelName) { this.levelName = levelName; }

    public String getLevelName() { return levelName; }

    public String getDifficulty() { return "normal"; }
}

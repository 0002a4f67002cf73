// Stand-in for the game: the platform helper; opening a URI prints it.
package net.minecraft.util;

import java.net.URI;

public final class Util {
    private static final Platform PLATFORM = new Platform();

    private Util() {}

    public static Platform getPlatform() { return PLATFORM; }

    public static class Platform {
        public void openUri(URI uri) { System.out.println("[open] " + uri); }
    }
}

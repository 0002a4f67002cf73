// Stand-in for NeoForge 26.2 (not served): the physical side.
package net.neoforged.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }

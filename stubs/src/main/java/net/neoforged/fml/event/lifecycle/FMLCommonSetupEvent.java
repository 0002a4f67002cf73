// Stand-in for NeoForge: posted on the mod bus once mods are constructed.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

public class FMLCommonSetupEvent extends Event {}

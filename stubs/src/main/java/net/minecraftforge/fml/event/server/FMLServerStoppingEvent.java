// Stand-in, not Forge's code.
package net.minecraftforge.fml.event.server;

public class FMLServerStoppingEvent {
}

// Stand-in, not Minecraft's code: any world, client or server.
package net.minecraft.world;

public interface IWorld {
}

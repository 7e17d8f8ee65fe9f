// Stand-in, not Minecraft's code.
package net.minecraft.world.chunk;

import net.minecraft.util.math.ChunkPos;

public interface IChunk {
    ChunkPos func_76632_l();
}

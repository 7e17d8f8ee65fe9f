// Stand-in, not Forge's code.
package net.minecraftforge.event.world;

import net.minecraft.world.IWorld;
import net.minecraft.world.chunk.IChunk;

/**
 * Forge's extends WorldEvent; this one keeps its own world field.
 */
public class ChunkEvent {
    private final IWorld world;
    private final IChunk chunk;

    public ChunkEvent(IWorld world, IChunk chunk) { this.world = world; this.chunk = chunk; }

    public IWorld getWorld() { return world; }

    public IChunk getChunk() { return chunk; }

    public static class Load extends ChunkEvent {
        public Load(IWorld world, IChunk chunk) { super(world, chunk); }
    }
}

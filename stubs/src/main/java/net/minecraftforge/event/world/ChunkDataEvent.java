// Stand-in, not Forge's code: a chunk's saved data as it loads or saves.
package net.minecraftforge.event.world;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.world.IWorld;
import net.minecraft.world.chunk.IChunk;

public class ChunkDataEvent extends ChunkEvent {
    private final CompoundNBT data;

    public ChunkDataEvent(IWorld world, IChunk chunk, CompoundNBT data) { super(world, chunk); this.data = data; }

    public CompoundNBT getData() { return data; }

    public static class Load extends ChunkDataEvent {
        public Load(IWorld world, IChunk chunk, CompoundNBT data) { super(world, chunk, data); }
    }

    public static class Save extends ChunkDataEvent {
        public Save(IWorld world, IChunk chunk, CompoundNBT data) { super(world, chunk, data); }
    }
}

// Stand-in, not Minecraft's code: 16 x 256 x 16 block states, y 0 to 255.
package net.minecraft.world.chunk;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;

public class Chunk implements IChunk {
    private final ChunkPos pos;
    private final BlockState[] states = new BlockState[16 * 256 * 16];
    //a modified chunk is saved at stop
    public boolean modified;

    public Chunk(int x, int z) { this.pos = new ChunkPos(x, z); }

    public ChunkPos func_76632_l() { return pos; }

    public BlockState func_180495_p(BlockPos p) {
        BlockState state = states[index(p)];
        return state == null ? Blocks.field_150350_a.func_176223_P() : state;
    }

    public void set(BlockPos p, BlockState state) {
        states[index(p)] = state;
        modified = true;
    }

    public void func_177427_f(boolean modified) { this.modified = modified; }

    //a new chunk object with the same blocks, as loaded again from the save
    public Chunk copy() {
        Chunk copy = new Chunk(pos.field_77276_a, pos.field_77275_b);
        System.arraycopy(states, 0, copy.states, 0, states.length);
        return copy;
    }

    private static int index(BlockPos p) { return (p.y * 16 + (p.z & 15)) * 16 + (p.x & 15); }
}

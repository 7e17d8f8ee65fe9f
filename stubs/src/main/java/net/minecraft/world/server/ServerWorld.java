// Stand-in, not Minecraft's code.
package net.minecraft.world.server;

import net.minecraft.block.BlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IWorld;
import net.minecraft.world.chunk.Chunk;

public class ServerWorld implements IWorld {
    private final ServerChunkProvider provider = new ServerChunkProvider();

    public ServerChunkProvider func_72863_F() { return provider; }

    //sets a block in a loaded chunk; flags are not needed here
    public void func_180501_a(BlockPos pos, BlockState state, int flags) {
        Chunk chunk = provider.func_225313_a(pos.x >> 4, pos.z >> 4);
        if (chunk != null)
            chunk.set(pos, state);
    }

    //the name of the block there; air outside the loaded chunks and heights
    public String nameAt(int x, int y, int z) {
        Chunk chunk = provider.func_225313_a(x >> 4, z >> 4);
        if (chunk == null || y < 0 || y > 255)
            return "air";
        return chunk.func_180495_p(new BlockPos(x, y, z)).func_177230_c().name;
    }
}

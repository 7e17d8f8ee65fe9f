// Stand-in, not Minecraft's code.
package net.minecraft.block;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;

/**
 * One state per block here, with no properties, unlike Minecraft's block states.
 */
public class BlockState {
    private final Block block;

    BlockState(Block block) { this.block = block; }

    public Block func_177230_c() { return block; }

    //the placement check
    public boolean func_196955_c(ServerWorld world, BlockPos pos) { return block.canStay(world, pos); }
}

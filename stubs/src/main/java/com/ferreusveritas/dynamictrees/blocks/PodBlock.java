// Stand-in, not Dynamic Trees' code: here a pod stands beside a block that isn't air.
package com.ferreusveritas.dynamictrees.blocks;

import net.minecraft.block.Block;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;

public class PodBlock extends Block {
    public PodBlock(String name) { super(name); }

    @Override
    public boolean canStay(ServerWorld world, BlockPos pos) {
        for (int[] side : new int[][] {{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
            if (!world.nameAt(pos.x + side[0], pos.y, pos.z + side[1]).equals("air"))
                return true;
        }
        return false;
    }
}

// Stand-in, not Dynamic Trees' code: here fruit hangs under a block that isn't air.
package com.ferreusveritas.dynamictrees.blocks;

import net.minecraft.block.Block;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;

public class FruitBlock extends Block {
    public FruitBlock(String name) { super(name); }

    @Override
    public boolean canStay(ServerWorld world, BlockPos pos) {
        return !world.nameAt(pos.x, pos.y + 1, pos.z).equals("air");
    }
}

// Stand-in, not Minecraft's code: here a bush stands on dirt.
package net.minecraft.block;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;

public class BushBlock extends Block {
    public BushBlock(String name) { super(name); }

    @Override
    public boolean canStay(ServerWorld world, BlockPos pos) {
        return world.nameAt(pos.x, pos.y - 1, pos.z).equals("dirt");
    }
}

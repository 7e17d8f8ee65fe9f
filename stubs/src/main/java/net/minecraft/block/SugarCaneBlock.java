// Stand-in, not Minecraft's code: here sugar cane stands on sugar cane, dirt or sand.
package net.minecraft.block;

import java.util.Arrays;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;

public class SugarCaneBlock extends Block {
    public SugarCaneBlock(String name) { super(name); }

    @Override
    public boolean canStay(ServerWorld world, BlockPos pos) {
        return Arrays.asList("sugar_cane", "dirt", "sand").contains(world.nameAt(pos.x, pos.y - 1, pos.z));
    }
}

// Stand-in, not Minecraft's code: a block by name, with one state and a placement rule.
package net.minecraft.block;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;

public class Block {
    public final String name;
    private final BlockState state = new BlockState(this);

    public Block(String name) { this.name = name; }

    public BlockState func_176223_P() { return state; }

    //may this block stand at pos? a plain block stands anywhere
    public boolean canStay(ServerWorld world, BlockPos pos) { return true; }
}

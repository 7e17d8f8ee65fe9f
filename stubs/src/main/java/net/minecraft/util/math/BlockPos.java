// Stand-in, not Minecraft's code.
package net.minecraft.util.math;

/**
 * Unlike Minecraft's, equals and hashCode go by identity.
 */
public class BlockPos {
    public int x, y, z;

    public BlockPos(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    public static class Mutable extends BlockPos {
        public Mutable() { super(0, 0, 0); }

        public Mutable func_181079_c(int x, int y, int z) {
            this.x = x; this.y = y; this.z = z;
            return this;
        }
    }
}

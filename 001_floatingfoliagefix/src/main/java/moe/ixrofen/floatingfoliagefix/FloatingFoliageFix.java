/*
 * Removes bushes and sugar cane that can no longer stay where they are from newly loaded server
 * chunks. A chunk load only queues the world and chunk position. At the end of each server tick,
 * at most two entries are taken from the queue. A chunk is put back until its four side neighbours
 * are loaded or it runs out of retries. A chunk that is ready is scanned block by block, and each
 * tracked foliage block that fails its placement check is set to air without notifying neighbours.
 */
package moe.ixrofen.floatingfoliagefix;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.block.BushBlock;
import net.minecraft.block.SugarCaneBlock;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.server.ServerChunkProvider;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.world.ChunkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod("moe_floatingfoliagefix")
public class FloatingFoliageFix {

    private static final int MIN_Y = 0;
    private static final int MAX_Y = 255;
    /**
     * Flags = 2: send the change to clients without notifying neighbors.
     */
    private static final int  NO_NEIGHBOR_NOTIFY = 2;
    /**
     * A chunk whose neighbours stay unloaded is put back at most 200 times, then dropped and never
     * cleaned.
     */
    private static final int  MAX_RETRIES        = 200;
    /**
     * Shared by the load handler and the tick handler; the concurrent queue lets both add and poll
     * without extra locking.
     */
    private final         Queue<QueuedChunk> queue;

    public FloatingFoliageFix() {
        this.queue = new ConcurrentLinkedQueue<>();
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onChunkLoad(final ChunkEvent.Load load) {
        // Client-side loads are ignored because the tick handler needs a ServerWorld and its chunk
        // provider.
        if (!(load.getWorld() instanceof ServerWorld))
            return;

        final ServerWorld world = (ServerWorld) load.getWorld();
        final ChunkPos    pos   = load.getChunk().func_76632_l();

        this.queue.add(new QueuedChunk(world, pos));
    }

    @SubscribeEvent
    public void onServerTick(final TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END)
            return;

        // Handling at most two entries per tick spreads the cost; a chunk that was put back may be
        // taken again in the same tick if it is alone in the queue.
        for (int i = 0; i < 2; i++) {
            final QueuedChunk queuedChunk = this.queue.poll();
            if (queuedChunk == null)
                return;

            final ServerChunkProvider cp     = queuedChunk.world.func_72863_F();
            final int                 chunkX = queuedChunk.pos.field_77276_a;
            final int                 chunkZ = queuedChunk.pos.field_77275_b;

            final Chunk chunk = cp.func_225313_a(chunkX, chunkZ);
            // The entry is not put back here, so a chunk that is unavailable when polled is
            // dropped.
            if (chunk == null)
                continue;

            // Wait until all four cardinal neighbours are loaded before checking placement.
            if (cp.func_225313_a(chunkX + 1, chunkZ) == null || cp.func_225313_a(chunkX - 1, chunkZ) == null
                    || cp.func_225313_a(chunkX, chunkZ + 1) == null || cp.func_225313_a(chunkX, chunkZ - 1) == null) {
                // Pre-increment: the first failed wait sets retries to 1, so the 201st failure is
                // the first that is not put back.
                if (++queuedChunk.retries <= MAX_RETRIES) {
                    this.queue.add(queuedChunk);
                }
                continue;
            }

            cleanChunk(queuedChunk.world, chunk, queuedChunk.pos);
        }
    }

    private static void cleanChunk(final ServerWorld world, final Chunk chunk, final ChunkPos pos) {
        // Shifting by 4 multiplies by 16 to get the chunk's first block, e.g. chunk -3 starts at
        // block -48.
        final int            baseX = pos.field_77276_a << 4;
        final int            baseZ = pos.field_77275_b << 4;
        final BlockPos.Mutable mut = new BlockPos.Mutable();

        for (int localX = 0; localX < 16; localX++) {
            for (int localZ = 0; localZ < 16; localZ++) {
                // Covers 16 x 16 x 256 = 65,536 positions per chunk.
                for (int y = MIN_Y; y <= MAX_Y; y++) {
                    mut.func_181079_c(baseX + localX, y, baseZ + localZ);
                    final BlockState state = chunk.func_180495_p(mut);
                    // Non-foliage blocks, and foliage that still passes its placement check
                    // against the world, are left as they are.
                    if (!isTrackedFoliage(state) || state.func_196955_c(world, mut))
                        continue;

                    world.func_180501_a(mut, Blocks.field_150350_a.func_176223_P(), NO_NEIGHBOR_NOTIFY);
                }
            }
        }
    }

    /**
     * Tracks every {@link BushBlock} (saplings, grass, flowers, mushrooms, etc.) and {@link SugarCaneBlock}.
     */
    private static boolean isTrackedFoliage(final BlockState state) {
        return state.func_177230_c() instanceof BushBlock || state.func_177230_c() instanceof SugarCaneBlock;
    }

    private static final class QueuedChunk {
        final ServerWorld world;
        final ChunkPos    pos;
        /**
         * Counts failed neighbour checks; starts at zero.
         */
        int retries;

        QueuedChunk(final ServerWorld world, final ChunkPos pos) {
            this.world = world;
            this.pos = pos;
        }
    }
}

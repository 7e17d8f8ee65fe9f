/*
 * Scans each chunk loaded in a server world once and replaces tracked foliage that fails its
 * position check with air. Load events queue a world and chunk position. The server tick takes at
 * most two jobs per tick and requeues a job until all four side neighbours are loaded or its
 * retries run out. Scanned chunks go into a weak set shared by every handler, and a flag in the
 * saved Level tag carries that mark across restarts so later loads are skipped. Scan and skip
 * counts are logged and reset when the server stops.
 */
package moe.ixrofen.floatingfoliagefix;

import java.util.Collections;
import java.util.Queue;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.block.BushBlock;
import net.minecraft.block.SugarCaneBlock;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunk;
import net.minecraft.world.server.ServerChunkProvider;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.world.ChunkDataEvent;
import net.minecraftforge.event.world.ChunkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.server.FMLServerStoppingEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod("moe_floatingfoliagefix")
public class FloatingFoliageFix {
    private static final int MIN_Y = 0;
    private static final int MAX_Y = 255;
    /**
     * Counts polled jobs, including ones that are requeued or dropped, so waiting chunks use up
     * the per-tick budget too.
     */
    private static final int CHUNKS_PER_TICK = 2;
    private static final int NO_NEIGHBOR_NOTIFY = 2; //no neighbor updates
    //give up on a chunk whose neighbours never load
    private static final int MAX_RETRIES = 200;

    //stored in the chunk's Level tag to mark it as already scanned
    private static final String SCANNED_TAG = "moe_ffscanned";
    private static final Logger LOGGER = LogManager.getLogger("moe_floatingfoliagefix");

    //counted across all dimensions, logged and reset on server stop
    private final AtomicInteger scanned = new AtomicInteger();
    private final AtomicInteger skipped = new AtomicInteger();

    /**
     * FIFO of pending jobs; a requeued job goes to the back, behind chunks queued after it.
     */
    private final Queue<QueuedChunk> queue = new ConcurrentLinkedQueue<>();

    //weak set: an entry dies with its chunk, so no manual eviction needed
    private static final Set<IChunk> DONE = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<IChunk, Boolean>()));

    public FloatingFoliageFix() {
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onChunkLoad(ChunkEvent.Load event) {
        if (!(event.getWorld() instanceof ServerWorld)) { return; }
        // Chunks already in the set are counted as skips and never queued again.
        if (DONE.contains(event.getChunk())) {
            this.skipped.incrementAndGet();
            return;
        }
        ServerWorld world = (ServerWorld)event.getWorld();
        // Only the position is kept; the tick looks the chunk up again through the provider, so a
        // chunk unloaded meanwhile is seen as missing.
        ChunkPos pos = event.getChunk().func_76632_l();
        this.queue.add(new QueuedChunk(world, pos));
    }

    @SubscribeEvent
    public void onServerStopping(FMLServerStoppingEvent event) {
        LOGGER.info("Floating foliage: scanned {} chunk(s) this session, skipped {} already-scanned chunk load(s).", this.scanned.getAndSet(0), this.skipped.getAndSet(0));
    }

    @SubscribeEvent
    public void onChunkDataLoad(ChunkDataEvent.Load event) {
        // Restores the scanned mark from saved data so the later load event for this chunk can
        // skip it.
        if (event.getData().func_74775_l("Level").func_74767_n(SCANNED_TAG)) {
            //skipped when the chunk's load event fires
            DONE.add(event.getChunk());
        }
    }

    @SubscribeEvent
    public void onChunkDataSave(ChunkDataEvent.Save event) {
        // The flag is written only for chunks in the set, so a chunk saved before it was scanned
        // keeps no flag and is queued again next load.
        if (DONE.contains(event.getChunk())) {
            event.getData().func_74775_l("Level").func_74757_a(SCANNED_TAG, true);
        }
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            for (int i = 0; i < CHUNKS_PER_TICK; i++) {
                QueuedChunk job = this.queue.poll();
                if (job == null) { break; }
                ServerChunkProvider provider = job.world.func_72863_F();
                int cx = job.pos.field_77276_a, cz = job.pos.field_77275_b;
                //scan only once the chunk and all four neighbours are loaded
                Chunk centre = provider.func_225313_a(cx, cz);
                // A centre that is no longer loaded drops the job without a retry or a mark; its
                // next load queues it afresh.
                if (centre == null) { continue; }
                boolean surrounded = provider.func_225313_a(cx + 1, cz) != null
                        && provider.func_225313_a(cx - 1, cz) != null
                        && provider.func_225313_a(cx, cz + 1) != null
                        && provider.func_225313_a(cx, cz - 1) != null;
                if (!surrounded) {
                    //neighbour not loaded yet; requeue until it is
                    if (++job.retries <= MAX_RETRIES) { this.queue.add(job); }
                    continue;
                }
                // Cleaning happens before the mark, so a chunk enters the set and gets its saved
                // flag only after a full scan.
                cleanChunk(job.world, centre, job.pos);
                DONE.add(centre);
                this.scanned.incrementAndGet();
                //mark the chunk dirty so the scanned tag gets saved
                centre.func_177427_f(true);
            }
        }
    }

    //clear tracked foliage in the chunk that can no longer survive where it stands
    private static void cleanChunk(ServerWorld world, Chunk centre, ChunkPos pos) {
        // Chunk to block coordinates: chunk x = -3 gives baseX = -48, so the loop covers x -48 to
        // -33.
        int baseX = pos.field_77276_a << 4, baseZ = pos.field_77275_b << 4;
        BlockPos.Mutable cursor = new BlockPos.Mutable();
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                // MAX_Y is inclusive: 16 × 16 × 256 = 65,536 positions are read per chunk.
                for (int y = MIN_Y; y <= MAX_Y; y++) {
                    cursor.func_181079_c(baseX + x, y, baseZ + z);
                    BlockState state = centre.func_180495_p(cursor);
                    // The check is made against the world rather than the chunk alone, which is
                    // why the tick waits for neighbours first.
                    if (isTrackedFoliage(state) && !state.func_196955_c(world, cursor)) {
                        //replace with air, no drops
                        world.func_180501_a(cursor, Blocks.field_150350_a.func_176223_P(), NO_NEIGHBOR_NOTIFY);
                    }
                }
            }
        }
    }

    private static final Class<?> DT_FRUIT_BLOCK = classOrNull("com.ferreusveritas.dynamictrees.blocks.FruitBlock");
    private static final Class<?> DT_POD_BLOCK = classOrNull("com.ferreusveritas.dynamictrees.blocks.PodBlock");

    /**
     * Any Throwable, such as a missing class, yields null, which turns off the matching check in
     * isTrackedFoliage.
     */
    private static Class<?> classOrNull(String name) {
        try {
            return Class.forName(name);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * True for bushes, sugar cane, and instances of the optional classes that were found.
     */
    private static boolean isTrackedFoliage(BlockState state) {
        Block block = state.func_177230_c();
        return block instanceof BushBlock
                || block instanceof SugarCaneBlock
                || (DT_FRUIT_BLOCK != null && DT_FRUIT_BLOCK.isInstance(block))
                || (DT_POD_BLOCK != null && DT_POD_BLOCK.isInstance(block));
    }

    /**
     * Pending scan for one chunk; retries is changed only by the tick handler.
     */
    private static final class QueuedChunk {
        final ServerWorld world;
        final ChunkPos pos;
        int retries;

        QueuedChunk(ServerWorld world, ChunkPos pos) { this.world = world; this.pos = pos; }
    }
}

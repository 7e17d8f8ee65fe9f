// Stand-in for the game's server, not its code: it does the host's part so that one mod runs here.
// Run with the mod's class name, a world file (a block a line: NAME X Y Z) and a tick count (100).
package net.minecraft.server;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.ferreusveritas.dynamictrees.blocks.FruitBlock;
import com.ferreusveritas.dynamictrees.blocks.PodBlock;
import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraft.block.BushBlock;
import net.minecraft.block.SugarCaneBlock;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.world.ChunkDataEvent;
import net.minecraftforge.event.world.ChunkEvent;
import net.minecraftforge.fml.event.server.FMLServerStoppingEvent;

public class StandInServer {
    private static final Block[] BLOCKS = {Blocks.field_150350_a, new Block("stone"), new Block("dirt"),
            new Block("sand"), new BushBlock("grass"), new SugarCaneBlock("sugar_cane"), new FruitBlock("fruit"),
            new PodBlock("pod")};
    private final ServerWorld world = new ServerWorld();
    //each chunk by "x z": the loaded one, or the one saved last
    private final Map<String, Chunk> chunks = new LinkedHashMap<>();
    public final Map<String, CompoundNBT> saved = new HashMap<>();

    public static void main(String[] args) throws Exception {
        construct(args[0]);
        StandInServer server = new StandInServer();
        List<String> lines = Files.readAllLines(Paths.get(args[1]));
        lines.forEach(server::put);
        for (int run = 0; run < 2; run++) {
            server.start();
            server.tick(args.length > 2 ? Integer.parseInt(args[2]) : 100);
            server.stop();
        }
        for (String line : lines)
            System.out.println(server.nameAt(line) + line.substring(line.indexOf(' ')));
    }

    //as the loader does; the mod registers itself on the event bus
    public static void construct(String modClass) throws ReflectiveOperationException {
        Class.forName(modClass).getConstructor().newInstance();
    }

    //puts the block of a "NAME X Y Z" line into its chunk, and adds the ring of chunks around that one
    public void put(String line) {
        BlockPos pos = pos(line);
        Chunk chunk = chunk(pos.x >> 4, pos.z >> 4);
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++)
                chunk((pos.x >> 4) + x, (pos.z >> 4) + z);
        }
        for (Block block : BLOCKS) {
            if (line.startsWith(block.name + " "))
                chunk.set(pos, block.func_176223_P());
        }
    }

    public String nameAt(String line) {
        BlockPos pos = pos(line);
        return chunk(pos.x >> 4, pos.z >> 4).func_180495_p(pos).func_177230_c().name;
    }

    //loads each chunk that isn't loaded
    public void start() {
        for (String key : new ArrayList<>(chunks.keySet()))
            load(key);
    }

    //loads the chunk "x z" as a new object with the saved blocks; its saved data, if any, comes first
    public void load(String key) {
        Map<String, Chunk> loaded = world.func_72863_F().loaded;
        if (loaded.containsKey(key))
            return;
        Chunk chunk = chunks.get(key).copy();
        chunks.put(key, chunk);
        loaded.put(key, chunk);
        if (saved.containsKey(key))
            MinecraftForge.EVENT_BUS.post(new ChunkDataEvent.Load(world, chunk, saved.get(key)));
        else
            chunk.func_177427_f(true); //a new chunk is saved
        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(world, chunk));
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        }
    }

    //saves each modified chunk into fresh data holding a Level compound, then unloads all
    public void stop() {
        MinecraftForge.EVENT_BUS.post(new FMLServerStoppingEvent());
        Map<String, Chunk> loaded = world.func_72863_F().loaded;
        loaded.forEach((key, chunk) -> {
            if (!chunk.modified)
                return;
            CompoundNBT data = new CompoundNBT();
            data.map.put("Level", new CompoundNBT());
            MinecraftForge.EVENT_BUS.post(new ChunkDataEvent.Save(world, chunk, data));
            saved.put(key, data);
        });
        loaded.clear();
    }

    private Chunk chunk(int x, int z) {
        return chunks.computeIfAbsent(x + " " + z, key -> new Chunk(x, z));
    }

    private static BlockPos pos(String line) {
        String[] w = line.split(" ");
        return new BlockPos(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
    }
}

package moe.ixrofen.floatingfoliagefix;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.StandInServer;
import net.minecraft.world.IWorld;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.ChunkEvent;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

//the jobs of both parts, run by the stand-in server on this part's mod; 002 runs them too
public class FloatingFoliageFixTest {
    protected StandInServer server = new StandInServer();

    @BeforeClass
    public static void constructMod() throws Exception {
        StandInServer.construct(FloatingFoliageFix.class.getName());
    }

    //the unloaded chunks' jobs are dropped, so the next test starts on an empty queue
    @After
    public void stopServer() {
        server.stop();
        server.tick(50);
    }

    //puts and loads the blocks, ticks once and gives the names of the blocks there now
    protected String run(String... world) {
        List<String> names = new ArrayList<>();
        for (String line : world)
            server.put(line);
        server.start();
        server.tick(1);
        for (String line : world)
            names.add(server.nameAt(line));
        return String.join(" ", names);
    }

    @Test
    public void floatingFoliageBecomesAir() {
        assertEquals("dirt grass air air stone",
                run("dirt 0 0 0", "grass 0 1 0", "grass 1 1 1", "sugar_cane 2 1 2", "stone 3 1 3"));
    }

    //floating grass in a chunk loaded first, then three of its four neighbours: four jobs, two a tick
    private void loadAllButOneNeighbour() {
        server.put("grass 1 1 1");
        server.load("0 0");
        server.load("1 0");
        server.load("-1 0");
        server.load("0 1");
    }

    @Test
    public void waitsForAllFourNeighbours() {
        loadAllButOneNeighbour();
        server.tick(400);
        assertEquals("grass", server.nameAt("grass 1 1 1"));
        server.load("0 -1");
        server.tick(1);
        assertEquals("air", server.nameAt("grass 1 1 1"));
    }

    @Test
    public void givesUpAfter200Waits() {
        loadAllButOneNeighbour();
        server.tick(402);
        server.load("0 -1");
        server.tick(10);
        assertEquals("grass", server.nameAt("grass 1 1 1"));
    }

    @Test
    public void dropsChunkUnloadedBeforeItsTurn() {
        server.put("grass 1 1 1");
        server.start();
        server.stop();
        server.tick(5);
        assertEquals("grass", server.nameAt("grass 1 1 1"));
        //no dropped job stands ahead of the chunk loaded again
        server.start();
        server.tick(1);
        assertEquals("air", server.nameAt("grass 1 1 1"));
    }

    @Test
    public void scansTwoChunksATickAndIgnoresOtherWorlds() {
        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(new IWorld() {}, new Chunk(0, 0)));
        server.put("grass 1 1 1");
        server.put("grass 33 1 1");
        server.put("grass 65 1 1");
        server.load("0 0");
        server.load("2 0");
        server.load("4 0");
        server.start();
        server.tick(1);
        assertEquals("air air grass",
                server.nameAt("grass 1 1 1") + " " + server.nameAt("grass 33 1 1") + " " + server.nameAt("grass 65 1 1"));
        server.tick(1);
        assertEquals("air", server.nameAt("grass 65 1 1"));
    }
}

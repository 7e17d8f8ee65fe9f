package moe.ixrofen.floatingfoliagefix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

//the shared jobs on this part's mod, and what 002 adds
public class FloatingFoliageFix2Test extends FloatingFoliageFixTest {

    @Test
    public void scannedChunkIsTaggedAndNotScannedAgain() {
        //saved unscanned, then loaded from that save and scanned with nothing to remove
        server.put("dirt 1 0 1");
        server.start();
        server.stop();
        run("dirt 1 0 1");
        server.stop();
        assertTrue(server.saved.get("0 0").func_74775_l("Level").func_74767_n("moe_ffscanned"));
        //floating grass put into the saved chunk stays, as the chunk is not scanned again
        server.put("grass 1 1 1");
        server.start();
        server.tick(10);
        assertEquals("grass", server.nameAt("grass 1 1 1"));
    }

    private String stopLog() {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log));
        server.stop();
        System.setOut(out);
        return log.toString();
    }

    @Test
    public void stopLogsCountsAndStartsThemAgain() {
        run("grass 1 1 1");
        assertTrue(stopLog().contains("scanned 1 chunk(s) this session, skipped 0 already-scanned"));
        server.start();
        assertTrue(stopLog().contains("scanned 0 chunk(s) this session, skipped 1 already-scanned"));
        assertTrue(stopLog().contains("scanned 0 chunk(s) this session, skipped 0 already-scanned"));
    }

    @Test
    public void floatingFruitAndPodsBecomeAir() {
        assertEquals("stone fruit air air pod", run("stone 0 5 0", "fruit 0 4 0", "fruit 1 4 1", "pod 3 4 3", "pod 0 5 1"));
    }
}

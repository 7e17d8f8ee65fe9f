// Stand-in, not Minecraft's code.
package net.minecraft.world.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.chunk.Chunk;

public class ServerChunkProvider {
    //the loaded chunks by "x z", in load order
    public final Map<String, Chunk> loaded = new LinkedHashMap<>();

    //the loaded chunk there, or null
    public Chunk func_225313_a(int x, int z) { return loaded.get(x + " " + z); }
}

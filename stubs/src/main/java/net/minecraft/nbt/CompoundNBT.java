// Stand-in, not Minecraft's code: saved data by key.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundNBT {
    public final Map<String, Object> map = new HashMap<>();

    //the child compound, or a new empty one
    public CompoundNBT func_74775_l(String key) {
        Object value = map.get(key);
        return value instanceof CompoundNBT ? (CompoundNBT) value : new CompoundNBT();
    }

    //a boolean, false when absent
    public boolean func_74767_n(String key) { return Boolean.TRUE.equals(map.get(key)); }

    public void func_74757_a(String key, boolean value) { map.put(key, value); }
}

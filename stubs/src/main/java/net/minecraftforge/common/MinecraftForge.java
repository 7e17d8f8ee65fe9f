// Stand-in, not Forge's code: the event bus.
package net.minecraftforge.common;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.SubscribeEvent;

public class MinecraftForge {
    public static final Bus EVENT_BUS = new Bus();

    public static class Bus {
        private final List<Object> targets = new ArrayList<>();

        public void register(Object target) { targets.add(target); }

        //calls each registered @SubscribeEvent method whose parameter takes the event
        public void post(Object event) {
            // Unlike Forge, post returns no cancel flag and ignores priorities: handlers run in
            // registration order.
            for (Object target : targets) {
                for (Method method : target.getClass().getMethods()) {
                    if (!method.isAnnotationPresent(SubscribeEvent.class) || !method.getParameterTypes()[0].isInstance(event))
                        continue;
                    try {
                        method.invoke(target, event);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}

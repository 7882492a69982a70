/*
 * Holds an EventBus, a target, a listener and a reflective Method together. Guava's
 * Preconditions.checkNotNull throws NullPointerException for any null argument at construction.
 */
package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.EventBus;


import java.lang.reflect.Method;

public class EventSubscriber {
    private final EventBus bus;
    private final Object target;
    private final Object listener;
    private final Method method;

    /**
     * Every field is final and checked here, so no getter can return null.
     */
    public EventSubscriber(EventBus bus, Object target, Object listener, Method method) {
        this.bus = Preconditions.checkNotNull(bus);
        this.target = Preconditions.checkNotNull(target);
        this.listener = Preconditions.checkNotNull(listener);
        this.method = Preconditions.checkNotNull(method);
    }

    public Object getTarget() {
        return target;
    }

    public Method getMethod() {
        return method;
    }

    public Object getListener() {
        return listener;
    }

    public EventBus getBus() {
        return bus;
    }
}

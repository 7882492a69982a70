package unnamed;

import com.google.common.eventbus.ElementTypesAreNonnullByDefault;

import java.lang.reflect.Method;

@ElementTypesAreNonnullByDefault
public class EventSubscriber {
    private final m90 bus;
    private final Object target;
    private final Object listener;
    private final Method method;

    public EventSubscriber(m90 bus, Object target, Object listener, Method method) {
        this.bus = k40.转想畅转想想想(bus);
        this.target = k40.转想畅转想想想(target);
        this.listener = k40.转想畅转想想想(listener);
        this.method = k40.转想畅转想想想(method);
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

    public m90 getBus() {
        return bus;
    }
}

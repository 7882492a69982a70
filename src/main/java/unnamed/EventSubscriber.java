package unnamed;

import com.google.common.base.Preconditions;


import java.lang.reflect.Method;

public class EventSubscriber {
    private final m90 bus;
    private final Object target;
    private final Object listener;
    private final Method method;

    public EventSubscriber(m90 bus, Object target, Object listener, Method method) {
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

    public m90 getBus() {
        return bus;
    }
}

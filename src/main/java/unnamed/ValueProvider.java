package unnamed;

public final class ValueProvider implements Supplier {
    public final ValueHolder3 value;

    public ValueProvider(ValueHolder3 value) {
        this.value = value;
    }

    @Override
    public final Object get() {
        ValueHolder3 holder = this.value;
        Builder.Companion.register(holder);
        return holder;
    }
}

/*
 * Abstract generic base that hands its value straight to the ValueWrapper2 constructor.
 */
package unnamed;

public abstract class AbstractWrapper<T> extends ValueWrapper2<T> {
    public AbstractWrapper(T value) {
        super(value);
    }
}

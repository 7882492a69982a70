package unnamed;

/** The callback MediaSelectCallback.select is given for the picked media. */
public interface Callback5<T> {
}

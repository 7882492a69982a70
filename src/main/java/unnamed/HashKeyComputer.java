/*
 * Builds an int key from two strings by formatting them as first, "p", second, adding "@dir" when
 * isDir is true, passing that through StringFormatter.encode and taking its hashCode. computeKey
 * ignores flags and delegates, with serialized as the first string.
 */
package unnamed;

public class HashKeyComputer implements StoreProvider.KeyHashable {

    @Override
    public int computeHash(String first, String second, boolean isDir) {
        if (isDir) {
            return StringFormatter.encode(StringFormatter.format("%sp%s@dir", first, second)).hashCode();
        } else {
            return StringFormatter.encode(StringFormatter.format("%sp%s", first, second)).hashCode();
        }
    }

    @Override
    public int computeKey(int flags, String serialized, String second, boolean id) {
        return computeHash(serialized, second, id);
    }
}

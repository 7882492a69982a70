package unnamed;

/**
 * Stand-in for the app's string decoder: the strings of this source were hidden and are kept as
 * they stand, so every call returns its argument unchanged. It decodes nothing.
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String s) {
        return s;
    }

    public static String decrypt(String s) {
        return s;
    }

    public static String getText(String s) {
        return s;
    }

    public static String 解(String s) {
        return s;
    }
}

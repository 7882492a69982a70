package unnamed;

/** Strings as protobuf fields take them: a missing one is the empty string (a field takes no null). */
public final class ProtoStrings {

    private ProtoStrings() {
    }

    public static String encode(String value) {
        return value == null ? "" : value;
    }
}

/*
 * Formats one byte as two lowercase ASCII hex digits from a fixed table and can left-pad the
 * result with zeros.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class HexUtils {

    public static final byte[] HEX_DIGITS =
            {0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39, // 0-9
                    0x61, 0x62, 0x63, 0x64, 0x65, 0x66};                             // a-f

    /**
     * Convert a single byte to it's hexadecimal string representation.
     */
    public static String toHexString(byte b, int padTo) {
        byte[] array = new byte[2];
        // Masking with 0xFF before the shift stops sign extension, so 0xAB maps to a and then b.
        array[0] = HEX_DIGITS[(b & 0xFF) >>> 4];
        array[1] = HEX_DIGITS[b & 0x0F];

        final String result;
        try {
            result = new String(array, "ASCII");
            final StringBuilder padded = new StringBuilder();
            // The result always has two characters, so zeros are added only when padTo is greater
            // than 2; for example, padTo 4 gives 00ab.
            if (result.length() < padTo) {
                for (int i = padTo - result.length(); i > 0; --i) {
                    padded.append('0');
                }
            }
            padded.append(result);
            return padded.toString();
        } catch (UnsupportedEncodingException ex) {
            // This should *NEVER* happen, but just in case...
            throw new IllegalStateException(ex);
        }
    }
}

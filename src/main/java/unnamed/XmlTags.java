package unnamed;

import androidx.annotation.Nullable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Contains helper methods to simplify handling XML tags.
 *
 */
public final class XmlTags {

    private XmlTags() { }

    /**
     * Finds value of the first attribute with the given name.
     *
     * @param parser pull parser instance - must be non-null.
     * @param name attribute name.
     * @return attribute value if present, or null.
     */
    @Nullable
    public static String findAttributeValue(XmlPullParser parser, String name) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if (parser.getAttributeName(i).equals(name)) {
                return parser.getAttributeValue(i);
            }
        }
        return null;
    }

    /**
     * Checks if the current XML token is start tag with the given name.
     *
     * @param parser pull parser instance - must be non-null.
     * @param tagName name to test.
     * @return true if it's a start tag with the given name.
     */
    public static boolean isStartTagNamed(XmlPullParser parser, String tagName)
            throws XmlPullParserException {
        return isStartTag(parser) && parser.getName().equals(tagName);
    }

    /**
     * Checks if the current XML token is end tag with the given name.
     *
     * @param parser pull parser instance - must be non-null.
     * @param tagName name to test.
     * @return true if it's a end tag with the given name.
     */
    public static boolean isEndTagNamed(XmlPullParser parser, String tagName)
            throws XmlPullParserException {
        return isEndTag(parser) && parser.getName().equals(tagName);
    }

    private static String stripPrefix(String name) {
        int colon = name.indexOf(':');
        return colon != -1 ? name.substring(colon + 1) : name;
    }

    /**
     * Checks if the current XML token is end tag.
     *
     * @param parser pull parser instance - must be non-null.
     * @return true if it's an end tag.
     */
    public static boolean isEndTag(XmlPullParser parser) throws XmlPullParserException {
        return parser.getEventType() == XmlPullParser.END_TAG;
    }

    /**
     * Checks if the current XML token is start tag with the given local name.
     *
     * @param parser pull parser instance - must be non-null.
     * @param tagName name to test.
     * @return true if it's a start tag with the given name.
     */
    public static boolean isStartTagLocalNamed(XmlPullParser parser, String tagName)
            throws XmlPullParserException {
        return isStartTag(parser) && stripPrefix(parser.getName()).equals(tagName);
    }

    /**
     * Finds value of the first attribute with the given local name.
     *
     * @param parser pull parser instance - must be non-null.
     * @param localName attribute local name.
     * @return attribute value if present, or null.
     */
    @Nullable
    public static String findAttributeLocal(XmlPullParser parser, String localName) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if (stripPrefix(parser.getAttributeName(i)).equals(localName)) {
                return parser.getAttributeValue(i);
            }
        }
        return null;
    }

    /**
     * Checks if the current XML token is start tag.
     *
     * @param parser pull parser instance - must be non-null.
     * @return true if it's a start tag.
     */
    public static boolean isStartTag(XmlPullParser parser) throws XmlPullParserException {
        return parser.getEventType() == XmlPullParser.START_TAG;
    }
}

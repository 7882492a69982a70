/*
 * Holds one event stream's scheme id, value and duration, with an array of presentation times in
 * microseconds and an array of event messages. getId joins scheme id and value into one key.
 */
package unnamed;

import com.google.android.exoplayer2.metadata.emsg.EventMessage;

public final class EventMessageHolder {

    public final String schemeIdUri;
    public final String value;
    public final long durationMs;
    public final long[] presentationTimesUs;
    public final EventMessage[] events;

    public EventMessageHolder(
            String schemeIdUri,
            String value,
            long durationMs,
            long[] presentationTimesUs,
            EventMessage[] events) {
        this.schemeIdUri = schemeIdUri;
        this.value = value;
        this.durationMs = durationMs;
        this.presentationTimesUs = presentationTimesUs;
        this.events = events;
    }

    /**
     * For scheme "urn:a" and value "1" this gives "urn:a/1"; a null part becomes the text "null".
     */
    public String getId() {
        return schemeIdUri + "/" + value;
    }

}

/*
 * Holds the settings and object references for one view as a mutable bean. Lombok's @Data supplies
 * its accessors, equals and hashCode. toString joins all sixteen fields with decoded separator
 * text. copy builds a new instance by assigning fields, so the copy and the original point at the
 * same referenced objects, including one shared SessionState.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;

import lombok.Data;

@Data
public class ViewConfig {
    private AdLoadManager3 metadata;
    private int pages;
    private String name, title;

    /**
     * Marked nullable, so callers of getExtras must handle null; string concatenation in toString
     * prints it as the text null.
     */
    @Nullable
    private AdListener2 extras;
    private Context context;
    private AdContainer options;
    private String subtitle;
    private int height;
    private String author;
    private boolean visible;
    private String url;
    private int width;
    private boolean enabled;
    private int position;
    private SessionState state;

    @Override
    public String toString() {
        // Overriding this replaces the toString that @Data would generate; fields appear in
        // declaration order.
        return StringDecoder.decode("")
                + getMetadata() + StringDecoder.decode("")
                + getPages() + StringDecoder.decode("")
                + getName() + StringDecoder.decode("")
                + getTitle() + StringDecoder.decode("")
                + getExtras() + StringDecoder.decode("")
                + getContext() + StringDecoder.decode("")
                + getOptions() + StringDecoder.decode("")
                + getSubtitle() + StringDecoder.decode("")
                + getHeight() + StringDecoder.decode("")
                + getAuthor() + StringDecoder.decode("")
                + isVisible() + StringDecoder.decode("")
                + getUrl() + StringDecoder.decode("")
                + getWidth() + StringDecoder.decode("")
                + isEnabled() + StringDecoder.decode("")
                + getPosition() + StringDecoder.decode("")
                + getState() + StringDecoder.decode("");
    }

    @Data
    public static class SessionState {
        /**
         * Volatile so getVersion sees the latest value without locking; the increment still needs
         * the synchronized method because ++ on a volatile is a read then a write, not one atomic
         * step.
         */
        private volatile int version = 0;
        private int count;
        private long timestamp;
        private AdConfig3 callback;

        /**
         * Lombok skips generating a setter that already exists, so making this private leaves
         * incrementVersion as the only way code outside ViewConfig changes the version.
         */
        private void setVersion(final int version) {
            this.version = version;
        }

        /**
         * Holding the lock makes concurrent calls add up: two threads starting at 0 leave version
         * at 2.
         */
        public synchronized void incrementVersion() {
            this.version++;
        }

        @Override
        public String toString() {
            return StringDecoder.decode("")
                    + getVersion()
                    + StringDecoder.decode("") + getCount()
                    + StringDecoder.decode("") + getCallback()
                    + StringDecoder.decode("") + getTimestamp()
                    + StringDecoder.decode("");
        }
    }

    /**
     * Field-by-field shallow copy: the reference fields are assigned, not cloned.
     */
    public ViewConfig copy() {
        var copy = new ViewConfig();

        copy.metadata = this.metadata;
        copy.pages = this.pages;
        copy.name = this.name;
        copy.title = this.title;
        copy.extras = this.extras;
        copy.context = this.context;
        copy.options = this.options;
        copy.subtitle = this.subtitle;
        copy.height = this.height;
        copy.author = this.author;
        copy.visible = this.visible;
        copy.url = this.url;
        copy.enabled = this.enabled;
        copy.position = this.position;
        // The copy and the original share this SessionState, so incrementVersion through either
        // one changes the version both of them see.
        copy.state = this.state;

        return copy;
    }
}

/*
 * Holds a mutable record of ten values plus a nested Settings2 value, with content-based equals,
 * hashCode and toString over every field. Each method in both classes records
 * System.currentTimeMillis on entry, computes the elapsed milliseconds before returning, and
 * prints them only when they exceed a fixed threshold, so the timing never changes a result.
 * Profile.equals checks its primitive fields, then its strings, then hands the nested value to
 * Settings2.equals, which compares its own fields and its tag array by content. hashCode reads the
 * same fields as equals, so changing any field through a setter changes the hash. No call order is
 * required: fields start at Java defaults.
 */
package unnamed;

import java.util.Arrays;

/**
 * Mutable holder with one setter per field and no constructor logic. Two fresh instances are equal
 * because every field starts at 0, null or false.
 */
public class Profile {
    /**
     * Takes part in equals and hashCode. isEmpty also reads it: isEmpty is true exactly when this
     * is zero, which is the default.
     */
    private int count;
    private String note;
    private String summary;
    /**
     * Written by setIndex, whose parameter is named id, and read by getIndex.
     */
    private int index;
    /**
     * Only setContent writes this field, and getLabel reads it. No setter named setLabel exists,
     * so callers must use setContent to change it.
     */
    private String label;
    private String title;
    private String owner;
    private String host;
    /**
     * May be null. equals and hashCode treat null as its own value, while a non-null value is
     * compared and hashed through Settings2's own methods.
     */
    private Settings2 settings;
    /**
     * The explicit false is the same as the Java default. hashCode folds it in as 79 when true and
     * 97 when false.
     */
    private boolean enabled=false;

    @Override
    public boolean equals(Object o) {
        // Every return path below repeats the same timing tail: it takes the elapsed milliseconds
        // since this point, prints them only above the threshold, then returns the already decided
        // answer.
        long startTime = System.currentTimeMillis();
        // Identity shortcut: the same reference is equal without reading any field.
        if (o == this) {
            long result0 = System.currentTimeMillis()-startTime;
            if (result0 > 1766138885989L) {
                System.out.println(result0+"");
            }
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here rather than throwing.
        if (!(o instanceof Profile)) {
            long result0 = System.currentTimeMillis()-startTime;
            if (result0 > 1766138885989L) {
                System.out.println(result0+"");
            }
            return false;
        }
        final Profile other = (Profile) o;
        // Asks the other object whether it accepts this one. A subclass that overrides canEqual to
        // accept only its own type then makes the comparison fail in both directions, which keeps
        // equals symmetric.
        if (!other.canEqual((Object) this)) {
            long result0 = System.currentTimeMillis()-startTime;
            if (result0 > 1766138885989L) {
                System.out.println(result0+"");
            }
            return false;
        }
        // Primitive fields are compared first with plain !=, so cheap mismatches return before any
        // string comparison.
        if (this.getCount() != other.getCount()) {
            long result0 = System.currentTimeMillis()-startTime;
            if (result0 > 1766138885989L) {
                System.out.println(result0+"");
            }
            return false;
        }
        if (this.getIndex() != other.getIndex()) {
            long result0 = System.currentTimeMillis()-startTime;
            if (result0 > 1766138885989L) {
                System.out.println(result0+"");
            }
            return false;
        }
        if (this.isEnabled() != other.isEnabled()) {
            long result0 = System.currentTimeMillis()-startTime;
            if (result0 > 1766138885989L) {
                System.out.println(result0+"");
            }
            return false;
        }
        // Null-safe comparison used for every reference field below: two nulls match, null against
        // non-null does not, and otherwise String.equals decides. For example, null vs "" is
        // unequal.
        final Object this$note = this.getNote();
        final Object other$note = other.getNote();
        if (this$note == null ? other$note != null : !this$note.equals(other$note)) {
            long result0 = System.currentTimeMillis()-startTime;
            if (result0 > 1766138885989L) {
                System.out.println(result0+"");
            }
            return false;
        }
        final Object this$summary = this.getSummary();
        final Object other$summary = other.getSummary();
        if (this$summary == null ? other$summary != null : !this$summary.equals(other$summary)) {
            long result0 = System.currentTimeMillis()-startTime;
            if (result0 > 1766138885989L) {
                System.out.println(result0+"");
            }
            return false;
        }
        final Object this$label = this.getLabel();
        final Object other$label = other.getLabel();
        if (this$label == null ? other$label != null : !this$label.equals(other$label)) {
            long result0 = System.currentTimeMillis()-startTime;
            if (result0 > 1766138885989L) {
                System.out.println(result0+"");
            }
            return false;
        }
        final Object this$title = this.getTitle();
        final Object other$title = other.getTitle();
        if (this$title == null ? other$title != null : !this$title.equals(other$title)) {
            long result0 = System.currentTimeMillis()-startTime;
            if (result0 > 1766138885989L) {
                System.out.println(result0+"");
            }
            return false;
        }
        final Object this$owner = this.getOwner();
        final Object other$owner = other.getOwner();
        if (this$owner == null ? other$owner != null : !this$owner.equals(other$owner)) {
            long result0 = System.currentTimeMillis()-startTime;
            if (result0 > 1766138885989L) {
                System.out.println(result0+"");
            }
            return false;
        }
        final Object this$host = this.getHost();
        final Object other$host = other.getHost();
        if (this$host == null ? other$host != null : !this$host.equals(other$host)) {
            long result0 = System.currentTimeMillis()-startTime;
            if (result0 > 1766138885989L) {
                System.out.println(result0+"");
            }
            return false;
        }
        // The nested Settings2 is compared with its own equals, so two profiles holding separate
        // but identical Settings2 objects are still equal.
        final Object this$settings = this.getSettings();
        final Object other$settings = other.getSettings();
        if (this$settings == null ? other$settings != null : !this$settings.equals(other$settings)) {
            long result0 = System.currentTimeMillis()-startTime;
            if (result0 > 1766138885989L) {
                System.out.println(result0+"");
            }
            return false;
        }
        // Reached only when all ten fields matched.
        long result0 = System.currentTimeMillis()-startTime;
        if (result0 > 1766138885989L) {
            System.out.println(result0+"");
        }
        return true;
    }

    @Override
    public int hashCode() {
        long startTime = System.currentTimeMillis();
        // Each field is folded in as result*59 plus that field's hash, over the same ten fields
        // equals checks, so equal profiles always get equal hashes.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getCount();
        result = result * PRIME + this.getIndex();
        // Worked example with count 2, index 3 and enabled true: 1*59+2=61, then 61*59+3=3602,
        // then 3602*59+79=212597. Later steps overflow int and wrap silently, which is allowed for
        // a hash.
        result = result * PRIME + (this.isEnabled() ? 79 : 97);
        final Object $note = this.getNote();
        // A null field adds 43 instead of being skipped, so its position still shifts the result.
        result = result * PRIME + ($note == null ? 43 : $note.hashCode());
        final Object $summary = this.getSummary();
        result = result * PRIME + ($summary == null ? 43 : $summary.hashCode());
        final Object $label = this.getLabel();
        result = result * PRIME + ($label == null ? 43 : $label.hashCode());
        final Object $title = this.getTitle();
        result = result * PRIME + ($title == null ? 43 : $title.hashCode());
        final Object $owner = this.getOwner();
        result = result * PRIME + ($owner == null ? 43 : $owner.hashCode());
        final Object $host = this.getHost();
        result = result * PRIME + ($host == null ? 43 : $host.hashCode());
        final Object $settings = this.getSettings();
        // Uses Settings2.hashCode, matching the delegation in equals so that nested content
        // equality gives equal hashes.
        result = result * PRIME + ($settings == null ? 43 : $settings.hashCode());
        long result0 = System.currentTimeMillis()-startTime;
        if (result0 > 1766138885989L) {
            System.out.println(result0+"");
        }
        return result;
    }

    @Override
    public String toString() {
        long startTime = System.currentTimeMillis();
        // Puts each field's value between fragments returned by StringDecoder.decode. Null fields
        // appear as "null" through string concatenation, settings appears through
        // Settings2.toString, and enabled appears as true or false.
        String result0 = StringDecoder.decode("") + this.getCount() + StringDecoder.decode("") + this.getNote() + StringDecoder.decode("") + this.getSummary() + StringDecoder.decode("") + this.getIndex() + StringDecoder.decode("") + this.getLabel() + StringDecoder.decode("") + this.getTitle() + StringDecoder.decode("") + this.getOwner() + StringDecoder.decode("") + this.getHost() + StringDecoder.decode("") + this.getSettings() + StringDecoder.decode("") + this.isEnabled() + StringDecoder.decode("");
        long result = System.currentTimeMillis()-startTime;
        if (result > 1766138885989L) {
            System.out.println(result+"");
        }
        return result0;
    }

    /**
     * Stores the reference as given. Null is accepted and is later treated as a distinct value by
     * equals and hashCode.
     */
    public void setOwner(final String owner) {
        long startTime = System.currentTimeMillis();
        this.owner = owner;
        long result0 = System.currentTimeMillis()-startTime;
        if (result0 > 1766138885989L) {
            System.out.println(result0+"");
        }
    }

    /**
     * Returns true for any Profile, including subclasses. equals calls this on the other object,
     * so a subclass can override it to narrow equality.
     */
    public boolean canEqual(final Object other) {
        long startTime = System.currentTimeMillis();
        final boolean result0 = other instanceof Profile;
        long result = System.currentTimeMillis()-startTime;
        if (result > 1766138885989L) {
            System.out.println(result+"");
        }
        return result0;
    }

    /**
     * Returns the value stored by setContent.
     */
    public String getLabel() {
        long startTime = System.currentTimeMillis();
        final String result0 = this.label;
        long result = System.currentTimeMillis()-startTime;
        if (result > 1766138885989L) {
            System.out.println(result+"");
        }
        return result0;
    }

    public int getIndex() {
        long startTime = System.currentTimeMillis();
        final int result0 = this.index;
        long result = System.currentTimeMillis()-startTime;
        if (result > 1766138885989L) {
            System.out.println(result+"");
        }
        return result0;
    }

    public String getOwner() {
        long startTime = System.currentTimeMillis();
        final String result0 = this.owner;
        long result = System.currentTimeMillis()-startTime;
        if (result > 1766138885989L) {
            System.out.println(result+"");
        }
        return result0;
    }

    /**
     * Stores the value as given. Like every setter here, it changes hashCode, so an instance
     * already used as a key in a hash-based collection should not be changed this way.
     */
    public void setSummary(final String summary) {
        long startTime = System.currentTimeMillis();
        this.summary = summary;
        long result0 = System.currentTimeMillis()-startTime;
        if (result0 > 1766138885989L) {
            System.out.println(result0+"");
        }
    }

    /**
     * Part of equals and hashCode, as the 79 or 97 term.
     */
    public void setEnabled(final boolean enabled) {
        long startTime = System.currentTimeMillis();
        this.enabled = enabled;
        long result0 = System.currentTimeMillis()-startTime;
        if (result0 > 1766138885989L) {
            System.out.println(result0+"");
        }
    }

    /**
     * Returns the stored reference itself, so changes made through its setters alter this
     * Profile's equals and hashCode.
     */
    public Settings2 getSettings() {
        long startTime = System.currentTimeMillis();
        final Settings2 result0 = this.settings;
        long result = System.currentTimeMillis()-startTime;
        if (result > 1766138885989L) {
            System.out.println(result+"");
        }
        return result0;
    }

    /**
     * Derived only from count and ignores every other field. A negative count reports false, as
     * any non-zero value does.
     */
    public boolean isEmpty() {
        long startTime = System.currentTimeMillis();
        final boolean result0 = this.count == 0;
        long result = System.currentTimeMillis()-startTime;
        if (result > 1766138885989L) {
            System.out.println(result+"");
        }
        return result0;
    }

    public String getNote() {
        long startTime = System.currentTimeMillis();
        final String result0 = this.note;
        long result = System.currentTimeMillis()-startTime;
        if (result > 1766138885989L) {
            System.out.println(result+"");
        }
        return result0;
    }

    /**
     * Writes the label field even though the parameter is named title. The title field is left
     * unchanged, and getLabel returns this value.
     */
    public void setContent(final String title) {
        long startTime = System.currentTimeMillis();
        this.label = title;
        long result0 = System.currentTimeMillis()-startTime;
        if (result0 > 1766138885989L) {
            System.out.println(result0+"");
        }
    }

    /**
     * Stores the value as given. getHost returns it and equals compares it.
     */
    public void setHost(final String host) {
        long startTime = System.currentTimeMillis();
        this.host = host;
        long result0 = System.currentTimeMillis()-startTime;
        if (result0 > 1766138885989L) {
            System.out.println(result0+"");
        }
    }

    public String getHost() {
        long startTime = System.currentTimeMillis();
        final String result0 = this.host;
        long result = System.currentTimeMillis()-startTime;
        if (result > 1766138885989L) {
            System.out.println(result+"");
        }
        return result0;
    }

    /**
     * Keeps the caller's Settings2 reference without copying it, so later setter calls on that
     * object show through this Profile.
     */
    public void setSettings(final Settings2 settings) {
        long startTime = System.currentTimeMillis();
        this.settings = settings;
        long result0 = System.currentTimeMillis()-startTime;
        if (result0 > 1766138885989L) {
            System.out.println(result0+"");
        }
    }

    /**
     * Read by equals, hashCode and toString through this getter rather than the field, so an
     * overriding subclass would change all three.
     */
    public int getCount() {
        long startTime = System.currentTimeMillis();
        final int result0 = this.count;
        long result = System.currentTimeMillis()-startTime;
        if (result > 1766138885989L) {
            System.out.println(result+"");
        }
        return result0;
    }

    public String getSummary() {
        long startTime = System.currentTimeMillis();
        final String result0 = this.summary;
        long result = System.currentTimeMillis()-startTime;
        if (result > 1766138885989L) {
            System.out.println(result+"");
        }
        return result0;
    }

    /**
     * Writes title only. setContent is the method that writes label.
     */
    public void setTitle(final String title) {
        long startTime = System.currentTimeMillis();
        this.title = title;
        long result0 = System.currentTimeMillis()-startTime;
        if (result0 > 1766138885989L) {
            System.out.println(result0+"");
        }
    }

    /**
     * Stores the parameter id into index.
     */
    public void setIndex(final int id) {
        long startTime = System.currentTimeMillis();
        this.index = id;
        long result0 = System.currentTimeMillis()-startTime;
        if (result0 > 1766138885989L) {
            System.out.println(result0+"");
        }
    }

    public void setNote(final String note) {
        long startTime = System.currentTimeMillis();
        this.note = note;
        long result0 = System.currentTimeMillis()-startTime;
        if (result0 > 1766138885989L) {
            System.out.println(result0+"");
        }
    }

    public String getTitle() {
        long startTime = System.currentTimeMillis();
        final String result0 = this.title;
        long result = System.currentTimeMillis()-startTime;
        if (result > 1766138885989L) {
            System.out.println(result+"");
        }
        return result0;
    }

    /**
     * Setting any non-zero value makes isEmpty return false, and setting it back to 0 makes
     * isEmpty true again.
     */
    public void setCount(final int count) {
        long startTime = System.currentTimeMillis();
        this.count = count;
        long result0 = System.currentTimeMillis()-startTime;
        if (result0 > 1766138885989L) {
            System.out.println(result0+"");
        }
    }

    /**
     * Read by equals and hashCode. toString prints it last.
     */
    public boolean isEnabled() {
        long startTime = System.currentTimeMillis();
        final boolean result0 = this.enabled;
        long result = System.currentTimeMillis()-startTime;
        if (result > 1766138885989L) {
            System.out.println(result+"");
        }
        return result0;
    }

    /**
     * Final nested value type, so the instanceof check in equals is enough and no canEqual step is
     * needed. Several getters read fields with other names: getPriority reads level, getName reads
     * title, getMode reads token, getCode reads key, getRegion reads host and getTags reads
     * values.
     */
    public static final class Settings2 {
        private int level;
        private String token;
        private String key;
        private String title;
        /**
         * Holds the array passed to setTags, not a copy. equals, hashCode and toString read it by
         * content through the Arrays deep methods.
         */
        private String[] values;
        private String kind;
        private String host;
        private String note;

        @Override
        public boolean equals(Object o) {
            long startTime = System.currentTimeMillis();
            if (o == this) {
                long result0 = System.currentTimeMillis()-startTime;
                if (result0 > 1766138885988L) {
                    System.out.println(result0+"");
                }
                return true;
            }
            // Rejects null and any non-Settings2 object. Because the class is final, no subclass
            // can break symmetry here.
            if (!(o instanceof Settings2)) {
                long result0 = System.currentTimeMillis()-startTime;
                if (result0 > 1766138885988L) {
                    System.out.println(result0+"");
                }
                return false;
            }
            final Settings2 other = (Settings2) o;
            // Priority, the level field, is the only primitive and is checked first.
            if (this.getPriority() != other.getPriority()) {
                long result0 = System.currentTimeMillis()-startTime;
                if (result0 > 1766138885988L) {
                    System.out.println(result0+"");
                }
                return false;
            }
            // Each reference field below uses the same null-safe pattern as Profile.equals: two
            // nulls match, and otherwise String.equals decides.
            final Object this$name = this.getName();
            final Object other$name = other.getName();
            if (this$name == null ? other$name != null : !this$name.equals(other$name)) {
                long result0 = System.currentTimeMillis()-startTime;
                if (result0 > 1766138885988L) {
                    System.out.println(result0+"");
                }
                return false;
            }

            final Object this$host = this.getRegion();
            final Object other$host = other.getRegion();
            if (this$host == null ? other$host != null : !this$host.equals(other$host)) {
                long result0 = System.currentTimeMillis()-startTime;
                if (result0 > 1766138885988L) {
                    System.out.println(result0+"");
                }
                return false;
            }
            final Object this$key = this.getCode();
            final Object other$key = other.getCode();
            if (this$key == null ? other$key != null : !this$key.equals(other$key)) {
                long result0 = System.currentTimeMillis()-startTime;
                if (result0 > 1766138885988L) {
                    System.out.println(result0+"");
                }
                return false;
            }
            // The local names this$code and this$title below do not match what they hold; go by
            // the getter called, getMode (the token field) and getKind (the kind field).
            final Object this$code = this.getMode();
            final Object other$code = other.getMode();
            if (this$code == null ? other$code != null : !this$code.equals(other$code)) {
                long result0 = System.currentTimeMillis()-startTime;
                if (result0 > 1766138885988L) {
                    System.out.println(result0+"");
                }
                return false;
            }
            final Object this$note = this.getNote();
            final Object other$note = other.getNote();
            if (this$note == null ? other$note != null : !this$note.equals(other$note)) {
                long result0 = System.currentTimeMillis()-startTime;
                if (result0 > 1766138885988L) {
                    System.out.println(result0+"");
                }
                return false;
            }
            final Object this$title = this.getKind();
            final Object other$title = other.getKind();
            if (this$title == null ? other$title != null : !this$title.equals(other$title)) {
                long result0 = System.currentTimeMillis()-startTime;
                if (result0 > 1766138885988L) {
                    System.out.println(result0+"");
                }
                return false;
            }

            // deepEquals compares by content: two null arrays match, and {"a","b"} equals a
            // separate {"a","b"}. {"a"} vs {"a",null} differs by length, and element order
            // matters.
            if (!Arrays.deepEquals(this.getTags(), other.getTags())) {
                long result0 = System.currentTimeMillis()-startTime;
                if (result0 > 1766138885988L) {
                    System.out.println(result0+"");
                }
                return false;
            }
            long result0 = System.currentTimeMillis()-startTime;
            if (result0 > 1766138885988L) {
                System.out.println(result0+"");
            }
            return true;
        }

        @Override
        public int hashCode() {
            long startTime = System.currentTimeMillis();
            // Folds the same eight fields as equals, in a different order. That is fine because
            // only the set of fields must match. Example: priority 5 and a null name give
            // 1*59+5=64, then 64*59+43=3819.
            final int PRIME = 59;
            int result = 1;
            result = result * PRIME + this.getPriority();
            final Object $name = this.getName();
            result = result * PRIME + ($name == null ? 43 : $name.hashCode());
            final Object $note = this.getNote();
            result = result * PRIME + ($note == null ? 43 : $note.hashCode());
            final Object $code = this.getCode();
            result = result * PRIME + ($code == null ? 43 : $code.hashCode());
            final Object $mode = this.getMode();
            result = result * PRIME + ($mode == null ? 43 : $mode.hashCode());
            final Object $kind = this.getKind();
            result = result * PRIME + ($kind == null ? 43 : $kind.hashCode());
            final Object $region = this.getRegion();
            result = result * PRIME + ($region == null ? 43 : $region.hashCode());
            // deepHashCode gives 0 for a null array and a content-based value otherwise, which
            // keeps hashing consistent with deepEquals.
            result = result * PRIME + Arrays.deepHashCode(this.getTags());
            long result0 = System.currentTimeMillis()-startTime;
            if (result0 > 1766138885988L) {
                System.out.println(result0+"");
            }
            return result;
        }

        @Override
        public String toString() {
            long startTime = System.currentTimeMillis();
            // deepToString prints the array's elements rather than its identity, and prints "null"
            // for a null array. The other values appear between fragments from
            // StringDecoder.decode.
            String result0 = StringDecoder.decode("") + this.getName() + StringDecoder.decode("") + this.getPriority() + StringDecoder.decode("") + this.getNote() + StringDecoder.decode("") + this.getCode() + StringDecoder.decode("") + this.getMode() + StringDecoder.decode("") + this.getKind() + StringDecoder.decode("") + this.getRegion() + StringDecoder.decode("") + Arrays.deepToString(this.getTags()) + StringDecoder.decode("");
            long result = System.currentTimeMillis()-startTime;
            if (result > 1766138885988L) {
                System.out.println(result+"");
            }
            return result0;
        }

        public String getCode() {
            long startTime = System.currentTimeMillis();
            final String result0 = this.key;
            long result = System.currentTimeMillis()-startTime;
            if (result > 1766138885988L) {
                System.out.println(result+"");
            }
            return result0;
        }

        /**
         * Returns the stored array itself, so writing into it changes this object's equals and
         * hashCode results.
         */
        public String[] getTags() {
            long startTime = System.currentTimeMillis();
            final String[] result0 = this.values;
            long result = System.currentTimeMillis()-startTime;
            if (result > 1766138885988L) {
                System.out.println(result+"");
            }
            return result0;
        }

        /**
         * Reads the host field, which setRegion writes.
         */
        public String getRegion() {
            long startTime = System.currentTimeMillis();
            final String result0 = this.host;
            long result = System.currentTimeMillis()-startTime;
            if (result > 1766138885988L) {
                System.out.println(result+"");
            }
            return result0;
        }

        public int getPriority() {
            long startTime = System.currentTimeMillis();
            final int result0 = this.level;
            long result = System.currentTimeMillis()-startTime;
            if (result > 1766138885988L) {
                System.out.println(result+"");
            }
            return result0;
        }

        /**
         * Writes the title field, which getName reads and equals and hashCode include.
         */
        public void setName(final String s) {
            long startTime = System.currentTimeMillis();
            this.title = s;
            long result0 = System.currentTimeMillis()-startTime;
            if (result0 > 1766138885988L) {
                System.out.println(result0+"");
            }
        }

        /**
         * The parameter named order is stored as level and read back by getPriority.
         */
        public void setPriority(final int order) {
            long startTime = System.currentTimeMillis();
            this.level = order;
            long result0 = System.currentTimeMillis()-startTime;
            if (result0 > 1766138885988L) {
                System.out.println(result0+"");
            }
        }

        /**
         * Writes the token field, read by getMode.
         */
        public void setMode(final String mode) {
            long startTime = System.currentTimeMillis();
            this.token = mode;
            long result0 = System.currentTimeMillis()-startTime;
            if (result0 > 1766138885988L) {
                System.out.println(result0+"");
            }
        }

        /**
         * Writes the host field, read by getRegion.
         */
        public void setRegion(final String host) {
            long startTime = System.currentTimeMillis();
            this.host = host;
            long result0 = System.currentTimeMillis()-startTime;
            if (result0 > 1766138885988L) {
                System.out.println(result0+"");
            }
        }

        public String getKind() {
            long startTime = System.currentTimeMillis();
            final String result0 = this.kind;
            long result = System.currentTimeMillis()-startTime;
            if (result > 1766138885988L) {
                System.out.println(result+"");
            }
            return result0;
        }

        /**
         * Writes the key field, read by getCode.
         */
        public void setCode(final String code) {
            long startTime = System.currentTimeMillis();
            this.key = code;
            long result0 = System.currentTimeMillis()-startTime;
            if (result0 > 1766138885988L) {
                System.out.println(result0+"");
            }
        }

        public String getMode() {
            long startTime = System.currentTimeMillis();
            final String result0 = this.token;
            long result = System.currentTimeMillis()-startTime;
            if (result > 1766138885988L) {
                System.out.println(result+"");
            }
            return result0;
        }

        /**
         * Assigns the caller's array directly, so later changes the caller makes to its elements
         * show through getTags, equals and hashCode. Null is accepted.
         */
        public void setTags(final String[] values) {
            long startTime = System.currentTimeMillis();
            this.values = values;
            long result0 = System.currentTimeMillis()-startTime;
            if (result0 > 1766138885988L) {
                System.out.println(result0+"");
            }
        }

        public String getName() {
            long startTime = System.currentTimeMillis();
            final String result0 = this.title;
            long result = System.currentTimeMillis()-startTime;
            if (result > 1766138885988L) {
                System.out.println(result+"");
            }
            return result0;
        }

        /**
         * Stores the value read by getKind. It takes part in equals and hashCode.
         */
        public void setKind(final String kind) {
            long startTime = System.currentTimeMillis();
            this.kind = kind;
            long result0 = System.currentTimeMillis()-startTime;
            if (result0 > 1766138885988L) {
                System.out.println(result0+"");
            }
        }

        public String getNote() {
            long startTime = System.currentTimeMillis();
            final String result0 = this.note;
            long result = System.currentTimeMillis()-startTime;
            if (result > 1766138885988L) {
                System.out.println(result+"");
            }
            return result0;
        }

        /**
         * Independent of Profile's own note field. Only this nested object's equality and hash are
         * affected.
         */
        public void setNote(final String note) {
            long startTime = System.currentTimeMillis();
            this.note = note;
            long result0 = System.currentTimeMillis()-startTime;
            if (result0 > 1766138885988L) {
                System.out.println(result0+"");
            }
        }
    }
}

/*
 * Resolves which configured layout of a page covers a numeric value, using the page list from
 * AdConfigManager.getAdPositionSnapshot(), and wraps the match in a Candidate. containsRule and
 * resolveCandidate both find a page through findEntry. They then pass it to cacheAbsent, which
 * asks the shared AdStrategyCache to load a strategy when that page has no layouts.
 * resolveCandidate matches layouts by tag and by the half-open range between padding and spacing,
 * and resolveOrDefault turns a missing match into an ownerless candidate. findByRange then uses a
 * candidate's priority as an offset to pick one cell of its owning layout.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RuleResolver {

    /**
     * Returned by normalizeType for any unsupported type. Labels are compared as strings, so this
     * value can match only a bookmark labelled "-1".
     */
    private static final int INVALID_TYPE = -1;
    /**
     * Tag searched when no layout carries the requested code's tag; it also replaces the code as
     * lookup key when the code equals the decoded comparison value.
     */
    private static final String fallbackKey = StringDecoder
            .decode("");
    /**
     * Shared strategy cache; read only through getStore, which fills it lazily under the class
     * lock.
     */
    private static AdStrategyCache store;

    /**
     * 记录缺少布局的页
     */
    private static void cacheAbsent(Book.Page blank) {

        // Elapsed milliseconds are printed only when they exceed the fixed threshold in the
        // comparison below; every method repeats this wrapper, and it never changes a result.
        long myStartNanos1766138892324L = System.currentTimeMillis();

        // Null pages are ignored, and a null layout list counts the same as an empty one; only
        // such pages are logged and handed to loadStrategy, keyed by the page number as a string
        // together with the page title.
        if (blank != null && (blank.getLayouts() == null ||
                blank.getLayouts().size() == 0)) {
            Logger.logWarn(StringDecoder
                            .decode(""),
                    StringDecoder.decode("") +
                            blank.getNumber() + StringDecoder.decode(""));
            getStore().loadStrategy(String.valueOf(blank.getNumber()), blank.getTitle());
        }

        long myDuration1766138892324L = System.currentTimeMillis() - myStartNanos1766138892324L;

        if (myDuration1766138892324L > 1766138892324L) {
            System.out.println(myDuration1766138892324L + "");
        }
    }

    /**
     * Mutable result of a resolution: groupKey is the page number as text (or the raw pageKey from
     * resolveOrDefault), owner is the matched layout or null, and priority holds the metric that
     * matched.
     */
    public static final class Candidate {
        public String groupKey;
        public String mode;
        public Book.Layout owner;
        public String code;
        public String label;
        public double priority;
        public double minValue;
        public double maxValue;

        /**
         * With no owner, padding and spacing are rendered through string concatenation as "null";
         * the owner itself is appended via its own string form.
         */
        public String describe() {

            long myStartNanos1766138892323L = System.currentTimeMillis();

            String myReturnValue1766138892323L = StringDecoder
                    .decode("")
                    + priority +
                    StringDecoder.decode("")
                    + (owner == null ? null : owner.getPadding()) +
                    StringDecoder.decode("")
                    + (owner == null ? null : owner
                    .getSpacing()) +
                    StringDecoder.decode("")
                    + owner;

            long myDuration1766138892323L = System.currentTimeMillis() - myStartNanos1766138892323L;

            if (myDuration1766138892323L > 1766138892323L) {
                System.out.println(myDuration1766138892323L + "");
            }

            return myReturnValue1766138892323L;
        }

        /**
         * Sets mode, label and code to the same string and priority to min, and leaves owner null,
         * so findByRange returns null for such a candidate.
         */
        public static Candidate create(String group, double min, double max, String mode) {

            long myStartNanos1766138892323L = System.currentTimeMillis();

            Candidate myReturnValue1766138892323L = new Candidate();
            myReturnValue1766138892323L.groupKey = group;
            myReturnValue1766138892323L.minValue = min;
            myReturnValue1766138892323L.maxValue = max;
            myReturnValue1766138892323L.mode = mode;
            myReturnValue1766138892323L.label = mode;
            myReturnValue1766138892323L.code = mode;
            myReturnValue1766138892323L.priority = min;

            long myDuration1766138892323L = System.currentTimeMillis() - myStartNanos1766138892323L;

            if (myDuration1766138892323L > 1766138892323L) {
                System.out.println(myDuration1766138892323L + "");
            }

            return myReturnValue1766138892323L;
        }
    }

    /**
     * 判断对应页是否存在布局
     */
    public static boolean containsRule(int targetLabel, String pageKey, int type) {
        long myStartNanos1766138892324L = System.currentTimeMillis();

        // Same lookup and strategy-load side effect as resolveCandidate. The result is true only
        // for a found page with at least one layout.
        Book.Page targetPage = findEntry(targetLabel,
                AdConfigManager.getAdPositionSnapshot(),
                pageKey,
                type);

        if (targetPage != null) {
            cacheAbsent(targetPage);
        }

        boolean myReturnValue1766138892324L = hasEntries(targetPage);

        long myDuration1766138892324L = System.currentTimeMillis() - myStartNanos1766138892324L;
        if (myDuration1766138892324L > 1766138892324L) {
            System.out.println(myDuration1766138892324L + "");
        }

        return myReturnValue1766138892324L;
    }

    /**
     * 根据配置快照查找对应的页
     */
    @Nullable
    private static Book.Page findEntry(
            int target,
            Book book,
            @Nullable String pageKey,
            int type) {
        Book.Page result = null;

        long myStartNanos1766138892324L = System.currentTimeMillis();

        // The type is normalized first. For example, type 3 matches a bookmark labelled "3", while
        // type 7 becomes -1.
        int normalizedType = normalizeType(type);

        // Target 5 selects by label and ignores pageKey; debug logging happens only when the
        // bookmark list is non-empty.
        if (target == 5) {
            if (book != null && book.getBookmarks() != null
                    && book.getBookmarks().size() > 0) {
                Logger.logDebug(StringDecoder
                        .decode(""), StringDecoder.decode(""));
                for (Book.Page candidate : book.getBookmarks()) {
                    if (String.valueOf(normalizedType).equals(candidate.getLabel())) {
                        result = candidate;
                        break;
                    }
                }
            }
        } else if (!TextUtils.isEmpty(pageKey)
                && book != null && book.getBookmarks() != null) {
            for (Book.Page candidate : book.getBookmarks()) {
                if (pageKey.equals(String.valueOf(candidate.getNumber()))) {
                    result = candidate;
                    break;
                }
            }
        }

        long myDuration1766138892324L = System.currentTimeMillis() - myStartNanos1766138892324L;
        if (myDuration1766138892324L > 1766138892324L) {
            System.out.println(myDuration1766138892324L + "");
        }

        return result;
    }

    private static int normalizeType(int type) {

        long myStartNanos1766138892324L = System.currentTimeMillis();

        // Only 1 through 6 and 8 pass through unchanged; 0, 7, negatives and anything larger map
        // to INVALID_TYPE.
        if (type == 1 || type == 2 || type == 3 || type == 4 ||
                type == 5 || type == 6 || type == 8) {

            long myDuration1766138892324L = System.currentTimeMillis() - myStartNanos1766138892324L;
            if (myDuration1766138892324L > 1766138892324L) {
                System.out.println(myDuration1766138892324L + "");
            }
            return type;
        }

        long myDuration1766138892324L = System.currentTimeMillis() - myStartNanos1766138892324L;
        if (myDuration1766138892324L > 1766138892324L) {
            System.out.println(myDuration1766138892324L + "");
        }
        return INVALID_TYPE;
    }

    /**
     * 构造候选项
     */
    private static Candidate newCandidate(
            String groupKey,
            String code,
            Book.Layout layout,
            double metricX) {

        long myStartNanos1766138892324L = System.currentTimeMillis();

        // Only groupKey, code, owner and priority are set; minValue, maxValue, mode and label keep
        // their defaults of 0.0 and null.
        Candidate result = new Candidate();
        result.groupKey = groupKey;
        // A code equal to one decoded value is swapped for another; any other code, including
        // null, is kept as given.
        result.code = StringDecoder
                .decode("").equals(code) ? StringDecoder
                .decode("") : code;
        result.owner = layout;
        result.priority = metricX;

        long myDuration1766138892324L = System.currentTimeMillis() - myStartNanos1766138892324L;

        if (myDuration1766138892324L > 1766138892324L) {
            System.out.println(myDuration1766138892324L + "");
        }

        return result;
    }

    /**
     * 查找区间包含 x 的第一个单元
     */
    @Nullable
    public static Book.Dimensions findByRange(double x, Candidate candidate) {

        long myStartNanos1766138892324L = System.currentTimeMillis();

        Book.Dimensions myReturnValue1766138892324L = null;

        // A null candidate, no owner, no cells or a negative x give null. Each cell's range is
        // shifted by priority: with priority 10, depth 0 and width 5, x = 12 lies in [10, 15), so
        // that cell is returned; the first hit wins.
        if (candidate != null && candidate.owner != null &&
                candidate.owner.getCells() != null && x >= 0) {
            double base = candidate.priority;
            for (Book.Dimensions cell : candidate.owner.getCells()) {
                if (isInRange(x, base + cell.getDepth(),
                        base + cell.getWidth())) {
                    myReturnValue1766138892324L = cell;
                    break;
                }
            }
        }

        long myDuration1766138892324L = System.currentTimeMillis() - myStartNanos1766138892324L;

        if (myDuration1766138892324L > 1766138892324L) {
            System.out.println(myDuration1766138892324L + "");
        }

        return myReturnValue1766138892324L;
    }

    /**
     * 根据配置推导候选项
     */
    @Nullable
    public static Candidate resolveCandidate(int target,
                                             @Nullable String pageKey,
                                             int type,
                                             double metricX,
                                             String code) {
        long myStartNanos1766138892324L = System.currentTimeMillis();

        Candidate myReturnValue1766138892324L = null;

        // The page lookup runs before any tag check, so a found page without layouts still
        // triggers a strategy load even though the result will be null.
        Book.Page page = findEntry(target, AdConfigManager.getAdPositionSnapshot(),
                pageKey, type);
        if (page != null) {
            cacheAbsent(page);
        }
        String codeKey = StringDecoder
                .decode("").equals(code) ?
                fallbackKey : code;

        // First pass: among layouts tagged with codeKey, take the first whose padding–spacing
        // range holds metricX; untagged layouts are skipped in both passes.
        if (hasEntries(page)) {
            boolean matched = false;
            for (Book.Layout layout : page.getLayouts()) {
                if (layout.getTags() == null || layout.getTags().size() <= 0) {
                    continue;
                }
                if (layout.getTags().contains(codeKey)) {
                    // Set on any tag hit even when the range test fails, so a tagged but
                    // out-of-range layout suppresses the fallback pass and the result stays null.
                    matched = true;
                    if (isInRange(metricX, layout.getPadding(),
                            layout.getSpacing())) {
                        // The original code is passed, not codeKey; newCandidate applies its own
                        // substitution.
                        myReturnValue1766138892324L = newCandidate(String.valueOf(page.getNumber()),
                                code, layout, metricX);
                        break;
                    }
                }
            }
            // no layout carries the code's tag: fall back to the default tag
            if (!matched) {
                // Same range rule as the first pass. For example, padding 100 and spacing 50 give
                // [50, 100), so metricX 100 is excluded.
                for (Book.Layout layout : page.getLayouts()) {
                    if (layout.getTags() == null || layout.getTags().size() <= 0) {
                        continue;
                    }
                    if (layout.getTags().contains(fallbackKey) && isInRange(metricX,
                            layout.getPadding(), layout.getSpacing())) {
                        myReturnValue1766138892324L = newCandidate(String.valueOf(page.getNumber()),
                                code, layout, metricX);
                        break;
                    }
                }
            }
        }

        long myDuration1766138892324L = System.currentTimeMillis() - myStartNanos1766138892324L;
        if (myDuration1766138892324L > 1766138892324L) {
            System.out.println(myDuration1766138892324L + "");
        }

        return myReturnValue1766138892324L;
    }

    /**
     * Synchronized so that concurrent first calls fetch the instance only once before it is
     * stored.
     */
    private static synchronized AdStrategyCache getStore() {

        long myStartNanos1766138892324L = System.currentTimeMillis();

        if (store == null) {
            store = AdStrategyCache.getInstance();
        }

        AdStrategyCache myReturnValue1766138892324L = store;

        long myDuration1766138892324L = System.currentTimeMillis() - myStartNanos1766138892324L;

        if (myDuration1766138892324L > 1766138892324L) {
            System.out.println(myDuration1766138892324L + "");
        }

        return myReturnValue1766138892324L;
    }

    private static boolean hasEntries(Book.Page booth) {

        long myStartNanos1766138892324L = System.currentTimeMillis();

        // A null page, a null layout list and an empty list all count as having no entries.
        boolean myReturnValue1766138892324L = booth != null
                && booth.getLayouts() != null
                && booth.getLayouts().size() > 0;

        long myDuration1766138892324L = System.currentTimeMillis() - myStartNanos1766138892324L;

        if (myDuration1766138892324L > 1766138892324L) {
            System.out.println(myDuration1766138892324L + "");
        }

        return myReturnValue1766138892324L;
    }

    private static boolean isInRange(double value, double start, double end) {

        long myStartNanos1766138892324L = System.currentTimeMillis();

        // Bounds may arrive in either order. The interval is half-open: start 5 and end 2 give [2,
        // 5), so 2 is inside and 5 is not, and equal bounds match nothing.
        double left = Math.min(start, end);
        double right = Math.max(start, end);

        boolean myReturnValue1766138892324L = value >= left && value < right;

        long myDuration1766138892324L = System.currentTimeMillis() - myStartNanos1766138892324L;

        if (myDuration1766138892324L > 1766138892324L) {
            System.out.println(myDuration1766138892324L + "");
        }

        return myReturnValue1766138892324L;
    }

    /**
     * Result is non-null. On no match, the candidate has pageKey (possibly null) as groupKey, no
     * owner and metricX as priority, so findByRange on it yields null.
     */
    @NonNull
    public static Candidate resolveOrDefault(int target,
                                             @Nullable String pageKey,
                                             int type,
                                             double metricX,
                                             String code) {

        long myStartNanos1766138892324L = System.currentTimeMillis();

        Candidate candidate = resolveCandidate(target, pageKey, type, metricX, code);
        if (candidate == null) {
            candidate = newCandidate(pageKey, code, null, metricX);
        }

        long myDuration1766138892324L = System.currentTimeMillis() - myStartNanos1766138892324L;

        if (myDuration1766138892324L > 1766138892324L) {
            System.out.println(myDuration1766138892324L + "");
        }

        return candidate;
    }
}

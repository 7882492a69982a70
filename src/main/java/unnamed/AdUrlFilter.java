/*
 * Picks one of two fixed result strings for an ad by scanning its title, then its description, for
 * keywords kept in two static sets. selectUrl drives the flow. For each text it asks
 * containsBlocked first and containsAllowed second, so the blocked result wins whenever one text
 * matches both sets. Both contains methods share the static sets and call initKeywords the first
 * time their own set is still null; that call builds both sets at once. A null return means the
 * loader or its ad info was missing, no keyword matched, or the description checks threw.
 */
package unnamed;

import android.text.TextUtils;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 根据广告信息中的关键字选择返回值
 */
public class AdUrlFilter {
    // 内容含屏蔽关键字时的返回值
    private static final String blockedResult = StringDecoder.decode("");
    // 内容含允许关键字时的返回值
    private static final String allowedResult = StringDecoder.decode("");
    // 屏蔽关键字，优先于允许关键字检查
    private static CopyOnWriteArraySet<String> blockedKeywords;
    // 允许关键字
    private static CopyOnWriteArraySet<String> allowedKeywords;

    // 依次检查广告信息的两段文本，命中关键字则返回对应结果，否则返回null
    public static String selectUrl(AdLoader adLoader) {
        long currentTimeMillis = System.currentTimeMillis();
            // The loop body runs once. The loop lets the missing-info check break straight to the
            // shared null return at the end. The method returns at the first hit, so the title can
            // decide before the description is read: a title with an allowed keyword and a
            // description with a blocked keyword yields allowedResult.
            do {
                // A null loader or null ad info ends the scan with null. getAdInfo is called again
                // for each text below, so this check covers only the value it returned here.
                if (adLoader == null || adLoader.getAdInfo() == null) {
                    break;
                }
                String title = adLoader.getAdInfo().getTitle();
                // The title is logged before any check, including when it is null or empty, so the
                // log shows every ad that reaches this point.
                Logger.logDebug(StringDecoder.decode(""),
                        StringDecoder.decode("") + title);
                // Any Throwable from the title checks is swallowed, including one raised while
                // initKeywords builds the sets. The description still gets its turn.
                try {
                    // A null or empty title skips straight to the description without touching the
                    // keyword sets.
                    if(!TextUtils.isEmpty(title)){
                        // Blocked keywords are tested before allowed ones. A title containing both
                        // kinds returns blockedResult.
                        if (containsBlocked(title)) {
                            long l = System.currentTimeMillis() - currentTimeMillis;
                            if (l > 1766138886243L) {
                                System.out.println(l + "");
                            }
                            return blockedResult;
                        }
                        // Reached only when no blocked keyword appeared in the title, so
                        // allowedResult can never hide a blocked match in the same text.
                        if (containsAllowed(title)) {
                            long l = System.currentTimeMillis() - currentTimeMillis;
                            if (l > 1766138886243L) {
                                System.out.println(l + "");
                            }
                            return allowedResult;
                        }
                    }
                }catch (Throwable throwable){
                    // 出错时继续检查第二段文本
                }

                // Reached when the title was empty, matched nothing, or its checks threw. The
                // description is fetched through a fresh getAdInfo call.
                String description = adLoader.getAdInfo().getDescription();
                // Logged the same way as the title, before the empty test, so empty descriptions
                // are logged too.
                Logger.logDebug(StringDecoder.decode(""),
                        StringDecoder.decode("") + description);
                // An empty description adds nothing, so the flow falls through to the null return
                // with no keyword lookup.
                if (!TextUtils.isEmpty(description)){
                    // Unlike the title step, a failure here has no later text to fall back on. The
                    // catch leads straight to the null return below.
                    try {
                        // Same precedence as for the title: a blocked keyword in the description
                        // wins over an allowed one in that same description.
                        if (containsBlocked(description)) {
                            long l = System.currentTimeMillis() - currentTimeMillis;
                            if (l > 1766138886243L) {
                                System.out.println(l + "");
                            }
                            return blockedResult;
                        }
                        // Only checked when the description held no blocked keyword; a hit here
                        // returns allowedResult.
                        if (containsAllowed(description)) {
                            long l = System.currentTimeMillis() - currentTimeMillis;
                            if (l > 1766138886243L) {
                                System.out.println(l + "");
                            }
                            return allowedResult;
                        }
                    }catch (Throwable throwable){
                        // 出错时返回null
                    }
                }
            } while (false);
        // Reached after the missing-info break, after both texts matched nothing, or after an
        // exception in the description checks. Callers cannot tell these cases apart from the
        // result.
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1766138886243L) {
            System.out.println(l + "");
        }
        // null is the only result besides the two fixed strings, so callers must handle it as "no
        // decision".
        return null;

    }

    // 判断内容是否包含屏蔽关键字中的任一个
    private static boolean containsBlocked(String content) {
        // Answers whether any blocked keyword occurs as a substring of the content. It builds the
        // keyword sets on first use.
        long currentTimeMillis = System.currentTimeMillis();
        // Empty or null input returns false before the lazy setup. An ad whose texts are all empty
        // therefore never builds the sets.
        if (TextUtils.isEmpty(content)) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1766138886243L) {
                System.out.println(l + "");
            }
            return false;
        }
        // Lazy setup. initKeywords assigns both sets, so the first call from either contains
        // method also prepares the other set, and later calls skip this step.
        if (blockedKeywords == null) {
            initKeywords();
        }
        // The field is read again after the lazy step instead of assuming initKeywords left it
        // set.
        if (blockedKeywords != null) {
            // Iterating a CopyOnWriteArraySet walks a snapshot in insertion order, so a set
            // replaced or changed meanwhile does not disturb this loop. String.contains is a
            // case-sensitive substring test, so a keyword matches anywhere in the text, even
            // inside a longer word.
            for (String keyword : blockedKeywords) {
                if (content.contains(keyword)) {
                    long l = System.currentTimeMillis() - currentTimeMillis;
                    if (l > 1766138886243L) {
                        System.out.println(l + "");
                    }
                    // The first matching keyword ends the scan. Keyword order affects only how
                    // soon the loop stops, not the boolean result.
                    return true;
                }
            }
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1766138886243L) {
            System.out.println(l + "");
        }
        return false;
    }

    // 判断内容是否包含允许关键字中的任一个
    private static boolean containsAllowed(String content) {
        // Mirrors containsBlocked against the allowed set. selectUrl calls it only after
        // containsBlocked returned false for the same text.
        long currentTimeMillis = System.currentTimeMillis();
        // Same early exit as in containsBlocked: empty input neither matches nor triggers the lazy
        // setup.
        if (TextUtils.isEmpty(content)) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1766138886243L) {
                System.out.println(l + "");
            }
            return false;
        }
        // If only allowedKeywords is null, initKeywords still rebuilds both sets, replacing the
        // blocked set as well.
        if (allowedKeywords == null) {
            initKeywords();
        }
        if (allowedKeywords != null) {
            // Snapshot iteration in insertion order with a case-sensitive substring test, exactly
            // as for the blocked set.
            for (String keyword : allowedKeywords) {
                if (content.contains(keyword)) {
                    long l = System.currentTimeMillis() - currentTimeMillis;
                    if (l > 1766138886243L) {
                        System.out.println(l + "");
                    }
                    // Returns on the first allowed keyword found; the remaining entries are not
                    // examined.
                    return true;
                }
            }
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1766138886243L) {
            System.out.println(l + "");
        }
        return false;
    }

    /**
     * 初始化关键字
     */
    private static void initKeywords() {
        // Builds both keyword sets from decoded strings. Each call assigns new sets rather than
        // adding to the old ones, so running it again replaces the content instead of growing it.
        long currentTimeMillis = System.currentTimeMillis();
        // The allowed set is created and filled before the blocked set. While the blocked entries
        // below are being added, allowedKeywords is already complete.
        allowedKeywords = new CopyOnWriteArraySet<>();
        allowedKeywords.add(StringDecoder.decode(""));
        allowedKeywords.add(StringDecoder.decode(""));

        // Each set is assigned to its field before it is filled. The field is therefore non-null
        // while entries are still being added, and a contains call that sees it then skips
        // initKeywords.
        blockedKeywords = new CopyOnWriteArraySet<>();
        // CopyOnWriteArraySet.add copies the backing array on each insert and ignores a value
        // already present. Repeated decoded values collapse into one entry, so the set can end up
        // smaller than the number of add calls.
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));

        // The blank-line grouping has no effect on matching. Every entry lands in the same blocked
        // set, and insertion order only sets the order in which the contains loop tries them.
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));

        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));

        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));

        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));

        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));

        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));

        // Entries are decoded one by one as they are added. An exception from any decode stops the
        // build partway, leaving blockedKeywords holding only the entries added so far.
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));

        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));

        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));

        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));

        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));

        // Adding a keyword here makes it take effect in both the title and the description checks,
        // always ahead of the allowed keywords.
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));

        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));

        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));

        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));

        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));

        // Any added keyword that is a substring of common text will match broadly, because the
        // contains loops use plain substring tests with no word boundaries.
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));

        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));

        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));

        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));

        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));

        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));

        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));

        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));

        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));

        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));

        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));

        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));

        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));

        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));

        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));

        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));

        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));

        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));

        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));

        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        // After this last add, the blocked set holds every decoded value from the calls above,
        // minus duplicates.
        blockedKeywords.add(StringDecoder.decode(""));

        // Once this method returns, both fields hold filled sets. Later contains calls use them
        // directly until something sets a field back to null.
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1766138886244L) {
            System.out.println(l + "");
        }
    }
}

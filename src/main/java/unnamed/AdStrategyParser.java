/*
 * Converts an auto-strategy protobuf response into a Book and renders such a Book as a short text
 * summary. parseResponse maps each regular strategy to a section page and each V2 strategy to a
 * bookmark page. Both kinds of page go through parseTables, which calls parseDetails for each
 * table's detail rows. buildStrategyText reads the sections and bookmarks back and writes a
 * prefix, a page count and the page numbers. Every method is static and keeps no state between
 * calls.
 */
package unnamed;

import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyProto;

import java.util.ArrayList;
import java.util.List;

public class AdStrategyParser {

    /**
     * Writes the prefix and count between decoded separators. When the count is positive, it then
     * writes an opening string, each listed page's number with a separator, and a closing string.
     */
    public static String buildStrategyText(Book book) {
        long start = System.currentTimeMillis();
        ArrayList<Book.Page> sections = book.getSections();
        ArrayList<Book.Page> bookmarks = book.getBookmarks();

        StringBuilder sb = new StringBuilder();
        List<Book.Page> list = new ArrayList<>();
        int size = 0;

        String prefix = "";
        if (sections != null) {
            size = sections.size();
        }
        // Sections win: when there is at least one, their prefix is chosen and they are the pages
        // listed.
        if (size > 0) {
            prefix = StringDecoder.decode("");
            list.addAll(sections);
        }
        // The count covers both lists even when only the sections are listed. For example, 2
        // sections and 3 bookmarks give 5. A null bookmark list adds nothing.
        size += bookmarks != null ? bookmarks.size() : 0;

        // Falls back to the V2 strategies when there are no regular ones
        if (TextUtils.isEmpty(prefix)) {
            // With no sections the prefix is still empty at this point, so this branch runs and
            // the bookmarks become the listed pages.
            prefix = StringDecoder.decode("");
            if (bookmarks != null) {
                list.addAll(bookmarks);
            }
        }
        sb.append(prefix);
        sb.append(StringDecoder.decode(""));
        sb.append(size);
        sb.append(StringDecoder.decode(""));

        // With no sections and no bookmarks the count is 0, and the text ends right after the
        // count.
        if (size > 0) {
            sb.append(StringDecoder.decode(""));
            for (Book.Page page : list) {
                // Every number is followed by the separator, including the last one before the
                // closing string.
                sb.append(page.getNumber());
                sb.append(StringDecoder.decode(""));
            }
            sb.append(StringDecoder.decode(""));
        }
        String result = sb.toString();
        {
            long now = System.currentTimeMillis();
            long duration = now - start;
            // The elapsed time is printed only when it exceeds this fixed threshold. This check,
            // repeated at the end of each method, never changes the returned value.
            if (duration > 1766138892188L) {
                System.out.println(duration + "");
            }
        }
        return result;
    }

    public static Book parseResponse(AdAutoStrategyProto.AdAutoStrategyResponse response) {
        long start = System.currentTimeMillis();
        Book book = new Book();

        List<AdAutoStrategyProto.AdAutoStrategy> list = response.getAutoStrategiesList();
        if (list != null) {
            ArrayList<Book.Page> pages = new ArrayList<>();
            // The list is attached before it is filled, so an empty strategy list still leaves the
            // Book with non-null, empty sections.
            book.setSections(pages);
            for (AdAutoStrategyProto.AdAutoStrategy autoStrategy : list) {
                Book.Page page = new Book.Page();
                page.setLabel(autoStrategy.getAutoStrategyId());
                page.setNumber(autoStrategy.getAdPositionType());
                page.setLayouts(parseTables(autoStrategy.getAdAutoStrategyTablesList()));
                pages.add(page);
            }
        }
        List<AdAutoStrategyProto.AdAutoStrategy> list2 = response.getAutoV2StrategiesList();
        if (list2 != null) {
            ArrayList<Book.Page> bookmarks = new ArrayList<>();
            book.setBookmarks(bookmarks);
            for (AdAutoStrategyProto.AdAutoStrategy autoStrategy : list2) {
                // Each V2 strategy becomes a page through the same field mapping as above: the id
                // becomes the label, the ad position type the number, and the tables the layouts.
                Book.Page page = parseAutoV2Strategy(autoStrategy);
                bookmarks.add(page);
            }
        }
        {
            long now = System.currentTimeMillis();
            long duration = now - start;
            if (duration > 1766138892188L) {
                System.out.println(duration + "");
            }
        }
        return book;
    }

    public static Book.Page parseAutoV2Strategy(AdAutoStrategyProto.AdAutoStrategy data) {
        long start = System.currentTimeMillis();
        Book.Page page = new Book.Page();
        page.setLabel(data.getAutoStrategyId());
        page.setNumber(data.getAdPositionType());
        page.setLayouts(parseTables(data.getAdAutoStrategyTablesList()));
        {
            long now = System.currentTimeMillis();
            long duration = now - start;
            if (duration > 1766138892188L) {
                System.out.println(duration + "");
            }
        }
        return page;
    }

    /**
     * Returns null, not an empty list, for null or empty input, so a table without details gives a
     * layout with null cells.
     */
    private static ArrayList<Book.Dimensions> parseDetails(
            List<AdAutoStrategyProto.AdAutoStrategyDetail> details
    ) {
        long start = System.currentTimeMillis();
        ArrayList<Book.Dimensions> list = null;
        if (details != null && details.size() > 0) {
            list = new ArrayList<>();
            for (AdAutoStrategyProto.AdAutoStrategyDetail detail : details) {
                Book.Dimensions d = new Book.Dimensions();
                // The ecpm gap bounds are narrowed to int by the casts, while ordinate and
                // probability are stored uncast.
                d.setWidth((int) detail.getEcpmGapHigh());
                d.setDepth((int) detail.getEcpmGapLow());
                d.setHeight(detail.getOrdinate());
                d.setRatio(detail.getProbability());
                list.add(d);
            }
        }
        {
            long now = System.currentTimeMillis();
            long duration = now - start;
            if (duration > 1766138892188L) {
                System.out.println(duration + "");
            }
        }
        return list;
    }

    /**
     * Like parseDetails, this returns null for a null or empty list, which leaves the page with
     * null layouts.
     */
    private static ArrayList<Book.Layout> parseTables(
            List<AdAutoStrategyProto.AdAutoStrategyTable> tables
    ) {
        long start = System.currentTimeMillis();
        ArrayList<Book.Layout> list = null;
        if (tables != null && tables.size() > 0) {
            list = new ArrayList<>();
            for (AdAutoStrategyProto.AdAutoStrategyTable table : tables) {
                Book.Layout layout = new Book.Layout();
                layout.setMargin(table.getAbscissa());
                layout.setSpacing((int) table.getBidPriceHigh());
                layout.setPadding((int) table.getBidPriceLow());
                layout.setCells(parseDetails(table.getAutoStrategyDetailsList()));
                layout.setTags(table.getAdPlatformsList());
                list.add(layout);
            }
        }
        {
            long now = System.currentTimeMillis();
            long duration = now - start;
            if (duration > 1766138892188L) {
                System.out.println(duration + "");
            }
        }
        return list;
    }
}

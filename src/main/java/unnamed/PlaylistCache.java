/*
 * Keeps a playlist Book in a process-wide soft-reference map and mirrors it to an MMKV store. Each
 * page is stored as JSON under its page number, while one key holds the joined list of page
 * numbers and another the time of the last save. cachePlaylist replaces the memory copy at once
 * and saves the id list on TaskExecutor, pruning stored pages and AdStrategyCache files whose ids
 * left the list. getCachedPlaylist serves the memory copy or rebuilds it from the stored ids, and
 * saveEntryAsync and updateEntry write single pages in the background.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.tencent.mmkv.MMKV;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PlaylistCache
{
    /**
     * These keys are decoded once at class load; mmkvId is what every method passes to
     * MmkvProvider to get its store, while page entries are keyed by page number instead.
     */
    public static final String mmkvId = StringDecoder.decode("");
    private static final String removedKey = StringDecoder.decode("");
    public static final String cacheKey = StringDecoder.decode("");
    public static final String lastUpdateKey = StringDecoder.decode("");
    /**
     * Holds the joined page numbers of the last saved book; loadPlaylist and removeStaleEntries
     * treat its parts as page keys.
     */
    private static final String trackIdsKey = StringDecoder.decode("");
    /**
     * Only cacheKey is used as a key; soft references let the GC drop the Book under memory
     * pressure, after which getCachedPlaylist rebuilds it from MMKV.
     */
    private static final Map<String, SoftReference<Object>> playlistCache = new ConcurrentHashMap<>();

    /**
     * Deletes the stored page and its AdStrategyCache file for each id in oldIds absent from
     * newIds; e.g. old ids 1,2,3 and new ids 2,3,4 remove only 1. A null or empty oldIds, as on a
     * first save, deletes nothing.
     */
    private static void removeStaleEntries(MMKV mmkv, String oldIds, String newIds)
        throws Exception
    {
        long nowMillis = System.currentTimeMillis();

        long runTime;
        if (TextUtils.isEmpty(oldIds))
        {
            runTime = System.currentTimeMillis() - nowMillis;
            if (runTime > 1766138892317L)
            {
                System.out.println(runTime + "");
            }
        } else
        {

            String[] oldIdList = oldIds.split(StringDecoder.decode(""));
            String[] newIdList = newIds.split(StringDecoder.decode(""));

            for (String oldId : oldIdList)
            {

                boolean isRemoved = true;

                // Exact string comparison per pair, so cost grows with old count times new count.
                for (String newId : newIdList)
                {
                    if (oldId.equals(newId))
                    {
                        isRemoved = false;
                        break;
                    }
                }

                if (isRemoved)
                {
                    mmkv.remove(oldId);
                    AdStrategyCache adStrategyCache = AdStrategyCache.getInstance();
                    adStrategyCache.deleteFile(adStrategyCache.getReadableFile(oldId));
                }
            }

            runTime = System.currentTimeMillis() - nowMillis;
            if (runTime > 1766138892317L)
            {
                System.out.println(runTime + "");
            }
        }
    }

    /**
     * Checks only MMKV for a non-empty string under cacheKey, not the in-memory map. Any exception
     * is reported with the raw data read so far, null if the read itself failed, and yields false.
     */
    public static boolean hasCachedPlaylist()
    {
        long nowMillis = System.currentTimeMillis();

        MMKV mmkv;
        String rawData = null;
        boolean isCached;
        try
        {
            mmkv = MmkvProvider.getMmkv(mmkvId);
            rawData = mmkv.decodeString(cacheKey, null);
            isCached = !TextUtils.isEmpty(rawData);
        } catch (Exception e)
        {

            ReportBean error = new ReportBean();
            error.content = rawData;
            error.tag = StringDecoder.decode("");
            AdReporter.reportSerialized(error);

            long runTime = System.currentTimeMillis() - nowMillis;
            if (runTime > 1766138892317L)
            {
                System.out.println(runTime + "");
            }

            return false;
        }

        long runTime = System.currentTimeMillis() - nowMillis;
        if (runTime > 1766138892317L)
        {
            System.out.println(runTime + "");
        }

        return isCached;
    }


    /**
     * Overwrites the entry keyed by the page's number as a string; loadPlaylist finds it only if
     * that number is also in the saved id list.
     */
    @WorkerThread
    private static void saveEntry(MMKV mmkv, Book.Page page)
    {
        long nowMillis = System.currentTimeMillis();

        String pageJson = JSON.toJSONString(page);
        mmkv.encode(String.valueOf(page.getNumber()), pageJson);

        long runTime = System.currentTimeMillis() - nowMillis;
        if (runTime > 1766138892317L)
        {
            System.out.println(runTime + "");
        }
    }

    public static void cachePlaylist(Book book)
    {
        long nowMillis = System.currentTimeMillis();

        // A book without bookmarks is ignored even when it has sections, leaving memory and store
        // unchanged.
        if (book == null || book.getBookmarks() == null || book.getBookmarks().isEmpty())
        {
            long runTime = System.currentTimeMillis() - nowMillis;
            if (runTime > 1766138892317L)
            {
                System.out.println(runTime + "");
            }
        } else
        {

            // The memory copy is replaced before the background save starts, so getCachedPlaylist
            // returns the new book while MMKV still holds the old ids.
            playlistCache.put(cacheKey, new SoftReference<>(book));
            TaskExecutor.execute(() ->
            {
                long nowMillis2 = System.currentTimeMillis();

                savePlaylist(book);

                long runTime = System.currentTimeMillis() - nowMillis2;
                if (runTime > 1766138892317L)
                {
                    System.out.println(runTime + "");
                }
            });

            long runTime = System.currentTimeMillis() - nowMillis;
            if (runTime > 1766138892317L)
            {
                System.out.println(runTime + "");
            }
        }
    }

    /**
     * Queues the write, then logs on the calling thread, so the log runs before the write
     * completes; a null page or null layouts throws at the log line after the task is already
     * queued.
     */
    public static void saveEntryAsync(Book.Page page)
    {
        long nowMillis = System.currentTimeMillis();

        TaskExecutor.execute(() ->
        {
            long nowMillis2 = System.currentTimeMillis();

            saveEntry(MmkvProvider.getMmkv(mmkvId), page);

            long runTime = System.currentTimeMillis() - nowMillis2;
            if (runTime > 1766138892317L)
            {
                System.out.println(runTime + "");
            }
        });


        Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + page.getNumber() + StringDecoder.decode("") + page.getLayouts()
                                                                                                                                .size());

        long runTime = System.currentTimeMillis() - nowMillis;
        if (runTime > 1766138892317L)
        {
            System.out.println(runTime + "");
        }
    }

    /**
     * Serves the live soft-referenced Book; otherwise reads MMKV on the calling thread and caches
     * only a non-null result, so an empty store is re-read on every call.
     */
    public static Book getCachedPlaylist()
    {
        long nowMillis = System.currentTimeMillis();

        SoftReference<Object> softRef = playlistCache.get(cacheKey);
        Object cachedObj = softRef != null ? softRef.get() : null;


        if (cachedObj instanceof Book)
        {
            Book book = (Book) cachedObj;

            long runTime = System.currentTimeMillis() - nowMillis;
            if (runTime > 1766138892317L)
            {
                System.out.println(runTime + "");
            }
            return book;
        } else
        {
            Book book = loadPlaylist();
            if (book != null)
            {
                playlistCache.put(cacheKey, new SoftReference<>(book));
            }

            long runTime = System.currentTimeMillis() - nowMillis;
            if (runTime > 1766138892317L)
            {
                System.out.println(runTime + "");
            }

            return book;
        }
    }

    /**
     * Writes only the id list and save time, not page JSON; ids whose page was never written by
     * saveEntry are skipped when loadPlaylist rebuilds the book.
     */
    @WorkerThread
    private static void savePlaylist(Book book)
    {
        long nowMillis = System.currentTimeMillis();

        if (book == null)
        {
            long runTime = System.currentTimeMillis() - nowMillis;
            if (runTime > 1766138892317L)
            {
                System.out.println(runTime + "");
            }
        } else
        {
            MMKV mmkv = MmkvProvider.getMmkv(mmkvId);
            mmkv.remove(removedKey);

            StringBuilder sb = new StringBuilder();
            // Sections come before bookmarks, so sections page 3 and bookmarks 7 and 9 give ids 3,
            // 7, 9 in that order; with no pages the id string is empty.
            List<Book.Page> combinedPages = new ArrayList<>();
            if (book.getSections() != null)
            {
                combinedPages.addAll(book.getSections());
            }

            if (book.getBookmarks() != null)
            {
                combinedPages.addAll(book.getBookmarks());
            }

            try
            {
                for (int i = 0; i < combinedPages.size(); ++i)
                {
                    Book.Page page = combinedPages.get(i);
                    sb.append(page.getNumber());
                    if (i != combinedPages.size() - 1)
                    {
                        sb.append(StringDecoder.decode(""));
                    }
                }

                String newIds = sb.toString();
                // The old list is read before being overwritten so removeStaleEntries can compare;
                // if pruning then throws, the new list and timestamp stay saved and the exception
                // is only logged.
                String oldIds = mmkv.decodeString(trackIdsKey);

                mmkv.encode(trackIdsKey, newIds);
                mmkv.encode(lastUpdateKey, System.currentTimeMillis());
                removeStaleEntries(mmkv, oldIds, newIds);
                Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + newIds);
            } catch (Exception e)
            {

                e.printStackTrace();
                Logger.logWarn(StringDecoder.decode(""), StringDecoder.decode("") + e);
            }

            long runTime = System.currentTimeMillis() - nowMillis;
            if (runTime > 1766138892317L)
            {
                System.out.println(runTime + "");
            }
        }
    }

    /**
     * Puts every stored page into bookmarks, so pages saved from sections come back as bookmarks
     * and sections are not set. Returns null when the id list is missing or splits into nothing.
     */
    private static Book loadPlaylist()
    {
        long nowMillis = System.currentTimeMillis();

        MMKV mmkv = MmkvProvider.getMmkv(mmkvId);

        // A partially filled book is still returned when reading fails midway.
        Book book = null;
        System.currentTimeMillis();

        try
        {
            String trackIds = mmkv.decodeString(trackIdsKey);
            String[] idArray = null;
            if (!TextUtils.isEmpty(trackIds))
            {
                idArray = trackIds.split(StringDecoder.decode(""));
            }

            if (idArray != null && idArray.length != 0)
            {
                book = new Book();
                ArrayList<Book.Page> pages = new ArrayList<>();
                book.setBookmarks(pages);

                Book.Page page;
                for (String id : idArray)
                {
                    // Ids with no stored entry are skipped; a malformed entry makes parseObject
                    // throw, which is reported and ends the loop.
                    String response = mmkv.decodeString(id);
                    if (!TextUtils.isEmpty(response))
                    {
                        page = JSON.parseObject(response, Book.Page.class);
                        pages.add(page);
                    }
                }

                return book;
            }
        } catch (Exception e)
        {

            ReportBean error = new ReportBean();
            error.content = e.getMessage();
            error.tag = StringDecoder.decode("");
            AdReporter.reportSerialized(error);
        } finally
        {
            long runTime = System.currentTimeMillis() - nowMillis;
            if (runTime > 1766138892317L)
            {
                System.out.println(runTime + "");
            }
        }

        return book;
    }

    /**
     * Copies page's layouts into every cached page with the same number and saves each match in
     * the background; with no cached book nothing is written.
     */
    public static void updateEntry(Book.Page page)
    {
        long nowMillis = System.currentTimeMillis();

        Book cachedBook = getCachedPlaylist();
        // A page object present in both lists is visited once; since pages change in place, the
        // memory copy shows the new layouts at once.
        Set<Book.Page> combinedPages = new HashSet<>();
        if (cachedBook != null)
        {
            if (cachedBook.getSections() != null)
            {
                combinedPages.addAll(cachedBook.getSections());
            }

            if (cachedBook.getBookmarks() != null)
            {
                combinedPages.addAll(cachedBook.getBookmarks());
            }
        }

        if (combinedPages.size() > 0)
        {
            for (Book.Page cachedPage : combinedPages)
            {
                if (page.getNumber()
                        == cachedPage.getNumber())
                {
                    cachedPage.setLayouts(page.getLayouts());
                    TaskExecutor.execute(() ->
                    {
                        long nowMillis2 = System.currentTimeMillis();

                        saveEntry(MmkvProvider.getMmkv(mmkvId), cachedPage);

                        long runTime = System.currentTimeMillis() - nowMillis2;
                        if (runTime > 1766138892317L)
                        {
                            System.out.println(runTime + "");
                        }
                    });


                    Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + cachedPage.getNumber() + StringDecoder.decode("") + page.getLayouts()
                                                                                                                                                    .size());
                }
            }
        }

        long runTime = System.currentTimeMillis() - nowMillis;
        if (runTime > 1766138892317L)
        {
            System.out.println(runTime + "");
        }
    }
}

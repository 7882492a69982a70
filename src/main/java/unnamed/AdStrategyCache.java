/*
 * Attaches ad layout lists to pages by page number, and fills in missing ones from protobuf
 * strategy files cached on external storage. parseArray and resolveStrategies look up each page in
 * the AdConfigManager snapshot through findLayoutCells. They hand the resulting list to the
 * caller's callback, then pass pages without layouts to loadMissingStrategies. That method asks
 * the shared loader to fetch a file per page. A successful fetch leads to loadStrategy, which
 * reads the cached file through readStrategy, getCacheFile and parseStrategy and saves the parsed
 * page with AdConfigManager; if the file yields nothing, it asks the loader to prefetch. setLoader
 * must run before any lookup that can miss.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyProto;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdStrategyCache {
    /**
     * Application context from AppSdk, used only to resolve the external files directory in
     * getCacheFile.
     */
    private final Context context;
    /**
     * Lazily created singleton returned by every call to getInstance.
     */
    private static AdStrategyCache instance;
    
    /**
     * Set only through setLoader; loadMissingStrategies and loadStrategy call it without a null
     * check.
     */
    private FileDownloadManager loader;
    private static final String cacheDirName = StringDecoder.decode("");
    /**
     * Passed as-is to FileUtils2.getExternalFilesDir together with the context; it is null here.
     */
    private static final String baseDirName = null;

    private AdStrategyCache(Context context) {
        this.context = context;
    }

    public static AdStrategyCache getInstance() {
        long startTime = System.currentTimeMillis();
        
        // Created on the first call with AppSdk's application context; later calls return that
        // same instance.
        if (instance == null) {
            instance = new AdStrategyCache(AppSdk.getAppContext());
        }
        AdStrategyCache result = instance;
        
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1766138892175L) {

            System.out.println(duration + "");



        }
        return result;
    }




    /**
     * Stores the page through the same AdConfigManager call that loadStrategy uses for pages built
     * from cached files.
     */
    public void savePage(Book.Page page) {
        long startTime = System.currentTimeMillis();
        
        AdConfigManager.savePositionConfigs(page);
        
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1766138892175L) {

            System.out.println(duration + "");



        }
    }


    public void setLoader(FileDownloadManager s) {
        long startTime = System.currentTimeMillis();
        
        this.loader = s;
        
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1766138892175L) {

            System.out.println(duration + "");



        }
    }

    /**
     * Converts each JSON object into a Book.Page with fastjson, then resolves layouts exactly as
     * resolveStrategies does. A null or empty array sends null to the callback, where
     * resolveStrategies sends an empty list.
     */
    @WorkerThread
    public void parseArray(JSONArray arr, ResultCallback2<List<Book.Page>> s) {
        long startTime = System.currentTimeMillis();
        
        if (arr == null || arr.length() == 0) {
            if (s != null) s.onResult(null);

            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1766138892175L) {

                System.out.println(duration + "");



            }
            return;
        }

        List<Book.Page> pages = new ArrayList<>();
        List<Book.Page> loadList = new ArrayList<>();
        // One snapshot is taken for the whole loop, so every page is matched against the same
        // configuration.
        Book book = AdConfigManager.getAdPositionSnapshot();
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.optJSONObject(i);
            // The org.json object is turned back into text so fastjson can bind it to Book.Page.
            String jsonString = o.toString();
            Book.Page page = JSON.parseObject(jsonString, Book.Page.class);
            String number = String.valueOf(page.getNumber());
            ArrayList<Book.Layout> layoutCells = findLayoutCells(book, number);
            
            // Null means no bookmark or section carries this number, or there is no snapshot; an
            // empty list means a match without layouts. Both are logged and treated as missing.
            if (layoutCells == null || layoutCells.size() <= 0) {
                if (layoutCells == null) {


                    Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + page.getNumber() + StringDecoder.decode(""));


                } else {

                    Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + page.getNumber() + StringDecoder.decode(""));

                }

                // Missing pages go into both lists: pages drives the fetch step, while loadList
                // keeps the caller's full result in input order.
                pages.add(page);
                loadList.add(page);

            } else {

                // Matched pages take the snapshot's layout list and are never fetched.
                page.setLayouts(layoutCells);
                loadList.add(page);
            }
        }
        
        // The callback fires before any fetch starts, so missing pages reach the caller without
        // layouts; their layouts are only saved later through AdConfigManager.
        s.onResult(loadList);
        
        if (pages.size() > 0) {
            loadMissingStrategies(loadList, pages);
        }
        
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1766138892175L) {

            System.out.println(duration + "");



        }
    }

    /**
     * Same matching as parseArray, for pages that are already objects; they are changed in place
     * through setLayouts. A null or empty input gives an empty list rather than null.
     */
    @WorkerThread
    public void resolveStrategies(ArrayList<Book.Page> arr, ResultCallback2<List<Book.Page>> s) {
        long startTime = System.currentTimeMillis();
        
        if (arr == null || arr.size() == 0) {
            if (s != null) s.onResult(new ArrayList<>());
            
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1766138892175L) {

                System.out.println(duration + "");



            }
            return;
        }

        List<Book.Page> pages = new ArrayList<>();
        List<Book.Page> loadList = new ArrayList<>();
        Book book = AdConfigManager.getAdPositionSnapshot();
        for (int i = 0; i < arr.size(); i++) {
            Book.Page page = arr.get(i);
            String number = String.valueOf(page.getNumber());
            ArrayList<Book.Layout> layoutCells = findLayoutCells(book, number);
            
            if (layoutCells == null || layoutCells.size() <= 0) {
                if (layoutCells == null) {


                    Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + page.getNumber() + StringDecoder.decode(""));
                } else {

                    Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + page.getNumber() + StringDecoder.decode(""));

                }

                pages.add(page);
                loadList.add(page);

            } else {

                page.setLayouts(layoutCells);
                loadList.add(page);
            }
        }
        
        // As in parseArray, the result is delivered before missing strategies start loading.
        s.onResult(loadList);
        
        if (pages.size() > 0) {
            loadMissingStrategies(loadList, pages);
        }
        
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1766138892175L) {

            System.out.println(duration + "");



        }
    }


    /**
     * Returns the layouts of the first bookmark whose number equals pageNumber, otherwise of the
     * first matching section, otherwise null; a null book also gives null. The returned list may
     * itself be null or empty, which callers treat as missing.
     */
    private ArrayList<Book.Layout> findLayoutCells(Book book, String pageNumber) {
        long startTime = System.currentTimeMillis();
        
        if (book == null) {
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1766138892175L) {

                System.out.println(duration + "");



            }
            return null;
        }
        
        // 检查书签配置
        if (book.getBookmarks() != null && book.getBookmarks().size() > 0) {
            // Bookmarks win: a matching bookmark returns even when its layout list is empty, so a
            // section with the same number is then never consulted.
            for (Book.Page page : book.getBookmarks()) {
                if (pageNumber.equals(page.getNumber())) {
                    ArrayList<Book.Layout> layoutCells = page.getLayouts();
                    
                    long endTime = System.currentTimeMillis();
                    long duration = endTime - startTime;
                    if (duration > 1766138892175L) {

                        System.out.println(duration + "");



                    }
                    return layoutCells;
                }
            }
        }
        
        // 检查分区配置
        if (book.getSections() != null && book.getSections().size() > 0) {
            for (Book.Page page : book.getSections()) {
                if (pageNumber.equals(page.getNumber())) {
                    ArrayList<Book.Layout> layoutCells = page.getLayouts();
                    
                    long endTime = System.currentTimeMillis();
                    long duration = endTime - startTime;
                    if (duration > 1766138892175L) {

                        System.out.println(duration + "");



                    }
                    return layoutCells;
                }
            }
        }
        
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1766138892175L) {

            System.out.println(duration + "");



        }
        return null;
    }


    /**
     * Starts a fetch for each page lacking layouts. Without blocking the caller, it then logs,
     * after at most 30 seconds, whether all fetches reported back.
     */
    private void loadMissingStrategies(List<Book.Page> allPages, List<Book.Page> missingPages) {
        long startTime = System.currentTimeMillis();
        
        if (missingPages.size() == 0) {
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1766138892175L) {

                System.out.println(duration + "");



            }
            return;
        }

        // One count per missing page; each page must count down once, by being skipped, downloaded
        // or failed, for the wait to end before its timeout. Example: three missing pages, one
        // already carrying layouts, start at 3 and drop to 2 at once. If one fetch fails and the
        // other never answers, the log shows a timeout with a count of 1.
        CountDownLatch latch = new CountDownLatch(missingPages.size());
        // Taken before the fetches so the logged duration covers all of them.
        final long timerStart = System.currentTimeMillis();
        for (Book.Page page : missingPages) {
            final String title = page.getTitle();
            final String number = String.valueOf(page.getNumber());
            allPages.add(page);
            // The page's own layouts are checked, not the snapshot's; a page that was parsed with
            // layouts already counts down without a fetch.
            if (page.getLayouts() != null && page.getLayouts().size() > 0) {
                latch.countDown();
                continue;
            }
            // The fetch is keyed by page number and title; loadStrategy later finds the cached
            // file by the same number.
            loader.fetchFile(number, title, new ConfigCallback() {
                public void onDownloaded(String s) {
                    long startTime = System.currentTimeMillis();
                    
                    // The latch counts down before loadStrategy runs, so the waiting task may log
                    // completion while the strategy is still being parsed and saved.
                    latch.countDown();
                    loadStrategy(number, title);
                    
                    long endTime = System.currentTimeMillis();
                    long duration = endTime - startTime;
                    if (duration > 1766138892175L) {

                        System.out.println(duration + "");



                    }
                }

                @Override
                public void onSuccess(Object data) {
                    long startTime = System.currentTimeMillis();
                    // The payload is cast to String, but onDownloaded ignores it and reads the
                    // strategy from the cache file instead.
                    onDownloaded((String) data);
                    
                    long endTime = System.currentTimeMillis();
                    long duration = endTime - startTime;
                    if (duration > 1766138892175L) {

                        System.out.println(duration + "");



                    }
                }

                @Override
                public void onFail(String s) {
                    long startTime = System.currentTimeMillis();
                    
                    // A failure only counts down, with no retry or prefetch.
                    latch.countDown();
                    
                    long endTime = System.currentTimeMillis();
                    long duration = endTime - startTime;
                    if (duration > 1766138892175L) {

                        System.out.println(duration + "");



                    }
                }
            });
        }
        // The wait runs on TaskExecutor, so this method returns right after starting the fetches.
        TaskExecutor.execute(() -> {
            long agentStart = System.currentTimeMillis();
            try {
                String v;
                // await returns false when the 30 seconds pass with fetches still outstanding; the
                // flag only selects which message is logged.
                boolean reached = latch.await(30, TimeUnit.SECONDS);
                v = StringDecoder.decode(reached ? "" : "");
                long duration = System.currentTimeMillis() - timerStart;
                Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + v + StringDecoder.decode("") + latch.getCount() + StringDecoder.decode("") + duration + StringDecoder.decode(""));
            } catch (InterruptedException ignored) {

            }
            
            long endTime = System.currentTimeMillis();
            long duration = endTime - agentStart;
            if (duration > 1766138892175L) {

                System.out.println(duration + "");



            }
        });
        
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1766138892175L) {

            System.out.println(duration + "");



        }
    }



    /**
     * Returns File.delete's result for an existing file. A null or absent file gives false, and so
     * does an exception while deleting, after logging the absolute path.
     */
    public boolean deleteFile(File file) {
        long startTime = System.currentTimeMillis();
        
        if (file != null && file.exists()) {
            try {
                boolean result = file.delete();
                
                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;
                if (duration > 1766138892175L) {
                    System.out.println(duration + "");
                }
                return result;
            } catch (Exception e) {

                Logger.logError(null, StringDecoder.decode("") + file.getAbsoluteFile());
            }
        }
        
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1766138892175L) {
            System.out.println(duration + "");
        }
        return false;
    }

    /**
     * Reads the cached strategy for a page; any exception while reading is printed and handled the
     * same as a missing file.
     */
    public void loadStrategy(String pageNumber, String title) {
        long startTime = System.currentTimeMillis();
        
        AdAutoStrategyProto.AdAutoStrategy strategy = null;
        try {
            strategy = readStrategy(pageNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null strategy or one without tables means nothing usable is cached, so the loader is
        // asked to prefetch this page again.
        if (strategy == null || strategy.getAdAutoStrategyTablesList() == null || strategy.getAdAutoStrategyTablesList().size() <= 0) {
            Logger.logError(StringDecoder.decode(""), StringDecoder.decode("") + pageNumber);
            loader.prefetch(pageNumber, title);
        } else {
            Book.Page page = AdStrategyParser.parseAutoV2Strategy(strategy);
            // The title comes from the argument and replaces whatever parseAutoV2Strategy set.
            page.setTitle(title);
            AdConfigManager.savePositionConfigs(page);
        }
        
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1766138892175L) {

            System.out.println(duration + "");



        }
    }

    /**
     * Returns null when the cache file is absent or unreadable; I/O and protobuf parse errors from
     * parseStrategy propagate to the caller.
     */
    @Nullable
    public AdAutoStrategyProto.AdAutoStrategy readStrategy(String pageNumber) throws Exception {
        long startTime = System.currentTimeMillis();
        
        File cacheFile = getCacheFile(pageNumber);
        if (!cacheFile.exists() || !cacheFile.canRead()) {
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1766138892175L) {

                System.out.println(duration + "");



            }
            return null;
        }
        AdAutoStrategyProto.AdAutoStrategy adAutoStrategy = parseStrategy(cacheFile);
        
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1766138892175L) {

            System.out.println(duration + "");



        }
        return adAutoStrategy;
    }

    /**
     * Builds cacheDirName/pageNumber under the external files directory, creating the directory on
     * each call if it is missing; the file itself is not created.
     */
    public File getCacheFile(String pageNumber) {
        long startTime = System.currentTimeMillis();
        
        File baseDir = FileUtils2.getExternalFilesDir(context, baseDirName);
        File cacheDir = new File(baseDir, cacheDirName);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        File file = new File(cacheDir, pageNumber);
        
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1766138892175L) {
            System.out.println(duration + "");
        }
        return file;
    }

    @Nullable
    public AdAutoStrategyProto.AdAutoStrategy parseStrategy(File file) throws Exception {
        long startTime = System.currentTimeMillis();
        
        AdAutoStrategyProto.AdAutoStrategy adAutoStrategy;
        // try-with-resources closes the stream even when parseFrom throws on malformed data.
        try (FileInputStream input = new FileInputStream(file)) {
            adAutoStrategy = AdAutoStrategyProto.AdAutoStrategy.parseFrom(input);
        }
        
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1766138892175L) {

            System.out.println(duration + "");



        }
        return adAutoStrategy;
    }

    /**
     * Same existence and readability check as readStrategy, but returns the file itself, or null,
     * instead of parsing it.
     */
    public File getReadableFile(String pageNumber) {
        long startTime = System.currentTimeMillis();
        
        File file = getCacheFile(pageNumber);
        if (!file.exists() || !file.canRead()) {
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1766138892175L) {

                System.out.println(duration + "");



            }
            return null;
        }
        
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1766138892175L) {

            System.out.println(duration + "");



        }
        return file;
    }
}

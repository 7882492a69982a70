package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.List;

public interface AdController {
    void destroy();

    boolean isHigherPriority(AdLoader current, AdLoader candidate);

    boolean isShowing();

    void clearCurrent();

    void setCurrentLoader(AdLoader loader, boolean parallel);

    void requestLoad();

    void logEvent(String eventName);

    void setLoaderList(List<AdEntry> list);

    boolean isLoaderValid(AdLoader loader);

    void reload();

    void notifyAdResult(AdLoader loader, boolean success);

    void logMessage(String tag, String subtag, String text);

    String getLoaderName(AdLoader loader);

    void onError(AdLoader loader, int code);

    /** Logs a loader's result that came before the loaders ahead of it ({@code loaded} of them have answered). */
    void logInfoAtLevel(AdLoader loader, int loaded);
}

package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.Comparator;
import java.util.List;

/** Builds a position's list of ad entries (AdListManager) and hands it to the waterfall (AdLoaderTask). */
public interface LoadQueue {

    List<AdEntry> filterValidAds(List<AdEntry> list);

    void setPositionConfig(PositionConfigBean config);

    void setLogTags(String tag, String prefix);

    void loadAds(ResultCallback2<List<AdEntry>> callback);

    List<AdEntry> sortAds(List<AdEntry> list, Comparator<AdEntry> callback);

    List<AdEntry> buildAdItems();

    List<AdEntry> groupByEcpm(List<AdEntry> list);
}

package unnamed;
import android.os.Handler;
import android.os.SystemClock;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdLoadManager3 {

    private final String positionId2;
    public String positionId;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
    private final Handler mainHandler;
    private AdLoaderGroup activeRequest;
    private final AdPositionManager adDispatcher;
    private long expireTime;
    private boolean disabled;
    private AdLoader lastLoader;
    private AdReportParams configLoader;
    private boolean hasPendingLoad;

    private StringBuilder logBuffer;
    private int stateFlags = 0;
    private AdLoader pendingLoader = null;

    public boolean isFlag8Set() {
        long st = System.currentTimeMillis();
        boolean result = hasStateFlag(8);
        long et = System.currentTimeMillis();
        if((et-st)>1766138892350L){
            System.out.println((et-st)+"");
        }
        return result;
    }

    public void finishLoad() {
        long st = System.currentTimeMillis();
        clearPendingTasks();
        addStateFlag(256);
        addStateFlag(2);
        notifyStateChanged();
        long et = System.currentTimeMillis();
        if((et-st)>1766138892350L){
            System.out.println((et-st)+"");
        }
    }

    public boolean hasFlagBit128() {
        long st = System.currentTimeMillis();
        boolean result = hasStateFlag(128);
        long et = System.currentTimeMillis();
        if((et-st)>1766138892350L){
            System.out.println((et-st)+"");
        }
        return result;
    }

    public void scheduleLoad() {
        long st = System.currentTimeMillis();
        TaskExecutor.execute(() -> {
            release();
        }, false);
        long et = System.currentTimeMillis();
        if((et-st)>1766138892351L){
            System.out.println((et-st)+"");
        }
    }

    public long getLastLoadTime(String adPositionId) {
        long st = System.currentTimeMillis();
        long result = adDispatcher.getLastLoadTime(adPositionId);
        long et = System.currentTimeMillis();
        if((et-st)>1766138892351L){
            System.out.println((et-st)+"");
        }
        return result;
    }

    public boolean areAllGroupsFinished() {
        long st = System.currentTimeMillis();
        AdLoaderGroup group = activeRequest;
        if (group == null) {
            long et = System.currentTimeMillis();
            if((et-st)>1766138892351L){
                System.out.println((et-st)+"");
            }
            return true;
        }
        for (; group != null; group = group.getNext()) {
            if (!group.isFinished()) {
                long et = System.currentTimeMillis();
                if((et-st)>1766138892351L){
                    System.out.println((et-st)+"");
                }
                return false;
            }
        }
        long et = System.currentTimeMillis();
        if((et-st)>1766138892351L){
            System.out.println((et-st)+"");
        }
        return true;
    }

    public AdLoader getCachedLoader() {
        long st = System.currentTimeMillis();
        long et = System.currentTimeMillis();
        if((et-st)>1766138892351L){
            System.out.println((et-st)+"");
        }
        return pendingLoader;
    }

    public AdContext getAdData() {
        long st = System.currentTimeMillis();
        AdLoader loader = getActiveLoader();
        AdContext result = loader != null ? loader.getContext() : null;
        long et = System.currentTimeMillis();
        if((et-st)>1766138892350L){
            System.out.println((et-st)+"");
        }
        return result;
    }


    public synchronized void requestAd(String adPositionId) {
        long st = System.currentTimeMillis();
        AdLoaderWrapper bidInfo = getBidResult(adPositionId);
        boolean success = !bidInfo.isFailed();
        int slot = bidInfo.getCode();
        int priority = bidInfo.getOrder();
        int level = bidInfo.getLevel();
        String fileName = bidInfo.getFileName();
        PageState bidResult = bidInfo.getPageState();
        int kind = bidResult.getKind();
        boolean active = bidResult.isActive();
        String category = bidResult.getCategory2();
        bidResult.setAdId(adDispatcher.getCurrentAdId());

        if (success) {
            AdLoader selected = getActiveLoader();
            long start = bidResult.getBaseTime();
            long end = SystemClock.uptimeMillis();
            if (pendingLoader != null && pendingLoader.getPositionId().equals(adPositionId)) {
                if (selected == null || selected.getWeight() < pendingLoader.getWeight()) {
                    selected = pendingLoader;
                    Logger.logDebug(StringDecoder.decode("")+positionId2, StringDecoder.decode(""+"")+selected.getLoaderId());
                }
            }
            if (selected != null) {
                PageState result;
                if (selected.isRequested() && !selected.getPositionId().equals(adPositionId)) {
                    StringDecoder.decode("");
                    Logger.logInfo(StringDecoder.decode(""+"")+positionId2, StringDecoder.decode(""+""));
                    if (hasFlagBit8()) {
                        bidResult.setSourceName(bidResult.getSourceName2());
                        bidResult.setAlias2(bidResult.getHost2());
                        bidResult.setWeight2(bidResult.getVolume());
                        bidResult.setFlagValue(bidResult.getFlagValue());
                        bidResult.setElapsed(SystemClock.elapsedRealtime() - configLoader.getStartTime());
                    }
                    result = bidResult;
                } else {
                    result = selected.getPageState();
                    result.setLoaderId(selected.getLoaderId());
                    if (hasFlagBit8()) {
                        result.setSourceName(selected.getLoaderId());
                        result.setAlias2(selected.getContext().getSourceName());
                        result.setWeight2(selected.getWeight());
                        result.setFlagValue(selected.getPageState().getFlagValue());
                        result.setElapsed(selected.getCreatedTime() - configLoader.getStartTime());
                    }
                }
                Logger.logDebug(StringDecoder.decode(""+"")+positionId2, StringDecoder.decode(""+"")
                    +result.getSourceName2()+StringDecoder.decode("")+result.getTypeCode()+StringDecoder.decode("")+result.getVolume());

                fillBidStatus(result, getPositionInfo());
                if (hasFlagBit8()) {
                    result.setFormat(StringDecoder.decode(""+""));
                    result.setAdSourceName(configLoader.getSourceKey());
                    result.setNickname(configLoader.getAdSlot());
                    result.setSceneCode(configLoader.getSceneCode());
                    result.setTimeout(configLoader.getTimeout());
                } else if (isExpired()) {
                    result.setFormat(StringDecoder.decode(""+""));
                } else if (hasFlagBit1024()) {
                    result.setFormat(StringDecoder.decode(""+""));
                } else if (isInterstitialEnabled()) {
                    result.setFormat(StringDecoder.decode(""));
                } else if (isBannerEnabled()) {
                    result.setFormat(StringDecoder.decode(""));
                } else if (isClosed()) {
                    result.setFormat(StringDecoder.decode(""+""));
                }

                if (selected.getLoaderRef() != null) {
                    result.setOwnerHash(selected.getLoaderRef().hashCode());
                }
                result.setForced(bidResult.getStatus());
                result.setSlot(slot);
                result.setPriority2(priority);
                result.setLevel(level);
                result.setFileName(fileName);
                result.setKind(kind);
                result.setActive(active);
                result.setCategory(category);

                long requestStart = bidInfo.getStartUptime();
                long elapsedMs = end - requestStart;
                if (elapsedMs <= 0) {
                    elapsedMs = SystemClock.uptimeMillis() - requestStart;
                }
                adDispatcher.setExpireTime(elapsedMs);
                Logger.logDebugAtLevel(StringDecoder.decode(""+""), StringDecoder.decode(""+""), 2);
                Logger.logDebugAtLevel(StringDecoder.decode(""+""), StringDecoder.decode(""+"")+result.getSourceName2()+StringDecoder.decode("")+elapsedMs, 2);
                Logger.logDebugAtLevel(StringDecoder.decode(""+""), StringDecoder.decode(""+""), 2);

                LoadTimeReporter.reportTimings(result, requestStart, end, elapsedMs);
                bidInfo.markDone(true);
                if (bidInfo.needsRelease()) {
                    bidInfo.setReleased(false);
                    adDispatcher.reportResult(activeRequest);
                }

                PageState selectedResult = selected.getPageState();
                ConfigMapHolder.getInstance().reportAdState(
                    true,
                    selectedResult.getLogName(),
                    selected.getStatusCode(),
                    selectedResult.getTypeCode(),
                    selected.getLoaderId(),
                    selected.getSlotName(),
                    selectedResult.getEffectiveVolume(),
                    selectedResult.getHost2(),
                    false,
                    System.currentTimeMillis()
                );
            } else {
                fillBidStatus(bidResult, getPositionInfo());
                if (hasFlagBit8()) {
                    bidResult.setFormat(StringDecoder.decode(""+""));
                } else if (isExpired()) {
                    bidResult.setFormat(StringDecoder.decode(""+""));
                } else if (hasFlagBit1024()) {
                    bidResult.setFormat(StringDecoder.decode(""+""));
                } else if (isInterstitialEnabled()) {
                    bidResult.setFormat(StringDecoder.decode(""));
                } else if (isBannerEnabled()) {
                    bidResult.setFormat(StringDecoder.decode(""));
                } else if (isClosed()) {
                    bidResult.setFormat(StringDecoder.decode(""+""));
                }
                bidResult.setOwnerHash(hashCode());
                bidResult.setSlot(slot);
                bidResult.setPriority2(priority);
                bidResult.setLevel(level);
                bidResult.setFileName(fileName);
                bidResult.setUpdateTime(SystemClock.uptimeMillis());

                LoadTimeReporter.reportTimings(bidResult, start, end, bidResult.getCostTime());
                Logger.logDebugAtLevel(StringDecoder.decode(""+""), StringDecoder.decode(""+""), 2);
                Logger.logDebugAtLevel(StringDecoder.decode(""+""), StringDecoder.decode(""+"")+positionId2+StringDecoder.decode("")+bidResult.getCostTime(), 2);
                Logger.logDebugAtLevel(StringDecoder.decode(""+""), StringDecoder.decode(""+""), 2);

                adDispatcher.setExpireTime(bidResult.getCostTime());
                bidInfo.markDone(true);
                if (bidInfo.needsRelease()) {
                    bidInfo.setReleased(false);
                    adDispatcher.reportResult(activeRequest);
                }
            }
        } else {
            Logger.logDebug(StringDecoder.decode(""+"")+positionId2, StringDecoder.decode(""+""));
        }

        reportEvent(positionId);

        if (success) {
            showAd(null);
        }

        long et = System.currentTimeMillis();
        if((et-st)>1766138892350L){
            System.out.println((et-st)+"");
        }
    }

    public boolean canDisplay() {
        long st = System.currentTimeMillis();
        if (activeRequest != null) {
            if (activeRequest.isSatisfied()) {
                boolean result = !isLoaderEligible(null, getActiveLoader());
                long et = System.currentTimeMillis();
                if((et-st)>1766138892351L){
                    System.out.println((et-st)+"");
                }
                return result;
            } else {
                long et = System.currentTimeMillis();
                if((et-st)>1766138892351L){
                    System.out.println((et-st)+"");
                }
                return false;
            }
        }
        long et = System.currentTimeMillis();
        if((et-st)>1766138892351L){
            System.out.println((et-st)+"");
        }
        return false;
    }

    public String getLogText() {
        long st = System.currentTimeMillis();
        if (logBuffer == null) {
            logBuffer = new StringBuilder("");
        }
        String result = logBuffer.toString();
        long et = System.currentTimeMillis();
        if((et-st)>1766138892350L){
            System.out.println((et-st)+"");
        }
        return result;
    }

    public boolean hasFlagBit1() {
        long st = System.currentTimeMillis();
        boolean result = hasStateFlag(1);
        long et = System.currentTimeMillis();
        if((et-st)>1766138892350L){
            System.out.println((et-st)+"");
        }
        return result;
    }

    public int getGroupCount() {
        long st = System.currentTimeMillis();
        AdLoaderGroup group = activeRequest;
        if (group instanceof AdLoaderGroupWrapper) {
            group = ((AdLoaderGroupWrapper) group).getInnerGroup();
        }
        int count = 0;
        // an empty chain still counts as one
        if (group == null) {
            count = 1;
        }
        while (group != null) {
            group = group.getNext();
            count++;
        }
        long et = System.currentTimeMillis();
        if((et-st)>1766138892350L){
            System.out.println((et-st)+"");
        }
        return count;
    }

    public String getStateFlagsBinary() {
        long st = System.currentTimeMillis();
        String result = Integer.toBinaryString(stateFlags);
        long et = System.currentTimeMillis();
        if((et-st)>1766138892350L){
            System.out.println((et-st)+"");
        }
        return result;
    }

    public String getFixedPositionId() {
        long st = System.currentTimeMillis();
        String result = positionId2;
        long et = System.currentTimeMillis();
        if((et-st)>1766138892350L){
            System.out.println((et-st)+"");
        }
        return result;
    }

    public boolean hasFlagBit1024() {
        long st = System.currentTimeMillis();
        boolean result = hasStateFlag(1024);
        long et = System.currentTimeMillis();
        if((et-st)>1766138892350L){
            System.out.println((et-st)+"");
        }
        return result;
    }

    public void updateLoadStatus(String adPositionId, int status) {
        long st = System.currentTimeMillis();
        getBidResult(adPositionId).setLoadStatus(status);
        long et = System.currentTimeMillis();
        if((et-st)>1766138892350L){
            System.out.println((et-st)+"");
        }
    }

}

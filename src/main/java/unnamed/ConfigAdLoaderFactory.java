/*
 * Creates an ad loader for one position config only when the ad context's app package equals a
 * fixed decoded value, ignoring case; otherwise it logs the package and returns null. A matching
 * request goes to AdLoaderRouter. If the router returns null, that is logged as an error with the
 * ad type. On both paths the elapsed time is measured and printed only above a fixed threshold.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

public class ConfigAdLoaderFactory implements AdLoaderFactory {

    private static final String logTag = StringDecoder.decode("");

    @Override
    public AdLoader createAdLoader(Context context,
                                   AdContext adContext,
                                   PositionConfigBean.PositionConfigItem config,
                                   AdCallback2 adCallback,
                                   AdContainer adContainer,
                                   String originalPositionId) {

        long start = System.currentTimeMillis();

        // 检查配置参数
        String appPackage = adContext != null ? adContext.getAppPackage() : "";
        // A null config gives ad type -1, which only the error log below uses.
        int adType = config != null ? config.getAdType() : -1;
        String logPrefix = StringDecoder.decode("") + originalPositionId + StringDecoder.decode("");

        // 不匹配时不创建加载器
        if (!appPackage.equalsIgnoreCase(StringDecoder.decode(""))) {
            // Returning null here means the router is never called for a non-matching package, so
            // callers must accept a null loader.
            Logger.logInfo(logPrefix, StringDecoder.decode("")+ appPackage + StringDecoder.decode(""));
            long cost = System.currentTimeMillis() - start;
            if (cost > 1766138892640L) {
                System.out.println(cost + "");
            }
            return null;
        }

        // 创建广告加载器
        AdLoader loader = AdLoaderRouter.createAdLoader(context,
                adContext, config, adCallback, adContainer, originalPositionId);

        // 加载失败时记录日志
        if (loader == null) {
            Logger.logError(logPrefix, StringDecoder.decode("") + adType + StringDecoder.decode(""));
        }

        // 记录耗时
        long cost = System.currentTimeMillis() - start;
        if (cost > 1766138892640L) {
            System.out.println(cost + "");
        }

        // This can be null when the package matched but the router built no loader.
        return loader;
    }

}

/*
 * Requests draw video ads through the SDK load manager, keeps the first one returned, and later
 * attaches its view to the host container. loadAd defers the request until the SDK is ready. The
 * load callback then takes one of two paths: it reports failure through notifyLoadFailed plus a
 * stored error message, or it stores the ad, wires an interaction listener and tells the callback
 * the ad loaded. showAd does nothing until a load has succeeded. Click and show events reach the
 * inherited callback; video playback events are only logged.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

public class DrawAdPresenter extends KuaiShouBiddingAd {

    /**
     * First ad from the latest successful load; null until then, and read by showAd, getAdSource
     * and getAdInfoData.
     */
    private KsDrawAd ksDrawAd;
    /**
     * Built in the load callback and set on the ad both at load time and again just before its
     * view is attached in showAd.
     */
    private KsDrawAd.AdInteractionListener adListener;

    public DrawAdPresenter(Context context, AdContext sdkContext, PositionConfigBean.PositionConfigItem positionConfig, AdCallback2 adHolder, AdContainer container, String slotKey) {
        super(context, sdkContext, positionConfig, adHolder, container, slotKey);
    }

    /**
     * Returns true unconditionally, whether or not an ad has loaded yet.
     */
    @Override
    public boolean isBidReady() {
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        // Attaches only when an ad is loaded, the activity and the container view group exist, and
        // the draw view for this activity has no parent, because addView throws
        // IllegalStateException for a child that already has one.
        if (ksDrawAd != null && activity != null && ksDrawAd.getDrawView(activity).getParent() == null && container != null && container.getViewGroup() != null) {
            Logger.logDebug(positionId, StringDecoder.decode("") + getRequestId());
            ksDrawAd.setAdInteractionListener(adListener);
            View drawView = ksDrawAd.getDrawView(activity);
            container.getViewGroup().addView(drawView);
        }
    }

    /**
     * runIfSdkReady receives loadDrawAd2 as a deferred action, so the request is not issued
     * directly here.
     */
    @Override
    public void loadAd() {
        runIfSdkReady(this::loadDrawAd2);
    }

    private void loadDrawAd2() {
        KsScene build = buildSceneBuilder().build();
        KsAdSDK.getLoadManager().loadDrawAd(build, new KsLoadManager.DrawAdListener() {
            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> ksDrawAds) {
                Logger.logError(getPageName(DrawAdPresenter.this), StringDecoder.decode(""));
                // A null list, an empty list or a null first entry all count as a failed load:
                // listeners get notifyLoadFailed, an error message is stored, and ksDrawAd keeps
                // its previous value.
                if (ksDrawAds == null || ksDrawAds.size() <= 0 || ksDrawAds.get(0) == null) {
                    performLoad(DrawAdPresenter.this);
                    reportFailure(DrawAdPresenter.this, StringDecoder.decode(""));
                    return;
                }
                // Only the first ad is kept; any further ads in the list are dropped.
                ksDrawAd = ksDrawAds.get(0);
                // Media extra info reaches the base class before the callback hears onAdLoaded.
                setExtraData(ksDrawAd.getMediaExtraInfo());
                adListener = new KsDrawAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        Logger.logInfo(getAdSlot(DrawAdPresenter.this), StringDecoder.decode(""));
                        // getContainer returns the callback field, not a container, so this only
                        // checks that a callback is set before forwarding the click.
                        if (getContainer(DrawAdPresenter.this) != null) {
                            getHostContext(DrawAdPresenter.this).onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        Logger.logInfo(getAdSource(DrawAdPresenter.this), StringDecoder.decode(""));
                        // getHostRef and getSourceHolder both return that same callback field.
                        if (getHostRef(DrawAdPresenter.this) != null) {
                            getSourceHolder(DrawAdPresenter.this).onAdShowed();
                        }
                    }

                    // Playback events are only logged; nothing is forwarded to the callback.
                    @Override
                    public void onVideoPlayStart() {
                        Logger.logInfo(getAdUnit(DrawAdPresenter.this), StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        Logger.logInfo(getAdPlacement(DrawAdPresenter.this), StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPlayError() {
                        Logger.logInfo(getSlotId(DrawAdPresenter.this), StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPlayPause() {
                        Logger.logInfo(getSceneKey(DrawAdPresenter.this), StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPlayResume() {
                        Logger.logInfo(getAdRequestId(DrawAdPresenter.this), StringDecoder.decode(""));
                    }
                };
                ksDrawAd.setAdInteractionListener(adListener);
                // getHostView and getAdHolder both return the callback field as well.
                if (getHostView(DrawAdPresenter.this) != null) {
                    getAdHolder(DrawAdPresenter.this).onAdLoaded();
                }
            }

            @Override
            public void onError(int i, String s) {
                // The stored error message is the numeric SDK code, a decoded string, then the SDK
                // message text.
                Logger.logError(getAdKey(DrawAdPresenter.this), StringDecoder.decode("") + i + StringDecoder.decode("") + s);
                notifyLoadFailed();
                reportError(DrawAdPresenter.this, i + StringDecoder.decode("") + s);
            }
        });
    }

    /**
     * Reads an AdTemplate field of the loaded ad by reflection, using a field name from
     * StringDecoder. Returns the first entry of its adInfoList, or null when the template is null
     * or the list is empty. Reflection failures propagate as Throwable.
     */
    @Override
    public Object getAdInfoData() throws Throwable {
        AdTemplate adTemplate = ReflectUtils.reflect(ksDrawAd).field(StringDecoder.decode("")).get();
        if (adTemplate != null && adTemplate.adInfoList.size() > 0) {
            return adTemplate.adInfoList.get(0);
        }
        return null;
    }

    // Static accessors used by the load and interaction callbacks.

    public static String getSlotId(DrawAdPresenter drawAdPresenter) {
        return drawAdPresenter.positionId;
    }

    /**
     * Stores the listener and returns it, so the assignment can be used inside an expression.
     */
    public static KsDrawAd.AdInteractionListener setAdListener(DrawAdPresenter drawAdPresenter, KsDrawAd.AdInteractionListener listener) {
        drawAdPresenter.adListener = listener;
        return listener;
    }

    /**
     * Returns positionId, as does every String accessor in this class.
     */
    public static String getAdSlot(DrawAdPresenter drawAdPresenter) {
        return drawAdPresenter.positionId;
    }

    /**
     * Every AdCallback2 accessor in this class returns this same callback field.
     */
    public static AdCallback2 getContainer(DrawAdPresenter drawAdPresenter) {
        return drawAdPresenter.callback;
    }

    public static String getAdUnit(DrawAdPresenter presenter) {
        return presenter.positionId;
    }

    public static KsDrawAd getDrawAd(DrawAdPresenter presenter) {
        return presenter.ksDrawAd;
    }

    public static AdCallback2 getHostRef(DrawAdPresenter presenter) {
        return presenter.callback;
    }

    /**
     * Overwrites the stored ad and returns its argument.
     */
    public static KsDrawAd setDrawAd(DrawAdPresenter presenter, KsDrawAd drawAd) {
        presenter.ksDrawAd = drawAd;
        return drawAd;
    }

    /**
     * Returns positionId, not the request id that showAd logs through getRequestId.
     */
    public static String getAdRequestId(DrawAdPresenter presenter) {
        return presenter.positionId;
    }

    public static AdCallback2 getHostView(DrawAdPresenter presenter) {
        return presenter.callback;
    }

    /**
     * Only signals a failed load through notifyLoadFailed, exactly like finishLoad.
     */
    public static void performLoad(DrawAdPresenter presenter) {
        presenter.notifyLoadFailed();
    }

    public static String getAdKey(DrawAdPresenter presenter) {
        return presenter.positionId;
    }

    public static String getPageName(DrawAdPresenter presenter) {
        return presenter.positionId;
    }

    public static AdCallback2 getSourceHolder(DrawAdPresenter presenter) {
        return presenter.callback;
    }

    public static String getSceneKey(DrawAdPresenter presenter) {
        return presenter.positionId;
    }

    public static KsDrawAd.AdInteractionListener getAdListener(DrawAdPresenter presenter) {
        return presenter.adListener;
    }

    public static void finishLoad(DrawAdPresenter presenter) {
        presenter.notifyLoadFailed();
    }

    public static AdCallback2 getHostContext(DrawAdPresenter presenter) {
        return presenter.callback;
    }

    public static String getAdSource(DrawAdPresenter presenter) {
        return presenter.positionId;
    }

    /**
     * Same effect as reportError: both store the message through setErrorMessage.
     */
    public static void reportFailure(DrawAdPresenter presenter, String message) {
        presenter.setErrorMessage(message);
    }

    public static void reportError(DrawAdPresenter presenter, String message) {
        presenter.setErrorMessage(message);
    }

    public static String getAdPlacement(DrawAdPresenter presenter) {
        return presenter.positionId;
    }

    public static AdCallback2 getAdHolder(DrawAdPresenter presenter) {
        return presenter.callback;
    }

    /**
     * Exposes the raw SDK ad object; null before any successful load.
     */
    @Override
    public Object getAdSource() {
        return ksDrawAd;
    }
}

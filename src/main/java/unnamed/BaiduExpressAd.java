/*
 * Adapts a Baidu express ad to the app's bidding ad loader. loadAd requests ads through a
 * BaiduNativeManager, keeps the first ExpressResponse returned, records its eCPM, attaches
 * interaction, dislike and close listeners, and then asks the response to render. The inherited
 * callback hears that the ad is loaded only when rendering succeeds, so the order is loadAd, then
 * the SDK's render result, then showAd, which attaches the rendered view to the container. Every
 * failure path stores a message with setErrorMessage and then calls notifyLoadFailed. The public
 * static helpers at the end read or write fields for the anonymous listeners, and many differently
 * named ones share the same body.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.blankj.utilcode.util.ReflectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

/**
 * Holds one loaded response at a time; each successful onNativeLoad overwrites expressResponse,
 * and the closed flag keeps a close from being reported twice.
 */
public class BaiduExpressAd extends BiddingAdLoader {

    /**
     * Created once per instance in the constructor and reused by every loadAd call.
     */
    private final BaiduNativeManager nativeManager;
    /**
     * Null until onNativeLoad receives a non-empty list; showAd, getRawAd and getAdSource all read
     * it, so they depend on a load having delivered a response first.
     */
    private ExpressResponse expressResponse;

    /**
     * Set to true once the first onAdClosed is delivered, from either a dislike choice or the SDK
     * close callback; within this class it is only ever set to true.
     */
    private boolean closed = false;

    public BaiduExpressAd(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem positionConfigItem, AdCallback2 callback, AdContainer container, String appId) {
        super(context, adContext, positionConfigItem, callback, container, appId);
        // positionId is read after super(...) returns, so the manager gets whatever the superclass
        // constructor assigned for this position.
        nativeManager = new BaiduNativeManager(context, positionId);
    }

    @Override
    public boolean supportsBidding() {
        long startTime = System.currentTimeMillis();
        // Whether bidding is supported is decided entirely by the superclass; this override adds
        // no condition of its own.
        boolean supported = super.supportsBidding();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886255L) {
            System.out.println(elapsed + "");
        }
        return supported;
    }

    @Override
    public void loadAd() {
        long startTime = System.currentTimeMillis();
        // Parameters come from the inherited builder and are built fresh on every load.
        RequestParameters parameters = buildRequestParameters().build();

        // The app sid is read from the global AppSdk config and set on the manager before every
        // request, not once in the constructor.
        nativeManager.setAppSid(AppSdk.getConfig().getAppSid());
        // loadAd returns no status itself; every outcome of the request arrives only through the
        // listener passed here.
        nativeManager.loadExpressAd(parameters, new BaiduNativeManager.ExpressAdListener() {
            // A landing-page close is only logged; it is not treated as an ad close and does not
            // touch the closed flag.
            @Override
            public void onLpClosed() {
                long startTime = System.currentTimeMillis();
                Logger.logInfo(getErrorMessageF(BaiduExpressAd.this), StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1766138886255L) {
                    System.out.println(elapsed + "");
                }
            }

            // No fill: the message is the numeric code, a decoded separator and the SDK text. It
            // is stored through reportErrorC, and then notifyLoadFailed is called through
            // reloadAdB. The first log argument is read before reportErrorC replaces the message,
            // so it carries the previous message.
            @Override
            public void onNoAd(int i, String s, ExpressResponse expressResponse) {
                long startTime = System.currentTimeMillis();
                String msg = i + StringDecoder.decode("") + s;
                Logger.logError(getErrorMessageB(BaiduExpressAd.this), StringDecoder.decode("") + msg);
                reportErrorC(BaiduExpressAd.this, msg);
                reloadAdB(BaiduExpressAd.this);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1766138886255L) {
                    System.out.println(elapsed + "");
                }
            }

            // Handled like onNoAd: build the code-plus-text message, store it with reportErrorB,
            // then signal the failed load through reloadAdA.
            @Override
            public void onNativeFail(int i, String s, ExpressResponse expressResponse) {
                long startTime = System.currentTimeMillis();
                String msg = i + StringDecoder.decode("") + s;
                Logger.logError(getErrorMessage(BaiduExpressAd.this), StringDecoder.decode("") + msg);
                reportErrorB(BaiduExpressAd.this, msg);
                reloadAdA(BaiduExpressAd.this);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1766138886255L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onNativeLoad(List<ExpressResponse> list) {
                long loadStartTime = System.currentTimeMillis();
                Logger.logInfo(getErrorMessageE(BaiduExpressAd.this), StringDecoder.decode(""));
                // A null or empty list counts as a failed load even though the SDK called the
                // success method, so the caller sees a failure rather than waiting for a render
                // result that cannot come.
                if (list == null || list.size() == 0) {
                    reportError(BaiduExpressAd.this, StringDecoder.decode(""));
                    reloadAdC(BaiduExpressAd.this);
                    long loadElapsed = System.currentTimeMillis() - loadStartTime;
                    if (loadElapsed > 1766138886254L) {
                        System.out.println(loadElapsed + "");
                    }
                    return;
                }
                // Only the first response is kept; any further responses in the list are ignored.
                expressResponse = list.get(0);

                // The price is recorded as soon as the response arrives and before rendering, so
                // the bid value is set even if rendering later fails.
                String eCPM = getExpressResponse(BaiduExpressAd.this).getPECPM();
                updateEcpm(eCPM, getExpressResponse(BaiduExpressAd.this).getECPMLevel());

                // All listeners are attached before render() is called, so the render outcome and
                // later exposure, click and close events reach them.
                getExpressResponse(BaiduExpressAd.this).setInteractionListener(new ExpressResponse.ExpressInteractionListener() {

                    // Exposure is forwarded as onAdShowed; the null check is on the same field
                    // that is then used, since getAdListenerH and getAdListenerE both return
                    // callback.
                    @Override
                    public void onAdExposed() {
                        long startTime = System.currentTimeMillis();
                        Logger.logError(getErrorMessageL(BaiduExpressAd.this), StringDecoder.decode(""));
                        if (getAdListenerH(BaiduExpressAd.this) != null) {
                            getAdListenerE(BaiduExpressAd.this).onAdShowed();
                        }
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1766138886254L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    // Union clicks are only logged and, unlike onAdClick, are not reported to the
                    // callback.
                    @Override
                    public void onAdUnionClick() {
                        long startTime = System.currentTimeMillis();
                        Logger.logError(getErrorMessageI(BaiduExpressAd.this), StringDecoder.decode(""));
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1766138886254L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    // A click reaches the callback as onAdClicked only when a callback is set.
                    @Override
                    public void onAdClick() {
                        long startTime = System.currentTimeMillis();
                        Logger.logError(getErrorMessageN(BaiduExpressAd.this), StringDecoder.decode(""));
                        if (getAdListenerA(BaiduExpressAd.this) != null) {
                            getAdListenerG(BaiduExpressAd.this).onAdClicked();
                        }
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1766138886254L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    // Render success is the point where the ad counts as loaded: onAdLoaded is
                    // sent here and not in onNativeLoad, so callers learn of a usable ad only
                    // after rendering. The reported width and height are only logged.
                    @Override
                    public void onAdRenderSuccess(View view, float viewWidth, float viewHeight) {
                        long startTime = System.currentTimeMillis();
                        Logger.logError(getErrorMessageH(BaiduExpressAd.this), StringDecoder.decode("") + viewWidth + StringDecoder.decode("") + viewHeight);
                        if (getAdListener(BaiduExpressAd.this) != null) {
                            getAdListenerI(BaiduExpressAd.this).onAdLoaded();
                        }
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1766138886254L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    // A render failure ends the load the same way a request failure does: the
                    // code-plus-text message is stored via reportErrorA, then notifyLoadFailed is
                    // called through reloadAd.
                    @Override
                    public void onAdRenderFail(View view, String errorMsg, int errorCode) {
                        long startTime = System.currentTimeMillis();
                        String msg = errorCode + StringDecoder.decode("") + errorMsg;
                        Logger.logError(getErrorMessageG(BaiduExpressAd.this), StringDecoder.decode("") + msg);
                        reportErrorA(BaiduExpressAd.this, msg);
                        reloadAd(BaiduExpressAd.this);
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1766138886254L) {
                            System.out.println(elapsed + "");
                        }
                    }
                });

                getExpressResponse(BaiduExpressAd.this).setAdDislikeListener(new ExpressResponse.ExpressDislikeListener() {

                    // Opening and closing the dislike window are only logged; the ad closes only
                    // when the user picks a reason in onDislikeItemClick.
                    @Override
                    public void onDislikeWindowShow() {
                        long startTime = System.currentTimeMillis();
                        Logger.logInfo(getErrorMessageJ(BaiduExpressAd.this), StringDecoder.decode(""));
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1766138886254L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onDislikeWindowClose() {
                        long startTime = System.currentTimeMillis();
                        Logger.logInfo(getErrorMessageA(BaiduExpressAd.this), StringDecoder.decode(""));
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1766138886254L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    // Picking a dislike reason closes the ad. onAdClosed is guarded by the closed
                    // flag that onAdClose also checks, so whichever path fires first sends it and
                    // the other is skipped.
                    @Override
                    public void onDislikeItemClick(String dislike) {
                        long startTime = System.currentTimeMillis();
                        Logger.logInfo(getErrorMessage(BaiduExpressAd.this), StringDecoder.decode("") + dislike);
                        if (getAdListenerC(BaiduExpressAd.this) != null && !isClosed(BaiduExpressAd.this)) {
                            getAdListenerF(BaiduExpressAd.this).onAdClosed();
                            setClosed(BaiduExpressAd.this, true);
                        }
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1766138886254L) {
                            System.out.println(elapsed + "");
                        }
                    }

                });

                // Shares the closed flag with onDislikeItemClick. For example, a dislike click
                // followed by an SDK close yields one onAdClosed, because the second call finds
                // closed already true.
                getExpressResponse(BaiduExpressAd.this).setAdCloseListener(new ExpressResponse.ExpressCloseListener() {
                    @Override
                    public void onAdClose(ExpressResponse expressResponse) {
                        long startTime = System.currentTimeMillis();
                        Logger.logInfo(getErrorMessageK(BaiduExpressAd.this), StringDecoder.decode(""));
                        if (getAdListenerD(BaiduExpressAd.this) != null && !isClosed(BaiduExpressAd.this)) {
                            getAdListenerB(BaiduExpressAd.this).onAdClosed();
                            setClosed(BaiduExpressAd.this, true);
                        }
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1766138886254L) {
                            System.out.println(elapsed + "");
                        }
                    }
                });

                // Starts rendering; the result comes back through onAdRenderSuccess or
                // onAdRenderFail above.
                getExpressResponse(BaiduExpressAd.this).render();
                long loadElapsed = System.currentTimeMillis() - loadStartTime;
                if (loadElapsed > 1766138886254L) {
                    System.out.println(loadElapsed + "");
                }
            }

            // Video download results are only logged and do not change the load outcome.
            @Override
            public void onVideoDownloadSuccess() {
                long startTime = System.currentTimeMillis();
                Logger.logInfo(getErrorMessageC(BaiduExpressAd.this), StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1766138886255L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                long startTime = System.currentTimeMillis();
                Logger.logInfo(getErrorMessageM(BaiduExpressAd.this), StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1766138886255L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886255L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Meaningful only after a load has set expressResponse; any exception from the reflective
     * lookup is not caught here and reaches the caller through the declared Throwable.
     */
    @Override
    public Object getRawAd() throws Throwable {
        long startTime = System.currentTimeMillis();
        // Reads an internal field of the express response via reflection
        Object rawAd = ReflectUtils.reflect(expressResponse).field(StringDecoder.decode("")).get();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886255L) {
            System.out.println(elapsed + "");
        }
        return rawAd;
    }

    /**
     * Adds the rendered view to the container group. If any piece is missing (no response,
     * response no longer available, no container group, no ad view), it reports
     * notifyFailure(-100, ...) instead.
     */
    @Override
    public void showAd(Activity activity) {
        long startTime = System.currentTimeMillis();
        if (expressResponse != null && expressResponse.isAdAvailable()) {
            View expressAdView = expressResponse.getExpressAdView();
            if (container.getViewGroup() != null && expressAdView != null) {
                ViewGroup.LayoutParams params;
                // This style type is shown at three quarters of the screen width
                if (expressResponse.getStyleType() == EXPRESS_STYLE_TYPE) {
                    // Integer arithmetic truncates: a 1080-pixel screen gives 1080 * 3 / 4 = 810,
                    // and 1081 gives 3243 / 4 = 810 as well.
                    params = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth() * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // The activity passed to showAd is bound to the response before the view is added;
                // this is the only use of that parameter.
                expressResponse.bindInteractionActivity(activity);
                container.getViewGroup().addView(expressAdView, params);
            } else {
                // Reached when the response is usable but there is no container group or the SDK
                // returned no view.
                notifyFailure(-100, StringDecoder.decode(""));
            }
        } else {
            // Reached before any response has been loaded, or once the SDK reports that the ad is
            // no longer available.
            notifyFailure(-100, StringDecoder.decode(""));
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886255L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Reports FEED for this loader regardless of the response's style.
     */
    @Override
    public AdSourceType getAdSourceType() {
        long startTime = System.currentTimeMillis();
        AdSourceType type = AdSourceType.FEED;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886255L) {
            System.out.println(elapsed + "");
        }
        return type;
    }

    /**
     * Exposes the SDK response object itself, which is null before the first response arrives;
     * getRawAd returns an inner object instead.
     */
    @Override
    public Object getAdSource() {
        long startTime = System.currentTimeMillis();
        ExpressResponse response = expressResponse;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138886255L) {
            System.out.println(elapsed + "");
        }
        return response;
    }

    /**
     * Compared with getStyleType() in showAd; only responses of this style get the fixed
     * three-quarter width, and all others fill the parent width.
     */
    private static final int EXPRESS_STYLE_TYPE = 41;


/**
 * Reads the inherited errorMessage for the logs in onNativeFail and onDislikeItemClick; each
 * getErrorMessage variant below returns this same field.
 */
public static  String getErrorMessage(BaiduExpressAd baiduExpressAd) {
long startTime = System.currentTimeMillis();
String value = baiduExpressAd.errorMessage;
long elapsed = System.currentTimeMillis() - startTime;if (elapsed > 1766138886255L){System.out.println(elapsed+"");};
return value;}

/**
 * Returns the current response; onNativeLoad calls it right after assigning expressResponse, so
 * inside that method it yields list.get(0).
 */
public static  ExpressResponse getExpressResponse(BaiduExpressAd baiduExpressAd) {
long startTime = System.currentTimeMillis();
ExpressResponse value = baiduExpressAd.expressResponse;
long elapsed = System.currentTimeMillis() - startTime;if (elapsed > 1766138886255L){System.out.println(elapsed+"");};
return value;}

/**
 * Only calls the inherited notifyLoadFailed and starts no new request; onAdRenderFail uses it.
 */
public static  void reloadAd(BaiduExpressAd baiduExpressAd) {
long startTime = System.currentTimeMillis();
baiduExpressAd.notifyLoadFailed();
long elapsed = System.currentTimeMillis() - startTime;if (elapsed > 1766138886255L){System.out.println(elapsed+"");};
}

/**
 * Supplies the log argument for onDislikeWindowClose.
 */
public static  String getErrorMessageA(BaiduExpressAd baiduExpressAd) {
long startTime = System.currentTimeMillis();
String value = baiduExpressAd.errorMessage;
long elapsed = System.currentTimeMillis() - startTime;if (elapsed > 1766138886255L){System.out.println(elapsed+"");};
return value;}

/**
 * Returns the inherited callback, which may be null; onAdRenderSuccess checks it here before
 * calling onAdLoaded through getAdListenerI.
 */
public static  AdCallback2 getAdListener(BaiduExpressAd baiduExpressAd) {
long startTime = System.currentTimeMillis();
AdCallback2 value = baiduExpressAd.callback;
long elapsed = System.currentTimeMillis() - startTime;if (elapsed > 1766138886255L){System.out.println(elapsed+"");};
return value;}

/**
 * Used by onNoAd, which reads it before reportErrorC overwrites the message.
 */
public static  String getErrorMessageB(BaiduExpressAd baiduExpressAd) {
long startTime = System.currentTimeMillis();
String value = baiduExpressAd.errorMessage;
long elapsed = System.currentTimeMillis() - startTime;if (elapsed > 1766138886255L){System.out.println(elapsed+"");};
return value;}

/**
 * Supplies the log argument when a video download succeeds.
 */
public static  String getErrorMessageC(BaiduExpressAd baiduExpressAd) {
long startTime = System.currentTimeMillis();
String value = baiduExpressAd.errorMessage;
long elapsed = System.currentTimeMillis() - startTime;if (elapsed > 1766138886255L){System.out.println(elapsed+"");};
return value;}

/**
 * Null check for the click path, paired with getAdListenerG, which returns the same callback.
 */
public static  AdCallback2 getAdListenerA(BaiduExpressAd baiduExpressAd) {
long startTime = System.currentTimeMillis();
AdCallback2 value = baiduExpressAd.callback;
long elapsed = System.currentTimeMillis() - startTime;if (elapsed > 1766138886255L){System.out.println(elapsed+"");};
return value;}

/**
 * Failure signal for onNativeFail; same body as reloadAd.
 */
public static  void reloadAdA(BaiduExpressAd baiduExpressAd) {
long startTime = System.currentTimeMillis();
baiduExpressAd.notifyLoadFailed();
long elapsed = System.currentTimeMillis() - startTime;if (elapsed > 1766138886255L){System.out.println(elapsed+"");};
}

/**
 * Failure signal for onNoAd.
 */
public static  void reloadAdB(BaiduExpressAd baiduExpressAd) {
long startTime = System.currentTimeMillis();
baiduExpressAd.notifyLoadFailed();
long elapsed = System.currentTimeMillis() - startTime;if (elapsed > 1766138886255L){System.out.println(elapsed+"");};
}

/**
 * Same read of errorMessage as getErrorMessage.
 */
public static  String getErrorMessageD(BaiduExpressAd baiduExpressAd) {
long startTime = System.currentTimeMillis();
String value = baiduExpressAd.errorMessage;
long elapsed = System.currentTimeMillis() - startTime;if (elapsed > 1766138886255L){System.out.println(elapsed+"");};
return value;}

/**
 * Used by onNativeLoad before the empty-list check, so its log shows the message left by any
 * earlier failure.
 */
public static  String getErrorMessageE(BaiduExpressAd baiduExpressAd) {
long startTime = System.currentTimeMillis();
String value = baiduExpressAd.errorMessage;
long elapsed = System.currentTimeMillis() - startTime;if (elapsed > 1766138886255L){System.out.println(elapsed+"");};
return value;}

/**
 * Sends onAdClosed in onAdClose after getAdListenerD has been checked.
 */
public static  AdCallback2 getAdListenerB(BaiduExpressAd baiduExpressAd) {
long startTime = System.currentTimeMillis();
AdCallback2 value = baiduExpressAd.callback;
long elapsed = System.currentTimeMillis() - startTime;if (elapsed > 1766138886255L){System.out.println(elapsed+"");};
return value;}

/**
 * Stores msg through the inherited setErrorMessage. The empty-list path in onNativeLoad calls it
 * just before reloadAdC, so the message is in place when the failure is signalled; each
 * reportError variant has this body.
 */
public static  void reportError(BaiduExpressAd baiduExpressAd, String msg) {
long startTime = System.currentTimeMillis();
baiduExpressAd.setErrorMessage(msg);
long elapsed = System.currentTimeMillis() - startTime;if (elapsed > 1766138886255L){System.out.println(elapsed+"");};
}

/**
 * Checked in onDislikeItemClick together with the closed flag.
 */
public static  AdCallback2 getAdListenerC(BaiduExpressAd baiduExpressAd) {
long startTime = System.currentTimeMillis();
AdCallback2 value = baiduExpressAd.callback;
long elapsed = System.currentTimeMillis() - startTime;if (elapsed > 1766138886255L){System.out.println(elapsed+"");};
return value;}

/**
 * Supplies the log argument for onLpClosed.
 */
public static  String getErrorMessageF(BaiduExpressAd baiduExpressAd) {
long startTime = System.currentTimeMillis();
String value = baiduExpressAd.errorMessage;
long elapsed = System.currentTimeMillis() - startTime;if (elapsed > 1766138886255L){System.out.println(elapsed+"");};
return value;}

/**
 * Checked in onAdClose together with the closed flag.
 */
public static  AdCallback2 getAdListenerD(BaiduExpressAd baiduExpressAd) {
long startTime = System.currentTimeMillis();
AdCallback2 value = baiduExpressAd.callback;
long elapsed = System.currentTimeMillis() - startTime;if (elapsed > 1766138886255L){System.out.println(elapsed+"");};
return value;}

/**
 * Used by onAdRenderFail before reportErrorA replaces the message.
 */
public static  String getErrorMessageG(BaiduExpressAd baiduExpressAd) {
long startTime = System.currentTimeMillis();
String value = baiduExpressAd.errorMessage;
long elapsed = System.currentTimeMillis() - startTime;if (elapsed > 1766138886255L){System.out.println(elapsed+"");};
return value;}

/**
 * Failure signal for a null or empty response list.
 */
public static  void reloadAdC(BaiduExpressAd baiduExpressAd) {
long startTime = System.currentTimeMillis();
baiduExpressAd.notifyLoadFailed();
long elapsed = System.currentTimeMillis() - startTime;if (elapsed > 1766138886255L){System.out.println(elapsed+"");};
}

/**
 * Assigns the response and returns the argument unchanged.
 */
public static  ExpressResponse setExpressResponse(BaiduExpressAd baiduExpressAd, ExpressResponse expressResponse) {
long startTime = System.currentTimeMillis();
baiduExpressAd.expressResponse = expressResponse;
long elapsed = System.currentTimeMillis() - startTime;if (elapsed > 1766138886255L){System.out.println(elapsed+"");};
return expressResponse;}

/**
 * Stores the render-failure message.
 */
public static  void reportErrorA(BaiduExpressAd baiduExpressAd, String msg) {
long startTime = System.currentTimeMillis();
baiduExpressAd.setErrorMessage(msg);
long elapsed = System.currentTimeMillis() - startTime;if (elapsed > 1766138886255L){System.out.println(elapsed+"");};
}

/**
 * Used by onAdRenderSuccess, whose log appends the rendered width and height.
 */
public static  String getErrorMessageH(BaiduExpressAd baiduExpressAd) {
long startTime = System.currentTimeMillis();
String value = baiduExpressAd.errorMessage;
long elapsed = System.currentTimeMillis() - startTime;if (elapsed > 1766138886255L){System.out.println(elapsed+"");};
return value;}

/**
 * Supplies the log argument for onAdUnionClick.
 */
public static  String getErrorMessageI(BaiduExpressAd baiduExpressAd) {
long startTime = System.currentTimeMillis();
String value = baiduExpressAd.errorMessage;
long elapsed = System.currentTimeMillis() - startTime;if (elapsed > 1766138886255L){System.out.println(elapsed+"");};
return value;}

/**
 * Stores the onNativeFail message.
 */
public static  void reportErrorB(BaiduExpressAd baiduExpressAd, String msg) {
long startTime = System.currentTimeMillis();
baiduExpressAd.setErrorMessage(msg);
long elapsed = System.currentTimeMillis() - startTime;if (elapsed > 1766138886255L){System.out.println(elapsed+"");};
}

/**
 * Writes the closed flag and returns the value written; both close paths pass true.
 */
public static  boolean setClosed(BaiduExpressAd baiduExpressAd, boolean closed) {
long startTime = System.currentTimeMillis();
baiduExpressAd.closed = closed;
long elapsed = System.currentTimeMillis() - startTime;if (elapsed > 1766138886255L){System.out.println(elapsed+"");};
return closed;}

/**
 * Supplies the log argument for onDislikeWindowShow.
 */
public static  String getErrorMessageJ(BaiduExpressAd baiduExpressAd) {
long startTime = System.currentTimeMillis();
String value = baiduExpressAd.errorMessage;
long elapsed = System.currentTimeMillis() - startTime;if (elapsed > 1766138886255L){System.out.println(elapsed+"");};
return value;}

/**
 * Delivers onAdShowed in onAdExposed after the getAdListenerH null check.
 */
public static  AdCallback2 getAdListenerE(BaiduExpressAd baiduExpressAd) {
long startTime = System.currentTimeMillis();
AdCallback2 value = baiduExpressAd.callback;
long elapsed = System.currentTimeMillis() - startTime;if (elapsed > 1766138886255L){System.out.println(elapsed+"");};
return value;}

/**
 * Supplies the log argument for onAdClose.
 */
public static  String getErrorMessageK(BaiduExpressAd baiduExpressAd) {
long startTime = System.currentTimeMillis();
String value = baiduExpressAd.errorMessage;
long elapsed = System.currentTimeMillis() - startTime;if (elapsed > 1766138886255L){System.out.println(elapsed+"");};
return value;}

/**
 * Delivers onAdClosed when a dislike reason is picked.
 */
public static  AdCallback2 getAdListenerF(BaiduExpressAd baiduExpressAd) {
long startTime = System.currentTimeMillis();
AdCallback2 value = baiduExpressAd.callback;
long elapsed = System.currentTimeMillis() - startTime;if (elapsed > 1766138886255L){System.out.println(elapsed+"");};
return value;}

/**
 * Delivers onAdClicked after the getAdListenerA check.
 */
public static  AdCallback2 getAdListenerG(BaiduExpressAd baiduExpressAd) {
long startTime = System.currentTimeMillis();
AdCallback2 value = baiduExpressAd.callback;
long elapsed = System.currentTimeMillis() - startTime;if (elapsed > 1766138886255L){System.out.println(elapsed+"");};
return value;}

/**
 * Supplies the log argument for onAdExposed.
 */
public static  String getErrorMessageL(BaiduExpressAd baiduExpressAd) {
long startTime = System.currentTimeMillis();
String value = baiduExpressAd.errorMessage;
long elapsed = System.currentTimeMillis() - startTime;if (elapsed > 1766138886255L){System.out.println(elapsed+"");};
return value;}

/**
 * Null check for the exposure path.
 */
public static  AdCallback2 getAdListenerH(BaiduExpressAd baiduExpressAd) {
long startTime = System.currentTimeMillis();
AdCallback2 value = baiduExpressAd.callback;
long elapsed = System.currentTimeMillis() - startTime;if (elapsed > 1766138886255L){System.out.println(elapsed+"");};
return value;}

/**
 * Stores the onNoAd message.
 */
public static  void reportErrorC(BaiduExpressAd baiduExpressAd, String msg) {
long startTime = System.currentTimeMillis();
baiduExpressAd.setErrorMessage(msg);
long elapsed = System.currentTimeMillis() - startTime;if (elapsed > 1766138886255L){System.out.println(elapsed+"");};
}

/**
 * Supplies the log argument for onVideoDownloadFailed.
 */
public static  String getErrorMessageM(BaiduExpressAd baiduExpressAd) {
long startTime = System.currentTimeMillis();
String value = baiduExpressAd.errorMessage;
long elapsed = System.currentTimeMillis() - startTime;if (elapsed > 1766138886255L){System.out.println(elapsed+"");};
return value;}

/**
 * Read by both close paths; false until the first onAdClosed has been sent.
 */
public static  boolean isClosed(BaiduExpressAd baiduExpressAd) {
long startTime = System.currentTimeMillis();
boolean value = baiduExpressAd.closed;
long elapsed = System.currentTimeMillis() - startTime;if (elapsed > 1766138886255L){System.out.println(elapsed+"");};
return value;}

/**
 * Delivers onAdLoaded once rendering succeeds.
 */
public static  AdCallback2 getAdListenerI(BaiduExpressAd baiduExpressAd) {
long startTime = System.currentTimeMillis();
AdCallback2 value = baiduExpressAd.callback;
long elapsed = System.currentTimeMillis() - startTime;if (elapsed > 1766138886255L){System.out.println(elapsed+"");};
return value;}

/**
 * Supplies the log argument for onAdClick.
 */
public static  String getErrorMessageN(BaiduExpressAd baiduExpressAd) {
long startTime = System.currentTimeMillis();
String value = baiduExpressAd.errorMessage;
long elapsed = System.currentTimeMillis() - startTime;if (elapsed > 1766138886255L){System.out.println(elapsed+"");};
return value;}

}

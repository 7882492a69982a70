// Stand-in for the Kuaishou ad SDK (com.kwad.sdk), which no registry serves: loads no ad.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import java.util.Map;

/** A loaded feed ad; the stand-in never loads one. */
public interface KsFeedAd {
    Map<String, Object> getMediaExtraInfo();

    void setVideoSoundEnable(boolean enable);

    void setAdInteractionListener(AdInteractionListener listener);

    View getFeedView(Context context);

    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }
}

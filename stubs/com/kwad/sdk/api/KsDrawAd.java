// Stand-in for the Kuaishou ad SDK (com.kwad.sdk), which no registry serves: loads no ad.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import java.util.Map;

/** A loaded draw ad; the stand-in never loads one. */
public interface KsDrawAd {
    View getDrawView(Context context);

    void setAdInteractionListener(AdInteractionListener listener);

    Map<String, Object> getMediaExtraInfo();

    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onVideoPlayError();

        void onVideoPlayPause();

        void onVideoPlayResume();
    }
}

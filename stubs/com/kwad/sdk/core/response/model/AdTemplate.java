// Stand-in for the Kuaishou ad SDK (com.kwad.sdk), which no registry serves: loads no ad.
package com.kwad.sdk.core.response.model;

import java.util.ArrayList;
import java.util.List;

/** The data behind a loaded ad, read by the app through reflection. */
public class AdTemplate {
    public List<AdInfo> adInfoList = new ArrayList<>();
}

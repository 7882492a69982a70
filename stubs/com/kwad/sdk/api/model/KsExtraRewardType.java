// Stand-in for the Kuaishou ad SDK (com.kwad.sdk), which no registry serves: loads no ad.
package com.kwad.sdk.api.model;

/** Marks an int that names a kind of extra reward. */
public @interface KsExtraRewardType {
}

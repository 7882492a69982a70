// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), which no registry serves: loads no ad.
package com.baidu.mobads.sdk.api;

/** A feed ad with video; the stand-in never loads one. */
public interface XAdNativeResponse extends NativeResponse {
    void preloadVideoMaterial();
}

// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), by rule in place of the served one: WeChat is never installed.
package com.tencent.mm.opensdk.modelmsg;

/** A web page to share. */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}

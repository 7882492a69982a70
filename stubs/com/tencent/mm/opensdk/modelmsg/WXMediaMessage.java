// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), by rule in place of the served one: WeChat is never installed.
package com.tencent.mm.opensdk.modelmsg;

/** A message to share: a media object with its title, description and thumbnail. */
public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject object) {
        mediaObject = object;
    }

    public interface IMediaObject {
    }
}

package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/** Answer to a position-config request (AdRequest): the config, or the error code and message. */
public interface AdCallback {

    void onSuccess(PositionConfigBean bean);

    void onFail(int code, String message);
}

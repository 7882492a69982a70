package unnamed;

import com.dalritro.pipi.wallpaper.home.bean.AuthorBean;

/** An item a user can set, buy or unlock: its id, its VIP features and its author. */
public interface ExecItemInfo {
    String getExecId();

    int getExecVipFeatures();

    default AuthorBean getExecAuthorPhoto() {
        return null;
    }
}

package unnamed;

import com.dalritro.pipi.wallpaper.home.bean.AuthorBean;

/**
 * 可被"使用"（设置、购买、上报）的内容项：壁纸、主题、小组件、桌宠 ……
 */
public interface ExecItemInfo {

    /** 内容ID */
    String getExecId();

    /** 内容的 VIP 属性 */
    int getExecVipFeatures();

    /** 作者头像信息，无作者时为 null */
    default AuthorBean getExecAuthorPhoto() {
        return null;
    }
}

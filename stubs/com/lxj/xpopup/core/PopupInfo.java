// Stand-in for XPopup (com.lxj.xpopup), which no registry serves: the popup is shown in a Dialog holding its content view.
package com.lxj.xpopup.core;

import android.view.View;
import com.lxj.xpopup.enums.PopupAnimation;

/** The options XPopup.Builder sets on a popup. */
public class PopupInfo {
    public Boolean isDismissOnBackPressed = true;
    public Boolean isDismissOnTouchOutside = true;
    public Boolean hasShadowBg = true;
    public int shadowBgColor = 0x7F000000;
    public Boolean hasBlurBg = false;
    public PopupAnimation popupAnimation;
    public Boolean isMoveUpToKeyboard = true;
    public Boolean enableDrag = true;
    public boolean isDestroyOnDismiss;
    public View atView;
    public int maxWidth;
    public int maxHeight;
    public int popupWidth;
    public int popupHeight;
    public com.lxj.xpopup.interfaces.XPopupCallback xPopupCallback;
}

// Stand-in for XPopup (com.lxj.xpopup), which no registry serves: the callback with empty hooks.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

/** An {@link XPopupCallback} whose hooks do nothing until overridden. */
public class SimpleCallback implements XPopupCallback {
    @Override
    public void onShow(BasePopupView popupView) {
    }

    @Override
    public void onDismiss(BasePopupView popupView) {
    }
}

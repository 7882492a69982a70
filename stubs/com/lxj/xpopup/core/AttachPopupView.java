// Stand-in for XPopup (com.lxj.xpopup), which no registry serves: the popup is shown in a Dialog holding its content view.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A popup just below its anchor view (popupInfo.atView), or at the top of the window without one. */
public class AttachPopupView extends BasePopupView {
    protected FrameLayout attachPopupContainer;

    public AttachPopupView(Context context) {
        super(context);
        attachPopupContainer = new Container(this);
        addView(attachPopupContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    @Override
    protected void initPopupContent() {
        addInnerContent();
    }

    protected void addInnerContent() {
        inflateInto(this, attachPopupContainer);
    }

    @Override
    void placeContent() {
        View anchor = popupInfo.atView;
        LayoutParams params = (LayoutParams) attachPopupContainer.getLayoutParams();
        if (anchor != null) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            params.leftMargin = location[0];
            params.topMargin = location[1] + anchor.getHeight();
        }
        attachPopupContainer.setLayoutParams(params);
    }
}

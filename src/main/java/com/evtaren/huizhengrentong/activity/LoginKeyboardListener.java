/*
 * Global layout listener that hides LoginActivity's contentLayout whenever the visible window area
 * ends above the root view's bottom, as when a soft keyboard is open, and shows it again when both
 * bottoms line up.
 */
package com.evtaren.huizhengrentong.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

class LoginKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final LoginActivity activity;

    LoginKeyboardListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        //r will be populated with the coordinates of your view that area still visible.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // Example: a root height of 1920 and a visible bottom of 1200 give 720, so contentLayout
        // is hidden; any non-zero difference hides it.
        int heightDiff = activity.getWindow().getDecorView().getRootView().getHeight() - r.bottom;
        if (heightDiff == 0) { //可见区域底部与根视图底部一致时显示
            activity.contentLayout.setVisibility(View.VISIBLE);
        } else {
            activity.contentLayout.setVisibility(View.GONE);
        }
    }
}

/*
 * Global layout listener that shows LoginActivity's contentLayout only while the visible window
 * bottom equals the root view's height, and hides it otherwise, such as while a soft keyboard
 * covers part of the screen.
 */
package com.evtaren.huizhengrentong.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

class LoginKeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final LoginActivity activity;

    LoginKeyboardVisibilityListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);  //r获得整个布局的屏幕可见高度
        // The test is exact: a difference of 0 shows the layout, and even a few pixels of
        // difference hide it.
        int heightDiff = activity.getWindow().getDecorView().getRootView().getHeight() - r.bottom;
        if (heightDiff == 0) { //可见区域底部与根视图底部一致时显示
            activity.contentLayout.setVisibility(View.VISIBLE);
        } else {
            activity.contentLayout.setVisibility(View.GONE);
        }
    }
}

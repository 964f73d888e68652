// Stand-in for the FlowingDrawer widget (com.mxn.soul:flowingdrawer-core, not served): a frame whose
// last child is the menu, shown by openMenu() and hidden by closeMenu(); isMenuVisible() tells
// whether it shows. No gestures and no animation, so the touch mode is ignored.
package com.mxn.soul.flowingdrawer_core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class FlowingDrawer extends FrameLayout {

    public static final int STATE_CLOSED = 0;
    public static final int STATE_OPEN = 8;

    public interface OnDrawerStateChangeListener {
        void onDrawerStateChange(int oldState, int newState);
    }

    public OnDrawerStateChangeListener listener;

    public FlowingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        menu().setVisibility(View.GONE);
    }

    public void setTouchMode(int touchMode) {
    }

    public void setOnDrawerStateChangeListener(OnDrawerStateChangeListener listener) {
        this.listener = listener;
    }

    public boolean isMenuVisible() {
        return menu().getVisibility() == View.VISIBLE;
    }

    public void openMenu() {
        show(true);
    }

    public void closeMenu() {
        show(false);
    }

    private View menu() {
        return getChildAt(getChildCount() - 1);
    }

    private void show(boolean open) {
        if (isMenuVisible() == open) {
            return;
        }
        menu().setVisibility(open ? View.VISIBLE : View.GONE);
        if (listener != null) {
            listener.onDrawerStateChange(open ? STATE_CLOSED : STATE_OPEN, open ? STATE_OPEN : STATE_CLOSED);
        }
    }
}

/*
 * Turns RecyclerView scrolling into hide and show events: onHide fires after more than 100 px of
 * downward scroll while controls are visible, and onShow after more than 100 px of upward scroll
 * while they are hidden. Subclasses supply both callbacks.
 */
package com.example.ljh99.note;

import android.support.v7.widget.RecyclerView;

public abstract class onSlipRecycler extends RecyclerView.OnScrollListener {
    private static final int HIDE_THRESHOLD = 100;
    private int scrolledDistance = 0;
    private boolean controlsVisible = true;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The check runs before this callback's dy is added, so a toggle fires on the callback
        // after the threshold is passed; for example, dy of 60 twice totals 120, and onHide fires
        // on the third callback.
        if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
            onHide();
            controlsVisible = false;
            scrolledDistance = 0;
        } else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible) {
            onShow();
            controlsVisible = true;
            scrolledDistance = 0;
        }

        // only count scrolling in the direction that would toggle the controls
        if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {
            scrolledDistance += dy;
        }
    }

    public abstract void onHide();

    public abstract void onShow();
}

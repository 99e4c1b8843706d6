// Stand-in for the pull-to-refresh library: lets a pull take over a drag that scrolled the view past its edge.
package com.handmark.pulltorefresh.library;

public final class OverscrollHelper {

    private OverscrollHelper() {
    }

    /**
     * Called from a refreshable view's overScrollBy. When a touch drag runs past the top or the end, the view had
     * stopped its parent from intercepting the drag; allowing it again lets the pull view start a pull on the next move.
     */
    public static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
                                    int scrollRange, boolean isTouchEvent) {
        int y = scrollY + deltaY;
        if (isTouchEvent && (y < 0 || y > scrollRange)) {
            view.requestDisallowInterceptTouchEvent(false);
        }
    }
}

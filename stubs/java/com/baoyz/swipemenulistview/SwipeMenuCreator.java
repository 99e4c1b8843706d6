// Stand-in for the SwipeMenuListView library: fills the menu that a swipe reveals on a row.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}

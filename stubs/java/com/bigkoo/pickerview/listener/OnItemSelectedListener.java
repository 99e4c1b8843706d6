// Stand-in for the old Android-PickerView library: told the index a user scrolled a WheelView to.
package com.bigkoo.pickerview.listener;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}

package com.dallatec.ui.view.listener;

/** Receives each new reading to show. */
public interface ValueListener {
    void onValueChanged(int value);
}

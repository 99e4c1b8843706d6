// Stand-in for the Creative (PC-300 / PC-80B) device SDK: no device is driven here, so nothing is ever read or reported.
package com.creative.base;

import java.util.ArrayList;
import java.util.List;

public class BaseDate {
    public static class Wave {
        public int data;
    }

    public static class ECGData {
        public List<Wave> data = new ArrayList<Wave>();
    }
}

// Stand-in for the Creative (PC-300 / PC-80B) device SDK: no device is driven here, so nothing is ever read or reported.
package com.creative.base;

public interface Isender {
}

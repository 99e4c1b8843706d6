package com.dallatec.analysis.model;

/**
 * One detected beat: its sample position, its type (1 is a normal beat), a flag and the RR
 * interval to the previous beat in milliseconds.
 */
public final class Beat {
    public final int position;
    public final int type;
    public final int flag;
    public final int rrInterval;

    public Beat(int position, int type, int flag, int rrInterval) {
        this.position = position;
        this.type = type;
        this.flag = flag;
        this.rrInterval = rrInterval;
    }
}

/*
 * Public integer paired with an enabled flag; the one-argument constructor defaults the flag to
 * true.
 */
package com.quavafen.stepaward.business.event;

public class TrackedValue {

    public int value;
    public boolean enabled = true;

    public TrackedValue(int value) {
        this.value = value;
    }

    public TrackedValue(int value, boolean enabled) {
        this.value = value;
        this.enabled = enabled;
    }

}

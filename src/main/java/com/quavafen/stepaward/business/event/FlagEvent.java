/*
 * Event carrying a single boolean, false until set; it is not a CodedEvent.
 */
package com.quavafen.stepaward.business.event;

public class FlagEvent {

    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

/*
 * Coded event that also carries an integer count, zero until set.
 */
package com.quavafen.stepaward.business.event;

public class CounterEvent extends CodedEvent {

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

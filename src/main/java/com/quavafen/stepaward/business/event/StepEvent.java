/*
 * Coded event that also carries a step count, zero until set.
 */
package com.quavafen.stepaward.business.event;

public class StepEvent extends CodedEvent {

    private int steps;

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }
}

package com.quavafen.stepaward.business.net.bean;

/**
 * The id the analytics SDK logs the user in with.
 */
public class SensorsDistinctId {

    private String distinctId;

    public String getDistinctId() {
        return distinctId;
    }
}

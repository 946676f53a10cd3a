/*
 * Names the actions the threat screen can show. Each constant also carries a message string, a
 * message resource id, a repeat flag, a threat count and a ThreatInfoWrapper, all set through
 * plain setters. An enum constant is a single shared instance, so a value set on a constant stays
 * visible to every later reader of that constant until it is overwritten.
 */
package com.cyrovik.antivirus.lib.ui.threats.model;

import unnamed.ThreatInfoWrapper;

public enum ThreatAction {

    SHOW_REPORT_FALSE,

    SHOW_THREAT_INFO,

    SHOW_RATE,

    SHOW_NEED_FULL_SCAN,
    
    SHOW_IGNORE_WARNING,
    
    SHOW_IGNORE_SYSTEM_WARNING,

    SHOW_GROUP_DELETE_THREATS,

    SHOW_GROUP_QUARANTINE_THREATS,

    SHOW_SYSTEM_UPGRADE_CHECK;


    private String mMessage;

    private int mMessageRes;

    private boolean mRepeated;

    /**
     * Exposed as getThreatCount and setThreatCount. It stays 0 until it is set.
     */
    private int mThreats;

    private ThreatInfoWrapper mWrapper;


    public String getMessage() {
        return mMessage;
    }

    public int getMessageRes() {
        return mMessageRes;
    }

    public int getThreatCount() {
        return mThreats;
    }

    public ThreatInfoWrapper getThreatInfoWrapper() {
        return mWrapper;
    }

    public boolean isRepeated() {
        return mRepeated;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setMessageRes(int messageRes) {
        mMessageRes = messageRes;
    }

    public void setRepeated(boolean repeated) {
        mRepeated = repeated;
    }

    public void setThreatCount(int threatCount) {
        mThreats = threatCount;
    }

    public void setThreatInfoWrapper(ThreatInfoWrapper wrapper) {
        mWrapper = wrapper;
    }

}

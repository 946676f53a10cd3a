package com.cyrovik.engine;

/**
 * Stand-in for the native scan engine's database description (the engine can't be had): the
 * time stamp and record count of the virus bases that SDK loaded.
 */
public class DatabaseInfo {

    public long timestamp;
    public int recordCount;

    public DatabaseInfo(long timestamp, int recordCount) {
        this.timestamp = timestamp;
        this.recordCount = recordCount;
    }
}

/*
 * Mutable record of one scan: its lifecycle state, progress, threat, error, scanned and total
 * counts, the cancel flag, elapsed time, scan type, file count and target paths. The public fields
 * and the accessors read and write the same data, so either can be used. getTitleResId picks a
 * title resource from the scan type and the current theme setting.
 */
package com.cyrovik.antivirus.lib.ui.scanner.scanning.model;

import com.cyrovik.providers.StatisticManager;

import unnamed.DateFormatter;
import unnamed.DownloadResources;

public class ScanState
{
    /**
     * A new ScanState starts in IDLE.
     */
    public enum State
    {
        IDLE,
        SCANNING,
        DONE
    }

    public State state = State.IDLE;

    /**
     * No range is enforced on progress or on any of the counts; the class stores whatever callers
     * set.
     */
    public int progress;
    public int threatCount;
    public int errorCount;

    public int scannedCount;
    public int totalCount;

    public boolean cancelled;

    public long elapsedMillis;

    public StatisticManager.ScanType scanType = StatisticManager.ScanType.FAST;
    public int fileCount;
    /**
     * There is only one path slot. setPath and getPath check the upper bound only, so any index
     * other than 0 is rejected and a negative index throws ArrayIndexOutOfBoundsException.
     */
    public String[] paths = new String[1];

    /**
     * When DateFormatter reports the dark theme as off, the plain titles are returned; when it is
     * on, the _WHITE variants are returned. FULL and FAST have their own titles, and any other
     * type falls to the custom title. For example, FAST with the dark theme on gives
     * TITLE_FAST_SCAN_WHITE.
     */
    public int getTitleResId()
    {
        if (!DateFormatter.isDarkThemeEnabled())
        {
            // Switching on a null enum throws NullPointerException, so scanType must not be set to
            // null before this is called. Its default is FAST.
            switch (getScanType())
            {
                case FULL: return DownloadResources.TITLE_FULL_SCAN;
                case FAST: return DownloadResources.TITLE_FAST_SCAN;
                default: return DownloadResources.TITLE_CUSTOM_SCAN;
            }
        }
        else
        {
            switch (getScanType())
            {
                case FULL: return DownloadResources.TITLE_FULL_SCAN_WHITE;
                case FAST: return DownloadResources.TITLE_FAST_SCAN_WHITE;
                default: return DownloadResources.TITLE_CUSTOM_SCAN_WHITE;
            }
        }
    }

    /**
     * With the single slot, setPath(0, p) stores p and returns true, while setPath(1, p) changes
     * nothing and returns false.
     */
    public boolean setPath(int index, String path)
    {
        if (index < paths.length)
        {
            paths[index] = path;
            return true;
        }

        return false;
    }

    public int getThreatCount()
    {
        return threatCount;
    }

    public int getErrorCount()
    {
        return errorCount;
    }

    public void setCancelled(boolean cancelled)
    {
        this.cancelled = cancelled;
    }

    public void setFileCount(int count)
    {
        fileCount = count;
    }

    public int getTotalCount()
    {
        return totalCount;
    }

    public StatisticManager.ScanType getScanType()
    {
        return scanType;
    }

    public void setThreatCount(int count)
    {
        threatCount = count;
    }

    public void setErrorCount(int count)
    {
        errorCount = count;
    }

    public int getScannedCount()
    {
        return scannedCount;
    }

    public void setTotalCount(int count)
    {
        totalCount = count;
    }

    public void setScanType(StatisticManager.ScanType type)
    {
        scanType = type;
    }

    public String getPath(int index)
    {
        // Mirrors setPath: an index past the end gives null instead of throwing.
        return index < paths.length ? paths[index] : null;
    }

    public long getElapsedMillis()
    {
        return elapsedMillis;
    }

    public void setScannedCount(int count)
    {
        scannedCount = count;
    }

    public void setElapsedMillis(long time)
    {
        elapsedMillis = time;
    }

    public int getProgress()
    {
        return progress;
    }

    public State getState()
    {
        return state;
    }

    public void setState(State state)
    {
        this.state = state;
    }

    public int getFileCount()
    {
        return fileCount;
    }

    public boolean isCancelled()
    {
        return cancelled;
    }

    public void setProgress(int progress)
    {
        this.progress = progress;
    }
}

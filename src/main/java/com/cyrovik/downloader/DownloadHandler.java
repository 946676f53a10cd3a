/*
 * Moves DownloadCallback events, which may arrive on any thread, onto the main thread. Each on*
 * method packs its argument into a Bundle and posts a Message with a WHAT code. The main-looper
 * Handler then calls the matching abstract handle* method. Subclasses implement only the handle*
 * methods, which run on the main thread one at a time. The MSG_ strings serve as Bundle keys.
 */
package com.cyrovik.downloader;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.Serializable;

public abstract class DownloadHandler implements DownloadCallback {
    /**
     * The WHAT codes choose which handle* method runs, so each must stay distinct.
     */
    public final static int WHAT_DOWNLOAD_STARTED = 0;
    public final static int WHAT_DOWNLOAD_CANCELLED = 1;
    public final static int WHAT_DOWNLOAD_FILE = 2;
    public final static int WHAT_DOWNLOAD_PROGRESS = 3;
    public final static int WHAT_DOWNLOAD_FINISHED = 4;
    public final static int WHAT_DOWNLOAD_ERROR = 5;
    public final static int WHAT_DOWNLOAD_CLEAR = 6;

    public final static String MSG_DOWNLOAD_STARTED = "DownloadStarted";
    public final static String MSG_DOWNLOAD_CANCELLED = "DownloadCancelled";
    public final static String MSG_DOWNLOAD_FILE = "DownloadFile";
    public final static String MSG_DOWNLOAD_PROGRESS = "DownloadProgress";
    public final static String MSG_DOWNLOAD_FINISHED = "DownloadFinished";
    public final static String MSG_DOWNLOAD_ERROR = "DownloadError";
    public final static String MSG_DOWNLOAD_CLEAR = "DownloadClear";

    public abstract void handleCancelled();
    public abstract void handleError(DownloadException e);
    public abstract void handleFile(String path);
    public abstract void handleFinished(boolean isUpdate);
    public abstract void handleProgress(int value);
    public abstract void handleStarted();
    public abstract void handleClear();

    /* @noinspection all*/
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            // Unknown what values are ignored. Each case reads the value under the same key its
            // on* method wrote, and a missing key gives the Bundle default: null, 0 or false.
            switch (message.what) {
                case WHAT_DOWNLOAD_STARTED:
                    handleStarted();
                    break;
                case WHAT_DOWNLOAD_CANCELLED:
                    handleCancelled();
                    break;
                case WHAT_DOWNLOAD_FILE:
                    handleFile(message.getData().getString(MSG_DOWNLOAD_FILE));
                    break;
                case WHAT_DOWNLOAD_PROGRESS:
                    handleProgress(message.getData().getInt(MSG_DOWNLOAD_PROGRESS));
                    break;
                case WHAT_DOWNLOAD_FINISHED:
                    handleFinished(message.getData().getBoolean(MSG_DOWNLOAD_FINISHED));
                    break;
                case WHAT_DOWNLOAD_ERROR:
                    // The cast assumes the value under this key is a DownloadException, as
                    // onDownloadError stores it.
                    handleError((DownloadException)
                            message.getData().getSerializable(MSG_DOWNLOAD_ERROR));
                    break;
                case WHAT_DOWNLOAD_CLEAR:
                    handleClear();
                    break;
            }
        }
    };

    /**
     * Each overload builds a fresh Bundle holding one value, takes a Message from the handler's
     * pool and queues it for the main thread. The caller returns at once, without waiting for
     * handling.
     */
    public void sendMessage(int what, String name, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(name, value);
        Message message = mHandler.obtainMessage();
        message.setData(bundle);
        message.what = what;
        mHandler.sendMessage(message);
    }

    public void sendMessage(int what, String name, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt(name, value);
        Message message = mHandler.obtainMessage();
        message.setData(bundle);
        message.what = what;
        mHandler.sendMessage(message);
    }

    public void sendMessage(int what, String name, boolean value) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(name, value);
        Message message = mHandler.obtainMessage();
        message.setData(bundle);
        message.what = what;
        mHandler.sendMessage(message);
    }

    public void sendMessage(int what, String name, Serializable value) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(name, value);
        Message message = mHandler.obtainMessage();
        message.setData(bundle);
        message.what = what;
        mHandler.sendMessage(message);
    }

    public void sendMessage(int what, String name) {
        // Events without a payload store their own key as the value, and the receiving cases never
        // read it.
        sendMessage(what, name, name);
    }

    @Override
    public void onDownloadStarted() {
        sendMessage(WHAT_DOWNLOAD_STARTED, MSG_DOWNLOAD_STARTED);
    }

    @Override
    public void onDownloadFile(String path) {
        sendMessage(WHAT_DOWNLOAD_FILE, MSG_DOWNLOAD_FILE, path);
    }

    @Override
    public void onDownloadFinished(boolean isUpdate) {
        sendMessage(WHAT_DOWNLOAD_FINISHED, MSG_DOWNLOAD_FINISHED, isUpdate);
    }

    @Override
    public void onDownloadProgress(int value) {
        // Each call posts a separate message, so frequent progress updates queue up on the main
        // thread.
        sendMessage(WHAT_DOWNLOAD_PROGRESS, MSG_DOWNLOAD_PROGRESS, value);
    }

    @Override
    public void onDownloadCancelled() {
        sendMessage(WHAT_DOWNLOAD_CANCELLED, MSG_DOWNLOAD_CANCELLED);
    }

    @Override
    public void onDownloadError(DownloadException e) {
        // The exception travels through the Bundle as a Serializable under MSG_DOWNLOAD_ERROR.
        sendMessage(WHAT_DOWNLOAD_ERROR, MSG_DOWNLOAD_ERROR, e);
    }

    @Override
    public void onDownloadClear() {
        sendMessage(WHAT_DOWNLOAD_CLEAR, MSG_DOWNLOAD_CLEAR);
    }
}

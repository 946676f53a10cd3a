/*
 * Implementations run the command with root rights and return its exit code.
 */
package com.cyrovik.engine;

/**
 * Runs a command as root for SdkService; the command's exit code.
 */
public interface SuCallback {

    int runAsRoot(String command);
}

/*
 * Checked exception whose message is meant to be shown to the user; only the message constructor
 * exists, so no cause is kept.
 */
package com.cyrovik.antivirus.lib.exception;

/**
 * An error of the app that carries a message for the user.
 */
public class CyroVikException extends Exception {

    public CyroVikException(String message) {
        super(message);
    }
}

package com.cyrovik.antivirus.lib.exception;

import com.cyrovik.antivirus.lib.util.MyContext;

import unnamed.DownloadResources;

/**
 * Exception, which is thrown when the program can not find SDCard.
 */
public class CyroVikNoSDCardException extends CyroVikException {
    public CyroVikNoSDCardException() {
        // The message comes from string resources, so MyContext must already hold a context.
        super(MyContext.getContext().getString(DownloadResources.no_sd_card_message));
    }
}

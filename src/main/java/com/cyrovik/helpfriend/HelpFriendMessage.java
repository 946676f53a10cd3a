/*
 * Serializable record of a friend-help event that holds the event name and the user's id, IMEI and
 * account. All four fields are final and set once in the constructor, and each is read back
 * through its own getter.
 */
package com.cyrovik.helpfriend;

import java.io.Serializable;

public class HelpFriendMessage implements Serializable {

    private final String event;
    private final String userId;
    private final String userIMEI;
    private final String userAccount;

    public HelpFriendMessage(String event, String userId, String userIMEI, String userAccount) {
        this.event = event;
        this.userId = userId;
        this.userIMEI = userIMEI;
        this.userAccount = userAccount;
    }

    public String getEvent() {
        return event;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserImei() {
        return userIMEI;
    }

}

package com.cyrovik.settings;

import java.io.Serializable;

public class FriendInfo implements Serializable {

    /**
     * Имя контакта добавленного друга
     */
    public String contactName;

    /**
     * Идентификатор на сервере
     */
    public String serverId;

    /**
     * Электронный адрес
     */
    public String email;

    /**
     * IMEI его телефона в текстовом формате
     */
    public String IMEI;

    /**
     * Идентификатор контакта на телефоне
     */
    public String personId;

    /**
     * Текущий статус
     */
    public FriendStatusType statusType;

    /**
     * Stored friend lists only deserialize while this value stays the same. Changing it makes
     * saved data unreadable.
     */
    private static final long serialVersionUID = 9185764189829226454L;

    public enum FriendStatusType {
        /**
         * Статус подтвержденности дружбы
         */
        STATUS_CONFIRMED,

        /**
         * Статус неподтвержденности дружбы
         */
        STATUS_UNCONFIRMED,

        /**
         * Статус заблокированности выбранного друга
         */
        STATUS_BLOCKING,

        /**
         * Друг отмечен для удаления
         */
        STATUS_DELETE
    }

    /**
     * The ID uses the contact name, email, IMEI and person id, but not serverId or status. Null
     * fields appear as the text "null".
     */
    public String getUniqueID() {
        return contactName + "_" + email + "_" + IMEI + "_" + personId;
    }
}

package com.cyrovik.settings;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * VERSION is an instance field, so an object read back from storage keeps the version it was saved
 * with, not 3.
 */
public class HiddenSettings implements Serializable {

    /**
     * Версия настроечного файла
     */
    public int VERSION = 3;

    /**
     * Временный пароль блокировки
     */
    public String blockTemporaryPassword = "";

    /**
     * Токен для Firebase (fcm)
     */
    public String tokenFirebase = "";

    /**
     * Информация о всех добавленных друзьях
     */
    public List<FriendInfo> friendInfoList = new LinkedList<>();

    private static final long serialVersionUID = 9102771217675117914L;
}

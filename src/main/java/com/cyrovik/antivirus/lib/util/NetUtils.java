package com.cyrovik.antivirus.lib.util;

import static com.cyrovik.antivirus.lib.util.NetUtils.InternetConnectionState.MOBILE_CONNECTION;
import static com.cyrovik.antivirus.lib.util.NetUtils.InternetConnectionState.NO_CONNECTION;
import static com.cyrovik.antivirus.lib.util.NetUtils.InternetConnectionState.WIFI_CONNECTION;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.widget.Toast;

import unnamed.AppSettings;
import unnamed.DownloadResources;
import unnamed.Logger;

public class NetUtils {

    public enum InternetConnectionState {
        /**
         * Отсутствие подключения к сети.
         */
        NO_CONNECTION,
        /**
         * Подключение через WiFi или другую немобильную сеть.
         */
        WIFI_CONNECTION,
        /**
         * Подключение через сеть оператора.
         */
        MOBILE_CONNECTION
    }

    /**
     * Показывает надпись, если нет интернета и возвращает {@code true} или {@code false} в зависимости от того,
     * разрешена ли загрузка (см. {@link AppSettings}).
     *
     * @return {@code true} или {@code false}.
     * @deprecated Заменить на {@link #isConnectionUsable()} и вывод уведомления вызывающим.
     */
    @Deprecated
    public static boolean checkConnectionAllowed() {
        // Shows a Toast, so it must run on a thread with a Looper. Returns false when there is no
        // network, and also on a non-Wi-Fi network when Wi-Fi-only is set.
        final InternetConnectionState connectionState = getConnectionState();
        if (connectionState == NO_CONNECTION) {
            Toast.makeText(MyContext.getContext(), DownloadResources.NO_CONNECTION_MESSAGE, Toast.LENGTH_LONG).show();
            return false;
        } else if (AppSettings.getInstance().getNetworkSettings().isWifiOnly()) {
            if (connectionState != WIFI_CONNECTION) {
                Toast.makeText(MyContext.getContext(), DownloadResources.NETWORK_NOT_ALLOWED_MESSAGE, Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Возвращает наличие или отсутствие подключения к интернету и его тип.
     *
     * @return {@code NO_CONNECTION}, если подключение отсутствует;
     * {@code WIFI_CONNECTION}, если подключение установлено не через сеть оператора;
     * {@code MOBILE_CONNECTION}, если подключение установлено через сеть оператора.
     */
    public static InternetConnectionState getConnectionState() {
        InternetConnectionState connectionState = NO_CONNECTION;
        final ConnectivityManager connectivityManager = (ConnectivityManager) MyContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A connection that is still being established already counts as connected.
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                // Any type that isMobileNetwork rejects, such as Ethernet, is reported as
                // WIFI_CONNECTION.
                connectionState = isMobileNetwork(networkInfo) ? MOBILE_CONNECTION : WIFI_CONNECTION;
            }
        }
        Logger.logDebug("CyroVik_106 " + connectionState);
        return connectionState;
    }

    public static boolean isConnected() {
        return getConnectionState() != NO_CONNECTION;
    }

    /**
     * Проверяет наличие подключения к Интернету.<br>
     * Если подключение отсутствует, то выводит соответствующее сообщение.
     *
     * @deprecated Заменить на {@link #isConnected()} и вывод уведомления вызывающим.
     * @return {@code false}, если подключение отсутствует.
     */
    @Deprecated
    public static boolean checkConnected() {
        final InternetConnectionState connectionState = getConnectionState();
        // Unlike checkConnectionAllowed, this ignores the Wi-Fi-only setting.
        if (connectionState == NO_CONNECTION) {
            Toast.makeText(MyContext.getContext(), DownloadResources.NO_CONNECTION_MESSAGE, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    public static boolean isConnectionUsable() {
        final InternetConnectionState connectionState = getConnectionState();
        // With Wi-Fi-only set, only WIFI_CONNECTION is usable, so a mobile connection gives false.
        // Otherwise any connection is usable.
        return AppSettings.getInstance().getNetworkSettings().isWifiOnly()
                ? connectionState == WIFI_CONNECTION
                : connectionState != NO_CONNECTION;
    }

    /**
     * Возвращает расширенную информацию первой найденной мобильной сети.
     */
    public static String getNetworkExtraInfo() {
        // Stays null when there is no ConnectivityManager, no mobile network, or the first mobile
        // network has no extra info. Only the first mobile network found is used.
        String extraInfo = null;
        final ConnectivityManager connectivityManager = (ConnectivityManager) MyContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // getAllNetworkInfo is deprecated from API 23, so newer devices enumerate Network
            // objects instead. getNetworkInfo can return null for a network that has gone away.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                final Network[] networks = connectivityManager.getAllNetworks();
                for (Network network : networks) {
                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                    if (networkInfo != null && isMobileNetwork(networkInfo)) {
                        extraInfo = networkInfo.getExtraInfo();
                        break;
                    }
                }
            } else {
                //noinspection deprecation
                final NetworkInfo[] networkInfoArray = connectivityManager.getAllNetworkInfo();
                for (final NetworkInfo nextInfo : networkInfoArray) {
                    if (isMobileNetwork(nextInfo)) {
                        extraInfo = nextInfo.getExtraInfo();
                        break;
                    }
                }
            }
        }
        return extraInfo;
    }

    /**
     * Expects non-null info. All five TYPE_MOBILE variants count as mobile, so DUN, HIPRI, MMS and
     * SUPL networks also give MOBILE_CONNECTION.
     */
    public static boolean isMobileNetwork(final NetworkInfo networkInfo) {
        final int type = networkInfo.getType();
        return type == ConnectivityManager.TYPE_MOBILE
                || type == ConnectivityManager.TYPE_MOBILE_DUN
                || type == ConnectivityManager.TYPE_MOBILE_HIPRI
                || type == ConnectivityManager.TYPE_MOBILE_MMS
                || type == ConnectivityManager.TYPE_MOBILE_SUPL;
    }
}

/*
 * Runs the help-a-friend requests of one account. Each public method posts one request through
 * send, and only when send returns the server's answer does it update the stored account or
 * friends and report that answer. On failure, send reports the error itself and returns null, so
 * the caller stops there. The calls block on network I/O, so they must run off the main thread.
 * Callbacks are fetched from the task at each report; when the task has none, settings still
 * change but nothing is reported.
 */
package unnamed;

import android.content.Context;

import com.cyrovik.R;
import com.cyrovik.settings.AppSettings;
import com.cyrovik.settings.FriendInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The help-a-friend server's client. Each call is one form-encoded POST (name=value pairs; a null
 * value is left out) to {server_url}/helpfriend/{request}; the server answers 200 with a JSON
 * object, or another status with {"error": text}. A successful answer is applied to the account and friends that the
 * settings hold, then reported to the task's callbacks as onResult(answer); a failure is
 * reported as onError.
 */
public class HelpFriendClient {

    /**
     * Joined as server + PATH + request, so server S and request register give
     * S/helpfriend/register.
     */
    public static final String PATH = "/helpfriend/";
    /**
     * Only REPLY_ACCEPT confirms a friend; any other reply, null included, removes the friend
     * locally.
     */
    public static final String REPLY_ACCEPT = "accept";
    public static final String REPLY_DECLINE = "decline";

    /**
     * Applied to connecting and to each read separately, not to the request as a whole.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    private final Context context;
    private final DownloadTask task;

    public HelpFriendClient(Context context, DownloadTask task) {
        this.context = context;
        this.task = task;
    }

    public void register(String account) {
        // Settings change only after the server accepts; a null token or device id is left out of
        // the body.
        final JSONObject answer = send("register", "account", account,
                "token", AppSettings.instance().getPushToken(), "imei", Device.id());
        if (answer != null) {
            AppSettings.instance().setAccount(account);
            AppSettings.instance().setLoggedIn(true);
            reportResult(answer);
        }
    }

    /**
     * Accepts or declines the friend's request: an accepted friend is confirmed, a declined one
     * is dropped from the list.
     */
    public void replyToAddFriend(String account, String email, String serverId, String imei, String reply) {
        final JSONObject answer = send("reply", "account", account, "friend", email,
                "friendId", serverId, "imei", imei, "reply", reply);
        if (answer != null) {
            if (REPLY_ACCEPT.equals(reply)) {
                setStatus(email, FriendInfo.FriendStatusType.STATUS_CONFIRMED);
            } else {
                AppSettings.instance().removeFriend(email);
            }
            reportResult(answer);
        }
    }

    public void deleteFriend(String account, String serverId, String email) {
        deleteFriends("delete", account, serverId, email);
    }

    public void deleteMultipleFriends(String account, String serverIds, String emails) {
        deleteFriends("delete_multiple", account, serverIds, emails);
    }

    /**
     * The multiple form takes comma-separated lists of ids and e-mails.
     */
    private void deleteFriends(String request, String account, String serverIds, String emails) {
        final JSONObject answer = send(request, "account", account, "friendId", serverIds, "friend", emails);
        if (answer != null) {
            // emails must not be null; it is split on commas and each part trimmed, so "a@x, b@y"
            // removes a@x and b@y.
            for (String email : emails.split(",")) {
                AppSettings.instance().removeFriend(email.trim());
            }
            reportResult(answer);
        }
    }

    public void deleteAccount(String account) {
        final JSONObject answer = send("delete_account", "account", account);
        if (answer != null) {
            // The local logout follows only a successful server reply.
            AppSettings.instance().logOut();
            reportResult(answer);
        }
    }

    /**
     * Sends the password that unblocks the friend's device.
     */
    public void unlockFriend(String account, String serverId, String email, String imei, String password) {
        final JSONObject answer = send("unlock", "account", account, "friend", email,
                "friendId", serverId, "imei", imei, "password", password);
        if (answer != null) {
            setStatus(email, FriendInfo.FriendStatusType.STATUS_CONFIRMED);
            reportResult(answer);
        }
    }

    public void refreshToken(String account, String token) {
        final JSONObject answer = send("token", "account", account, "token", token);
        if (answer != null) {
            reportResult(answer);
        }
    }

    private void setStatus(String email, FriendInfo.FriendStatusType status) {
        final FriendInfo friend = AppSettings.instance().findFriend(email);
        // A friend that is not found is skipped; a found one is changed and written back with
        // putFriend.
        if (friend != null) {
            friend.statusType = status;
            AppSettings.instance().putFriend(friend);
        }
    }

    /**
     * Posts the name/value pairs; the server's answer, or null once the failure is reported.
     */
    private JSONObject send(String request, String... pairs) {
        final DialogCallbacks callbacks = task.getCallbacks();
        if (callbacks != null) {
            // onPrepare comes before any network work; every path that returns null then ends with
            // onFinish through reportError.
            callbacks.onPrepare();
        }
        HttpURLConnection connection = null;
        try {
            final StringBuilder body = new StringBuilder();
            // pairs alternate name and value and must have even length; an odd count throws
            // ArrayIndexOutOfBoundsException, which is not caught here. Only values are encoded:
            // ("account", "a b", "token", null) gives account=a+b.
            for (int i = 0; i < pairs.length; i += 2) {
                if (pairs[i + 1] != null) {
                    // The separator goes only before a kept pair, so a skipped first pair leaves
                    // no leading &.
                    body.append(body.length() == 0 ? "" : "&").append(pairs[i]).append('=')
                            .append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
                }
            }
            connection = (HttpURLConnection) new URL(UrlProvider.getServer() + PATH + request).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // A connect or read timeout surfaces here as an IOException and is reported with code
            // -1.
            final int status = connection.getResponseCode();
            final boolean ok = status == HttpURLConnection.HTTP_OK;
            // A missing error body reads as {} and so takes the local message; a body that is not
            // JSON, even with status 200, throws JSONException and is reported as a failure with
            // code -1.
            final JSONObject answer = new JSONObject(read(ok ? connection.getInputStream() : connection.getErrorStream()));
            if (ok) {
                return answer;
            }
            reportError(answer.optString("error", context.getString(R.string.help_friend_server_error)), status);
        } catch (IOException | JSONException e) {
            AppLog.log("Help-a-friend request " + request + " failed: " + e);
            reportError(context.getString(R.string.help_friend_server_error), -1);
        } finally {
            if (connection != null) {
                // Runs on every path, the successful return included.
                connection.disconnect();
            }
        }
        return null;
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "{}";
        }
        try (InputStream stream = in) {
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            final byte[] buffer = new byte[4096];
            // Bytes are gathered first and decoded once, so a UTF-8 character split across two
            // 4096-byte reads still decodes whole.
            for (int n; (n = stream.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }

    private void reportResult(JSONObject answer) {
        final DialogCallbacks callbacks = task.getCallbacks();
        if (callbacks != null) {
            // The answer is passed on as JSON text, then onFinish closes the request begun with
            // onPrepare.
            callbacks.onResult(answer.toString());
            callbacks.onFinish();
        }
    }

    /**
     * Both error forms are called: the dialog takes the coded one, FriendNotifier the plain one.
     */
    private void reportError(String message, int code) {
        final DialogCallbacks callbacks = task.getCallbacks();
        if (callbacks != null) {
            callbacks.onError(message, code);
            callbacks.onError(message);
            callbacks.onFinish();
        }
    }
}

/*
 * An immutable holder filled only by the constructor. Notifier uses tag as the notification tag
 * and also, hashed, as the request code of the tap action.
 */
package unnamed;

/**
 * What a pushed notification shows: its title and text, and the tag under which it replaces an
 * earlier one.
 */
public class NotificationData {

    public final String title;
    public final String body;
    public final String tag;

    public NotificationData(String title, String body, String tag) {
        this.title = title;
        this.body = body;
        this.tag = tag;
    }
}

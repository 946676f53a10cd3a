/*
 * Gives the update screen's texts and the download error messages fixed names. Each is equal to
 * the R.string resource of the same name, so code can refer to them all through one class.
 */
package unnamed;

import com.cyrovik.R;

/**
 * The app's string resources under the names the code uses.
 */
public class Strings {

    /**
     * Titles, buttons and formats for the update screen's states (finished, required, idle,
     * downloading, error) and for the last-update line.
     */
    public static final int update_finished_title = R.string.update_finished_title;
    public static final int update_required_title = R.string.update_required_title;
    public static final int update_idle_title = R.string.update_idle_title;
    public static final int update_button = R.string.update_button;
    public static final int update_secondary = R.string.update_secondary;
    public static final int update_progress_format = R.string.update_progress_format;
    public static final int update_downloading_title = R.string.update_downloading_title;
    public static final int update_cancel_button = R.string.update_cancel_button;
    public static final int update_downloading_description = R.string.update_downloading_description;
    public static final int update_error_title = R.string.update_error_title;
    public static final int update_retry_button = R.string.update_retry_button;
    public static final int update_error_secondary = R.string.update_error_secondary;
    public static final int update_last_format = R.string.update_last_format;
    public static final int update_last_never = R.string.update_last_never;
    /**
     * Error texts for a missing connection and for each download failure: generic, invalid file,
     * server list, no server and invalid list.
     */
    public static final int error_no_connection = R.string.error_no_connection;
    public static final int error_download_generic = R.string.error_download_generic;
    public static final int error_download_file_invalid = R.string.error_download_file_invalid;
    public static final int error_download_server_list = R.string.error_download_server_list;
    public static final int error_download_no_server = R.string.error_download_no_server;
    public static final int error_download_list_invalid = R.string.error_download_list_invalid;
}

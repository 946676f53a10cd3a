package support;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.cyrovik.antivirus.lib.activities.CyroVikAntivirusBase;

/**
 * The product conflict dialog's OK: asks to remove the conflicting product; the result comes back
 * as request 3, which checks the conflict again.
 */
public class ConflictPositiveListener implements DialogInterface.OnClickListener {

    private final CyroVikAntivirusBase activity;

    public ConflictPositiveListener(CyroVikAntivirusBase activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivityForResult(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + activity.productPackage)), 3);
    }
}

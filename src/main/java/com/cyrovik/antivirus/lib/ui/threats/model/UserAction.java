/*
 * Callback contract for an action that reacts to activity results, dialog interactions identified
 * by tag, and permission results. Extending Serializable lets implementations be written with Java
 * serialization.
 */
package com.cyrovik.antivirus.lib.ui.threats.model;

import android.content.Intent;

import java.io.Serializable;

public interface UserAction extends Serializable {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDialogInteraction(String tag);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

}

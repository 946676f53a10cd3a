/*
 * Inherits all of ToastActivity's behaviour unchanged, under its own activity class.
 */
package com.cyrovik.antivirus.lib.ui.toast;

public class AsyncToastActivity extends ToastActivity {
}

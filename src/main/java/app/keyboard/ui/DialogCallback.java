/*
 * Rate-dialog listeners call onFinished after dismissing their dialog; getContext exposes the host
 * Activity.
 */
package app.keyboard.ui;

import android.app.Activity;

public interface DialogCallback {

    Activity getContext();
    void onFinished();
}

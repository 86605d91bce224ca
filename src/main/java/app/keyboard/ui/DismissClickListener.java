/*
 * A shared listener whose onClick does nothing, used for the Cancel choice of the home background
 * color dialog.
 */
package app.keyboard.ui;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {

    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    /** nothing on dismiss dialog **/
    public final void onClick(DialogInterface dialog, int which) {
    }
}

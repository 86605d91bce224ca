/*
 * One shared, stateless click listener that ignores every click; it serves the Cancel choice of
 * the settings color dialog.
 */
package app.keyboard.ui;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {

    public final static CancelClickListener INSTANCE = new CancelClickListener();

    @Override
    /** nothing on dismiss dialog **/
    public final void onClick(DialogInterface dialog, int which) {
    }
}

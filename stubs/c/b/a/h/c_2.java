package c.b.a.h;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the colour picker library's dialog builder (not served here): the dialog's
 * parameters in a.a, the picker view in c, the initial colour in n[0]; a() builds a dialog
 * with that title and buttons around the picker view.
 */
public final class c_2 {

    public final Dialog a = new Dialog();
    public final PickerView c;
    public final Integer[] n = new Integer[1];
    /** Display flags the callers set; the stand-in's picker has nothing they switch. */
    public boolean g, h, i, j;

    public c_2(Context context) {
        c = new PickerView(context);
    }

    public AlertDialog a() {
        Params p = a.a;
        if (n[0] != null) {
            c.setSelectedColor(n[0]);
        }
        return new AlertDialog.Builder(c.getContext())
                .setTitle(p.d)
                .setView(c)
                .setPositiveButton(p.g, p.h)
                .setNegativeButton(p.i, p.j)
                .setNeutralButton(p.k, p.l)
                .create();
    }

    /** The dialog being built; its parameters are in a. */
    public static final class Dialog {
        public final Params a = new Params();
    }

    /** Title (d) and the positive (g, h), negative (i, j) and neutral (k, l) buttons. */
    public static final class Params {
        public CharSequence d, g, i, k;
        public DialogInterface.OnClickListener h, j, l;
    }
}

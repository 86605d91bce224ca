package c.b.a.h;

import android.content.DialogInterface;

/** Stand-in for the colour picker library's picked-colour listener. */
public interface a_2 {

    void a(DialogInterface dialog, int selectedColor, Integer[] allColors);
}

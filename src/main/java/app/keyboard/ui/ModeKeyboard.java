/*
 * Keyboard built from an XML layout that records its mode name. While keys are created it keeps
 * references to the shift, action and symbol keys, found by their first key code. The predicates
 * sort mode names into text, symbol and number groups.
 */
package app.keyboard.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

public final class ModeKeyboard extends Keyboard
{
  public final String mode;
  public Key actionKey;
  public Key symKey;
  public Key shiftKey;
  
  public ModeKeyboard(final Context context, final int xmlLayoutResId, final int modeId, final String mode)
  {
    super(context, xmlLayoutResId, modeId);
    this.mode = mode;
  }

  @Override
  public Key createKeyFromXml(
      final Resources res, final Row parent, final int x,
      final int y, final XmlResourceParser parser)
  {
      // If several keys share one of these codes, the last one parsed wins. A layout without such
      // a key leaves that field null.
      final Key key = new Key(res, parent, x, y, parser);
      // Remember the special keys by their key codes
      if (key.codes[0] == -1001)
        shiftKey = key;
      else if (key.codes[0] == -1003)
        actionKey = key;
      else if (key.codes[0] == -2)
        symKey = key;
      return key;
  }
  
  /**
   * mode must be non-null. A name in none of the groups makes all three predicates return false.
   */
  public boolean isTextMode()
  {
    return mode.equals("main") || mode.equals("web");
  }

  public boolean isSymbolMode()
  {
    return mode.equals("sym1") || mode.equals("sym2") || mode.equals("sym3");
  }

  public boolean isNumberMode()
  {
    return mode.equals("num");
  }
}

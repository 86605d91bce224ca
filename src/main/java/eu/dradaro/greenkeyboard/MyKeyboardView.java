/*
 * Keyboard view that replaces the standard long-press with its own popup mini-keyboard and dims
 * itself while that popup is open. A long press on the Enter key (code 10) sends
 * MainClass.ENTER_LONG_PRESS to the listener. A key with one popup character sends that character
 * at once. A key with several popup characters gets a second MyKeyboardView shown in a
 * PopupWindow, whose keys go to this view's listener and then close the popup. popupShowing is set
 * when the popup opens and cleared in dismissPopup, and onDraw reads it to paint the dim overlay.
 */
package eu.dradaro.greenkeyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

public final class MyKeyboardView extends KeyboardView {

    public final PopupWindow popupWindow;
	public final Paint dimPaint;
	public MyKeyboardView popupKeyboardView; // Popup View (miniature keyboard)
	public boolean popupShowing;

	/* Popup key stuff starts here  */
	@Override
	public boolean onLongPress(Keyboard.Key popupKey) {
		// Enter key long press action = Fictive key code
		if(popupKey.codes[0] == 10) {
			// The listener gets the fictive code instead of 10, with the Enter key's own codes as
			// keyCodes.
			getOnKeyboardActionListener().onKey(MainClass.ENTER_LONG_PRESS, popupKey.codes);
			return true;
		}
		// Do not show popup if there is no popup resource id
		if(popupKey.popupResId == 0)
			return super.onLongPress(popupKey);
		// Do not show popup if there is no Popup Characters
		if(popupKey.popupCharacters == null) {
			Log.e("onLongPress()", "No popup characters!");
			// Returning false reports the long press as unhandled.
			return false;
		}
		// If there is just one character, send it through onKey()
		if(popupKey.popupCharacters.length() == 1) {
			getOnKeyboardActionListener().onKey(popupKey.popupCharacters.charAt(0), popupKey.codes);
			return true;
		}
		// Create keyboard view
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		MyKeyboardView popupView = (MyKeyboardView) inflater.inflate(R.layout.popup_keyboard_layout, null);
		// Kept in a field so dismissPopup can close it and MainClass can sync its shift state.
		popupKeyboardView = popupView;
		popupView.setPreviewEnabled(false);
		// Set onKeyboardAction
		popupView.setOnKeyboardActionListener(new OnKeyboardActionListener() {
			@Override
			public void onKey(int primaryCode, int[] keyCodes) {
				// Forward the key to the main keyboard's listener
				getOnKeyboardActionListener().onKey(primaryCode, keyCodes);
				// Closing after each forwarded key makes the popup single-use.
				dismissPopup();
			}

			@Override
			public void onPress(int primaryCode) {
				
			}

			@Override
			public void onRelease(int primaryCode) {
				dismissPopup();
			}

			@Override
			public void onText(CharSequence text) {
				dismissPopup();
			}

			@Override
			public void swipeDown() {
				
			}

			@Override
			public void swipeLeft() {
				
			}

			@Override
			public void swipeRight() {
				
			}

			@Override
			public void swipeUp() {
				
			}
		});
		// Columns of -1 lets the library fit as many characters per row as the width allows, less
		// this view's horizontal padding.
		Keyboard kb = new Keyboard(getContext(), popupKey.popupResId, popupKey.popupCharacters, - 1, getPaddingLeft() + getPaddingRight());
		popupView.setKeyboard(kb);
		popupView.setPopupParent(this);
		popupView.setShifted(isShifted());
		// Dimensions and position of the popup
		popupView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
		// Centres the popup horizontally, e.g. width 1080 and popup 400 gives x = 340; the
		// negative y plus disabled clipping lets it sit above the keyboard.
		int x = (getWidth() / 2) - (popupView.getMeasuredWidth() / 2);
		int y = -popupView.getMeasuredHeight();
		// Show popup
		popupWindow.setContentView(popupView);
		popupWindow.setClippingEnabled(false);
		popupWindow.setWidth(popupView.getMeasuredWidth());
		popupWindow.setHeight(popupView.getMeasuredHeight());
		popupWindow.showAtLocation(this, Gravity.NO_GRAVITY, x, y);
		popupWindow.setTouchable(true);
		popupShowing = true;
		invalidateAllKeys();

		return true;
	}
	/* Popup key stuff ends here */

	public MyKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		dimPaint = new Paint();
		popupWindow = new PopupWindow(context);
		popupWindow.setBackgroundDrawable(null);
		dimPaint.setColor(Color.BLACK);
		// 150 of 255 alpha gives a partly transparent black.
		dimPaint.setAlpha(150);
	}

	public void dismissPopup() {
		// The guard makes repeated calls harmless; popupKeyboardView is set whenever the window
		// was shown through onLongPress.
		if(popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupKeyboardView.closing();
			popupShowing = false;
			invalidateAllKeys();
		}

	}

	@Override
	public void closing() {
		super.closing();
		dismissPopup();
	}

	public boolean getPopupStatus() {
		return popupShowing;
	}


	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (popupShowing)
			canvas.drawRect(0, 0, getWidth(), getHeight(), dimPaint);
	}
}

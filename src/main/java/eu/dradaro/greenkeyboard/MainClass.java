package eu.dradaro.greenkeyboard;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;

import app.keyboard.ui.ModeKeyboard;
import app.keyboard.ui.RateItHelper;

import java.util.Calendar;

public final class MainClass extends InputMethodService implements KeyboardView.OnKeyboardActionListener {
	private static final String QWERTY_KEYBOARD = "main"; // main keyboard (type: qwerty)
	private static final String NUMBERS_KEYBOARD = "num"; // numbers keyboard
	private static final String SYMBOLS_KEYBOARD = "sym1"; // symbols keyboard
	private static final String MORE_SYMBOLS_KEYBOARD = "sym2"; // more symbols keyboard
	private static final String MORE_SYMBOLS_KEYBOARD_2 = "sym3"; // more symbols keyboard
	private static final String MORE_WEB_QWERTY_KEYBOARD = "web"; // web keyboard
	static final int ENTER_LONG_PRESS = -200; // fictive key code
	private static final String TAG = "GreenKeyboard"; // used for Logcat

	public MyKeyboardView keyboardView;
	public ModeKeyboard
			mainKeyboard,
			numKeyboard,
			inputKeyboard,
			currentKeyboard,
			symKeyboard1,
			landscapeMainKeyboard,
			landscapeMainKeyboard2,
			landscapeNumKeyboard,
			landscapeSymKeyboard1,
			landscapeSymKeyboard2,
			landscapeSymKeyboard3,
			landscapeWebKeyboard,
			landscapeWebKeyboard2,
			symKeyboard2,
			symKeyboard3,
			webKeyboard;

	// Used for Preferences
	public AudioManager audioManager;
	public Vibrator vibrator;
	public int vibratorIntensity = 15;
	public boolean vibratorEnabled = false;
	public boolean soundEnabled = false;
	public boolean previewEnabled = true;
	public boolean landscapeKeyboard = false;
	public boolean sendKey = false;
	public boolean leftSwipeEnabled = false;
	
	// Shift lock state
	public boolean shiftLocked = false;

	// Install date tracking
	public RateItHelper installTracker;
	// Shift key and action key icons
	public Drawable shiftIcon, shiftHalfIcon, shiftFullIcon, searchIcon;
	public int lastMaxWidth;

	@Override
	public void onCreate() {
		super.onCreate();
		
		// Services used for key feedback
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

		// Initialize some drawables for shift key
		shiftIcon = getResources().getDrawable(R.drawable.sym_shift, null);
		shiftHalfIcon = getResources().getDrawable(R.drawable.sym_shift_half_blue, null);
		shiftFullIcon = getResources().getDrawable(R.drawable.sym_shift_full_blue, null);
		searchIcon = getResources().getDrawable(R.drawable.sym_search_white, null);

		installTracker = new RateItHelper(this);
		if (!installTracker.prefs.contains("DateInstall")) {
			// if it's not set, then save the current "Date"
			long date = Calendar.getInstance().getTimeInMillis();
			installTracker.saveInstallDate(date);
		}		
	}

	public final void switchKeyboard(ModeKeyboard kb) {
		dismissPopup();
		/* if in landscape mode then choose the bigger/Wide keyboard */
		int currentOrientation = this.getResources().getConfiguration().orientation;
		if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (kb == mainKeyboard)
                kb = landscapeKeyboard ? landscapeMainKeyboard2 : landscapeMainKeyboard;
			else if (kb == webKeyboard)
				kb = landscapeKeyboard ? landscapeWebKeyboard2 : landscapeWebKeyboard;
			else if (kb == symKeyboard1)
				kb = landscapeSymKeyboard1;
			else if (kb == symKeyboard2)
				kb = landscapeSymKeyboard2;
			else if (kb == symKeyboard3)
				kb = landscapeSymKeyboard3;
			else if (kb == numKeyboard)
				kb = landscapeNumKeyboard;
		}
		// Setting "new keyboard"
		keyboardView.setKeyboard(kb);

		// Make sure that the Shift Key from the new Keyboard has the correct icon
		updateShiftState(getCurrentInputEditorInfo());

		// Update the text of the "action key"
		createActionBTN();
		currentKeyboard = kb;
	}

	public final void updateShiftIcon() {
		ModeKeyboard currentKb = ((ModeKeyboard) keyboardView.getKeyboard());
		if (currentKb.isTextMode()) {
			// Defensive check to make sure we always have a reference to shift key
			if (currentKb.shiftKey == null) {
				Log.e(TAG, "Error, shiftKey is missing; updateShiftIcon() aborted !");
				return;
			}
			// Update shift key icon
			if (shiftLocked && keyboardView.isShifted())
				currentKb.shiftKey.icon = shiftFullIcon;
			else if ((!shiftLocked) && keyboardView.isShifted())
				currentKb.shiftKey.icon = shiftHalfIcon;
			else
				currentKb.shiftKey.icon = shiftIcon;
		}
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		InputConnection ic;
		ModeKeyboard currentKb;

			// Handle keypress
			switch (primaryCode) {
				case Keyboard.KEYCODE_DELETE:
					// BACKSPACE (DELETE) Key Here
					ic = getCurrentInputConnection();
					if (ic != null) {
						ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
						ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
						// update Shift Key state 
						updateShiftState(getCurrentInputEditorInfo());
					}
					break;
				case -1001:
					// Shift Key Here -> Update Shift Key
					if (keyboardView == null)
						break;
					currentKb = ((ModeKeyboard) keyboardView.getKeyboard());
					if (currentKb.isTextMode()) {
						// Pressing shift again toggles the shift lock
						if (!keyboardView.isShifted())
							keyboardView.setShifted(true);
						else
							keyboardView.setShifted(shiftLocked = !shiftLocked);
					}
					// Keep the popup keyboard's shift state in sync
					boolean shifted = keyboardView.isShifted();
					if (keyboardView.popupWindow.isShowing()) {
						keyboardView.popupKeyboardView.setShifted(shifted);
						keyboardView.invalidateAllKeys();
					}
					updateShiftIcon();
					break;
				case Keyboard.KEYCODE_MODE_CHANGE:
					// Mode Change Here -> Change Keyboard
					if (keyboardView == null)
						break;
					currentKb = ((ModeKeyboard) keyboardView.getKeyboard());
					switchKeyboard(currentKb.isSymbolMode() ? inputKeyboard : symKeyboard1);
					break;
				case ENTER_LONG_PRESS:
					// Called on Enter long press, (long press NOT handled by the system)
					closeKeyboard();
					// Open app Settings
					Intent settingsIntent = new Intent();
					settingsIntent.setClass(this, SetariActivity.class);
					settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					settingsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(settingsIntent);
					break;
				case -1003:
					// Action key
					EditorInfo currentEditor = getCurrentInputEditorInfo();
					int actionID = -1;
					switch(currentEditor.imeOptions & EditorInfo.IME_MASK_ACTION) {
						case EditorInfo.IME_ACTION_GO: actionID = EditorInfo.IME_ACTION_GO; break;
						case EditorInfo.IME_ACTION_NEXT: actionID = EditorInfo.IME_ACTION_NEXT; break;
						case EditorInfo.IME_ACTION_SEARCH: actionID = EditorInfo.IME_ACTION_SEARCH; break;
						case EditorInfo.IME_ACTION_SEND:
							// if "Send key" is actually a SEND Key -> Send Action
							if(sendKey)
								actionID = EditorInfo.IME_ACTION_SEND;
							else closeKeyboard(); // acts as Done
							break;
						case EditorInfo.IME_ACTION_DONE: actionID = EditorInfo.IME_ACTION_DONE; break;
						default: // none, unspecified or other action, close keyboard
							closeKeyboard();
							break;
					}
					// perform Action (if actionID isn't -1)
					if(actionID != -1)
						getCurrentInputConnection().performEditorAction(actionID);
					break;
				case -1002:
					// More keyboards key
					if (keyboardView == null)
						break;
					currentKb = ((ModeKeyboard) keyboardView.getKeyboard());
					ModeKeyboard changeTo = null;
					if (currentKb == symKeyboard1 || currentKb == landscapeSymKeyboard1)
						changeTo = symKeyboard2;
					else if (currentKb == symKeyboard2 || currentKb == landscapeSymKeyboard2)
						changeTo = symKeyboard3;
					else if (currentKb == symKeyboard3 || currentKb == landscapeSymKeyboard3)
						changeTo = symKeyboard1;
					else {
						changeTo = mainKeyboard;
						Log.w(TAG, "handleChangeSym() -> Setting mainKeyboard because of an unknown error; Seems that the actual keyboard is not a symbols keyboard");
					}
					// change keyboard
					switchKeyboard(changeTo);
					break;
				case -107:
					ic = getCurrentInputConnection();
					ic.commitText(getText(R.string.couk), 1);
					// Update shift state 
					updateShiftState(getCurrentInputEditorInfo());
					break;
				case -106:
					ic = getCurrentInputConnection();
					ic.commitText(getText(R.string.eu), 1);
					// Update shift state 
					updateShiftState(getCurrentInputEditorInfo());
					break;
				case -105:
					ic = getCurrentInputConnection();
					ic.commitText(getText(R.string.org), 1);
					// Update shift state
					updateShiftState(getCurrentInputEditorInfo());
					break;
				case -104:
					ic = getCurrentInputConnection();
					ic.commitText(getText(R.string.net), 1);
					// Update shift state
					updateShiftState(getCurrentInputEditorInfo());
					break;
				case -103:
					ic = getCurrentInputConnection();
					ic.commitText(getText(R.string.com), 1);
					// Update shift state
					updateShiftState(getCurrentInputEditorInfo());
					break;
				case -102:
					ic = getCurrentInputConnection();
					ic.commitText(getText(R.string.gmail), 1);
					// Update shift state
					updateShiftState(getCurrentInputEditorInfo());
					break;
				case -101:
					ic = getCurrentInputConnection();
					ic.commitText(getText(R.string.www), 1);
					// Update shift state
					updateShiftState(getCurrentInputEditorInfo());
					break;
				case -100:
					ic = getCurrentInputConnection();
					ic.commitText(getText(R.string.http), 1);
					// Update shift state
					updateShiftState(getCurrentInputEditorInfo());
					break;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_LEFT);
					updateShiftState(getCurrentInputEditorInfo());
					break;

				case KeyEvent.KEYCODE_DPAD_RIGHT:
					sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_RIGHT);
					updateShiftState(getCurrentInputEditorInfo());
					break;
				default:
					// Uppercase the character if necessary (if shift active)
                    int code = primaryCode;
					if (isInputViewShown() && keyboardView.isShifted())
                        code = Character.toUpperCase(code);
					ic = getCurrentInputConnection();
					ic.commitText(String.valueOf((char) code), 1);
					// update Shift Key state 
					updateShiftState(getCurrentInputEditorInfo());
			}
	}

	public final void dismissPopup() {
		if (keyboardView != null) keyboardView.dismissPopup();
	}

	@Override
	public void onText(CharSequence text) {

	}

	@Override
	public void swipeLeft() {
		if (!leftSwipeEnabled)
			return;
		InputConnection ic = getCurrentInputConnection();
		if (ic != null) {
			ExtractedTextRequest request = new ExtractedTextRequest();
			ExtractedText extractedText = ic.getExtractedText(request, 0);
			CharSequence getText;
			// No extracted text or empty string case
			if (extractedText == null || (getText = extractedText.text).length() <= 0)
				return;
			CharSequence beforeText = ic.getTextBeforeCursor(getText.length(), 0);
			CharSequence afterText = ic.getTextAfterCursor(getText.length(), 0);
			ic.deleteSurroundingText(beforeText.length(), afterText.length());
			// update Shift Key state
			updateShiftState(getCurrentInputEditorInfo());
		}
	}

	@Override
	public void swipeRight() {
		
	}

	@Override
	public void swipeDown() {
		closeKeyboard();
	}

	@Override
	public void swipeUp() {

	}

	@Override
	public void onPress(int primaryCode) {
		// Popup 
		if(keyboardView.getPopupStatus() && primaryCode != -1001) {
			dismissPopup();
		}
		if (primaryCode == 0) return;

		// Check sound and vibrator settings
		if (soundEnabled) {
			int soundKeyCode = AudioManager.FX_KEYPRESS_STANDARD;
			switch (primaryCode) {
				case Keyboard.KEYCODE_DELETE: soundKeyCode = AudioManager.FX_KEYPRESS_DELETE; break;
				case Keyboard.KEYCODE_DONE:
				case '\n': soundKeyCode = AudioManager.FX_KEYPRESS_RETURN; break;
				case ' ': soundKeyCode = AudioManager.FX_KEYPRESS_SPACEBAR; break;
				default: break;
			}
			audioManager.playSoundEffect(soundKeyCode, 1f);
		}
		if (vibratorEnabled) {
			// Perform a Vibrate Only if it's set by Preferences
			vibrator.vibrate(vibratorIntensity);
		}
		// Keys without a preview
		switch (primaryCode) {
			case ENTER_LONG_PRESS:
			case Keyboard.KEYCODE_MODE_CHANGE:
			case Keyboard.KEYCODE_DELETE:
			case '\n':
			case ' ':
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case -1001: // shift is pressing, don't show preview (popup)
			case -1002: // more symbols key was pressed, don't show preview (popup)
			case -1003: // Action key pressed
			case -100:
			case -101:
			case -102:
			case -103:
			case -104:
			case -105:
			case -106:
			case -107:
				// dont show preview for these keys
				break;
			default:
				// show preview unless in numbers mode or for digits
				if (currentKeyboard == null)
					break;
				if (currentKeyboard.isNumberMode()) break;
				// don't preview digits
				if (primaryCode >= 48 && primaryCode <= 57) break;
				keyboardView.setPreviewEnabled(previewEnabled);
				break;
		}
	}

	@Override
	public void onRelease(int primaryCode) {
		keyboardView.setPreviewEnabled(false);
	}

	public final void closeKeyboard() {
		requestHideSelf(0);
		keyboardView.closing();
	}
	
	@Override
	public void onWindowHidden() {
		dismissPopup();
		super.onWindowHidden();
	}
	
	public final void updateShiftState(EditorInfo attr) {
		final ModeKeyboard currentKb = (ModeKeyboard) keyboardView.getKeyboard();
		// Only change shift state if there is an editor and the keyboard is in text mode
		if(attr != null && currentKb.isTextMode()) {
			// Get cursor caps mode
			int caps = 0;
			if(attr.inputType != 0) {
				try {
				    caps = getCurrentInputConnection().getCursorCapsMode(attr.inputType);
				} catch (NullPointerException ex) {
					ex.printStackTrace();
				}
			}
			keyboardView.setShifted(shiftLocked || caps != 0);
		}
		updateShiftIcon();
	}

	private void createActionBTN() {
		final ModeKeyboard currentKb = (ModeKeyboard) keyboardView.getKeyboard();
		if (currentKb.actionKey == null) {
			Log.e(TAG, "Error, actionKey is missing; createActionBTN() aborted !");
			return;
		}
		EditorInfo ei = getCurrentInputEditorInfo();
		switch (ei.imeOptions & EditorInfo.IME_MASK_ACTION) {
			case EditorInfo.IME_ACTION_GO: currentKb.actionKey.icon = null;
				currentKb.actionKey.label = "GO!"; break;
			case EditorInfo.IME_ACTION_NEXT: currentKb.actionKey.icon = null;
				currentKb.actionKey.label = "Next"; break;
			case EditorInfo.IME_ACTION_SEARCH: currentKb.actionKey.icon = searchIcon;
				currentKb.actionKey.label = null; break;
			case EditorInfo.IME_ACTION_SEND:
				if (sendKey) {
					// "Send" key
					currentKb.actionKey.icon = null; currentKb.actionKey.label = "Send";
				} else {
					// When "Send" key is not used, show "Done" action
					currentKb.actionKey.icon = null; currentKb.actionKey.label = "Done";
				}
				break;
			case EditorInfo.IME_ACTION_DONE:
			default:
				currentKb.actionKey.icon = null;
				currentKb.actionKey.label = "Done"; break;
		}
		// Symbol key label depends on the current mode
		if (currentKb.symKey == null) {
			Log.e(TAG, "Error, symKey is missing; createActionBTN() aborted !");
			return;
		}
		if (currentKb.isSymbolMode() && inputKeyboard.isNumberMode())
			currentKb.symKey.label = "123";
		else if (currentKb.isNumberMode() || currentKb.isTextMode())
			currentKb.symKey.label = "SYM";
		else
			currentKb.symKey.label = "ABC";
	}

	@Override
	public View onCreateInputView() {
		
		keyboardView = (MyKeyboardView) getLayoutInflater().inflate(R.layout.keyboard_view_tema, null);
		keyboardView.setOnKeyboardActionListener(this);
		keyboardView.setPreviewEnabled(false);
	
		return keyboardView;
	}

	@Override
	public void onInitializeInterface() {
		if (mainKeyboard != null) {
			// Configuration/size has changed so reload keyboards !
			int displayWidth = getMaxWidth();
			if (displayWidth == lastMaxWidth) return;
			lastMaxWidth = displayWidth;
		}
		mainKeyboard = new ModeKeyboard(this, R.xml.qwerty, R.integer.orientation_normal, QWERTY_KEYBOARD);
		numKeyboard = new ModeKeyboard(this, R.xml.numbers, R.integer.orientation_normal, NUMBERS_KEYBOARD);
		symKeyboard1 = new ModeKeyboard(this, R.xml.symbols, R.integer.orientation_normal, SYMBOLS_KEYBOARD);
		symKeyboard2 = new ModeKeyboard(this, R.xml.symbols_2, R.integer.orientation_normal, MORE_SYMBOLS_KEYBOARD);
		symKeyboard3 = new ModeKeyboard(this, R.xml.symbols_3, R.integer.orientation_normal, MORE_SYMBOLS_KEYBOARD_2);
		webKeyboard = new ModeKeyboard(this, R.xml.web_qwerty, R.integer.orientation_normal, MORE_WEB_QWERTY_KEYBOARD);
		// Load landscape keyboards if device orientation is in Landscape
		int currentOrientation = this.getResources().getConfiguration().orientation;
		if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			landscapeMainKeyboard = new ModeKeyboard(this, R.xml.qwerty, R.integer.orientation_landscape, QWERTY_KEYBOARD);
			landscapeMainKeyboard2 = new ModeKeyboard(this, R.xml.qwerty_2, R.integer.orientation_landscape, QWERTY_KEYBOARD);
			landscapeNumKeyboard = new ModeKeyboard(this, R.xml.numbers, R.integer.orientation_landscape, NUMBERS_KEYBOARD);
			landscapeSymKeyboard1 = new ModeKeyboard(this, R.xml.symbols, R.integer.orientation_landscape, SYMBOLS_KEYBOARD);
			landscapeSymKeyboard2 = new ModeKeyboard(this, R.xml.symbols_2, R.integer.orientation_landscape, MORE_SYMBOLS_KEYBOARD);
			landscapeSymKeyboard3 = new ModeKeyboard(this, R.xml.symbols_3, R.integer.orientation_landscape, MORE_SYMBOLS_KEYBOARD_2);
			landscapeWebKeyboard = new ModeKeyboard(this, R.xml.web_qwerty, R.integer.orientation_landscape, MORE_WEB_QWERTY_KEYBOARD);
			landscapeWebKeyboard2 = new ModeKeyboard(this, R.xml.web_qwerty_2, R.integer.orientation_landscape, MORE_WEB_QWERTY_KEYBOARD);
		}
	}

	@Override
    public void onStartInput(EditorInfo attr, boolean restarting) {
        super.onStartInput(attr, restarting);
        
        switch (attr.inputType & EditorInfo.TYPE_MASK_CLASS) {
		case EditorInfo.TYPE_CLASS_NUMBER:
		case EditorInfo.TYPE_CLASS_DATETIME:
			// Numbers and dates default to the numbers keyboard
			inputKeyboard = numKeyboard;
			break;

		case EditorInfo.TYPE_CLASS_PHONE:
			// Phones also default to the numbers keyboard
			inputKeyboard = numKeyboard;
			break;

		case EditorInfo.TYPE_CLASS_TEXT:
			// General text editing: web-like fields get the web keyboard,
			// everything else the normal alphabetic keyboard
            switch (attr.inputType & EditorInfo.TYPE_MASK_VARIATION) {
                case EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD:
                case EditorInfo.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT:
                case EditorInfo.TYPE_TEXT_VARIATION_URI:
                case EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS:
                case EditorInfo.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS:
                    inputKeyboard = webKeyboard;
                    break;
                default:
                    inputKeyboard = mainKeyboard;
                    break;
            }
			break;

		default:
			// For all unknown input types, default to the alphabetic
			// keyboard with no special features.
			inputKeyboard = mainKeyboard;
		}
		
		// Reset flag
		shiftLocked = false;
		
		// Reading default preferences

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);

		if(settings != null) {
			vibratorEnabled = settings.getBoolean("vibrator", true);
			soundEnabled = settings.getBoolean("sound", true);
			previewEnabled = settings.getBoolean("preview", false);
            landscapeKeyboard = settings.getBoolean("landscapeKeyboard", false);
			sendKey = settings.getBoolean("sendKey", false);
			leftSwipeEnabled = settings.getBoolean("leftSwipe", false);
			String intensity = settings.getString("vibrator-intensity", "15");
			if(intensity != null && !intensity.isEmpty()) {
				try {
					vibratorIntensity = Integer.parseInt(intensity);
					if(vibratorIntensity > 1000) {
						vibratorIntensity = 1000;
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
					vibratorIntensity = 15;
				}
			}
		}
    }
    
    /**
     * This is the main point where we do our initialization of the input method
     * to begin operating on an application.  At this point we have been
     * bound to the client, and are now receiving all of the detailed information
     * about the target of our edits.
     */
    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        super.onStartInputView(attribute, restarting);
        // Setup background color
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        if(settings.getBoolean("use-default-background", true)) {
			// Use default background color
			keyboardView.setBackgroundColor(getResources().getColor(R.color.back_color));
		}
		else {
			// Use background color set by user
			int backgroundColor = settings.getInt("background-color", getResources().getColor(R.color.back_color));
			keyboardView.setBackgroundColor(backgroundColor);
		}
        // Apply the selected keyboard to the input view.
        switchKeyboard(inputKeyboard);
    }
}

/*
 * Wraps a keypad view in a focusable popup that drives an EditText. The constructor points the
 * content view's key listener, the popup's touch interceptor and the keypad's action listener back
 * at this object, then hands the keypad to the subclass through bindKeypad. Keypad codes are
 * either handled here (-2 dismisses, -1 passes the field to bindEditText) or replayed on the
 * EditText as key-down events. The back key and touches outside the content view both end in
 * dismissPopup, which subclasses can override to add their own teardown.
 */
package hr.telleza.android.widget;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

public abstract class AbstractKeypadPopup extends PopupWindow implements View.OnKeyListener,
        View.OnTouchListener, CustomVirtualKeypad.OnKeyboardActionListener {

    protected EditText	editText;
    private Rect hitRect;

    public AbstractKeypadPopup(View contentView, CustomVirtualKeypad numPad, EditText edit) {
        // Width and height start at 0, so the popup has no size until one is set; the true flag
        // makes the popup focusable, which lets its content view receive the back key handled in
        // onKey.
        super(contentView, 0,
                0, true);

        this.editText = edit;
        this.hitRect = new Rect();

        // View containing popup stuff
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        contentView.setOnKeyListener(this);

        // With focus disabled, taps cannot give the field focus, and its text changes arrive
        // through onKeyAction instead.
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);

        numPad.setOnKeyboardActionListener(this);
        // Runs after this object is registered as the keypad's listener, so the subclass gets a
        // keypad that is already wired to the field.
        this.bindKeypad(numPad);

        setOutsideTouchable(true);

        // Touches outside the content view dismiss the popup.
        setTouchInterceptor(this);
    }

    /**
     * Allow derived classes to execute fun stuff on initialization.
     *
     */
    protected abstract void bindKeypad(CustomVirtualKeypad numpad);
    protected abstract void bindEditText(EditText editText);

    protected void dismissPopup() {
        dismiss();
    }

    // OnKeyListener
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Catch back button.
        if (isShowing() && (keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_UP) {
            dismissPopup();

            return true;
        }

        return false;
    }

    // OnTouchListener
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // The rect is reused on every touch rather than allocated per event. A point outside it
        // dismisses the popup and consumes the touch; a point inside returns false so normal popup
        // handling continues.
        v.getHitRect(this.hitRect);
        if (!this.hitRect.contains((int) event.getX(), (int) event.getY())) {
            this.dismissPopup();
            return true;
        }
        return false;
    }

    @Override
    public void setHeight(int height) {
        super.setHeight(height);
    }


    // CustomVirtualKeypad.OnKeyboardActionListener
    @Override
    public void onKeyAction(int primaryCode) {
        switch (primaryCode) {
            case -2:
                dismissPopup();
                break;

            case -1:
                bindEditText(editText);
                break;

            default:
                // Any other code is replayed as a fresh ACTION_DOWN with that key code, for
                // example a digit key typed on the keypad; no matching key-up is sent.
                editText.onKeyDown(primaryCode, new KeyEvent(KeyEvent.ACTION_DOWN, primaryCode));
                break;
        }
    }
}

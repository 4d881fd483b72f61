/*
 * KeyListener that keeps keys from editing a CopyOnlyEditText. It reports TYPE_NULL as its input
 * type and ignores meta-state clearing. Every non-system key event is reported as handled without
 * changing the text, so typed keys are swallowed, while system keys such as back or volume fall
 * through to normal handling.
 */
package hr.telleza.android.widget;

import android.text.Editable;
import android.text.InputType;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.View;

final class CopyOnlyKeyListener implements KeyListener {

    final CopyOnlyEditText text;

    CopyOnlyKeyListener(CopyOnlyEditText text) {
        this.text = text;
    }

    @Override
    public void clearMetaKeyState(View view, Editable content, int states) {
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_NULL;
    }

    @Override
    public boolean onKeyDown(View view, Editable text, int keyCode, KeyEvent event) {
        return !event.isSystem();
    }

    @Override
    public boolean onKeyOther(View view, Editable text, KeyEvent event) {
        return !event.isSystem();
    }

    @Override
    public boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
        return !event.isSystem();
    }

}

/*
 * Splits a pasted 16-digit clipboard value into two linked fields. After the default paste, it
 * reads the clipboard's first item and removes spaces; if exactly 16 digits remain, the first 8 go
 * into the first field and the last 8 into the second. linkFields must be called before any paste.
 */
package hr.telleza.android;

import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import hr.telleza.android.widget.FontEditText;

public class PasteEditText extends FontEditText {
    private ClipboardManager clipboardManager;
    /**
     * First of the two fields that receive a split paste. It is set by linkFields and is null
     * until then.
     */
    private PasteEditText firstField;
    private PasteEditText secondField;
    private final Context context;

    public PasteEditText(Context context) {
        super(context);
        this.context = context;
    }

    public PasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PasteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public final void linkFields(PasteEditText firstField, PasteEditText secondField) {
        this.firstField = firstField;
        this.secondField = secondField;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The default paste runs first, so this field still gets the raw pasted text, and its
        // result is returned unchanged.
        boolean consumed = super.onTextContextMenuItem(id);
        switch (id) {
            case android.R.id.paste:
                clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboardManager.hasPrimaryClip()) {
                    CharSequence clipText = clipboardManager.getPrimaryClip().getItemAt(0).getText();
                    String clipboardText = clipText == null ? "" : clipText.toString().trim();
                    // Spaces are removed after trimming, so "1234 5678 8765 4321" becomes 16
                    // characters long.
                    clipboardText = clipboardText.replace(" ", "");
                    Log.d("-->", "" + clipboardText.length());
                    // Only a length of exactly 16 is split. For example, "1234567887654321" gives
                    // "12345678" and "87654321".
                    if (clipboardText.length() == 16) {
                        String userCode = clipboardText.substring(0, 8);
                        String password = clipboardText.substring(8).trim();
                        // Make sure that user_code and password are only numeric values

                        if (userCode.matches("[0-9]+") && password.matches("[0-9]+")) {
                            // Neither field changes unless both halves are all digits.
                            firstField.setText(userCode);
                            secondField.setText(password);

                        }
                    }
                }
                break;
        }
        return consumed;
    }

}

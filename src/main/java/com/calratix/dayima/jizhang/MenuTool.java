/*
 * Holds a helper that ends text entry in a field by clearing its focus and then hiding the soft
 * keyboard.
 */
package com.calratix.dayima.jizhang;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class MenuTool {
    /**
     * Takes the focus from the field and hides the keyboard.
     */
    public static void deleteEditFcous(EditText editText, Context context) {
        editText.clearFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can answer null, and in that case only the focus is cleared.
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}

package com.lorriza.library.toolbox;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public class KeyBordUtil {

    /**
     * Shows the keyboard for the view, or for whichever view inside it holds the focus once the
     * caller has moved the focus there.
     */
    public static void showSoftKeyboard(final View view) {
        final InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without the input method service there is no keyboard to show.
        if (imm == null) {
            return;
        }
        // Posted so it runs after the current layout and focus change; showSoftInput is ignored
        // for a view that does not hold the focus yet. SHOW_IMPLICIT lets the system decline the
        // request.
        view.post(new Runnable() {
            @Override
            public void run() {
                View focused = view.findFocus();
                imm.showSoftInput(focused != null ? focused : view, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    /**
     * Hides the keyboard of the window the view is in.
     */
    public static void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // A detached view has no window token, and then nothing is hidden.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}

/*
 * Keyboard counterpart of SearchClickListener. The search or done action, or an Enter key press,
 * runs the same empty check, keyboard hiding and searchSongs call on PencarianLagu.
 */
package com.obrerex.gudanglagu.indonesia;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

class SearchSubmitListener implements TextView.OnEditorActionListener
{
    final PencarianLagu owner;
    private final EditText searchField;

    SearchSubmitListener(final PencarianLagu pencarianlagu, final EditText searchField) {
        this.owner = pencarianlagu;
        this.searchField = searchField;
    }

    public boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {
        boolean handled = false;
        // keyEvent is null for IME actions, so it is read only when one is given.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                || (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // Only an exactly empty field is refused, so a query made only of spaces is still
            // searched.
            if (this.searchField.getText().toString().equals("")) {
                owner.showToast("kotak pencarian masih kosong");
            }
            else {
                ((InputMethodManager)owner.getActivity().getSystemService("input_method")).hideSoftInputFromWindow(this.searchField.getWindowToken(), 0);
                owner.searchQuery = this.searchField.getText().toString();
                owner.searchSongs(owner.rootView);
            }
            // Returning true marks the action as consumed, so the framework applies no default
            // handling. Other actions, including the key-up of Enter, return false and keep the
            // default.
            handled = true;
        }
        return handled;
    }
}

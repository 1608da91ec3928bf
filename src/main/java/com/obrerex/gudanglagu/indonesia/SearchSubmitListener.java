package com.obrerex.gudanglagu.indonesia;

import android.view.KeyEvent;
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

    public boolean onEditorAction(final TextView textView, final int n, final KeyEvent keyEvent) {
        boolean b = false;
        // 3 is IME_ACTION_SEARCH, 6 is IME_ACTION_DONE, 66 is KEYCODE_ENTER and 0 is ACTION_DOWN.
        // keyEvent is null for IME actions, so it is read only when one is given.
        if (n == 3 || n == 6 || (keyEvent != null && keyEvent.getAction() == 0 && keyEvent.getKeyCode() == 66)) {
            // Only an exactly empty query is refused; spaces pass.
            if (this.searchField.getText().toString().equals("")) {
                owner.showToast("kotak pencarian masih kosong");
            }
            else {
                ((InputMethodManager)owner.getActivity().getSystemService("input_method")).hideSoftInputFromWindow(this.searchField.getWindowToken(), 0);
                owner.searchQuery = this.searchField.getText().toString();
                owner.searchSongs(owner.rootView);
            }
            // Returns true for every handled key, even an empty query, so the default action does
            // not run.
            b = true;
        }
        return b;
    }
}

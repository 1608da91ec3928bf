/*
 * Runs a song search in PencarianLagu when the search button is tapped. An empty field only gets a
 * toast. Otherwise the keyboard is hidden, the text is stored in searchQuery and searchSongs is
 * called with rootView.
 */
package com.obrerex.gudanglagu.indonesia;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class SearchClickListener implements View.OnClickListener
{
    final PencarianLagu owner;
    private final EditText searchField;

    SearchClickListener(final PencarianLagu pencarianlagu, final EditText searchField) {
        this.owner = pencarianlagu;
        this.searchField = searchField;
    }

    public void onClick(final View view) {
        // Only an exactly empty field is refused; a query made only of spaces is searched.
        if (this.searchField.getText().toString().equals("")) {
            owner.showToast("kotak pencarian masih kosong");
        }
        else {
            ((InputMethodManager)owner.getActivity().getSystemService("input_method")).hideSoftInputFromWindow(this.searchField.getWindowToken(), 0);
            owner.searchQuery = this.searchField.getText().toString();
            owner.searchSongs(owner.rootView);
        }
    }
}

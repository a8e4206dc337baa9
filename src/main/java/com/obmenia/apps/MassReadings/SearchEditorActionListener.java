/*
 * Runs a prayer search when the keyboard's search action fires on the field. It hides the soft
 * keyboard, passes the field text to searchPrayers, then shows the returned message as a toast if
 * it is non-empty, or rebinds the result list if it is empty. It returns true only for the search
 * action, so other editor actions keep their default handling.
 */
package com.obmenia.apps.MassReadings;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import app.bible.ReadingPage;

class SearchEditorActionListener implements TextView.OnEditorActionListener
{
    final SearchActivity activity;

    SearchEditorActionListener(SearchActivity pActivity)
    {
        activity=pActivity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
    {
        boolean handled = false;

        if (actionId == EditorInfo.IME_ACTION_SEARCH)
        {
            InputMethodManager imm = (InputMethodManager) activity.getApplicationContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS hides the keyboard unless the user opened it explicitly.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 
                InputMethodManager.HIDE_NOT_ALWAYS);

            String msg =  activity.searchPrayers(v.getText().toString());
            // An empty message means the search produced results to bind; searchPrayers must not
            // return null, because length is read here.
            if ((msg.length()) > 0)
            {
                ReadingPage.showToast(msg, activity);
            }
            else
            {
                activity.bindAdapter();
            }

            handled = true;
        }

        return handled;
    }
}

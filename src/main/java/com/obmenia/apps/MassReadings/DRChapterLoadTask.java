/*
 * Loads chapter data off the UI thread for DRChapterActivity, showing dialog 0 until it ends.
 * loadedText passes the outcome to the UI thread: null shows a fixed error dialog, empty shows the
 * chapters, and any other text is shown as the error dialog's message.
 */
package com.obmenia.apps.MassReadings;

import android.os.AsyncTask;
import app.bible.ReadingPage;

class DRChapterLoadTask extends AsyncTask<Void, Void, Void> 
{
    final DRChapterActivity activity;

    String loadedText ="";

    DRChapterLoadTask(DRChapterActivity pActivity) 
    {
        activity=pActivity;
    }

    @Override
    protected void onPreExecute() 
    {
        activity.showDialog(0);
    }

    @Override
    protected Void doInBackground(Void... unsused) 
    {
        return loadText(unsused);
    }

    @Override
    protected void onPostExecute(Void unsused) 
    {
        showResult(unsused);
    }

    protected Void loadText(Void... params)
    {
        loadedText = activity.loadChapters();
        return (null);
    }

    protected void showResult(Void unused)
    {
        try
        { 
            // dismissDialog throws if dialog 0 is not managed by the activity at this point; the
            // exception is ignored so that the result is still shown.
            activity.dismissDialog(0);
        }
        catch (Exception e) {} // Not a problem

        if (loadedText == null)
        {
            ReadingPage.showInputDialog(activity, "Error", "b86tr - Failed to load Bible data. Either no data connection or online repository unavailable.");
        }
        else
            if (loadedText.length() == 0)
            {
                activity.showChapters();
            }
            else
            {
                // A non-empty result from loadChapters is treated as an error message, not as
                // chapter content.
                ReadingPage.showInputDialog(activity, "Error", loadedText);
            }

    }
}

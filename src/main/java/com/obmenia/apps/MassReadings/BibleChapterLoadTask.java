/*
 * Fetches a Bible chapter off the UI thread for BibleChapterActivity, showing dialog 0 while it
 * runs. loadedText carries the outcome from the background step to the UI step: null means the
 * fetch failed and a fixed message is logged, empty means success and the chapter is shown, and
 * any other text is itself logged as the error.
 */
package com.obmenia.apps.MassReadings;

import android.os.AsyncTask;

public class BibleChapterLoadTask extends AsyncTask<Void, Void, Void>
{
    final BibleChapterActivity activity;

    String loadedText ="";

    public BibleChapterLoadTask(BibleChapterActivity pActivity) 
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
        loadedText = activity.fetchChapter();
        return (null);
    }

    protected void showResult(Void unused)
    {
        try
        { 
            // dismissDialog throws when dialog 0 is not currently managed by the activity, so the
            // exception is swallowed and the result is still handled below.
            activity.dismissDialog(0);
        }
        catch (Exception e) {} // Not a problem

        if (loadedText == null)
        {
            activity.logError("gry7e - Failed to load Mass Readings data.  Either no data connection or online repository unavailable.");
        }
        else
            if (loadedText.length() == 0)
            {
                activity.showChapter();
            }
            else
            {
                activity.logError(loadedText);
            }

    }
}

package com.obmenia.apps.MassReadings;

import android.os.AsyncTask;

//---------------------------------------------------------------
//asynch task to load Bible Books
//---------------------------------------------------------------
class DrBookLoadTask extends AsyncTask<Void, Void, Void>
{
    final DRBookActivity activity;
    String result = "";

    //- constructor -----------------------------------------------------------------
    DrBookLoadTask(DRBookActivity activity) {
        this.activity = activity;
    }

    //--------------------------------------------------------------------------
    @Override
    protected Void doInBackground(Void ...params)
    {
        // No background work is done. The result stays "", so onPostExecute always loads the
        // books.
        return null;
    }

    //--------------------------------------------------------------------------
    @Override
    protected void onPostExecute(Void result)
    {
        //if loading failed full result is an error message
        try {
            // Errors while dismissing dialog 0 are ignored, so the result is still handled.
            activity.dismissDialog(0);
        } catch (Exception ex) {
        }

        // This reads the field, not the Void parameter of the same name. Null means a generic
        // failure, empty means success, and any other text is shown as the error.
        if (this.result == null) {
            activity.showError("b86tr - Failed to load Bible data. Either no data connection or online repository unavailable.");
        } else if (this.result.length() == 0) {
            //load main form
            activity.loadBooks();
        } else {
            //load failed with information returned
            activity.showError(this.result);
        }
    }

    //--------------------------------------------------------------------------
    @Override
    protected void onPreExecute()
    {
        //show a dialog to say we are downloading Bible data
        activity.showDialog(0);
    }

}

/*
 * Supplies a non-cancelable progress dialog showing the getting_mass_readings string. It stays on
 * screen until it is dismissed in code.
 */
package app.bible;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.obmenia.apps.MassReadings.R;

public class ProgressDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog pd = new ProgressDialog(requireContext());
        
        pd.setMessage(getResources().getString(R.string.getting_mass_readings));
        pd.setCancelable(false);
        return pd;
    }
}

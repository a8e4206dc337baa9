package app.bible;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment
{
	private DatePickerDialog.OnDateSetListener dateSetListener;
	
	public DatePickerFragment(DatePickerDialog.OnDateSetListener onDateSetListener)
	{
		super();
		 this.dateSetListener = onDateSetListener;
	}

	/**
	 * Opens on today's date. Calendar months are zero-based, as DatePickerDialog expects, so no
	 * adjustment is made. The chosen date goes to the listener given at construction.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) 
	{
	    // Use the current date as the default date in the picker
	    Calendar c = Calendar.getInstance();
	    int year = c.get(Calendar.YEAR);
	    int month = c.get(Calendar.MONTH);
	    int day = c.get(Calendar.DAY_OF_MONTH);
	
	    // Create a new instance of DatePickerDialog and return it
	    return new DatePickerDialog(getActivity(), dateSetListener, year, month, day);
	}
}

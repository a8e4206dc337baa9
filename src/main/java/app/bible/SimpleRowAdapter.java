/*
 * Binds a ListItem's title, subtitle and icon into rows of a single layout. A view is inflated
 * only when no recycled one is passed in, and child views are looked up on every call rather than
 * cached.
 */
package app.bible;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmenia.apps.MassReadings.R;

import java.util.ArrayList;

public class SimpleRowAdapter extends ArrayAdapter{

	private ArrayList items;
	private int layoutId;
	
	public SimpleRowAdapter(Context context, int textViewResourceId, ArrayList items) {
            super(context, textViewResourceId, items);
            this.items = items;
            this.layoutId = textViewResourceId;
    }//End of three-parameter constructor
	
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                    LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(this.layoutId, null);
            }
            ListItem c = (ListItem) items.get(position);
            if (c != null) {
                    // Missing text views are skipped, so layouts without a bottomtext still work.
                    TextView topText = (TextView) v.findViewById(R.id.toptext);
                    TextView bottomText = (TextView) v.findViewById(R.id.bottomtext);
                   
                    if (topText != null) {
                          topText.setText(c.title);                            
                    }
                    if (bottomText != null) {
                          bottomText.setText(c.subtitle);
                   }
                    // Only -1 skips the icon. ListItems built with fewer than five arguments keep
                    // iconResId at 0, so they still reach setImageResource.
                    if (c.iconResId != -1) {
                    	ImageView icon = (ImageView) v.findViewById(R.id.row_icon);
                    	if (icon != null) {
                    		icon.setImageResource(c.iconResId);
                    	}
                    	
                    }

            }
            return v;
    }

}//End of class SimpleRowAdapter

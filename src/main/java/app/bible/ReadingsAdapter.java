/*
 * Renders ListItem rows into one layout, treating section headers and data rows differently and
 * caching child views in a ViewHolder kept as the row's tag. With the index_item_conf layout, each
 * data row's checkbox is loaded from the conf table through UserDataStore. It also gets an
 * AnswerCheckListener that writes changes back. When a highlight color is given, only the first
 * row is painted with it.
 */
package app.bible;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmenia.apps.MassReadings.R;
import com.obmenia.apps.MassReadings.TitleTextView;

import java.util.ArrayList;

public class ReadingsAdapter extends ArrayAdapter{

	private ArrayList items;
	private int layoutId;
	/**
	 * -1 means no highlight, and the three-argument constructor leaves it at that.
	 */
	private int highlightColor = -1;
	
	public ReadingsAdapter(Context context, int textViewResourceId, ArrayList items, int highlightColorId) {
            super(context, textViewResourceId, items);
            this.items = items;
            this.layoutId = textViewResourceId;
            // Despite the parameter name, this value is used directly as a color int and compared
            // against Color.rgb values.
            this.highlightColor = highlightColorId;
    }
	
	public ReadingsAdapter(Context context, int textViewResourceId, ArrayList items) {
        super(context, textViewResourceId, items);
        this.items = items;
        this.layoutId = textViewResourceId;
}//End of constructor
	
	final Context getHostContext() {
		return this.getContext(); // used by AnswerCheckListener
	}
	
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            ListItem c = (ListItem) items.get(position);
            if (c != null) {
                    // Header rows reuse the same layout but hide the checkbox with INVISIBLE,
                    // which keeps its space. They also drop click and long-click handling, so taps
                    // do nothing.
                    if (c.isItemSection()) {
                            final ViewHolder holder;
                            if (v == null) {
            	
	                            v = ((LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(this.layoutId, null);
	                            
	                            holder = new ViewHolder();
								holder.topText = (TextView) v.findViewById(R.id.toptext);
								holder.checkBox = (CheckBox)v.findViewById(R.id.checkBox1);
								
								v.setTag(holder);
                            }
	                            else holder = (ViewHolder) v.getTag();

                            // The null checks skip child views that the layout or holder doesn't
                            // have.
                            if (holder.topText != null) {
                                    holder.topText.setText(c.title);
                            }
                            if (holder.checkBox != null) holder.checkBox.setVisibility(View.INVISIBLE);
                            v.setOnClickListener(null);
                            
                            v.setOnLongClickListener(null);
                            v.setLongClickable(false);
                    }
                    else {
                            	final ViewHolder holder;
	                            if (v == null) {
	                                    v = ((LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(this.layoutId, null);
	                                    
	                                    holder = new ViewHolder();
	                                    holder.topText = (TextView) v.findViewById(R.id.toptext);
	                                    holder.bottomText = (TextView) v.findViewById(R.id.bottomtext);
	                                    holder.checkBox = (CheckBox)v.findViewById(R.id.checkBox1);
	                                    holder.icon = (ImageView) v.findViewById(R.id.row_icon);
	                                    v.setTag(holder);
	                            }
	                            else {
	                            	holder = (ViewHolder) v.getTag();
	                            }
	                            

                            if (holder.topText != null) {
                                    holder.topText.setText(c.title);
                            }
                            if (holder.bottomText != null) {
                                    holder.bottomText.setText(c.subtitle);
                            }
                            if (holder.icon != null) {
                                   holder.icon.setImageResource(c.iconResId);
                                   
                            }
                            
                            // Only the conf layout binds the checkbox. The answer is read fresh
                            // from the database on each bind, opening and closing a store per row.
                            if (this.layoutId == R.layout.index_item_conf) {
                            	if (holder.checkBox != null) {
                            		holder.checkBox.setVisibility(View.VISIBLE);
                        			UserDataStore ds1 = new UserDataStore(this.getHostContext());
                        			ds1.open();
                        			Cursor c1 = ds1.getQuestion(Integer.parseInt(c.recordId));
                        			// Column 3 of getQuestion is ans; null or any value other than
                        			// "Y" shows as unchecked.
                        			if (c1.getString(3) != null && c1.getString(3).equals("Y")) {
                        				holder.checkBox.setChecked(true);
                        			}
                        			else { 
                        				holder.checkBox.setChecked(false);
                        			}
                        			// Attaching a new listener on every bind keeps a recycled
                        			// checkbox tied to the current item rather than the row it
                        			// showed before.
                        			holder.checkBox.setOnClickListener(new AnswerCheckListener(this, c));
                        			
                        			c1.close();
                        			ds1.close();
                            	}
                            }
                            
                    }
            }
            
            // Highlight the first row with the given color
            v.setBackgroundColor(Color.TRANSPARENT); // default transparent background for all rows
            
            // The transparent reset just above is needed because a recycled view may still carry
            // the highlight; only position 0 gets the color here.
            if (this.highlightColor != -1 && position == 0) {
				v.setBackgroundColor(this.highlightColor);
				try {
					// The White color from PrayerStore.getDayColor is nearly white, so the first
					// child, expected to be a TitleTextView inside a LinearLayout, gets black
					// text. Any other view shape throws and is silently skipped.
					if (this.highlightColor == Color.rgb(248, 248, 255)) {
						LinearLayout l1 = (LinearLayout)v;
						TitleTextView t1 = (TitleTextView)l1.getChildAt(0);
						t1.setTextColor(Color.BLACK);
					}
				} catch (Exception e) {}
			}
            return v;
    }

}//End of class ReadingsAdapter

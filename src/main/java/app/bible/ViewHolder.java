/*
 * Holds a row's child views as the view tag, so recycled rows skip repeated findViewById calls.
 */
package app.bible;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	public ImageView icon;
	public TextView topText;
	public TextView bottomText;
	public CheckBox checkBox;
}

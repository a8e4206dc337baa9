/*
 * Dialog click listener holding one EditText; each click reads the field's current text, whichever
 * button was pressed.
 */
package app.bible;

import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;

class TextInputClickListener implements DialogInterface.OnClickListener {

    TextInputClickListener(EditText editText) {
        input = editText;
    }

    final EditText input;

    public void onClick(DialogInterface dialog, int whichButton) {
        final Editable value = input.getText();
    }
}

/*
 * Serializable state for one rosary bead. position starts at -1 until placed, checked starts
 * false, and label and note start empty. Drawable ids are held for its on, off and dim images,
 * with dim defaulting to the off image.
 */
package com.obmenia.apps.MassReadings;

import java.io.Serializable;

//------------------------------------------------------------------------
public class RosaryBead implements Serializable
{
    public int position = -1;
    public String label = "";
    public boolean checked = false;
    public String note = "";
    int onImage = R.drawable.r_bead_on;
    int offImage = R.drawable.r_bead_off;
    int dimImage = R.drawable.r_bead_off;
}

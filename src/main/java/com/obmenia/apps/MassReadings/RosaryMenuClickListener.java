/*
 * Dispatches a tap in the rosary menu to the screen that presents it, keyed on the item's record
 * id. Items whose detail is xurl open in WebViewer. Fixed ids open RosaryActivity,
 * MysteriesOnlyActivity or ChapletActivity, and most prayer ids open RosaryNSActivity with three
 * extras: rType naming the prayer, image_id holding a drawable resource id as decimal text, and
 * dataFn naming an XML file. Ids ending in .mp3 go to the audio helper, ids ending in .html open
 * MassReadings, and an id matching nothing starts no screen.
 */
package com.obmenia.apps.MassReadings;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import app.bible.ListItem;
import app.bible.PrayerUtils;

class RosaryMenuClickListener implements AdapterView.OnItemClickListener
{
    final RosaryTopActivity activity;

    RosaryMenuClickListener(RosaryTopActivity pActivity)
    {
        activity = pActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Read once and reused by every id test below. The detail field is read separately and
        // must be non-null, since equals is called on it.
        String recordId = ((ListItem)activity.listView.getItemAtPosition(position)).recordId;

        // The xurl test runs before any id test, so an xurl row opens WebViewer whatever its
        // record id is, and the method returns at once.
        if (((ListItem) activity.listView.getItemAtPosition(position)).detail.equals("xurl")) {
            // Only data and type are passed here; no src or breadc extras are set, unlike the
            // WebViewer call in the chapter list listener.
            Intent I = new Intent(activity, WebViewer.class);
            I.putExtra("data", ((ListItem) activity.listView.getItemAtPosition(position)).recordId);
            I.putExtra("type", "xurl");
            activity.startActivity(I);
            return;
        }

        Intent I = null;
        String xmlFn = "";

        // Standard Rosary
        if (recordId.equals("rosary"))
        {
            // The rosary id opens RosaryActivity with no extras. This if stands apart from the
            // chain below, but the id matches none of the later tests (it is not exact for them
            // and has no .mp3 or .html ending), so only one screen starts.
            I = new Intent(activity, RosaryActivity.class);
            activity.startActivity(I);
        }

        // Standard Rosary, passing the item as type
        if (recordId.equals("rosaryl"))
        {
            // rosaryl differs from rosary only by this type extra, which carries the id itself.
            I = new Intent(activity, RosaryActivity.class);
            I.putExtra("type", ((ListItem)activity.listView.getItemAtPosition(position)).recordId );
            activity.startActivity(I);
        }

        // Mysteries only
        if ( recordId.equals("mysteries") )
        {
            // The else-if chain starting here tests ids in order with exact, case-sensitive
            // equals, so at most one of its branches runs for a given id.
            I = new Intent(activity, MysteriesOnlyActivity.class);
            activity.startActivity(I);
        }
        // Standard Rosary
        else
            if (recordId.equals("img_rosary"))
            {
                // Every RosaryNSActivity branch builds the same three extras in the same order;
                // only the rType, drawable and file name change from one branch to the next.
                I = new Intent(activity, RosaryNSActivity.class);
                I.putExtra("rType", "Rosary");
                // String.format with %d turns the int resource id into its decimal digits, for
                // example 2131165312 into "2131165312", so image_id arrives as a String extra, not
                // an int.
                I.putExtra("image_id", String.format("%d", R.drawable.rosary_31));
                xmlFn = "rosary.xml";
                I.putExtra("dataFn", xmlFn);
                activity.startActivity(I);
            }
            else
                // Standard Rosary, Language
                if (recordId.equals("img_rosaryl"))
                {
                    // Same rType and image as img_rosary; only the data file differs.
                    I = new Intent(activity, RosaryNSActivity.class);
                    I.putExtra("rType", "Rosary");
                    I.putExtra("image_id", String.format("%d", R.drawable.rosary_31));
                    xmlFn = "rosaryL.xml";
                    I.putExtra("dataFn", xmlFn);
                    activity.startActivity(I);
                }
                else
                    // Chaplet of Divine Mercy
                    if (recordId.equals("img_rosarycdm"))
                    {
                        // Reuses the rosary_31 image of the rosary entries, with its own rType and
                        // XML file.
                        I = new Intent(activity, RosaryNSActivity.class);
                        I.putExtra("rType", "RosaryCDM");
                        I.putExtra("image_id", String.format("%d", R.drawable.rosary_31));
                        xmlFn = "rosaryChapletdm.xml";
                        I.putExtra("dataFn", xmlFn);
                        activity.startActivity(I);
                    }
                    else
                        // Rosary of The Seven Sorrows
                        if (recordId.equals("img_rosaryss"))
                        {
                            // The ssrob image is also used by the img_rosarysev branch further
                            // down.
                            I = new Intent(activity, RosaryNSActivity.class);
                            I.putExtra("rType", "RosarySS");
                            I.putExtra("image_id", String.format("%d", R.drawable.ssrob));
                            xmlFn = "rosarySS.xml";
                            I.putExtra("dataFn", xmlFn);
                            activity.startActivity(I);
                        }
                        else
                            // Chaplet of St. Michael
                            if (recordId.equals("img_chapletstm"))
                            {
                                // Each chaplet branch pairs its rType with its own image and XML
                                // file; changing one of them does not affect the others.
                                I = new Intent(activity, RosaryNSActivity.class);
                                I.putExtra("rType", "ChapletStm");
                                I.putExtra("image_id", String.format("%d", R.drawable.stm_chb));
                                xmlFn = "stmChaplet.xml";
                                I.putExtra("dataFn", xmlFn);
                                activity.startActivity(I);
                            }
                            else
                                // Chaplet of St. Jude
                                if (recordId.equals("img_chapletstj"))
                                {
                                    // The rType value here is matched by exact text, so its
                                    // spelling must stay as written if RosaryNSActivity compares
                                    // it.
                                    I = new Intent(activity, RosaryNSActivity.class);
                                    I.putExtra("rType", "ChapletStJ");
                                    I.putExtra("image_id", String.format("%d", R.drawable.stjude1));
                                    xmlFn = "stjChaplet.xml";
                                    I.putExtra("dataFn", xmlFn);
                                    activity.startActivity(I);
                                }
                                else
                                    // St. Joseph Chaplet
                                    if (recordId.equals("stjoseph0"))
                                    {
                                        // This id and the next few have no img_ prefix, unlike
                                        // most RosaryNSActivity entries; the test is still an
                                        // exact match.
                                        I = new Intent(activity, RosaryNSActivity.class);
                                        I.putExtra("rType", "ChapletStJO");
                                        I.putExtra("image_id", String.format("%d", R.drawable.stjoseph0));
                                        xmlFn = "stjoChaplet.xml";
                                        I.putExtra("dataFn", xmlFn);
                                        activity.startActivity(I);
                                    }
                                    else
                                        // St. Mary Magdalene Chaplet
                                        if (recordId.equals("stmarymagdalene0"))
                                        {
                                            // The image resource name ends in 1 while the id ends
                                            // in 0; the id and the drawable are chosen
                                            // independently.
                                            I = new Intent(activity, RosaryNSActivity.class);
                                            I.putExtra("rType", "ChapletSMM");
                                            I.putExtra("image_id", String.format("%d", R.drawable.stmarymagdalene1));
                                            xmlFn = "smmChaplet.xml";
                                            I.putExtra("dataFn", xmlFn);
                                            activity.startActivity(I);
                                        }
                                        else
                                            // Holy Spirit Chaplet
                                            if (recordId.equals("holyspirit0"))
                                            {
                                                // holyspirit0 and holyspirit1 differ in rType, image
                                                // and XML file, so each branch loads its own file.
                                                I = new Intent(activity, RosaryNSActivity.class);
                                                I.putExtra("rType", "ChapletHS");
                                                I.putExtra("image_id", String.format("%d", R.drawable.holyspirit0));
                                                xmlFn = "hsChaplet.xml";
                                                I.putExtra("dataFn", xmlFn);
                                                activity.startActivity(I);
                                            }
                                            else
                                                // Holy Spirit variant Chaplet
                                                if (recordId.equals("holyspirit1"))
                                                {
                                                    // Only the exact id holyspirit1 reaches this branch;
                                                    // a near variant falls through to the suffix tests
                                                    // at the end.
                                                    I = new Intent(activity, RosaryNSActivity.class);
                                                    I.putExtra("rType", "ChapletHS1");
                                                    I.putExtra("image_id", String.format("%d", R.drawable.holyspirit1));
                                                    xmlFn = "hsChaplet1.xml";
                                                    I.putExtra("dataFn", xmlFn);
                                                    activity.startActivity(I);
                                                }
                                                else
                                                    // Chaplet of Holy Wounds
                                                    if (recordId.equals("img_chaplethw"))
                                                    {
                                                        // Like the branches above, this one starts its
                                                        // screen and then leaves the chain, since no later
                                                        // test runs once a branch matches.
                                                        I = new Intent(activity, RosaryNSActivity.class);
                                                        I.putExtra("rType", "ChapletHW");
                                                        I.putExtra("image_id", String.format("%d", R.drawable.hw2));
                                                        xmlFn = "hwChaplet.xml";
                                                        I.putExtra("dataFn", xmlFn);
                                                        activity.startActivity(I);
                                                    }
                                                    else
                                                        if (recordId.equals("img_fcrosary"))
                                                        {
                                                            I = new Intent(activity, RosaryNSActivity.class);
                                                            // From here on, some rType values come from string
                                                            // resources rather than literals, so they can vary
                                                            // with the device locale.
                                                            I.putExtra("rType", activity.getResources().getString(R.string._rt_img_fcrosary_ttl));
                                                            I.putExtra("image_id", String.format("%d", R.drawable.fcr1));
                                                            xmlFn = "fcRosary.xml";
                                                            I.putExtra("dataFn", xmlFn);
                                                            activity.startActivity(I);
                                                        }
                                                        else
                                                            if (recordId.equals("img_rosarysev"))
                                                            {
                                                                I = new Intent(activity, RosaryNSActivity.class);
                                                                // Shares the ssrob image with img_rosaryss, but the
                                                                // XML file and the resource-based rType differ.
                                                                I.putExtra("rType", activity.getResources().getString(R.string._rt_img_sevrosary_ttl));
                                                                I.putExtra("image_id", String.format("%d", R.drawable.ssrob));
                                                                xmlFn = "rosarySev.xml";
                                                                I.putExtra("dataFn", xmlFn);
                                                                activity.startActivity(I);
                                                            }
                                                            else
                                                                // Chaplet of Sacred Heart
                                                                if (recordId.equals("img_chapletsheart"))
                                                                {
                                                                    I = new Intent(activity, RosaryNSActivity.class);
                                                                    // The rType again comes from a string resource, with
                                                                    // the sacred heart image and shChaplet.xml.
                                                                    I.putExtra("rType", activity.getResources().getString(R.string._rt_img_chapletsheart_ttl));
                                                                    I.putExtra("image_id", String.format("%d", R.drawable.sacredheartchaplet));
                                                                    xmlFn = "shChaplet.xml";
                                                                    I.putExtra("dataFn", xmlFn);
                                                                    activity.startActivity(I);
                                                                }
                                                                else
                                                                    if (recordId.equals("img_rosarycdml"))
                                                                    {
                                                                        // Both img_rosarycdm and this id are compared with
                                                                        // equals, so the longer id never matches the earlier
                                                                        // branch even though it starts with the same text.
                                                                        I = new Intent(activity, RosaryNSActivity.class);
                                                                        I.putExtra("rType", "RosaryCDML");
                                                                        I.putExtra("image_id", String.format("%d", R.drawable.rosary_31));
                                                                        xmlFn = "rosaryChapletDML.xml";
                                                                        I.putExtra("dataFn", xmlFn);
                                                                        activity.startActivity(I);
                                                                    }
                                                                    else
                                                                        if (recordId.equals("ppiochaplet2"))
                                                                        {
                                                                            // Uses its own image and rosaryChapletPP.xml, with a
                                                                            // literal rType.
                                                                            I = new Intent(activity, RosaryNSActivity.class);
                                                                            I.putExtra("rType", "RosaryCPP");
                                                                            I.putExtra("image_id", String.format("%d", R.drawable.ppiochaplet2));
                                                                            xmlFn = "rosaryChapletPP.xml";
                                                                            I.putExtra("dataFn", xmlFn);
                                                                            activity.startActivity(I);
                                                                        }
                                                                        else
                                                                            if (recordId.equals("cdm"))
                                                                            {
                                                                                // The cdm id opens ChapletActivity, passing the id
                                                                                // itself as the type extra.
                                                                                I = new Intent(activity, ChapletActivity.class);
                                                                                I.putExtra("type", ((ListItem) activity.listView.getItemAtPosition(position)).recordId);
                                                                                activity.startActivity(I);
                                                                            }
                                                                            else if (recordId.endsWith(".mp3")) {
                                                                                // Stays empty when none of the substrings below is
                                                                                // found, so the player then gets an empty title.
                                                                                String title = "";


                                                                                // Tests run in order and the first match wins; for
                                                                                // example, an id containing both "Song" and "ivine"
                                                                                // gets the song podcast title.
                                                                                if (recordId.contains("Song")) {
                                                                                    title = "Song podcast of Chaplet of Divine Mercy " +
                                                                                            "- Courtesy Jane Roe";
                                                                                } else if (recordId.contains("ivine")) {
                                                                                    // Only this title comes from a string resource; the
                                                                                    // others are fixed English text.
                                                                                    title = activity.getApplicationContext().getString(R.string._tr_cdm_podcast_ttl);
                                                                                } else if (recordId.contains("st_michael_arch_")) {
                                                                                    title = "Podcast of St Michael Archangel Chaplet - " +
                                                                                            "Courtesy of Heart of Mary Woman Fellowship";
                                                                                } else if (recordId.contains("chaplet_holy_face.mp3")) {
                                                                                    title = "Podcast of the Chaplet of the Holy Face - " +
                                                                                            "Courtesy of Heart of Mary Woman Fellowship";
                                                                                }

                                                                                // No prayer text is passed, and every audio item
                                                                                // here uses the rosary background.
                                                                                PrayerUtils.openPlayerOrBrowser(recordId, title, "", R.drawable.rosary_bg, activity);
                                                                                return;
                                                                            } else if (recordId.endsWith(".html")) {

                                                                                I = new Intent(activity, MassReadings.class);

                                                                                I = new Intent(activity, MassReadings.class);
                                                                                // Every .html id gets the same type, src and breadc
                                                                                // values, whatever page the id names.
                                                                                I.putExtra("data", recordId);
                                                                                I.putExtra("type", "html");
                                                                                I.putExtra("src", "Fifteen Rosary Promises");
                                                                                I.putExtra("breadc", "Rosary");
                                                                                activity.startActivity(I);
                                                                             }
                                                                                }
}

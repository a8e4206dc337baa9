/*
 * Shows an interactive chaplet as a scrolling table with one row per chaplet bead: a bead image, a
 * label and, in the first row only, an action button. loadBeads reads the stored rosary and
 * chaplet lists through ReadingsFetcher, and buildLayout rebuilds the whole view from chapletBeads
 * each time it runs. isReachable and markChecked work on a bead list ordered by position: a bead
 * counts as reachable only after every lower one is checked, and marking it swaps in its lit
 * image. resetBeads saves a fresh default chaplet list and redraws. The intent's "type" extra
 * selects the title and sourceKind.
 */
package com.obmenia.apps.MassReadings;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.bible.PrayerUtils;
import app.bible.ReadingPage;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ChapletActivity extends AppCompatActivity {
    private ArrayList beads = null;
    LinearLayout container;
    ScrollView scrollView;
    int screenWidth = 0;
    int screenHeight = 0;
    ArrayList rosaryBeads = null;
    ArrayList chapletBeads = null;
    /**
     * Set from the "type" extra and left null when the intent has no extras.
     */
    SourceKind sourceKind;
    PopupWindow popup;

    /**
     * Walks the beads in list order. An unchecked bead below position returns false, and the first
     * bead at exactly position returns true. With positions 1, 2, 3 where only 1 is checked:
     * asking for 3 stops at 2 and gives false, while asking for 2 gives true. An empty list or an
     * absent position gives false.
     */
    final boolean isReachable(int position, ArrayList beads) {
        for (Object b0 : beads) {
            RosaryBead bead = (RosaryBead) b0;
            if (bead.position < position) {
                if (!bead.checked) return false;
                else continue;
            }
            if (bead.position == position) return true;
        }
        return false;
    }

    /**
     * Marks every bead at this position as checked and copies onImage into dimImage, so later
     * rebuilds also draw the lit image. The row's first child must be the ImageView that
     * buildLayout places there; the cast runs even when no bead matches.
     */
    final void markChecked(int position, TableRow row, ArrayList beads) {
        ImageView image = (ImageView) row.getChildAt(0);
        for (Object b0 : beads) {
            RosaryBead bead = (RosaryBead) b0;
            if (bead.position == position) {
                bead.checked = true;
                bead.dimImage = bead.onImage;
                image.setImageResource(bead.dimImage);
            }
        }
    }

    /**
     * Created once with this activity and shared by every bead image.
     */
    private View.OnClickListener beadImageClickListener = new BeadClickListener(this);

    private View.OnClickListener beadTextClickListener = new BeadPopupClickListener(this);

    private void loadBeads() {
        try {
            // Both lists are loaded in one try. If the first call throws, the second is skipped
            // and the exception message is shown as a toast.
            rosaryBeads = (new ReadingsFetcher()).getBeads(this, "r");
            chapletBeads = (new ReadingsFetcher()).getBeads(this, "c");
        } catch (Exception e) {
            String m = e.getMessage();
            ReadingPage.showToast(m, this);
        }
    }

    private void buildLayout() {
        loadBeads();
        Resources resource = getResources();
        Drawable shape = resource.getDrawable(R.drawable.gradient_box);

        scrollView = new ScrollView(this);
        scrollView.setFitsSystemWindows(true);
        scrollView.setId(R.id.chaplet_scroll_view_id);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The screen size is stored in fields and refreshed on every rebuild.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);

        TableLayout table = new TableLayout(this);
        ViewGroup.LayoutParams p0 = new Gallery.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        table.setLayoutParams(p0);
        // In chaplet, the image is 0, text on 1
        table.setColumnShrinkable(1, true);

        TextView tv0 = new TextView(this);
        tv0.setText("              ");
        TextView tv1 = new TextView(this);
        Button bt0 = new Button(this);
        bt0.setText(getResources().getString(R.string.chaplet_new));
        bt0.setTextColor(Color.BLACK);
        bt0.setGravity(Gravity.CENTER);
        bt0.setFocusable(true);
        bt0.setOnClickListener(new ChapletActionClickListener(this));
        int n = 0;
        // n counts the rows so that bt0 goes only into the first row, as its third column.
        for (Object chapletBead : chapletBeads) {
            TableRow row = new TableRow(this);
            row.setLayoutParams(new Gallery.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            RosaryBead bead = (RosaryBead) chapletBead;
            ImageView image = new ImageView(this);
            image.setImageResource(bead.dimImage);
            image.setClickable(true);
            image.setOnClickListener(beadImageClickListener);
            row.addView(image, 0);
            TextView t = new TextView(this);
            t.setText(bead.label);
            t.setGravity(Gravity.CENTER_VERTICAL);
            t.setSingleLine(false);
            // A fixed height of three lines keeps every row the same size whatever the label
            // length.
            t.setLines(3);
            // Only beads with a non-empty note get a text click listener. Two tags, keyed by
            // resource ids, carry the note and the bead position for that listener.
            if (bead.note.length() != 0) {
                t.setOnClickListener(beadTextClickListener);
                t.setTag(R.integer.bead_data_file, bead.note);
                t.setTag(R.integer.bead_id, bead.position);
            }
            row.addView(t, 1);
            if (n++ == 0) row.addView(bt0, 2);
            table.addView(row);
        }

        LinearLayout tt = new LinearLayout(this);
        tt.setOrientation(LinearLayout.VERTICAL);
        TextView tv = new TextView(this);
        tv.setText(" ");
        tt.addView(tv);
        tt.addView(table);
        scrollView.addView(tt);
        LinearLayout buttonLayout = new LinearLayout(this);
        buttonLayout.setOrientation(LinearLayout.VERTICAL);
        buttonLayout.addView(scrollView);
        // The content view is replaced wholesale, so each rebuild discards the previous views.
        setContentView(buttonLayout);
    }

    final void resetBeads() {
        // Saving under "c" must come before buildLayout, because buildLayout calls loadBeads and
        // reloads chapletBeads from storage. Otherwise the redraw would show the old list.
        chapletBeads = (new ReadingsFetcher()).buildChapletBeads(this);
        (new ReadingsFetcher()).saveBeads(this, chapletBeads, "c");
        buildLayout();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration)
    {
        super.onConfigurationChanged(configuration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ReadingPage.formatContent(null, this);
        ReadingPage.applyThemeBackground(this);
        super.onCreate(savedInstanceState);
        PrayerUtils.configureActionBar(this, true);
        PrayerUtils.applyLocale(this);
        // With no extras the default title is kept and sourceKind stays null.
        Bundle extras = getIntent().getExtras();
        String p0;
        if (extras != null) {
            p0 = (String) extras.get("type");
            // Only "cdm" is recognised; any other value gets the title "ERROR" and
            // SourceKind.undef.
            if (p0.equals("cdm")) {
                this.setTitle(this.getResources().getString(R.string._rt_interactive_chaplet_dm_ttl));
                this.sourceKind = SourceKind.cdm;
            } else {
                setTitle("ERROR");
                sourceKind = SourceKind.undef;
            }
        }

        buildLayout();
        // Force the overflow menu even on devices with a hardware menu key
        if (PrayerUtils.sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                ViewConfiguration config = ViewConfiguration.get(this);
                // Sets a private ViewConfiguration field by reflection. Any exception is ignored,
                // which leaves the menu key behaviour as it was.
                Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
                if (menuKeyField != null) {
                    menuKeyField.setAccessible(true);
                    menuKeyField.setBoolean(config, false);
                }
            } catch (Exception ex) {
                // Ignore
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.rosary_menu, menu);
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only below Honeycomb, releasing the menu key opens the options menu here and consumes
        // the event.
        if (PrayerUtils.sdkVersion < Build.VERSION_CODES.HONEYCOMB && event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                openOptionsMenu();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            int itemId;
            switch (itemId = item.getItemId()) {
                case android.R.id.home:
                    return PrayerUtils.openTopScreen(this);
                case R.id.item_help_rosary:
                    Intent p = new Intent(this, HelpActivity.class);
                    startActivity(p);
                    return true;
                case R.id.item_reset_rosary:
                    // Resets and redraws the chaplet in place; the help item starts HelpActivity
                    // instead.
                    resetBeads();
                    return true;
                default:
                    break;
            }

        } catch (Exception e) {
            // A failure in any handler is shown as a toast prefixed with a code, and the method
            // then returns false.
            ReadingPage.showToast("4un3h. " + e.getMessage(), this);
        }
        // Unknown item ids also end here, returning false without calling super.
        return false;
    }
}

/*
 * Plays one audio stream, or a queue of them, taken from the launching intent's "url_to_play"
 * list, with a play/pause button, a seek bar, and either HTML text or a background image. onCreate
 * makes the first URL streamUrl, keeps the rest in urlQueue, builds the layout, and then calls
 * initViews, which creates the MediaPlayer with this activity as its buffering and completion
 * listener. The player is prepared only on the first play tap, and onCompletion takes the next
 * queued URL from the front. Bookmarking goes out to TextInput with request code 1387 and comes
 * back through onActivityResult.
 */
package com.obmenia.apps.MassReadings;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.bible.PrayerUtils;
import app.bible.ReadingPage;
import app.bible.UserDataStore;

public class StreamingMp3Player extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener {

	TelephonyManager telephonyManager;
	PhoneStateListener phoneListener;
	private Button playPauseButton;
	private Button exitButton;
	private SeekBar seekBar;
	private TextView titleView;
	private MediaPlayer mediaPlayer;
	private int duration;
	String streamUrl = "";
	String urlInfo = "";
	String htmlData = "";
	int imageId = 0;
	/**
	 * True once setDataSource and prepare have succeeded, so onClick sets the data source only
	 * once per player.
	 */
	boolean prepared = false;
	/**
	 * URLs still to play after streamUrl; onCreate replaces this with the intent's list and
	 * onCompletion consumes it from the front.
	 */
	ArrayList urlQueue = new ArrayList();
	private final Handler handler= new Handler();

	private void openBookmarkInput() {
		// Must match the request code checked in onActivityResult, or the entered title is never
		// saved.
		int i = 1387;
		String title = "title";
		Intent inputIntent = new Intent(this, TextInput.class);
		inputIntent.putExtra(title, getResources().getString(R.string.bookmark_title_prompt));
		startActivityForResult(inputIntent, i);
	}
	private void saveBookmark(final Intent data) {
		// Takes the "text" extra returned by TextInput and stores it with urlInfo, streamUrl and
		// this activity's class name; the store is opened before the add and closed after it.
		String text = data.getExtras().getString("text");
		UserDataStore store = new UserDataStore(this);
		store.open();
		store.addBookmark("otPodcast", urlInfo, streamUrl, "", "", "", "StreamingMp3Player", text, 0);
		store.close();
	}
	final void releaseAndFinish() {
		try	{
			// Any exception from pause is ignored so that finish still runs.
			mediaPlayer.pause();
		} catch (Exception e) {}
		finish();
	}
	private void shareStream() {
		PrayerUtils.shareText(this, streamUrl);
	}
	private void initViews() {
		playPauseButton = (Button)findViewById(R.id.ButtonTestPlayPause);
		playPauseButton.setText(getResources().getString(R.string.mp3player_play));
		playPauseButton.setOnClickListener(this);
		exitButton = (Button)findViewById(R.id.ButtonExit);
		exitButton.setOnClickListener(this);
		seekBar = (SeekBar)findViewById(R.id.SeekBarTestPlay);
		seekBar.setMax(99); // It means 100% .0-99
		seekBar.setOnTouchListener(this);
		Button b = (Button)findViewById(R.id.ButtonPShare);
		// A stream whose URL contains "Trish_Short" has its share button hidden, and that button
		// never gets a click listener.
		if (streamUrl.contains("Trish_Short")) {
			b.setVisibility(View.INVISIBLE);
		}
		else {
			b.setOnClickListener(this);
		}
		b = (Button)findViewById(R.id.ButtonPBookmark);
		b.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.MPHeading);
		titleView.setText(urlInfo);
		// The player is created here but stays idle until the first play tap gives it a data
		// source.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnCompletionListener(this);
	}
	final void updateProgress() {
		// Position becomes a percentage: at 30000 ms of a 120000 ms stream, 30000/120000 = 0.25,
		// and times 100 gives progress 25; duration is set in onClick before this first runs.
		seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / duration) * 100)); 
		// A new ProgressUpdater is posted one second later only while playing, so pausing or
		// completion ends the refresh chain.
		if (mediaPlayer.isPlaying()) {
			Runnable notification = new ProgressUpdater(this); 
			handler.postDelayed(notification, 1000); 
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1387) {
			// Make sure the request was successful
			if (resultCode == RESULT_OK) {
				saveBookmark(data);
			}
		}
	}
	public void onBufferingUpdate(MediaPlayer arg0, int percent) {
		// The buffered percentage is shown as the seek bar's secondary progress, next to the
		// played position.
		seekBar.setSecondaryProgress(percent);  
	}
	public void onClick(View v) {
		if (v.getId() == R.id.ButtonTestPlayPause) {
			// The player is set up only once. When preparing fails, only the message is shown and
			// the next tap tries again.
			if (!prepared) {
				try {
					mediaPlayer.setDataSource(streamUrl);
					mediaPlayer.prepare();  
				} catch (Exception e) {
					ReadingPage.showToast("Error: m965x. Failed to get stream to play. " + e.getMessage(), this);
					mediaPlayer.reset();
					return;
				}
				// Read once after prepare; updateProgress and onTouch use it for every later
				// position calculation.
				duration = mediaPlayer.getDuration();
				prepared = true;
			}
			// A player that is not playing starts and the button shows the stop label; a playing
			// one pauses and the button shows play again.
			if (!mediaPlayer.isPlaying()) {
				mediaPlayer.start();  
				playPauseButton.setText(getResources().getString(R.string.mp3player_stop));
			}  
			else {
				mediaPlayer.pause();
				playPauseButton.setText(getResources().getString(R.string.mp3player_play));
			}
			updateProgress();
		}
		else if (v.getId() == R.id.ButtonPShare) {
			shareStream();
		}
		else if (v.getId() == R.id.ButtonPBookmark) {
			openBookmarkInput();
		}
		else if (v.getId() == R.id.ButtonExit) {
			mediaPlayer.stop();
			finish();
		}
	}
	public void onCompletion(MediaPlayer mp) {
		// With nothing queued, only the button label goes back to play.
		if (urlQueue.size() == 0) {
			playPauseButton.setText(getResources().getString(R.string.mp3player_play));
		}
		else // queued playing
		{
			streamUrl = (String)urlQueue.get(0);
			urlQueue.remove(0);
			// URLs containing this readings path go to an external viewer instead of the player,
			// and this activity finishes once the viewer starts; if no app can open it, the
			// message is shown and the activity stays.
			if (streamUrl.contains("soundcloud.com/usccb-readings")) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Uri data = Uri.parse(streamUrl);
				intent.setData(data);
				try {
					startActivity(intent);
					finish();
				} catch (android.content.ActivityNotFoundException ex) {
					ReadingPage.showToast("Error: er39x. " + ex.getMessage(), this);
				}
			}
			else {
				try {
					// Each queued stream gets a new MediaPlayer, with both listeners registered
					// again, and is prepared synchronously and started at once.
					mediaPlayer = new MediaPlayer();
					mediaPlayer.setOnBufferingUpdateListener(this);
					mediaPlayer.setOnCompletionListener(this);
					mediaPlayer.setDataSource(streamUrl);
					mediaPlayer.prepare();  
					duration = mediaPlayer.getDuration();
					mediaPlayer.start();  
					playPauseButton.setText(getResources().getString(R.string.mp3player_stop));
				} catch (Exception e) {
					ReadingPage.showToast("Error: m965x. Failed to get stream to play. " + e.getMessage(), this);
					prepared = false;
				}
			}
		} 
	}
	public void onCreate(Bundle savedInstanceState) {
		ReadingPage.formatContent(null, this);
		ReadingPage.applyThemeBackground(this);
		super.onCreate(savedInstanceState);
		PrayerUtils.configureActionBar(this, true);
		Bundle x = getIntent().getExtras();
		if (x != null) {
			// The first entry becomes the current stream and is removed, so urlQueue holds only
			// what plays after it.
			urlQueue = x.getStringArrayList("url_to_play");
			if (urlQueue.size() > 0) {
				streamUrl = (String)urlQueue.get(0);
				urlQueue.remove(0);
			}
			if (x.containsKey("url_info")) {
				urlInfo = (String)x.get("url_info");
			}
			if (x.containsKey("html_data")) {
				htmlData = (String)x.get("html_data");
			}
			if (x.containsKey("image_id")) {
				imageId = x.getInt("image_id");
			}
		}
		else {
			ReadingPage.showToast("Error: u73u. No stream to play", this);
			finish();
		}
		try {
			// Call-state listening is optional; if getting the service or registering the listener
			// throws, setup continues without it.
			telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE); 
			phoneListener = new CallStateListener(this);
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE); 
		} catch (Exception e) {};
		// The layout must be set before the WebView lookups and initViews can find their views.
		setContentView(R.layout.mp_main);
		// HTML text is formatted and shown at the user's text size; with no HTML, the WebView is
		// removed and a background image is chosen instead.
		if (htmlData.length() > 0) {
			WebView wv = (WebView) findViewById(R.id.ppWebView1);
			htmlData = (String) ReadingPage.formatContent(htmlData, this);
			wv.getSettings().setTextSize(ReadingPage.getTextSize(this));
			wv.loadDataWithBaseURL (null, htmlData, "text/html", "utf-8", "about:blank");
		}
		else {
			WebView wv = (WebView) findViewById(R.id.ppWebView1);
			wv.setVisibility(View.GONE);
			// With no image_id, a default drawable is used, and a second drawable replaces it when
			// the URL contains "archive.org" or "rosary".
			if (imageId == 0) {
				imageId =  R.drawable.liturgyofhours_bg;
				if (streamUrl.contains("archive.org") || streamUrl.contains("rosary")) {
					imageId =  R.drawable.tmysteriesonly_bg;
				}
			}
		}
		PrayerUtils.applyBackground(this, imageId);
		// Runs last because it reads streamUrl and urlInfo, which are filled in above.
		initViews();
	}
	public boolean onKeyDown(int keyCode, KeyEvent event)  {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mediaPlayer.stop();
			finish();
			finish();
			finish();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			if (mediaPlayer.isPlaying()) mediaPlayer.stop();
			return PrayerUtils.openTopScreen(this);
		}
		else {
			return super.onOptionsItemSelected(item);
		}
	}
	public boolean onTouch(View v, MotionEvent event){
		if (v.getId() == R.id.SeekBarTestPlay){        
			if (mediaPlayer.isPlaying()){
				SeekBar sb = (SeekBar)v;
				// The division happens first: for a duration of 250000 ms and progress 40,
				// 250000/100 = 2500, and times 40 seeks to 100000 ms; seeking happens only while
				// playing.
				int playPositionInMillisecconds = (duration / 100) * sb.getProgress();
				mediaPlayer.seekTo(playPositionInMillisecconds);  
			}
		}
		// Returning false lets the SeekBar handle the touch itself, so its thumb still moves.
		return false;
	}
}

/*
 * Full-screen alarm screen for one widget. It wakes the screen briefly, plays the default alarm
 * sound on the alarm stream, and shows the widget drawing over the saved theme background. The
 * widget's data comes from the intent extras WidgetNotifier puts in. A GlowPadView takes the
 * user's answer. Every trigger stops the sound, then either closes the screen or opens
 * MainActivity for that widget. Leaving by back or destroying the activity also stops the sound,
 * and stopping the sound releases the wake lock if it is still held.
 */
package app.love.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fima.glowpadview.GlowPadView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class AlarmActivity extends Activity implements GlowPadView.OnTriggerListener {

	
	private SharedPreferences preferences;
	
	/**
	 * Acquired in onCreate with a 2 s timeout. stopRingtone releases it early, but only while the
	 * ringtone is still playing.
	 */
	private WakeLock wakeLock;
	
	private GlowPadView glowPadView;
	
	
	/**
	 * The following fields are copied from the launching intent's extras in onCreate.
	 */
	private int widgetId;
	private long dateTime;
	private String baseText;
	private String name1Text;
	private String name2Text;
	private int wdType;
	private int widgetProvider;

	private Drawable background;

	
	private Ringtone ringtone;

	
	@Override
	public void onBackPressed() {
		stopRingtone();
		super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		stopRingtone();				
		super.onDestroy();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// A new ringtone is started only when none is playing, so coming back to a visible
		// activity does not layer a second sound. Any exception from getting or playing the
		// default alarm ringtone is printed, and the screen stays silent.
		if (this.ringtone == null || !this.ringtone.isPlaying()) {
			try {
				this.ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
				this.ringtone.setStreamType(AudioManager.STREAM_ALARM);
				this.ringtone.play();
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	}
	
	public void stopRingtone() {

		// Both stop and release happen only while the sound plays, so a second call, as in
		// onTrigger followed by onBackPressed, does nothing.
		if (ringtone!=null && ringtone.isPlaying()){			
			ringtone.stop();
			if( wakeLock!=null && wakeLock.isHeld()){
				wakeLock.release();				
			}
		}
		
		
		
	}
	

	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The window feature has to be requested before setContentView, or the call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.alarm_activity);
		
		preferences = getSharedPreferences( "leftday_widget_pref", Context.MODE_PRIVATE);
		
		Intent intent = getIntent();
		if (intent!=null){
	    	// Missing number extras keep the field's current value, 0 on a fresh activity. Missing
	    	// string extras come back as null.
	    	widgetId=intent.getIntExtra("widgetId", widgetId);
	    	dateTime=intent.getLongExtra("dateTime", dateTime);
	    	baseText=intent.getStringExtra("strBaseText");
	    	name1Text=intent.getStringExtra("strName1text");
	    	name2Text=intent.getStringExtra("strName2text");
	    	wdType=intent.getIntExtra("wdType", wdType);
	    	widgetProvider=intent.getIntExtra("widgetProvider", widgetProvider);
		
			final WidgetDrawable widgetRenderer = new WidgetDrawable(AlarmActivity.this, 0, 0, dateTime, baseText, name1Text, name2Text, wdType, widgetProvider, null, widgetId);

			// The image view is sized to the drawable's bounds, centred under the title bar, with
			// a top margin of one fifth of its height. A height of 300 px gives a 60 px margin.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( widgetRenderer.getBounds().right, widgetRenderer.getBounds().bottom );
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layoutParams.addRule(RelativeLayout.BELOW,R.id.alarmTitleBar);
			layoutParams.topMargin=widgetRenderer.getBounds().bottom/5;
					
			ImageView imageView = (ImageView) findViewById(R.id.imageView);

			imageView.setImageDrawable(widgetRenderer);

			imageView.setLayoutParams(layoutParams);
	
			// A theme id that was never saved falls back to "1".
			HashMap<String, Object> themeMap  = ThemeManager.loadThemeAttributes(this, preferences.getString("themeId", "1"));
			background = ThemeManager.createDrawableFromMap(themeMap);
			 
			this.findViewById(R.id.alarmLayout).setBackgroundDrawable(background);
		}
		
		// A bright screen lock with ACQUIRE_CAUSES_WAKEUP turns the display on when acquired, even
		// if it was off. The timed acquire lets it lapse on its own after 2 s.
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
				"bbbb");
		wakeLock.acquire(2000); // screen on 
		glowPadView = (GlowPadView) this.findViewById(R.id.glow_pad_view);
		glowPadView.setOnTriggerListener(this);

			
		// Analytics
		MyAnalytics application = (MyAnalytics) getApplication();
		// The tracker is checked for null before use, and the screen is reported under the
		// activity's class name.
		Tracker mTracker = application.getTracker(TrackerId.APP_TRACKER);
		if (mTracker !=null)
		{
			mTracker.setScreenName(this.getClass().getName());
			mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		}

	}

	
	
	@Override
	public void onFinishFinalAnimation() {
		
	}

	@Override
	public void onGrabbed(View v, int handle) {
		
	}

	@Override
	public void onReleased(View v, int handle) {		
		glowPadView.ping();
	}

	@Override
	public void onTrigger(View v, int target) {
		// The sound is stopped for any target, including ones the switch below ignores.
		stopRingtone();
		
		// Targets are told apart by the drawable resource the pad assigns them, not by their
		// index.
		final int resId = glowPadView.getResourceIdForTarget(target);
        switch (resId) {
            case R.drawable.ic_item_alarm_off:
				// Goes through onBackPressed so the same stop-then-finish path runs as for the
				// back key.
				onBackPressed();
				break;

            case R.drawable.ic_item_settings:
				// Opens the settings screen for this widget's id, then finishes so the alarm
				// screen is not left behind it.
				Intent intent = new Intent(AlarmActivity.this,MainActivity.class);
				intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
				
				AlarmActivity.this.startActivity(intent);
				AlarmActivity.this.finish();
            	break;
            }
		
	}

	@Override
	public void onGrabbedStateChange(View v, int handle) {
		
	}

}

/*
 * Configuration screen for a single home-screen widget instance. It takes the widget id from the
 * launching intent and loads that widget's stored date, texts, style type, colors, alpha,
 * repetition rule and notification type from one preference file whose keys end in the id. The
 * user edits these values with pickers and color dialogs. Three previews show the current style
 * type and its two neighbours in a switcher; swiping or the arrow buttons change the type, and the
 * switcher returns to the center preview. Once per day a dialog unlocks another style type, which
 * widens the range that offsetWidgetType cycles through. On OK every value is written back,
 * updates and alarms are scheduled, the widget is redrawn, and the screen exits or first shows an
 * interstitial ad or a rate dialog.
 */
package app.love.widget;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appbrain.AppBrain;
import com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog;
import com.doomonafireball.betterpickers.radialtimepicker.RadialTimePickerDialog;
import com.doomonafireball.betterpickers.recurrencepicker.EventRecurrence;
import com.doomonafireball.betterpickers.recurrencepicker.EventRecurrenceFormatter;
import com.doomonafireball.betterpickers.recurrencepicker.RecurrencePickerDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import dalmelix.love.dialogs.OnColorPickedListener;
import dalmelix.love.dialogs.OnThemeConfirmListener;
import dalmelix.love.dialogs.SelectAlphaDialog;
import dalmelix.love.dialogs.SelectColorDialog;
import dalmelix.love.dialogs.SelectNotificationDialog;
import dalmelix.love.dialogs.SelectThemeDialog;
import dalmelix.love.dialogs.WidgetInstructionDialog;
import app.love.utils.AlarmNotificationService;
import app.love.utils.IntCallback;
import app.love.utils.RealViewSwitcher;

import java.util.Calendar;
import java.util.HashMap;

/**
 * The activity is itself the listener for clicks, focus changes, the date, time and recurrence
 * pickers, the color, theme and alpha dialogs, the preview switcher (through IntCallback.onResult)
 * and the navigation drawer (onItemSelected), so each dialog reports straight back into the fields
 * below.
 */
public class MainActivity extends ActionBarActivity implements View.OnClickListener,
	View.OnFocusChangeListener, DatePicker.OnDateChangedListener, CalendarDatePickerDialog.OnDateSetListener,
	RadialTimePickerDialog.OnTimeSetListener, RecurrencePickerDialog.OnRecurrenceSetListener,
	OnColorPickedListener, OnThemeConfirmListener,
	IntCallback, OnItemSelectedListener {

    /**
     * The notification codes are distinct values. Each one is stored per widget under
     * "notificationType" plus the id and passed to AlarmNotificationService.scheduleAlarm.
     * setNotificationType maps the three nonzero codes to icons.
     */
    public static int NOTIFICATION_NONE = 0;
    public static int NOTIFICATION_EMAIL = 1;
    public static int NOTIFICATION_VIBRATE = 10;
    public static int NOTIFICATION_BELL = 100;



    /* for adverts */
    static long AD_INTERVAL_MS = DateUtils.MINUTE_IN_MILLIS; // 1 minute delay in between
    // interstitials
    static long lastAdShownTime = 0;

    /**
     * Epoch milliseconds of the event that the widget counts towards. It is edited by onDateSet
     * and onTimeSet.
     */
    long eventTime;
    private String baseText;
    private String name1Text;
    private String name2Text;
    InterstitialAd interstitialAd;

    DisplayMetrics displayMetrics;
    /**
     * Stays INVALID_APPWIDGET_ID unless the launching intent carries a widget id.
     */
    int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    Intent resultIntent;
    /**
     * Holds 9999 until onCreate replaces it with findProviderType's code (0, 21, 22, 33, or 9999
     * when no provider matches).
     */
    int providerType = 9999;
    /**
     * Number of style types the user can cycle through: types 0 to nextUnlockedWidget-1. onCreate
     * loads it from prefs and showUnlockDialog raises it.
     */
    public int nextUnlockedWidget = 12;
    Context context = this;

    boolean unlockChecked = false;
    boolean forceUnlock = false;
    /**
     * Count of earlier OK confirmations, capped at 6 on load. It decides when the rate dialog
     * replaces the normal exit.
     */
    int startedCount;

    EditText baseEdit;
    EditText name1Edit;
    EditText name2Edit;

    int widgetType;
    /**
     * Widget opacity from 0 (fully transparent) to 255 (opaque).
     */
    int alpha = 255;

    private WidgetDrawable previewLeft;
    private WidgetDrawable previewCenter;
    private WidgetDrawable previewRight;
    private RealViewSwitcher previewSwitcher;

    private SharedPreferences prefs;

    private NavigationDrawerFragment navigationDrawer;

    /**
     * Theme attribute map from ThemeManager. onThemeConfirmed reads its "actionbar" color string,
     * and the dialogs use it to build their backgrounds.
     */
    private HashMap themeColors;

    private boolean adsLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

	// The layout must be set before the drawer fragment and the container can be found.
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_main);

	navigationDrawer = (NavigationDrawerFragment) getFragmentManager().findFragmentById(R.id.navigation_drawer);
	navigationDrawer.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));
	// The container starts with section 1 of the placeholder fragment. The drawer replaces it
	// through onItemSelected.
	getSupportFragmentManager().beginTransaction().replace(R.id.container, PlaceholderFragment.newInstance(1)).commit();

	displayMetrics = this.getResources().getDisplayMetrics();

	Bundle extras = getIntent().getExtras();
	if (extras != null) {
	    appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
		    AppWidgetManager.INVALID_APPWIDGET_ID);
	}
	if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
	    finish();
	}

	// The provider code selects the renderer in finishWidgetUpdate and is passed to WidgetDrawable
	// and the alarm scheduler.
	providerType = findProviderType(appWidgetId);
	resultIntent = new Intent();
	resultIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
	// Under the app-widget configure contract, the host treats the widget as not configured unless
	// RESULT_OK is set later. Only the OK button sets RESULT_OK, so back and cancel keep this
	// result.
	setResult(RESULT_CANCELED, resultIntent);


	// some defaults
	prefs = this.getSharedPreferences("leftday_widget_pref", Context.MODE_PRIVATE);
	// initialStartCount is set by its field initializer before onCreate runs, so the default is 5
	// - 2 = 3. The first OK saves 4, the next saves 5, and the run that loads 5 shows the rate
	// dialog instead of the normal exit.
	startedCount = prefs.getInt("STARTEDCOUNT", 5 - initialStartCount);
	// Any stored count above 6 loads as 6, which keeps later runs away from the value 5.
	startedCount = Math.min(startedCount, 6);
	nextUnlockedWidget = prefs.getInt("NEXTUNLOCKEDWIDGET",nextUnlockedWidget);
	// Each preference key ends in the widget id, so several widgets keep separate settings in the
	// same file.
	widgetType = prefs.getInt("WDTYPE"+ appWidgetId, 0);
	this.widgetData = new WidgetThemes(this,
		this.providerType);
	// widgetData must exist before any preview is built, because every WidgetDrawable reads its
	// colors and alpha from it.
	this.widgetData.loadPrefs(widgetType, appWidgetId, prefs);
	// A widget with no stored date starts at the current moment.
	eventTime = prefs.getLong("DATE" + appWidgetId, currentTimeMillis());

	baseText = prefs.getString("BASETEXT" + appWidgetId, "");
	name1Text = prefs.getString("NAME1TEXT" + appWidgetId, "");
	name2Text = prefs.getString("NAME2TEXT" + appWidgetId, "");

	// The defaults are the field values, which are already set at construction even though the
	// fields are declared further down.
	repetitionRule = prefs.getString("repetitionRule" + appWidgetId,
		repetitionRule);
	notificationType = prefs.getInt("notificationType" + appWidgetId,
		notificationType);

	MyAnalytics application = (MyAnalytics) getApplication();
	Tracker t = application.getTracker(TrackerId.APP_TRACKER);
	t.setScreenName(getClass().getName());
	// Each time the screen is created, a screen-view hit named after the activity class is sent.
	t.send(new HitBuilders.ScreenViewBuilder().build());

	// Ad initialization
	    if (!adsLoaded)
	    {
		// The interstitial is only created and given its listener here. The ad request is made in
		// onResume.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(MY_AD_UNIT_ID);
		interstitialAd.setAdListener(new MainAdListener(this));
		AppBrain.init(this);
		
	    }
	 


    }

    final static String MY_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    /**
     * These field initializers run at construction, before onCreate reads them as defaults.
     */
    int initialStartCount = 2;
    /**
     * One recurrence object is reused by every updateRepetitionText call, which parses the current
     * rule into it.
     */
    private EventRecurrence recurrence = new EventRecurrence();
    String repetitionRule = ""; // daily repetition if empty
    int notificationType = NOTIFICATION_NONE;


    

    protected AdRequest buildAdRequest() {
	AdRequest.Builder builder = new AdRequest.Builder();
	// Requests from the emulator and the listed test devices receive test ads.
	return builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		.addTestDevice("CCBF6DA53D6E68D9CCF98AA2D832EF91")
		.addTestDevice("2AEE1C45813AE982C902F8157CFB3076")
		.build();
    }

    public void initViews() {
	// The flag makes repeated onStart calls skip the work, so text the user has typed is not
	// overwritten with stored values. onRestoreInstanceState clears the flag to force a rerun.
	if (!initialized) {
	    baseEdit = (EditText) findViewById(R.id.basetext);
	    // The edit fields are filled before updatePreviews, because updatePreviews reads their
	    // text back into the preview drawables.
	    baseEdit.setText(baseText);
	    baseEdit.setOnFocusChangeListener(this);
	    name1Edit = (EditText) findViewById(R.id.name1text);
	    name1Edit.setText(name1Text);
	    name1Edit.setOnFocusChangeListener(this);
	    name2Edit = (EditText) findViewById(R.id.name2text);
	    name2Edit.setText(name2Text);
	    name2Edit.setOnFocusChangeListener(this);
	    findViewById(R.id.chooseleft).setOnClickListener(this);
	    findViewById(R.id.chooseright).setOnClickListener(this);
	    updateDateTimeText();
	    loadBackground();
	    updateRepetitionText();
	    setNotificationType(notificationType);
	    setAlpha(widgetData.getAlphaValue(widgetType));
	    // The theme is applied on every setup. The preference holds the current themeId, so the
	    // colors come from it.
	    this.onThemeConfirmed();
	    // Returns the height of the center preview.
	    int previewHeight = updatePreviews(eventTime);
	    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
		    ViewGroup.LayoutParams.MATCH_PARENT, previewHeight);
	    lp.addRule(RelativeLayout.LEFT_OF,
		    R.id.chooseright);
	    lp.addRule(RelativeLayout.RIGHT_OF,
		    R.id.chooseleft);
	    
	    this.previewSwitcher = (RealViewSwitcher) findViewById(R.id.previewSwitcher);
	    // Screen 1 is the center preview, which shows the current widgetType.
	    this.previewSwitcher.setCurrentScreen(1);
	    this.previewSwitcher.setOnScreenSwitchListener(this);

	    initialized = true;
	}
    }

    private int updatePreviews(long time) {

	// The edit fields are read first, so the previews show text the user has typed but not saved.
	baseText = baseEdit.getText().toString();
	name1Text = name1Edit.getText().toString();
	name2Text = name2Edit.getText().toString();

	// The left and right previews use the neighbouring types from offsetWidgetType. With 12
	// unlocked types and type 0, they show types 11 and 0's right neighbour, 1.
	previewLeft = new WidgetDrawable(this, 0, 0, time, baseText,
		name1Text, name2Text, offsetWidgetType(-1), providerType,
		widgetData, 0);

	previewCenter = new WidgetDrawable(this, 0, 0, time, baseText,
		name1Text, name2Text, widgetType, providerType, widgetData,
		0);
	
	previewRight = new WidgetDrawable(this, 0, 0, time, baseText,
		name1Text, name2Text, offsetWidgetType(1), providerType,
		widgetData, 0);

	// All three image views are sized to the center drawable's bounds, so the switcher pages line
	// up.
	FrameLayout.LayoutParams previewParams = new FrameLayout.LayoutParams(
		previewCenter.getBounds().right, previewCenter.getBounds().bottom);
	previewParams.gravity = Gravity.CENTER;

	ImageView previewView = (ImageView) findViewById(R.id.widgetpreview1);
	previewView.setLayoutParams(previewParams);
	previewView.setImageDrawable(previewLeft);
	previewView = (ImageView) findViewById(R.id.widgetpreview2);
	previewView.setLayoutParams(previewParams);
	previewView.setImageDrawable(previewCenter);
	previewView = (ImageView) findViewById(R.id.widgetpreview3);
	previewView.setLayoutParams(previewParams);
	previewView.setImageDrawable(previewRight);
	return previewCenter.getBounds().bottom;
    }
    
    /**
     * Renders any type on its own, as the unlock dialogs need.
     */
    private Drawable createPreview(long time, int type) {
    	// The text fields are copied as in updatePreviews. Only the type differs, so
    	// showUnlockDialog can render types outside the unlocked range.
    	baseText = baseEdit.getText().toString();
    	name1Text = name1Edit.getText().toString();
    	name2Text = name2Edit.getText().toString();

    	return new WidgetDrawable(this, 0, 0, time, baseText,	name1Text, name2Text, type, providerType, widgetData, 0);
        }


    private void applyColors(int[] colors) {
	// The array must hold at least five colors, in the order top, base, text, RaznostDat,
	// description text. readColors returns the same order, so the two functions round-trip.
	setColorView(colors[0],
		R.id.imageTopColor);
	setColorView(colors[1],
		R.id.imageBaseColor);
	
	setColorView(colors[2],
		R.id.imageTextColor);
	
	setColorView(colors[3],
		R.id.imageRaznostDatColor);
	
	setColorView(colors[4],
		R.id.imageDescTextColor);
    }

    private void loadBackground() {
	// The five colors come from the style stored in widgetData for the current type.
	int[] colors = this.widgetData.getStyleColors(widgetType);
	applyColors(colors);
    }
    
    /* used at persistColors */
    private int[] readColors() {
	// Each swatch background must be a ColorDrawable, or the cast throws. A hidden swatch (color 0
	// in setColorView) keeps its previous background, so its old color is read here.
	int[] colors = new int[]{((ColorDrawable) findViewById(R.id.imageTopColor).getBackground())
		.getColor(),((ColorDrawable) findViewById(R.id.imageBaseColor).getBackground())
		.getColor(),((ColorDrawable) findViewById(R.id.imageTextColor).getBackground())
		.getColor(),((ColorDrawable) findViewById(R.id.imageRaznostDatColor).getBackground())
		.getColor(),((ColorDrawable) findViewById(R.id.imageDescTextColor).getBackground())
		.getColor()};
	return colors;
    }
    
    private void persistColors(){
	// The swatch colors are stored under the current type only, so each style type keeps its own
	// colors.
	widgetData.setTextColor(widgetType,readColors());
	refreshPreviews();	
    }

    private void refreshPreviews() {
	baseText = baseEdit.getText().toString();
	name1Text = name1Edit.getText().toString();
	name2Text = name2Edit.getText().toString();
	// The drawables made in updatePreviews are reused, so initViews must have run or these fields
	// are null.
	this.previewLeft.update(eventTime, baseText, name1Text, name2Text, this.offsetWidgetType(-1));
	this.previewCenter.update(eventTime, baseText, name1Text, name2Text, this.widgetType);
	this.previewRight.update(eventTime, baseText, name1Text, name2Text, this.offsetWidgetType(1));
	// Invalidation makes each ImageView redraw with the updated content.
	this.previewLeft.invalidateSelf();
	this.previewCenter.invalidateSelf();
	this.previewRight.invalidateSelf();
    }

    // screen 0 is the left preview, 1 the center one, 2 the right one
    @Override
    public void onResult(int screen) {
	if(screen == 0){
	    // Example: with type 3, swiping to screen 0 makes the type 2. After the switcher snaps
	    // back, the three previews show types 1, 2 and 3.
	    widgetType = offsetWidgetType(-1);
	}
	else if(screen == 2){
	    widgetType = offsetWidgetType(1);
	}
	// The switcher is always returned to the center, so the two side screens are always the
	// neighbours of the current type.
	this.previewSwitcher.setCurrentScreen(1);
	// The swatches and the alpha label are reloaded because each type stores its own colors and
	// alpha.
	loadBackground();
	this.setAlpha(widgetData.getAlphaValue(widgetType));
	refreshPreviews();
    }

    @Override
    public void onColorPicked(int color,int imageId) {
	// imageId is the swatch view id that selectImageColor gave to the dialog, so the picked color
	// goes back to the same swatch.
	setColorView(color, imageId);
	persistColors();
	refreshPreviews();
    }
    
    public void onChangeThemeClick(View view){
        // The dialog reports back through onThemeConfirmed after it has stored its choice.
        SelectThemeDialog selectTheme = new SelectThemeDialog(0 ,this);
        selectTheme.show(getFragmentManager(), "dlg1");
    }

    @Override
    public void onThemeConfirmed()  {
	// Theme "1" is used when no themeId is stored. Color.parseColor throws
	// IllegalArgumentException if the "actionbar" entry is not a color string it accepts.
	themeColors = ThemeManager.loadThemeAttributes(this, prefs.getString("themeId", "1"));
	getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor((String) themeColors.get("actionbar"))));
	ColorDrawable drawerBackground = new ColorDrawable(Color.parseColor((String) themeColors.get("actionbar")));
	// 200 of 255 makes the drawer panel slightly see-through.
	drawerBackground.setAlpha(200);
	findViewById(R.id.drawlerScroll).setBackgroundDrawable(drawerBackground);
	
	findViewById(R.id.mainll).setBackgroundDrawable(ThemeManager.createDrawableFromMap(themeColors));
    }

    /**
     * A color of 0 marks an unused slot: the swatch and its parent row are hidden, and the
     * background is left unchanged. Any other value sets the background and shows them again.
     * The visibility of a view set to GONE is never changed.
     */
    public void setColorView(Integer color, int imageId) {

	// The parent row is assumed to be a ViewGroup. The cast fails on any other parent.
	if (color.intValue() == 0) {
	    View vw;
	    vw = findViewById(imageId);
	    if (vw.getVisibility() == View.VISIBLE) {
		vw.setVisibility(View.INVISIBLE);
		((ViewGroup) vw.getParent()).setVisibility(View.INVISIBLE);
	    }
	} else {
	    View vw;
	    vw = findViewById(imageId);
	    vw.setBackgroundColor(color);
	    if (vw.getVisibility() == View.INVISIBLE) {
		vw.setVisibility(View.VISIBLE);
		((ViewGroup) vw.getParent()).setVisibility(View.VISIBLE);
	    }
	}

    }

    /**
     * Wraps widget types within 0..nextUnlockedWidget-1. For example, with 12 unlocked, type 11 +
     * 1 gives 0 and type 0 - 1 gives 11. A type above the range moves to 0; only type
     * nextUnlockedWidget, moved by -1, gives nextUnlockedWidget-1.
     */
    public int offsetWidgetType(int dir) {
	// Example with 12 unlocked types: type 5 with dir -1 gives 4, and type 11 with dir 1 gives 12,
	// which is above 11 and becomes 0.
	int result = this.widgetType + dir;
	if (result > nextUnlockedWidget-1) {
	    result = 0;
	}
	if (result < 0) {
	    result = nextUnlockedWidget-1;
	}
	return result;
    }

    @Override
    public void onClick(View view) {
	// The arrow buttons move the switcher to the side screen in the same way a swipe does.
	switch (view.getId()) {

	case R.id.chooseleft:
	    previewSwitcher.snapToScreen(0);
	    break;
	case R.id.chooseright:
	    previewSwitcher.snapToScreen(2);
	    break;
	default:
	    break;
	}

    }

    /**
     * Per-type style data (colors and alpha) that is loaded and saved with the widget's prefs.
     */
    private WidgetThemes widgetData;

    boolean initialized = false;

    @Override
    protected void onStart() {
	super.onStart();
	// initViews runs here, so the views exist before showUnlockDialog builds previews and calls
	// refreshPreviews.
	initViews();
	setupActionBar();
	/* unlock checker */
	if (!unlockChecked) {
	    unlockChecked = true;
	    showUnlockDialog();
	}

    }

    public long currentTimeMillis() {
	return Calendar.getInstance().getTimeInMillis();
    }

    // there is a set of widgets you get to choose each day.
    protected void showUnlockDialog() {

	// This local SharedPreferences shadows the field, but both refer to the same
	// "leftday_widget_pref" file.
	SharedPreferences prefs = MainActivity.this.getSharedPreferences("leftday_widget_pref", Context.MODE_PRIVATE);
	long lastUnlockMessageTime = prefs.getLong("LASTUNLOCKMESSAGE", 0);
	// Day numbers are whole UTC days since the epoch. A message time of 0 gives day 0, which means
	// no unlock dialog has been shown yet.
	int messageDayNumber = (int) (lastUnlockMessageTime / DateUtils.DAY_IN_MILLIS);
	int tryToUnlock = prefs.getInt("WIDGETTOUNLOCK", 0);

	int currentDayNumber = (int) (currentTimeMillis() / DateUtils.DAY_IN_MILLIS);
	// Any difference of 1 or more means at least one UTC midnight has passed since the last
	// dialog.
	int tryDays = currentDayNumber - messageDayNumber;

	if (forceUnlock) {
	    forceUnlock = false;
	    // forceUnlock lets the dialog run once regardless of the day, and then clears itself.
	    tryDays = 1;
	}

	if (messageDayNumber == 0 || tryDays >= 1)// unlock once per day
	{
		// The first branch handles a pending type from 1 to count-1. The dialog shows it as newly
		// unlocked, and the next type as a preview. Example with 20 types and WIDGETTOUNLOCK 12:
		// 12 is shown, nextUnlockedWidget becomes 13, so types 0 to 12 cycle, and 13 is stored for
		// tomorrow.
		if((tryToUnlock > 0) && (tryToUnlock < this.widgetData.getCount()))
		{
		    UnlockDialog dlg = new UnlockDialog();
		    dlg.setPreviousDrawable(createPreview(this.eventTime,tryToUnlock));
		    // This widens the range that offsetWidgetType cycles through for the rest of this
		    // session.
		    nextUnlockedWidget = tryToUnlock + 1;
		    if(nextUnlockedWidget < this.widgetData.getCount()){
			dlg.setNextDrawable(createPreview(this.eventTime,nextUnlockedWidget));
		    }
		    
		    dlg.show(this.getFragmentManager(), "dlg1");
	
		    SharedPreferences.Editor edt = prefs.edit();
		    edt.putLong("LASTUNLOCKMESSAGE", currentTimeMillis());
		    if(nextUnlockedWidget<this.widgetData.getCount()){
			edt.putInt("WIDGETTOUNLOCK",nextUnlockedWidget);
			edt.putInt("NEXTUNLOCKEDWIDGET",nextUnlockedWidget);
		    }
		    else {//exhausted all widgets
			edt.putInt("WIDGETTOUNLOCK",0);
			edt.putInt("NEXTUNLOCKEDWIDGET",nextUnlockedWidget);
		    }

		    edt.commit();
		    // The side previews are rebuilt with the new range, so they can now reach the
		    // just-unlocked type.
		    refreshPreviews();
		    MyAnalytics application = (MyAnalytics) getApplication();
		    Tracker t = application.getTracker(TrackerId.APP_TRACKER);
		    // The event label records the type that was unlocked, not the next one.
		    t.send(new HitBuilders.EventBuilder().setCategory("WidgetUnlock").setAction("WidgetProvider"+Integer.toString(providerType)).setLabel("WidgetType="+Integer.toString(tryToUnlock)).build());

		}    
		else if( (nextUnlockedWidget!=0) &&(nextUnlockedWidget < this.widgetData.getCount()) )
		{
		    UnlockDialog dlg = new UnlockDialog();
		    dlg.setNextDrawable(createPreview(this.eventTime,nextUnlockedWidget));
		    dlg.show(this.getFragmentManager(), "dlg1");
	
		    SharedPreferences.Editor edt = prefs.edit();
		    edt.putLong("LASTUNLOCKMESSAGE", currentTimeMillis());
		    edt.putInt("WIDGETTOUNLOCK",nextUnlockedWidget);
		    edt.putInt("NEXTUNLOCKEDWIDGET",nextUnlockedWidget);
		    edt.commit();
		}
	}
    }

    // ui colors pickers callbacks
    
    public void selectAlpha(View view){
	// The y position of the tapped view in the window is passed to the dialog, with the current
	// alpha and the theme background. The result comes back through onAlphaChanged.
	int coords[] = new int[2];
	view.getLocationInWindow(coords);
	SelectAlphaDialog selectAlpha = new SelectAlphaDialog(coords[1],alpha,ThemeManager.createDrawableFromMap(themeColors));
        selectAlpha.show(this.getFragmentManager(), "dlg1");
        
    }
    
    public void selectImageColor(View view)
    {
	// The swatch background must be a ColorDrawable. Its view id travels with the dialog so that
	// onColorPicked can update the same swatch.
	ColorDrawable swatchBackground = (ColorDrawable) view.getBackground();
	SelectColorDialog selectColor = new SelectColorDialog(swatchBackground.getColor(),view.getId(),ThemeManager.createDrawableFromMap(themeColors),this);
        selectColor.show(this.getFragmentManager(), "dlg1");
    }
    
    public void onNotificationEdit(View view) {
	int coords[] = new int[2];
	view.getLocationInWindow(coords);
	// The dialog gets only a y position and a background. No current notification type is passed
	// to it.
	SelectNotificationDialog selectNotification = new SelectNotificationDialog(coords[1],ThemeManager.createDrawableFromMap(themeColors));
        selectNotification.show(this.getFragmentManager(), "dlg1");
    }
    
    public void onOkCancelClick(View view){
	switch(view.getId()){
	    case R.id.taskOk:
	    		{
	    			SharedPreferences.Editor edt = prefs.edit();
				// The date, type, rule and notification type are written on every OK.
				edt.putLong("DATE" + appWidgetId, eventTime);
				edt.putInt("WDTYPE"+ appWidgetId, widgetType);
				edt.putString("repetitionRule" + appWidgetId, repetitionRule);
				edt.putInt("notificationType" + appWidgetId, notificationType);

				// The color and alpha settings go into the same editor, so one commit saves them
				// with the rest.
				widgetData.savePrefs(widgetType, appWidgetId, edt); // adjust color settings

				// An empty field removes its key, so the next load falls back to the default "".
				if (!baseEdit.getText().toString().isEmpty()) {
				    edt.putString("BASETEXT" + appWidgetId, baseEdit.getText().toString());
				} else {
				    edt.remove("BASETEXT" + appWidgetId);
				}
				if (!name1Edit.getText().toString().isEmpty()) {
				    edt.putString("NAME1TEXT" + appWidgetId, name1Edit.getText().toString());
				} else {
				    edt.remove("NAME1TEXT" + appWidgetId);
				}
				if (!name2Edit.getText().toString().isEmpty()) {
				    edt.putString("NAME2TEXT" + appWidgetId, name2Edit.getText().toString());
				} else {
				    edt.remove("NAME2TEXT" + appWidgetId);
				}

				setResult(RESULT_OK, this.resultIntent);

				// The count that was loaded plus one is saved, which moves the count towards the
				// rate dialog on later runs.
				edt.putInt("STARTEDCOUNT", startedCount + 1);

				// The commit happens before finishWidgetUpdate, so the renderer reads the new
				// values from the preference file.
				edt.commit();

				// Periodic updates are scheduled, and the alarm is scheduled with the new time,
				// notification type, rule and provider.
				DaysLeftUpdateWidgetService.scheduleUpdates(this);
				AlarmNotificationService.scheduleAlarm(this, appWidgetId, eventTime,
					notificationType, repetitionRule, providerType);

				finishWidgetUpdate();

				MyAnalytics application = (MyAnalytics) getApplication();

				Tracker t = application.getTracker(TrackerId.APP_TRACKER);

				t.send(new HitBuilders.EventBuilder().setCategory("WidgetChoose").setAction("WidgetProvider"+Integer.toString(providerType)).setLabel("WidgetType="+Integer.toString(widgetType)).build());
				// At a loaded count of 5 the rate dialog replaces both the ad and the exit. When an ad
				// is shown, the activity is not finished here.
				if (startedCount == 5) {
				    showRateDialog();
				} else {
				    if (!showInterstitialIfDue()) {
					onExit(null);
				    }
				}
			    break;
	    		}
	    case R.id.taskCancel:
				// The widget is redrawn from the stored values and nothing is saved. The result
				// stays RESULT_CANCELED.
				finishWidgetUpdate();
				onExit(null);
			    break;
	    default:
			    break;
	}
    }
    
    public void finishWidgetUpdate() {
	// The same preference file is opened again here and handed to the renderer, which reads the
	// values for this widget id.
	SharedPreferences loadPrs = MainActivity.this.getSharedPreferences("leftday_widget_pref", Context.MODE_PRIVATE);
	// Any code other than 21, 22 or 33, including the 9999 "not found", renders with ldwidget.
	switch (providerType) {
	case 0:
	    ldwidget.updateWidget(MainActivity.this, displayMetrics, loadPrs, appWidgetId);
	    break;
	case 21:
	    ldwidget21.updateWidget(MainActivity.this, displayMetrics, loadPrs,	appWidgetId);
	    break;

	case 22:
	    ldwidget22.updateWidget(MainActivity.this, displayMetrics, loadPrs,	appWidgetId);
	    break;
	case 33:
	    ldwidget33.updateWidget(MainActivity.this, displayMetrics, loadPrs,	appWidgetId);
	    break;
	default:
	    ldwidget.updateWidget(MainActivity.this, displayMetrics, loadPrs, appWidgetId);
	    break;
	}
    }
    
    /**
     * (via interstitial) Shows at least 1 minute apart (at least 1 minute later
     * after last shown)
     * 
     * @return true if the interval has passed and an ad was requested to show
     */
    public boolean showInterstitialIfDue() {
	// lastAdShownTime is static, so the interval spans every activity instance in the process. It
	// starts at 0, so the first call always passes.
	if (System.currentTimeMillis() - lastAdShownTime > AD_INTERVAL_MS) {
	    lastAdShownTime = System.currentTimeMillis();
	    if (interstitialAd != null && interstitialAd.isLoaded()) {
		interstitialAd.show();
	    } else {
		// When the interstitial is not ready, another ad source is shown instead. The method still
		// returns true in that case.
		AppBrain.getAds().showInterstitial(this);
	    }
	    return true;
	} else {
	    return false;
	}
    }

    

    public void setupActionBar()
    {
	ActionBar abar = getSupportActionBar();
	// The custom bar layout fills the whole action bar. The home and up options stay enabled
	// beside it.
	abar.setCustomView(getLayoutInflater().inflate(R.layout.my_action_bar, null),
		new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	abar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM);
    }
    
    public void updateDateTimeText() {
	((TextView) findViewById(R.id.textviewdate)).setText(DateTextFormatter
		.formatWeekdayAndDate(eventTime,
			this));
	((TextView) findViewById(R.id.textviewtime)).setText(DateTextFormatter.formatTime(eventTime, this));
    }

    public void updateRepetitionText() {
	// An empty or null rule shows the default repetition label instead of a formatted rule.
	if (repetitionRule != null && repetitionRule.length() > 0) {
	    recurrence.parse(repetitionRule);
	    String repText = EventRecurrenceFormatter.getRepeatString(MainActivity.this,
		    getResources(), recurrence, true);
	    ((TextView) findViewById(R.id.repetitionText)).setText(repText);
	} else {
	    ((TextView) findViewById(R.id.repetitionText))
		    .setText(R.string.repetition);
	}
    }
    
    public void onDateEdit(View view) {
	FragmentManager fm = getSupportFragmentManager();
	Calendar calendar = Calendar.getInstance();
	calendar.setTimeInMillis(eventTime);
	// Calendar months are zero-based. The picker receives and returns them in the same form, and
	// onDateSet writes them back unchanged.
	int day = calendar.get(Calendar.DAY_OF_MONTH);
	int month = calendar.get(Calendar.MONTH);
	int year = calendar.get(Calendar.YEAR);
	CalendarDatePickerDialog fragment = CalendarDatePickerDialog.newInstance(
		MainActivity.this, year, month,day);
	fragment.show(fm, "fragment_date_picker_name");
    }
    
    public void onTimeEdit(View view) {
	    Calendar calendar = Calendar.getInstance();
	    calendar.setTimeInMillis(eventTime);
	    int hour = calendar.get(Calendar.HOUR_OF_DAY);
	    int minute = calendar.get(Calendar.MINUTE);
	    // The clock style follows the device's 24-hour setting.
	    boolean is24h = DateFormat.is24HourFormat(this);
	    RadialTimePickerDialog fragment = RadialTimePickerDialog.newInstance(MainActivity.this, hour, minute, is24h);
	    fragment.show(getSupportFragmentManager(),"timePickerDialogFragment");
	}
    
    

    

    public void onExit(View view) {
	finish();
    }

    /**
     * Called as each placeholder fragment attaches, with its section number.
     */
    public void onSectionAttached(int number) {
	// The number is stored in the section field declared below.
	section = number;
    }

    int section;

    public void onInstructionsClick(View view) {
	new WidgetInstructionDialog().show(getFragmentManager(), "dlg1");
    }

    @Override
    protected void onDestroy() {
	// The flag is cleared so that a new instance checks the unlock dialog again.
	unlockChecked = false;
	super.onDestroy();
    }

    /**
     * This runs after onStart, so initViews has already run: initialized is cleared so that the
     * call below shows the restored values.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
	super.onRestoreInstanceState(savedInstanceState);
	widgetType = savedInstanceState.getInt("WDType");
	alpha = savedInstanceState.getInt("alpha");
	repetitionRule = savedInstanceState.getString("repetitionRule");
	notificationType = savedInstanceState.getInt("notificationType");
	eventTime = savedInstanceState.getLong("dateTime");

	baseText = savedInstanceState.getString("strBaseText");
	name1Text = savedInstanceState.getString("strName1text");
	name2Text = savedInstanceState.getString("strName2text");
	// These keys must match the ones written in onSaveInstanceState. A missing "colors" array
	// would make applyColors fail.
	int[] colors = savedInstanceState
		.getIntArray("colors");
	this.applyColors(colors);
	// The restored swatch colors are copied into widgetData for the restored type, so the previews
	// and the saved prefs use them.
	persistColors();
	widgetData.setAlpha(widgetType, alpha);
	initialized = false;
	initViews();
    }

    @Override
    protected void onResume() {
	super.onResume();

	// An ad is requested only when one exists, the adsLoaded flag is false and no ad is already
	// loaded, so returning to the screen does not repeat a request that has succeeded.
	if ((interstitialAd != null) && (!adsLoaded) && !interstitialAd.isLoaded()) {
	    AdRequest adRequest = buildAdRequest();
	    interstitialAd.loadAd(adRequest);
	}

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
	super.onSaveInstanceState(outState);
	outState.putInt("WDType", widgetType);
	outState.putLong("dateTime", eventTime);
	outState.putInt("alpha", alpha);
	outState.putString("repetitionRule", repetitionRule);
	outState.putInt("notificationType", notificationType);

	// The live edit text is saved rather than the cached fields, because typing does not update
	// those fields.
	outState.putString("strBaseText", baseEdit.getText().toString());
	outState.putString("strName1text", name1Edit.getText().toString());
	outState.putString("strName2text", name2Edit.getText().toString());

	// The swatch backgrounds are saved, which keeps unsaved color edits across recreation.
	int[] colors = readColors();

	outState.putIntArray("colors", colors);
    }

    @Override
    protected void onStop() {
	super.onStop();		
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear,
	int dayOfMonth) {
	refreshPreviews();

    }
    
    @Override
    public void onDateSet(CalendarDatePickerDialog dialog, int year, int monthOfYear,
	int dayOfMonth) {
	Calendar calendar = Calendar.getInstance();
	calendar.setTimeInMillis(eventTime);
	// Only the date parts change. The hour and minute of eventTime are kept.
	calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
	calendar.set(Calendar.MONTH, monthOfYear);
	calendar.set(Calendar.YEAR, year);
	eventTime = calendar.getTimeInMillis();
	updateDateTimeText();
	refreshPreviews();
    }

    @Override
    public void onTimeSet(RadialTimePickerDialog dialog, int hour, int minute) {
	Calendar calendar = Calendar.getInstance();
	calendar.setTimeInMillis(eventTime);
	calendar.set(Calendar.HOUR_OF_DAY, hour);
	calendar.set(Calendar.MINUTE, minute);
	// Seconds and milliseconds are zeroed, so the event starts on an exact minute.
	calendar.set(Calendar.SECOND, 0);
	calendar.set(Calendar.MILLISECOND, 0);
	eventTime = calendar.getTimeInMillis();
	updateDateTimeText();
	refreshPreviews();
    }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
	// Previews refresh only when a text field loses focus, not on every keystroke.
	if (!hasFocus) {
	    refreshPreviews();
	}

    }

    @Override
    public void onRecurrenceSet(String rrule) {
		this.repetitionRule = rrule;
		updateRepetitionText();
		if(this.repetitionRule!=null && this.repetitionRule.length()>0){
		    // Setting a rule while no notification is chosen switches the notification type to the
		    // email type. Clearing the rule leaves the notification type as it is.
		    if(this.notificationType==MainActivity.NOTIFICATION_NONE){
			    setNotificationType(MainActivity.NOTIFICATION_EMAIL);
		    }
		}
    }
    
    public void setNotificationType(int notifyType){
	notificationType = notifyType;
	int iconId=0;
	if(notificationType == NOTIFICATION_EMAIL){
		    iconId = R.drawable.ic_email_white_48dp;
	} else if(notificationType == NOTIFICATION_VIBRATE){
		iconId = R.drawable.ic_vibration_white_48dp;
	} else if(notificationType == NOTIFICATION_BELL){
		iconId = R.drawable.ic_notifications_none_white_48dp;
	}
	TextView notifText = (TextView) findViewById(R.id.notificationText);
	if(notificationType != MainActivity.NOTIFICATION_NONE){
	    notifText.setText("");
	    Drawable icon = getResources().getDrawable(iconId);
	    // The icon is 38 dp converted to pixels. Example: at density 2.0 it is 76 px square.
	    int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38, getResources().getDisplayMetrics());
	    icon.setBounds(0, 0, iconSize, iconSize);
	    notifText.setCompoundDrawables(icon, null,null,null);
	}
	else{
		    // Clearing the icon and showing the add-notification label marks the "none" state.
		    notifText.setCompoundDrawables(null, null,null,null);
            		    notifText.setText(R.string.add_notification);
	}
    }
    
    public void setAlpha(int alphaV){
	alpha = alphaV;
	// The label shows transparency, not opacity. Examples: alpha 255 gives 100 - 100 = 0%, alpha
	// 128 gives 100 - 50 = 50%, and alpha 0 gives 100%.
	int nonAlphaPercent = 100 - (int) (alpha / 2.55);
	String strAlpha = getResources().getString(R.string.task_alpha)+" "+nonAlphaPercent+"%";
	TextView alphaText = (TextView) findViewById(R.id.alphaText);
	alphaText.setText(strAlpha);
	// The alpha is stored for the current type only, as the colors are.
	widgetData.setAlpha(widgetType,alpha);
    }

    public void onAlphaChanged(int alphaV) {
	setAlpha(alphaV);
	refreshPreviews();
    }

    public void onRepetitionEdit(View view) {

	FragmentManager fm = getSupportFragmentManager();

	Bundle b = new Bundle();
	Time t = new Time();
	t.setToNow();
	// The recurrence picker uses the current time as the event start, not eventTime.
	long startMillis = t.toMillis(false);
	b.putLong("bundle_event_start_time", startMillis);
	b.putString("bundle_event_time_zone", t.timezone);
	b.putString("bundle_event_rrule", repetitionRule);

	RecurrencePickerDialog picker = (RecurrencePickerDialog) fm
		.findFragmentByTag("recurrencePickerDialogFragment");
	// Any earlier picker with the same tag is dismissed, so only one is shown at a time.
	if (picker != null) {
	    picker.dismiss();
	}
	picker = new RecurrencePickerDialog();
	picker.setArguments(b);
	picker.setOnRecurrenceSetListener(this);
	picker.show(fm, "recurrencePickerDialogFragment");

    }

    public void onRateClick(View v) {
	AppRater.rateApp(getApplication());
	MainActivity.this.finish();
	// System.exit ends the whole process right after finish.
	System.exit(0);
    }
    
    @Override
    public void onBackPressed(){
	// super.onBackPressed is not called. The widget is redrawn from stored prefs and the activity
	// exits with the canceled result.
	this.finishWidgetUpdate();
	this.onExit(null);
    }

    /**
     * Returns the provider code for the widget id: 0, 21, 22 or 33, or 9999 when no provider owns
     * it. The 9999 guards make the first matching provider win.
     */
    public int findProviderType(int widgetId) {
	int result = 9999;
	{
	    // The ldwidget check runs first and has no guard, so any later match is skipped. All four
	    // providers are still queried.
	    int[] widgetIds = AppWidgetManager.getInstance(this).getAppWidgetIds(
		    new ComponentName(this, ldwidget.class));
	    for (int id : widgetIds) {
		if (id == widgetId) {
		    result = 0;
		}
	    }
	}
	{
	    int[] widgetIds = AppWidgetManager.getInstance(this).getAppWidgetIds(
		    new ComponentName(this, ldwidget21.class));
	    if (result == 9999) {
		for (int id : widgetIds) {
		    if (id == widgetId) {
			result = 21;
		    }
		}
	    }
	}
	{
	    int[] widgetIds = AppWidgetManager.getInstance(this).getAppWidgetIds(
		    new ComponentName(this, ldwidget22.class));
	    if (result == 9999) {
		for (int id : widgetIds) {
		    if (id == widgetId) {
			result = 22;
		    }
		}
	    }
	}

	{
	    int[] widgetIds = AppWidgetManager.getInstance(this).getAppWidgetIds(
		    new ComponentName(this, ldwidget33.class));
	    if (result == 9999) {
		for (int id : widgetIds) {
		    if (id == widgetId) {
			result = 33;
		    }
		}
	    }
	}

	return result;
    }


    public void showRateDialog()
    {
	AlertDialog.Builder builder;
    
	// The two-argument builder with a theme needs API 11, so earlier versions use the default
	// dialog style.
	if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
	{
		builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
	}
	else {
		builder = new AlertDialog.Builder(this);
	}       
	builder.setTitle(R.string.Like);

	builder.setIcon(R.drawable.smallstar);

	builder.setMessage(R.string.RateMe);


	// Each button's listener receives this activity.
	builder.setPositiveButton(getString(R.string.btnOk), new ExitAppListener(this));
	builder.setNeutralButton(getString(R.string.btnNever), new SaveCountAndExitListener(this));
	builder.setNegativeButton(getString(R.string.btnLater), new ResetCountAndExitListener(this));


	 builder.show();
    }

    @Override
    public void onItemSelected(int position) {
	// The selected drawer position becomes the new fragment's section number. onSectionAttached
	// receives it when the fragment attaches.
	getSupportFragmentManager().beginTransaction()
		.replace(R.id.container, PlaceholderFragment.newInstance(position))
		.commit();
    	
    }
    
}

/*
 * Walks through MainActivity, the widget configuration screen, as a home-screen host opens it with
 * ACTION_APPWIDGET_CONFIGURE for a widget the shadow AppWidgetManager has just placed. It covers
 * saving and cancelling, browsing styles, daily unlocks, the colour, transparency, theme,
 * repetition, notification, date and time dialogs, the drawer, the rate prompt, the limit on
 * interstitials and the clearable name field. Settings land in the same preference file the widget
 * reads, keyed by name plus widget id. The helpers run the main looper so that posted work and
 * fragment transactions finish before assertions, and clickExpectingExit blocks the System.exit
 * that some actions call.
 */
package app.love.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog;
import com.doomonafireball.betterpickers.radialtimepicker.RadialTimePickerDialog;
import com.doomonafireball.betterpickers.recurrencepicker.RecurrencePickerDialog;

import java.security.Permission;
import java.time.Duration;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import app.love.utils.AlarmNotificationService;
import dalmelix.love.dialogs.SelectColorDialog;
import dalmelix.love.dialogs.WidgetInstructionDialog;

/** The configuration screen as the widget host opens it and a person uses it. */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationJobsTest {
    SharedPreferences prefs;
    /**
     * Id of the widget placed before each test; every open() configures this one.
     */
    int id;

    @Before
    public void placeWidget() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("leftday_widget_pref", 0);
        // Places a widget of provider ldwidget21 with layout main; the id returned goes into each
        // configure intent.
        id = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
                .createWidget(ldwidget21.class, R.layout.main);
        // lastAdShownTime is static and outlives every activity; setting it to zero keeps one
        // test's save from holding back the next test's interstitial.
        MainActivity.lastAdShownTime = 0;
    }

    MainActivity open() {
        return start().get();
    }

    ActivityController<MainActivity> start() {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        // setup() runs the whole start-up, so views are laid out and clickable; start() returns
        // the controller so a test can recreate the activity.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    static void idle() {
        // Runs the main-looper tasks that are due now; delayed ones stay queued, which is why
        // settle advances the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets animations run out and draws the frames that apply them, as the screen would. */
    static void settle(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Three rounds, each advancing the clock one second and drawing the whole window into a
        // bitmap of its size; createBitmap needs a width and height above zero, so the window must
        // already be laid out.
        for (int frame = 0; frame < 3; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        idle();
    }

    static <T extends DialogFragment> T dialog(Activity activity) {
        idle();
        // idle() first lets the click's posted work and the dialog's show transaction run.
        return shownDialog(activity);
    }

    /**
     * The dialog as its transaction shows it, before any frame: the notification grid asks for a
     * new layout in each of its layouts, so the looper never runs dry while it is shown.
     */
    static <T extends DialogFragment> T shownDialog(Activity activity) {
        activity.getFragmentManager().executePendingTransactions();
        // The unchecked cast returns whatever sits under tag dlg1, or null when no dialog was
        // shown, which the unlock test relies on.
        return (T) activity.getFragmentManager().findFragmentByTag("dlg1");
    }

    static String text(Activity activity, int view) {
        return ((TextView) activity.findViewById(view)).getText().toString();
    }

    /**
     * Marks the exit blocked by the security manager, so it can be told apart from any other
     * failure of the click.
     */
    static class ExitStopped extends SecurityException {
    }

    /** Runs a click whose handler ends the process, stopping the System.exit it calls. */
    static void clickExpectingExit(View view) {
        SecurityManager previous = System.getSecurityManager();
        // The replacement manager allows every permission check, including setting the previous
        // manager back, and throws only when something tries to exit.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new ExitStopped();
            }

            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            view.performClick();
            idle();
            // fail throws an AssertionError, which the RuntimeException catch below does not take,
            // so a click that never exits fails the test.
            fail("System.exit was not called");
        } catch (RuntimeException stopped) {
            Throwable cause = stopped;
            // The throw may arrive wrapped by the click's dispatch; causes are unwrapped until
            // ExitStopped turns up, and any other failure runs out of causes and throws.
            while (!(cause instanceof ExitStopped)) {
                cause = cause.getCause();
            }
        } finally {
            // The previous manager comes back even when the click fails, so later tests run
            // without the block.
            System.setSecurityManager(previous);
        }
    }

    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart make a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void okStoresSettingsAnswersOkDrawsWidgetAndSchedules() {
        // A stored base text and email type beforehand: saving with an empty base field must
        // remove the old key, and the email type makes a reminder get scheduled.
        prefs.edit().putString("BASETEXT" + id, "old").putInt("notificationType" + id, MainActivity.NOTIFICATION_EMAIL).commit();
        MainActivity activity = open();
        // The widget's views as the shadow host holds them; the bitmap drawn when it was placed is
        // kept to compare with the one drawn after saving.
        ImageView image = (ImageView) shadowOf(AppWidgetManager.getInstance(activity)).getViewFor(id).findViewById(R.id.widget_textview);
        Bitmap placed = ((BitmapDrawable) image.getDrawable()).getBitmap();
        ((EditText) activity.findViewById(R.id.name1text)).setText("Anna");
        ((EditText) activity.findViewById(R.id.name2text)).setText("Ben");
        ((EditText) activity.findViewById(R.id.basetext)).setText("");
        activity.findViewById(R.id.taskOk).performClick();

        assertEquals("Anna", prefs.getString("NAME1TEXT" + id, null));
        assertEquals("Ben", prefs.getString("NAME2TEXT" + id, null));
        // An empty base text removes its key instead of storing an empty string.
        assertFalse(prefs.contains("BASETEXT" + id));
        assertEquals(activity.eventTime, prefs.getLong("DATE" + id, 0));
        // With nothing else chosen, the defaults are stored: style 0, white text as #FFFFFF and
        // full opacity as the hex pair ff.
        assertEquals(0, prefs.getInt("WDTYPE" + id, -1));
        assertEquals("#FFFFFF", prefs.getString("textcolor" + id, null));
        assertEquals("ff", prefs.getString("alpha" + id, null));
        // RESULT_OK with the widget id as an extra is the answer that tells the host the setup
        // succeeded.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(id, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));

        image = (ImageView) shadowOf(AppWidgetManager.getInstance(activity)).getViewFor(id).findViewById(R.id.widget_textview);
        // Saving draws the widget again with the new names, so its bitmap differs from the one
        // drawn at placement.
        assertFalse(placed.sameAs(((BitmapDrawable) image.getDrawable()).getBitmap()));

        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        boolean redraws = false, reminder = false;
        // The loop looks for a LoveWidgetUpdateWidgetService alarm repeating every two hours and a
        // future AlarmNotificationService alarm, without relying on their order.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            redraws |= intent.getComponent().getClassName().equals(LoveWidgetUpdateWidgetService.class.getName())
                    && alarm.getIntervalMs() == 2 * 60 * 60 * 1000;
            reminder |= intent.getComponent().getClassName().equals(AlarmNotificationService.class.getName())
                    && alarm.getTriggerAtMs() > System.currentTimeMillis();
        }
        assertTrue(redraws);
        assertTrue(reminder);
    }

    @Test
    public void cancelBackAndNoWidgetIdLeaveTheSetupCancelled() {
        MainActivity activity = open();
        activity.findViewById(R.id.taskCancel).performClick();
        assertTrue(activity.isFinishing());
        // Cancel finishes the setup with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        activity = open();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // Back leaves the setup cancelled as well and stores no date for the widget.
        assertFalse(prefs.contains("DATE" + id));

        Intent noId = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // With no widget id in the intent, the activity finishes already in onCreate.
        assertTrue(Robolectric.buildActivity(MainActivity.class, noId).create().get().isFinishing());
    }

    @Test
    public void arrowsAndSwipesMoveBetweenStylesWrappingInTheUnlockedRange() {
        MainActivity activity = open();
        activity.findViewById(R.id.chooseright).performClick();
        settle(activity);
        // Right from style 0 gives 1; two lefts then go 1, 0 and wrap round to the last unlocked
        // style, nextUnlockedWidget minus 1.
        assertEquals(1, activity.widgetType);
        activity.findViewById(R.id.chooseleft).performClick();
        settle(activity);
        activity.findViewById(R.id.chooseleft).performClick();
        settle(activity);
        assertEquals(activity.nextUnlockedWidget - 1, activity.widgetType);

        // a fast swipe to the left brings the next style: the last one wraps to the first
        View switcher = activity.findViewById(R.id.previewSwitcher);
        long now = SystemClock.uptimeMillis();
        float y = switcher.getHeight() / 2f;
        // Going from 80% to 20% of the width in 40 ms is a fast leftward fling.
        switcher.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, switcher.getWidth() * 0.8f, y, 0));
        switcher.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, switcher.getWidth() * 0.5f, y, 0));
        switcher.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, switcher.getWidth() * 0.2f, y, 0));
        settle(activity);
        assertEquals(0, activity.widgetType);

        // a style beyond the unlocked range moves to the first in either direction
        activity.widgetType = activity.nextUnlockedWidget + 1;
        // offsetWidgetType returns 0 for either direction when the current style lies past the
        // unlocked range.
        assertEquals(0, activity.offsetWidgetType(1));
        assertEquals(0, activity.offsetWidgetType(-1));
    }

    @Test
    public void aStyleUnlocksOnTheFirstStartOfEachUtcDay() {
        MainActivity activity = open();
        // On the first start, the unlock dialog shows without a previous style and both counters
        // are set to 12.
        UnlockDialog unlock = dialog(activity);
        assertNotNull(unlock);
        assertFalse(unlock.hasPrevious);
        assertEquals(12, prefs.getInt("WIDGETTOUNLOCK", 0));
        assertEquals(12, prefs.getInt("NEXTUNLOCKEDWIDGET", 0));

        // 24 hours back always falls on an earlier UTC day, so the next start counts as the first
        // of a new day.
        long yesterday = System.currentTimeMillis() - 24 * 60 * 60 * 1000;
        prefs.edit().putLong("LASTUNLOCKMESSAGE", yesterday).commit();
        activity = open();
        unlock = dialog(activity);
        // The second day unlocks style 13; the dialog now has a previous and a next style.
        assertTrue(unlock.hasPrevious && unlock.hasNext);
        assertEquals(13, activity.nextUnlockedWidget);
        assertEquals(13, prefs.getInt("WIDGETTOUNLOCK", 0));
        assertEquals(13, prefs.getInt("NEXTUNLOCKEDWIDGET", 0));

        // Another start on the same day shows no dialog and unlocks nothing more.
        assertNull(dialog(open()));
        assertEquals(13, prefs.getInt("WIDGETTOUNLOCK", 0));

        // the last style: nothing is left to unlock afterwards
        prefs.edit().putLong("LASTUNLOCKMESSAGE", yesterday).putInt("WIDGETTOUNLOCK", 15).commit();
        // Unlocking from 15 reaches the last style: WIDGETTOUNLOCK drops to 0, NEXTUNLOCKEDWIDGET
        // becomes 16, and the dialog has no next style.
        unlock = dialog(open());
        assertFalse(unlock.hasNext);
        assertEquals(0, prefs.getInt("WIDGETTOUNLOCK", -1));
        assertEquals(16, prefs.getInt("NEXTUNLOCKEDWIDGET", 0));
        prefs.edit().putLong("LASTUNLOCKMESSAGE", yesterday).commit();
        // With WIDGETTOUNLOCK at 0, even a new day shows no dialog.
        assertNull(dialog(open()));
    }

    @Test
    public void colourDialogRecoloursTheSwatchAndThePreviews() {
        MainActivity activity = open();
        View swatch = activity.findViewById(R.id.imageTopColor);
        swatch.performClick();
        SelectColorDialog colour = dialog(activity);
        // Cancel leaves the swatch at its white default.
        colour.getDialog().findViewById(R.id.colorpickercancel).performClick();
        assertEquals(Color.WHITE, ((ColorDrawable) swatch.getBackground()).getColor());

        swatch.performClick();
        colour = dialog(activity);
        View wheel = colour.getDialog().findViewById(R.id.colorWheel);
        // the wheel's centre, inside the crosshair's margin, has no saturation
        tap(wheel, wheel.getWidth() / 2, wheel.getHeight() / 2);
        assertEquals(Color.WHITE, ((ColorDrawable) colour.getDialog().findViewById(R.id.selectedColorView).getBackground()).getColor());
        // A tap at 90% of the width, right of the centre, picks a colour that is not white, and OK
        // then sets it on the swatch.
        tap(wheel, wheel.getWidth() * 0.9f, wheel.getHeight() / 2f);
        colour.getDialog().findViewById(R.id.colorpickerok).performClick();
        int picked = ((ColorDrawable) swatch.getBackground()).getColor();
        assertNotEquals(Color.WHITE, picked);
        activity.findViewById(R.id.taskOk).performClick();
        // Text colour is stored as #RRGGBB in upper-case hex; the mask drops the alpha byte, so
        // 0xFF3366CC would be stored as #3366CC.
        assertEquals(String.format("#%06X", picked & 0xFFFFFF), prefs.getString("textcolor" + id, null));
    }

    @Test
    public void transparencyDialogSetsTheLabelAndThePreviews() {
        MainActivity activity = open();
        activity.findViewById(R.id.alphaText).performClick();
        DialogFragment alpha = dialog(activity);
        ((SeekBar) alpha.getDialog().findViewById(R.id.alphaPicker)).setProgress(128);
        alpha.getDialog().findViewById(R.id.alphaPickerCancel).performClick();
        // Moving the bar and then cancelling keeps the label at 0%.
        assertEquals("Transparency 0%", text(activity, R.id.alphaText));

        activity.findViewById(R.id.alphaText).performClick();
        alpha = dialog(activity);
        ((SeekBar) alpha.getDialog().findViewById(R.id.alphaPicker)).setProgress(128);
        alpha.getDialog().findViewById(R.id.alphaPickerOk).performClick();
        // OK with progress 128 shows 50% on the label.
        assertEquals("Transparency 50%", text(activity, R.id.alphaText));
        Bitmap preview = ((WidgetDrawable) ((ImageView) activity.findViewById(R.id.widgetpreview2)).getDrawable()).snapshot();
        // The preview's corner pixel carries alpha 128, give or take one.
        assertEquals(128, Color.alpha(preview.getPixel(0, 0)), 1);
    }

    @Test
    public void themeDialogStoresTheThemeAndRecoloursTheScreen() {
        MainActivity activity = open();
        ((ViewGroup) activity.findViewById(R.id.drawlerScroll)).getChildAt(0).performClick();
        // The first drawer entry opens the theme dialog.
        DialogFragment theme = dialog(activity);
        AdapterView list = theme.getDialog().findViewById(R.id.hsvMain);
        View second = list.getChildAt(1);
        // Tapping the middle of the list's second child selects that theme before OK.
        tap(list, (second.getLeft() + second.getRight()) / 2f, second.getHeight() / 2f);
        theme.getDialog().findViewById(R.id.themeOk).performClick();

        // The theme id is stored as a string.
        assertEquals("2", prefs.getString("themeId", null));
        int actionbar = Color.parseColor("#1A237E");
        View bar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar_container);
        Bitmap barPixels = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        // The bar's background is drawn into a bitmap and its pixel read, which gives its colour
        // whatever kind of drawable it is.
        bar.getBackground().draw(new Canvas(barPixels));
        assertEquals(actionbar, barPixels.getPixel(1, 1));
        ColorDrawable drawer = (ColorDrawable) activity.findViewById(R.id.drawlerScroll).getBackground();
        // The drawer background is a ColorDrawable with alpha 200.
        assertEquals(200, drawer.getAlpha());
        assertArrayEquals(new int[] {Color.parseColor("#303F9F"), Color.parseColor("#9FA8DA")},
                ((GradientDrawable) activity.findViewById(R.id.mainll).getBackground()).getColors());
    }

    @Test
    public void repetitionPickerWritesTheRuleAndPicksEmailWhenNoNotificationIsSet() {
        MainActivity activity = open();
        activity.findViewById(R.id.repetitionText).performClick();
        idle();
        // The recurrence picker is found through its tag in the support fragment manager, not in
        // the framework one that dialog() reads.
        RecurrencePickerDialog picker = (RecurrencePickerDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("recurrencePickerDialogFragment");
        ListView choices = ((AlertDialog) picker.getDialog()).getListView();
        assertEquals(5, choices.getCount());
        // Position 2 of the five choices is the weekly rule.
        choices.performItemClick(null, 2, 2);
        assertEquals("FREQ=WEEKLY", activity.repetitionRule);
        assertEquals("Weekly", text(activity, R.id.repetitionText));
        // With no notification type set, choosing a rule picks email.
        assertEquals(MainActivity.NOTIFICATION_EMAIL, activity.notificationType);
    }

    @Test
    public void notificationDialogSetsTheTypeAndItsIcon() {
        MainActivity activity = open();
        TextView label = (TextView) activity.findViewById(R.id.notificationText);
        label.performClick();
        // Grid positions: 1 is vibrate, 2 bell, 3 none; shownDialog is used because this grid
        // keeps the looper busy.
        AdapterView grid = shownDialog(activity).getDialog().findViewById(R.id.gvMain);
        grid.performItemClick(null, 1, 1);
        assertEquals(MainActivity.NOTIFICATION_VIBRATE, activity.notificationType);
        assertNotNull(label.getCompoundDrawables()[0]);

        label.performClick();
        grid = shownDialog(activity).getDialog().findViewById(R.id.gvMain);
        grid.performItemClick(null, 2, 2);
        assertEquals(MainActivity.NOTIFICATION_BELL, activity.notificationType);

        label.performClick();
        grid = shownDialog(activity).getDialog().findViewById(R.id.gvMain);
        grid.performItemClick(null, 3, 3);
        assertEquals(MainActivity.NOTIFICATION_NONE, activity.notificationType);
        // None removes the label's icon and brings back the add text.
        assertNull(label.getCompoundDrawables()[0]);
        assertEquals("Add notification", label.getText().toString());
    }

    @Test
    public void dateAndTimePickersOpenOnTheEventAndSetItAndARotationKeepsIt() {
        // The controller is kept so the activity can be recreated later in the test.
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        Calendar event = Calendar.getInstance();
        event.setTimeInMillis(activity.eventTime);

        activity.findViewById(R.id.textviewdate).performClick();
        idle();
        DatePickerDialog date = (DatePickerDialog) ((CalendarDatePickerDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("fragment_date_picker_name")).getDialog();
        assertEquals(event.get(Calendar.YEAR), date.getDatePicker().getYear());
        assertEquals(event.get(Calendar.DAY_OF_MONTH), date.getDatePicker().getDayOfMonth());
        // Calendar months start at 0, so month 5 is June, which the assertions below read back.
        date.updateDate(2031, 5, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        activity.findViewById(R.id.textviewtime).performClick();
        idle();
        TimePickerDialog time = (TimePickerDialog) ((RadialTimePickerDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("timePickerDialogFragment")).getDialog();
        time.updateTime(21, 45);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        event.setTimeInMillis(activity.eventTime);
        assertEquals(2031, event.get(Calendar.YEAR));
        assertEquals(5, event.get(Calendar.MONTH));
        assertEquals(15, event.get(Calendar.DAY_OF_MONTH));
        assertEquals(21, event.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, event.get(Calendar.MINUTE));
        assertEquals(DateTextFormatter.formatWeekdayAndDate(activity.eventTime, activity), text(activity, R.id.textviewdate));
        assertEquals(DateTextFormatter.formatTime(activity.eventTime, activity), text(activity, R.id.textviewtime));
        assertEquals(activity.eventTime, ((WidgetDrawable) ((ImageView) activity.findViewById(R.id.widgetpreview2)).getDrawable()).date);

        long picked = activity.eventTime;
        // The listeners are called directly; the weekly rule also picks email, which is why a
        // notification icon shows after recreating.
        activity.onAlphaChanged(128);
        activity.onRecurrenceSet("FREQ=WEEKLY");
        // Recreating, as on a rotation, destroys the activity and builds it again; alpha, rule,
        // notification icon and picked date must come back from the saved state.
        activity = controller.recreate().get();
        assertEquals(128, activity.alpha);
        assertEquals("Transparency 50%", text(activity, R.id.alphaText));
        assertEquals("Weekly", text(activity, R.id.repetitionText));
        assertNotNull(((TextView) activity.findViewById(R.id.notificationText)).getCompoundDrawables()[0]);
        assertEquals(DateTextFormatter.formatWeekdayAndDate(picked, activity), text(activity, R.id.textviewdate));
        assertEquals(picked, ((WidgetDrawable) ((ImageView) activity.findViewById(R.id.widgetpreview2)).getDrawable()).date);
    }

    @Test
    public void drawerOpensFromTheHomeIconAndItsEntriesWork() {
        MainActivity activity = open();
        DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        View drawer = activity.findViewById(R.id.navigation_drawer);
        // The home item opens the drawer, and the same item closes it again; settle lets the slide
        // animation run out.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home));
        settle(activity);
        assertTrue(drawerLayout.isDrawerOpen(drawer));
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home));
        settle(activity);
        assertFalse(drawerLayout.isDrawerOpen(drawer));

        ViewGroup entries = (ViewGroup) activity.findViewById(R.id.drawlerScroll);
        entries.getChildAt(1).performClick();
        WidgetInstructionDialog instructions = dialog(activity);
        assertTrue(instructions.getDialog().isShowing());
        // The end button dismisses the instructions; once the looper runs, the fragment is no
        // longer added.
        instructions.getDialog().findViewById(R.id.buttonend).performClick();
        idle();
        assertFalse(instructions.isAdded());

        // The third entry opens the app's store listing through ACTION_VIEW and then exits.
        clickExpectingExit(entries.getChildAt(2));
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=app.love.widget", store.getDataString());

        activity = open();
        ((ViewGroup) activity.findViewById(R.id.drawlerScroll)).getChildAt(3).performClick();
        // The fourth entry finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratePromptFollowsTheThirdSetupAndItsButtonsStoreTheirCounts() {
        // The first and second saves show no rate prompt; the third does, and its positive button
        // opens the store listing and exits.
        for (int setup = 1; setup <= 2; setup++) {
            open().findViewById(R.id.taskOk).performClick();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        open().findViewById(R.id.taskOk).performClick();
        clickExpectingExit(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("market://details?id=app.love.widget",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        prefs.edit().putInt("STARTEDCOUNT", 5).commit();
        open().findViewById(R.id.taskOk).performClick();
        clickExpectingExit(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL));
        // From a count of 5, the neutral button leaves STARTEDCOUNT at 6.
        assertEquals(6, prefs.getInt("STARTEDCOUNT", 0));

        prefs.edit().putInt("STARTEDCOUNT", 5).commit();
        open().findViewById(R.id.taskOk).performClick();
        clickExpectingExit(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        // From a count of 5, the negative button sets STARTEDCOUNT back to 1.
        assertEquals(1, prefs.getInt("STARTEDCOUNT", 0));
    }

    @Test
    public void anInterstitialIsAskedForAtMostOnceAMinute() {
        MainActivity first = open();
        first.findViewById(R.id.taskOk).performClick();
        // The first save asks for an interstitial, logged once under its tag, and the activity
        // stays open.
        assertEquals(1, ShadowLog.getLogsForTag("AppBrain").size());
        assertFalse(first.isFinishing());

        MainActivity second = open();
        second.findViewById(R.id.taskOk).performClick();
        assertEquals(1, ShadowLog.getLogsForTag("AppBrain").size());
        // A second save within a minute of the first asks for none and finishes straight away.
        assertTrue(second.isFinishing());
    }

    @Test
    public void clearIconShowsOnAFocusedFilledFieldAndEmptiesIt() {
        MainActivity activity = open();
        ClearableEditText field = (ClearableEditText) activity.findViewById(R.id.name1text);
        // name2text takes focus first, so text set on name1text while it is unfocused shows no
        // clear icon.
        activity.findViewById(R.id.name2text).requestFocus();
        field.setText("Anna");
        assertNull(field.getCompoundDrawables()[2]);
        field.requestFocus();
        assertNotNull(field.getCompoundDrawables()[2]);
        long now = SystemClock.uptimeMillis();
        // A single up event 2 px inside the right edge lands on the clear icon, which empties the
        // field and hides the icon.
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, field.getWidth() - 2, 5, 0));
        assertEquals("", field.getText().toString());
        assertNull(field.getCompoundDrawables()[2]);
    }
}

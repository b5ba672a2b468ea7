/*
 * Checks that the configuration screen opens when the widget host asks to configure a widget. A
 * widget id is created for ldwidget21 through Robolectric's shadow of AppWidgetManager. That id is
 * sent to MainActivity as EXTRA_APPWIDGET_ID in an ACTION_APPWIDGET_CONFIGURE intent, and setup()
 * takes the activity through its lifecycle.
 */
package app.love.widget;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
    @Test
    public void hostOpensConfigurationForm() {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // The id exists only inside the shadow manager, which pairs it with the provider class and
        // the layout it inflates.
        int id = shadowOf(manager).createWidget(ldwidget21.class, R.layout.main);
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(app, MainActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Each listed view must be present once the screen is built; a null from findViewById
        // fails the test.
        for (int view : new int[] {R.id.name1text, R.id.name2text, R.id.basetext, R.id.textviewdate,
                R.id.textviewtime, R.id.widgetpreview1, R.id.widgetpreview2, R.id.widgetpreview3}) {
            assertNotNull(activity.findViewById(view));
        }
    }
}

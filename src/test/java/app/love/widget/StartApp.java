package app.love.widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The README's start command: Robolectric plays the widget host. A widget id is bound to
 * ldwidget21, MainActivity opens for it, and the screen is written to target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h880dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(ldwidget21.class, R.layout.main);
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(app, MainActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        File png = new File("target/start/configuration.png");
        png.getParentFile().mkdirs();
        writePng(activity.getWindow().getDecorView(), png);
        System.out.println("MainActivity opened for widget " + id + "; screen written to " + png.getAbsolutePath());
    }

    static void writePng(View view, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

/*
 * Runs as a JUnit test but asserts nothing, so it passes unless a step throws. The qualifiers fix
 * the screen the configuration PNG is drawn at. The widget half builds the same configure intent
 * as MainActivityStartTest. The wallpaper half takes its renderer from
 * WallpaperEngineTest.startRenderer and reads that renderer's meshes, shader loader and textures
 * to build the printed summary.
 */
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

import dalmelix.gles.engine.RenderEngine;
import dalmelix.gles.wallpaper.WallpaperEngineTest;
import dalmelix.love.widget.gl.LiveRenderer;

/**
 * The README's start command: Robolectric plays the widget host. A widget id is bound to
 * ldwidget21, MainActivity opens for it, and the screen is written to target/start/. Then the live
 * wallpaper's engine starts, its renderer gets a surface and draws a frame, and what its scene
 * loaded is printed.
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
        // FileOutputStream does not create missing directories, so target/start is made first;
        // mkdirs does nothing if it already exists.
        png.getParentFile().mkdirs();
        // The decor view has its size from the layout pass in setup(); writePng needs a nonzero
        // size because Bitmap.createBitmap rejects a zero width or height.
        writePng(activity.getWindow().getDecorView(), png);
        System.out.println("MainActivity opened for widget " + id + "; screen written to " + png.getAbsolutePath());

        LiveRenderer renderer = WallpaperEngineTest.startRenderer();
        // One frame is drawn before the scene's loaded resources are read back.
        renderer.onDrawFrame(null);
        StringBuilder textures = new StringBuilder();
        // A texture with null faces is listed as 2D. Otherwise its face drawable ids are turned
        // into resource entry names, so a cube map prints its face names.
        for (RenderEngine texture : renderer.textures.items) {
            textures.append(texture.faces == null ? ", 2D" : ", cube map");
            for (int face : texture.faces == null ? new int[0] : texture.faces) {
                textures.append(' ').append(app.getResources().getResourceEntryName(face));
            }
        }
        // Each texture entry begins with ", ", so substring(2) drops the leading separator; it
        // throws if no texture was listed.
        System.out.println("Wallpaper engine started: meshes sphere32 (" + renderer.meshes.vertexCount("sphere32")
                + " vertices), heart (" + renderer.meshes.vertexCount("heart") + " vertices); shaders "
                + renderer.shaderLoader.names + "; textures " + textures.substring(2));
    }

    /**
     * Draws the view into an ARGB_8888 bitmap of its current size and writes it as PNG. PNG is
     * lossless, so the quality value 100 has no effect.
     */
    static void writePng(View view, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

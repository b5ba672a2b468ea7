/*
 * Supplies HeartScene and its textures, all driven by the "leftday_widget_pref" preferences. The
 * sky cubemap, a 256x256 text bitmap rendered by WidgetDrawable and the heart material texture are
 * loaded on texture units 0, 1 and 2. The material resource id picks the heart effect.
 * reloadPrefs() rebuilds the text bitmap on every call and swaps the other two textures only when
 * their saved resource ids have changed.
 */
package dalmelix.love.widget.gl;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import dalmelix.gles.core.Scene;
import dalmelix.gles.core.SceneProvider;
import dalmelix.gles.engine.RenderEngine;
import app.love.widget.R;
import app.love.widget.WidgetDrawable;
import app.love.widget.wallpaper.PreferenceActivity;
import app.love.widget.wallpaper.WallpaperResources;

import java.util.Calendar;

public class HeartSceneProvider extends SceneProvider
{
	private Context context;
	
	private RenderEngine heartTexture;
	private RenderEngine bitmapTexture;
	private RenderEngine skyTexture;
	
	private int materialRes;
	private int backgroundRes;
	
	public HeartSceneProvider(Context context)
	{
		this.context=context;
	}
	
	/**
	 * The date falls back to the current time, and the names and base text fall back to empty
	 * strings; an empty base text then becomes the app's default text.
	 */
	private Bitmap createBaseBitmap()
	{
		SharedPreferences preferences=context.getSharedPreferences("leftday_widget_pref", Context.MODE_PRIVATE);
		long date=preferences.getLong("DATE",Calendar.getInstance().getTimeInMillis());
		String baseText=preferences.getString("BASETEXT","");
		String text1=preferences.getString("NAME1TEXT","");
		String text2=preferences.getString("NAME2TEXT","");
		int []colors= PreferenceActivity.loadColors(preferences);
		// With themes null and widget id 1, the theme comes from XML for theme 1 and provider 21,
		// overlaid with the values saved for widget 1.
		WidgetDrawable widgetDrawable=new WidgetDrawable(context,256,256,date,baseText,text1,text2, 1,21, null,1);
		return widgetDrawable.renderBitmap(256,256,colors);
	
	}
	
	/**
	 * applyMaterial() runs before the scene is initialized, so the choice is held as pending until
	 * HeartScene.init().
	 */
	@Override
	public Scene createScene()
	{
		SharedPreferences preferences=context.getSharedPreferences("leftday_widget_pref", Context.MODE_PRIVATE);
		// Resource ids saved as ints; the defaults are the sunny1preview background and the
		// plane0normals material.
		backgroundRes=preferences.getInt("liveBackground", R.drawable.sunny1preview);
		materialRes=preferences.getInt("heartMaterial", R.drawable.plane0normals);
		
		// getFaceIds() maps a background to the six cubemap face resources passed on below.
		int[] faceIds=WallpaperResources.getFaceIds(backgroundRes);
		skyTexture=LiveRenderer.loadCubemapTexture(faceIds[0],faceIds[1],faceIds[2],faceIds[3],faceIds[4],faceIds[5], 
										GLES20.GL_TEXTURE0, 1);
		
		bitmapTexture=LiveRenderer.loadBitmapTexture(createBaseBitmap(),GLES20.GL_TEXTURE1);
		heartTexture=LiveRenderer.loadResourceTexture(materialRes,GLES20.GL_TEXTURE2,0);
		scene=new HeartScene(this);
		
		applyMaterial();
		
		return scene;
	}
	
	// The plain normals texture uses per-pixel shading instead of normal mapping
	public void applyMaterial()
	{
		if(materialRes==R.drawable.plane0normals)
		{
			((HeartScene) scene).setMaterial(MaterialType.PONG_PIXELS);
		}
		else
		{
			((HeartScene) scene).setMaterial(MaterialType.NORMAL_MAP);
		}
		
	}
	
	@Override
	public void release()
	{
		
	}
	
	public void reloadPrefs()
	{
		// Rebuilt on every call, so changed names, texts, colors or dates show up.
		bitmapTexture.updateBitmap(context, createBaseBitmap());
		
		int nextBackgroundRes;
		int nextMaterial;
		SharedPreferences preferences=context.getSharedPreferences("leftday_widget_pref", Context.MODE_PRIVATE);
		nextBackgroundRes=preferences.getInt("liveBackground", R.drawable.sunny1preview);
		nextMaterial=preferences.getInt("heartMaterial", R.drawable.plane0normals);
		
		if(nextMaterial!=materialRes)
		{
			// Stored before applyMaterial(), which reads materialRes to choose the effect.
			materialRes=nextMaterial;
			heartTexture.updateResource(context, materialRes);
			applyMaterial();
		}
		
		if(nextBackgroundRes!=backgroundRes)
		{
			backgroundRes=nextBackgroundRes;
			int []faceIds=WallpaperResources.getFaceIds(backgroundRes);
			// New faces are set first, then reload() uploads them.
			skyTexture.setFaces(faceIds[0],faceIds[1],faceIds[2],faceIds[3],faceIds[4],faceIds[5]);
			skyTexture.reload(context);
		}
		
	}
}

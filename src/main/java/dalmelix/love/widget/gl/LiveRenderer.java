/*
 * Drives the live wallpaper's OpenGL rendering of HeartScene. onSurfaceCreated() sets the GL state
 * and builds the mesh library, vertex layout and shader loader. The first onSurfaceChanged() then
 * creates the scene through HeartSceneProvider and initializes it with those resources; later
 * calls reload preferences, meshes and the vertex layout instead. Each frame clears the buffers
 * and passes the scene the elapsed fraction of the animation period.
 */
package dalmelix.love.widget.gl;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLES20;
import android.os.SystemClock;

import dalmelix.gles.core.Camera;
import dalmelix.gles.core.Scene;
import dalmelix.gles.core.VertexLayout;
import dalmelix.gles.engine.MeshLibrary;
import dalmelix.gles.engine.SceneRenderer;
import dalmelix.gles.engine.ShaderLoader;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class LiveRenderer extends SceneRenderer
{

	public LiveRenderer(Context context)
	{
		super(context, 0.f,null);
		this.sceneProvider=new HeartSceneProvider(context);
	}

	/**
	 * Initializes the scene with this renderer's camera, textures, meshes, vertex layout and
	 * shader loader, so these must exist first.
	 */
	@Override
	public void setScene(Scene scene)
	{
		this.scene=scene;
		this.scene.init(context, camera, textures, meshes, vertexLayout, shaderLoader);
	}
	
	// Fraction of the current period that has elapsed
	private float timePhase(float seconds)
	{
		// With a period of 10 seconds and an uptime of 123456 ms: 123456 % 10000 = 3456, and 3456
		// / 10000 = 0.3456.
		return SystemClock.uptimeMillis()%(seconds*1000.f)/(1000.f*seconds);
	}

	@Override
	public void onDrawFrame(GL10 gl)
	{
		float eventTime=timePhase(animationPeriod);
		
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT|GLES20.GL_DEPTH_BUFFER_BIT);
		scene.drawFrame(eventTime);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		GLES20.glViewport(0,0,width,height);
		
		// The first surface builds the scene; later surfaces re-read the preferences into the
		// existing one.
		if(scene==null)
		{
			scene=sceneProvider.createScene();	
		}
		else
			((HeartSceneProvider) this.sceneProvider).reloadPrefs();
		// An initialized scene keeps its objects; the meshes and the vertex layout are reloaded and
		// the camera takes the new size.
		if(scene.isInitialized())
		{
			meshes.reload();
			vertexLayout.reload();
			camera.setSize(width,height);
		}
		else
		{
			// The camera is built on first init; later size changes resize the scene's camera.
			camera=new Camera(width,height);
			setScene(scene);
		}

	}

	/**
	 * Runs before onSurfaceChanged(), so the meshes, layout and loader built here are ready when
	 * setScene() needs them.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		GLES20.glClearColor(0,0,0,1);
		
		GLES20.glEnable(GLES20.GL_CULL_FACE);
		GLES20.glCullFace(GLES20.GL_BACK);
		GLES20.glFrontFace(GLES20.GL_CCW);
		
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		
		
		
		meshes=new MeshLibrary(context);
		
		sceneProvider.attachMeshes(meshes,true);
		
		vertexLayout=new VertexLayout(context);
		
		shaderLoader=new ShaderLoader(context);
		
		
	}
	
	/**
	 * Saves the sky's current angle under "landAngle"; does nothing before a scene exists.
	 */
	public void saveLandAngle()
	{
		if(scene==null||context==null)
			return;
		
		SharedPreferences preferences=context.getSharedPreferences("leftday_widget_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=preferences.edit();
		
		editor.putFloat("landAngle",((HeartScene) scene).getLandAngle());
		// commit() writes synchronously, so the value is stored before this method returns.
		editor.commit();
	}
	

}

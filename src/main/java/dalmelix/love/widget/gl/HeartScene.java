/*
 * Builds an OpenGL scene of a textured heart model inside a large cubemap sky sphere, both lit by
 * one directional light. init() loads the heart mesh, creates both objects and two effects that
 * share that light, then sets the camera. drawFrame() draws the objects and then turns the heart
 * and the sky a fixed step per frame. setMaterial() can run before init(); the chosen type is
 * stored and applied once the heart exists.
 */
package dalmelix.love.widget.gl;

import android.content.Context;

import dalmelix.gles.core.Camera;
import dalmelix.gles.core.Scene;
import dalmelix.gles.core.SceneProvider;
import dalmelix.gles.core.VertexLayout;
import dalmelix.gles.engine.MeshLibrary;
import dalmelix.gles.engine.ShaderLoader;
import dalmelix.gles.light.DirectionalLight;
import dalmelix.gles.light.Light;
import dalmelix.gles.scene.CubemapShader;
import dalmelix.gles.scene.ModelObject;
import dalmelix.gles.scene.SceneObject;
import dalmelix.gles.scene.SphereObject;
import dalmelix.gles.texture.TextureSet;

public class HeartScene extends Scene
{
	private ModelObject heartMesh;
	private SceneObject skySphere;
	/**
	 * Material requested before init(); init() passes it on to setMaterial().
	 */
	private MaterialType pendingMaterial;
	
	private DirLightEffect normalEffect,pongEffect;
	private Light light;
	
	/**
	 * Degrees the sky has turned, kept in the range 0 to 360.
	 */
	private float angle;
	
	protected HeartScene(SceneProvider provider)
	{
		super(provider);
	}
	
	/**
	 * The rotation steps are fixed per call, so the spin speed follows the frame rate, not the
	 * duration.
	 */
	@Override
	public void drawFrame(float duration)
	{
		super.drawObjects(duration);
		if(heartMesh!=null)
			heartMesh.rotate(0.5f,0,1,0);
		if(skySphere!=null)
		{
			skySphere.rotate(0.1f,0,1,0);
			
			// Tracks the sky's 0.1-degree step so getLandAngle() can report it; after 3600 frames
			// it wraps to 0.
			angle+=0.1f;
			if(angle>=360.f)
			{
				angle=0.f;
			}
		}
	}
	
	@Override
	public void init(Context context, Camera camera, TextureSet textures,MeshLibrary meshes,VertexLayout vertexLayout,ShaderLoader loader)
	{
		super.init(context, camera, textures, meshes, vertexLayout,loader);
		 
		// The heart mesh is loaded here; ModelObject then finds it by name.
		meshes.load("heart", false);
		
		CubemapShader skyShader=new CubemapShader(loader);
		// Scaled to 100 so the sky sphere surrounds the camera placed at z 7.
		skySphere=new SphereObject(textures.get(0),skyShader, meshes);
		skySphere.scale(100.f, 100.f, 100.0f);
		objects.add(skySphere);
		
		// One light feeds both effects, so switching materials keeps the same lighting.
		light=new DirectionalLight(-0.1f,0.1f,0.5f);
		
		normalEffect=new DirLightEffect(loader, "normapmappong_dirlight");
		normalEffect.setLight(light);
		normalEffect.setLighting(0.1f, 0.1f, 0.1f,0.1f,0.1f,0.1f);
		normalEffect.setColor(0.9f, 0.9f, 0.9f,1.f);

		pongEffect=new DirLightEffect(loader, "pong_dirlight");
		pongEffect.setLight(light);
		pongEffect.setLighting(0.1f, 0.1f, 0.1f,0.1f,0.1f,0.1f);
		pongEffect.setColor(0.9f, 0.9f, 0.9f,1.f);
		
		
		// Texture set items 1 and 2 go to the heart, and item 0 goes to the sky.
		heartMesh=new ModelObject(textures.items.get(1),textures.items.get(2),normalEffect, meshes,"heart");
		setMaterial(pendingMaterial);
		objects.add(heartMesh);
		
		camera.setPosition(0.f,0.5f,7.f);

	}
	
	// Applies the effect now, or remembers it until the mesh exists
	public void setMaterial(MaterialType type)
	{
		// Before init() only the type is stored; a call made later swaps the heart's shader at
		// once.
		if(heartMesh!=null)
		{
			switch(type)
			{
			case NORMAL_MAP:
				heartMesh.setShader(normalEffect);
			break;
			case PONG_PIXELS:
				heartMesh.setShader(pongEffect);
				break;
			default:
				break;
			}
		}

		else
			pendingMaterial=type;
	}
	
	public float getLandAngle()
	{
		return angle;
	}

}

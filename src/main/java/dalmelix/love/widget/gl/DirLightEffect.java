/*
 * A ShaderEffect made from a named shader, adding nothing of its own.
 */
package dalmelix.love.widget.gl;

import dalmelix.gles.effect.ShaderEffect;
import dalmelix.gles.engine.ShaderLoader;

public class DirLightEffect extends ShaderEffect
{

	public DirLightEffect(ShaderLoader loader, String shaderTitle) 
	{
		super(loader, shaderTitle);
	}

}

// Per-pixel lighting by one directional light, the normal read from a normal map (uOverlayMap)
// in the tangent space of each vertex; all in eye space.
uniform mat4 uMvp;
uniform mat3 uNormalMatrix;
attribute vec4 aPosition;
attribute vec3 aNormal;
attribute vec2 aTexCoord;
attribute vec3 aTangent;
attribute vec3 aBitangent;
varying vec3 vNormal;
varying vec3 vTangent;
varying vec3 vBitangent;
varying vec2 vTexCoord;

void main() {
	vNormal = uNormalMatrix * aNormal;
	vTangent = uNormalMatrix * aTangent;
	vBitangent = uNormalMatrix * aBitangent;
	vTexCoord = aTexCoord;
	gl_Position = uMvp * aPosition;
}

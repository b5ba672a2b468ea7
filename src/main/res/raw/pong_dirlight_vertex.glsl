// Per-pixel lighting by one directional light; normals in eye space.
uniform mat4 uMvp;
uniform mat3 uNormalMatrix;
attribute vec4 aPosition;
attribute vec3 aNormal;
attribute vec2 aTexCoord;
varying vec3 vNormal;
varying vec2 vTexCoord;

void main() {
	vNormal = uNormalMatrix * aNormal;
	vTexCoord = aTexCoord;
	gl_Position = uMvp * aPosition;
}

// Sky: the sphere's model-space position is the direction looked up in the cube map.
uniform mat4 mvp;
attribute vec4 aPosition;
varying vec3 vDirection;

void main() {
	vDirection = aPosition.xyz;
	gl_Position = mvp * aPosition;
}

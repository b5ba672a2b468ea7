precision mediump float;
uniform sampler2D uBaseMap;
uniform vec3 uLightDirection;
uniform vec3 uAmbient;
uniform vec3 uSpecular;
uniform vec4 uColor;
varying vec3 vNormal;
varying vec2 vTexCoord;

void main() {
	vec3 n = normalize(vNormal);
	vec3 l = normalize(uLightDirection);
	// The viewer is taken as far away along +z (eye space).
	float specular = pow(max(dot(n, normalize(l + vec3(0.0, 0.0, 1.0))), 0.0), 32.0);
	vec4 base = texture2D(uBaseMap, vTexCoord) * uColor;
	gl_FragColor = vec4(base.rgb * (uAmbient + max(dot(n, l), 0.0)) + uSpecular * specular, base.a);
}

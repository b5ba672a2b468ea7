precision mediump float;
uniform sampler2D uBaseMap;
uniform sampler2D uOverlayMap;
uniform vec3 uLightDirection;
uniform vec3 uAmbient;
uniform vec3 uSpecular;
uniform vec4 uColor;
varying vec3 vNormal;
varying vec3 vTangent;
varying vec3 vBitangent;
varying vec2 vTexCoord;

void main() {
	vec3 mapped = texture2D(uOverlayMap, vTexCoord).rgb * 2.0 - 1.0;
	vec3 n = normalize(mat3(normalize(vTangent), normalize(vBitangent), normalize(vNormal)) * mapped);
	vec3 l = normalize(uLightDirection);
	float specular = pow(max(dot(n, normalize(l + vec3(0.0, 0.0, 1.0))), 0.0), 32.0);
	vec4 base = texture2D(uBaseMap, vTexCoord) * uColor;
	gl_FragColor = vec4(base.rgb * (uAmbient + max(dot(n, l), 0.0)) + uSpecular * specular, base.a);
}

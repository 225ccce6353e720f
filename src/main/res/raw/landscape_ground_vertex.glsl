#version 100
uniform mat4 u_Model;
uniform mat4 u_MVMatrix;
uniform mat4 u_MVPMatrix;
uniform vec3 u_LightPos;
uniform vec4 u_AmbientLight;

attribute vec4 a_Position;
attribute vec3 a_Normal;
attribute vec4 a_Color;

varying vec4 v_Color;

void main() {
    // The light is placed in world space, so the vertex and its normal are lit there; u_MVMatrix
    // is not needed for that.
    vec3 position = vec3(u_Model * a_Position);
    vec3 normal = normalize(vec3(u_Model * vec4(a_Normal, 0.0)));
    float diffuse = max(dot(normal, normalize(u_LightPos - position)), 0.0);

    v_Color = vec4(a_Color.rgb * min(u_AmbientLight.rgb + diffuse, 1.0), a_Color.a);
    gl_Position = u_MVPMatrix * a_Position;
}

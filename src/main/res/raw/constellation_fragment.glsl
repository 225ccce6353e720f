#version 100
precision mediump float;
uniform vec4 uColor;

void main() {
    // Blending takes the colour as premultiplied by its alpha.
    gl_FragColor = vec4(uColor.rgb * uColor.a, uColor.a);
}

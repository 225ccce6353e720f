#version 100
precision mediump float;
uniform sampler2D uTexture;
uniform vec4 uStarColor;

void main() {
    gl_FragColor = texture2D(uTexture, gl_PointCoord) * uStarColor;
}

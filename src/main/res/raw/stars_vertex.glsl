#version 100
uniform mat4 uMVPMatrix;
uniform float uPointSize;
attribute vec4 vPosition;
// The star's magnitude: the smaller it is, the brighter the star and the larger its point.
attribute float vPointSize;

void main() {
    gl_Position = uMVPMatrix * vPosition;
    gl_PointSize = max(uPointSize * (6.5 - vPointSize), 1.0);
}

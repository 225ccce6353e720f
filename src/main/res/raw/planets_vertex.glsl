#version 100
uniform mat4 uMVPMatrix;
attribute vec4 vPosition;
attribute float vPointSize;

void main() {
    gl_Position = uMVPMatrix * vPosition;
    gl_PointSize = vPointSize;
}

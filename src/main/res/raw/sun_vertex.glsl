#version 100
uniform mat4 uMVPMatrix;
attribute vec4 aPosition;
attribute float aPointSize;

void main() {
    gl_Position = uMVPMatrix * aPosition;
    gl_PointSize = aPointSize;
}

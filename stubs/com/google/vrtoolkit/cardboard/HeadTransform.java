/*
 * Stand-in for the Cardboard VR SDK's HeadTransform, which no registry here serves. There is no
 * head tracker here: the head stays level, looking ahead along -z.
 */
package com.google.vrtoolkit.cardboard;

import android.opengl.Matrix;

public class HeadTransform {
    private float[] mHeadView = new float[16];

    public HeadTransform() {
        reset();
    }

    /**
     * Sets the head back to level, looking ahead.
     */
    void reset() {
        Matrix.setIdentityM(mHeadView, 0);
    }

    public void getHeadView(float[] headView, int offset) {
        System.arraycopy(mHeadView, 0, headView, offset, 16);
    }

    /**
     * The direction the head faces: the negated z row of the head view matrix.
     */
    public void getForwardVector(float[] forward, int offset) {
        forward[offset] = -mHeadView[2];
        forward[offset + 1] = -mHeadView[6];
        forward[offset + 2] = -mHeadView[10];
    }
}

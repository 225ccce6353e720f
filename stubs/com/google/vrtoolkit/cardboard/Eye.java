/*
 * Stand-in for the Cardboard VR SDK's Eye, which no registry here serves: an eye's view, moved
 * sideways by its offset, and a perspective of a fixed field of view.
 */
package com.google.vrtoolkit.cardboard;

import android.opengl.Matrix;

public class Eye {
    private static final float FIELD_OF_VIEW = 90.0f;

    private float[] mEyeView = new float[16];
    private float[] mPerspective = new float[16];

    /**
     * @param offsetX Where the eye sits to the side of the head's centre, in metres
     */
    public Eye(float offsetX) {
        Matrix.setIdentityM(mEyeView, 0);
        Matrix.translateM(mEyeView, 0, -offsetX, 0, 0);
    }

    public float[] getEyeView() {
        return mEyeView;
    }

    public float[] getPerspective(float zNear, float zFar) {
        Matrix.perspectiveM(mPerspective, 0, FIELD_OF_VIEW, 1.0f, zNear, zFar);
        return mPerspective;
    }
}

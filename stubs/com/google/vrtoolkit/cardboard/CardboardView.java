/*
 * Stand-in for the Cardboard VR SDK's CardboardView, which no registry here serves. It draws
 * nothing itself: it drives the renderer as the SDK's render loop does, on the main looper. Once
 * shown, the surface is created and sized; then about sixty frames a second, none while paused,
 * each a new frame, one draw per eye (two in VR mode, one otherwise) and a finished frame.
 */
package com.google.vrtoolkit.cardboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import javax.microedition.khronos.egl.EGLConfig;

public class CardboardView extends View {
    public interface StereoRenderer {
        void onNewFrame(HeadTransform headTransform);

        void onDrawEye(Eye eye);

        void onFinishFrame(Viewport viewport);

        void onSurfaceChanged(int width, int height);

        void onSurfaceCreated(EGLConfig config);

        void onRendererShutdown();
    }

    private static final long FRAME_MILLIS = 16;
    /**
     * Half of a typical distance between the eyes, in metres.
     */
    private static final float HALF_EYE_DISTANCE = 0.032f;

    private StereoRenderer mRenderer;
    private boolean mVRModeEnabled = true;
    private boolean mSurfaceCreated;
    private boolean mRunning;
    private HeadTransform mHeadTransform = new HeadTransform();
    private Eye[] mStereoEyes = {new Eye(-HALF_EYE_DISTANCE), new Eye(HALF_EYE_DISTANCE)};
    private Eye[] mMonocularEyes = {new Eye(0)};
    private Viewport mViewport = new Viewport();

    private Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            drawFrame();
            if (mRunning)
                postDelayed(this, FRAME_MILLIS);
        }
    };

    public CardboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderer(StereoRenderer renderer) {
        mRenderer = renderer;
    }

    public void setVRModeEnabled(boolean enabled) {
        mVRModeEnabled = enabled;
    }

    public void resetHeadTracker() {
        mHeadTransform.reset();
    }

    /**
     * Starts the frames; posted before the view is shown, they begin once it is.
     */
    public void onResume() {
        mRunning = true;
        removeCallbacks(mFrame);
        postDelayed(mFrame, FRAME_MILLIS);
    }

    public void onPause() {
        mRunning = false;
        removeCallbacks(mFrame);
    }

    @Override
    protected void onDetachedFromWindow() {
        onPause();
        if (mSurfaceCreated && mRenderer != null)
            mRenderer.onRendererShutdown();
        mSurfaceCreated = false;
        super.onDetachedFromWindow();
    }

    private void drawFrame() {
        if (mRenderer == null)
            return;

        if (!mSurfaceCreated) {
            mSurfaceCreated = true;
            mRenderer.onSurfaceCreated(null);
            mRenderer.onSurfaceChanged(getWidth(), getHeight());
        }

        Eye[] eyes = mVRModeEnabled ? mStereoEyes : mMonocularEyes;
        mViewport.width = getWidth() / eyes.length;
        mViewport.height = getHeight();

        mRenderer.onNewFrame(mHeadTransform);
        for (Eye eye : eyes)
            mRenderer.onDrawEye(eye);
        mRenderer.onFinishFrame(mViewport);
    }
}

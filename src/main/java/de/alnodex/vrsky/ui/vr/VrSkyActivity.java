/*
 * Runs the Cardboard stereo renderer for the sky view. On the render thread, onSurfaceCreated
 * builds the list of renderables from the stored preferences and loads them. Each frame,
 * onNewFrame updates every renderable with the head transform and computes a pitch value, and
 * onDrawEye draws the whole list once per eye. Activity lifecycle calls are forwarded to the
 * renderables once the list exists. onCardboardTrigger uses the pitch from the latest frame, which
 * is shared state between the frame callback and the trigger handler.
 */
package de.alnodex.vrsky.ui.vr;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.vrtoolkit.cardboard.CardboardActivity;
import com.google.vrtoolkit.cardboard.CardboardView;
import com.google.vrtoolkit.cardboard.Eye;
import com.google.vrtoolkit.cardboard.HeadTransform;
import com.google.vrtoolkit.cardboard.Viewport;

import de.alnodex.vrsky.R;
import de.alnodex.vrsky.math.Vector;
import de.alnodex.vrsky.ui.vr.renderables.Renderable;
import de.alnodex.vrsky.ui.vr.renderables.landscape.Landscape;
import de.alnodex.vrsky.ui.vr.renderables.sky.Horizon;
import de.alnodex.vrsky.ui.vr.renderables.sky.Sky;
import de.alnodex.vrsky.utils.opengl.OpenGLUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.egl.EGLConfig;

/**
 * The main activity. It contains all objects that should be updated and rendered
 */
public class VrSkyActivity extends CardboardActivity implements CardboardView.StereoRenderer {
    private static final String TAG = "MainActivity";

    /**
     * Near and far clip distances for each eye's projection; geometry closer than 0.1 or farther
     * than 1000 units from the eye is clipped.
     */
    private static final float Z_NEAR = 0.1f;
    private static final float Z_FAR = 1000.0f;

    /**
     * Fixed camera matrix, set in onNewFrame and multiplied with each eye's view in onDrawEye.
     */
    private float[] mCamera;
    private float[] mView;
    private float[] mHeadView;
    /**
     * Written on every frame and read by onCardboardTrigger, which hands it to every renderable as
     * the pitch.
     */
    private float mPitch;
    private Vector mVectorDown;
    private List<Renderable> mRenderables;
    private Vibrator mVibrator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCamera = new float[16];
        mView = new float[16];
        mHeadView = new float[16];
        mVectorDown = new Vector(new double[]{0, -1, 0});

        setContentView(R.layout.activity_vr_sky);
        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        CardboardView cardboardView = findViewById(R.id.cardboard_view);
        cardboardView.setRenderer(this);
        setCardboardView(cardboardView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mRenderables != null)
            for (Renderable renderable: mRenderables)
                renderable.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mRenderables != null)
            for (Renderable renderable: mRenderables)
                renderable.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRenderables != null)
            for (Renderable renderable: mRenderables)
                renderable.shutdown();
    }

    @Override
    public void onRendererShutdown() {

    }

    @Override
    public void onSurfaceChanged(int width, int height) {

    }

    @Override
    public void onSurfaceCreated(EGLConfig eglConfig) {
        Log.i(TAG, "onSurfaceCreated");
        GLES20.glClearColor(0.1f, 0.1f, 0.1f, 0.5f);

        // Renderables are built here rather than in onCreate because their constructors create GL
        // programs, which need the render thread's GL context. Until this runs mRenderables is
        // null, hence the null checks in the lifecycle methods.
        // The UI thread walks this list on a tap while it is filled here, so each walk takes a
        // snapshot.
        mRenderables = new CopyOnWriteArrayList<>();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Resources res = getResources();

        // Every display option defaults to true when its preference has never been stored.
        boolean isHorizonActive = prefs.getBoolean(res.getString(R.string.show_horizon_key), true);
        boolean areStarsShown = prefs.getBoolean(res.getString(R.string.show_stars_key), true);
        boolean is3DStarsActive = prefs.getBoolean(res.getString(R.string.show_3d_stars_key), true);
        boolean areConstellationsShown
                = prefs.getBoolean(res.getString(R.string.show_constellations_key), true);

        boolean isCardboardModeActive = prefs.getBoolean(res.getString(R.string.cardboard_mode_key), true);

        boolean arePlanetsShown = prefs.getBoolean(res.getString(R.string.show_planets_key), true);
        boolean isLandscapeShown = prefs.getBoolean(res.getString(R.string.show_landscape_key), true);

        boolean isSunShown = prefs.getBoolean(res.getString(R.string.show_sun_key), true);

        // The sky is always added, and added first; list order is the order of load, update, draw
        // and trigger calls, so the horizon and landscape are drawn after it.
        mRenderables.add(
                new Sky(this, getCardboardView(), is3DStarsActive, isSunShown, areStarsShown, areConstellationsShown, arePlanetsShown));
        if (isHorizonActive)
            mRenderables.add(new Horizon(this));
        if (isLandscapeShown)
            mRenderables.add(new Landscape(this));

        // Loading starts only after every renderable is constructed; Ground.load, for one, parses
        // its mesh and uploads GL buffers here on the render thread.
        for (Renderable r: mRenderables) {
            r.load();
        }

        getCardboardView().setVRModeEnabled(isCardboardModeActive);

        OpenGLUtils.checkGLError(TAG, "onSurfaceCreated");
    }

    /**
     * Called once per frame. Update all objects
     * @param headTransform The Gyrometer values
     */
    @Override
    public void onNewFrame(HeadTransform headTransform) {
        for (Renderable r: mRenderables)
            r.update(headTransform);

        // The forward vector is copied into a double-based Vector so it can be compared with
        // mVectorDown; the result is kept until the next trigger press.
        float[] forwardVector = new float[3];
        headTransform.getForwardVector(forwardVector, 0);
        Vector rotateVector = new Vector(new double[]{forwardVector[0], forwardVector[1], forwardVector[2]});

        mPitch = (float)mVectorDown.angle(rotateVector);

        // Camera sits 0.01 units along +z, looks at the origin toward −z with +y up; head rotation
        // comes in through each eye's view matrix in onDrawEye.
        Matrix.setLookAtM(mCamera, 0, 0.0f, 0.0f, 0.01f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
        headTransform.getHeadView(mHeadView, 0);

        OpenGLUtils.checkGLError(TAG, "onReadyToDraw");
    }

    /**
     * Called once per frame for each eye (2x). Render all objects.
     * @param eye The eye model
     */
    @Override
    public void onDrawEye(Eye eye) {
        // Color and depth are cleared for each eye because each eye renders the full scene on its
        // own.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // View = eye view × camera, so the camera offset is applied first and the eye transform
        // after it.
        Matrix.multiplyMM(mView, 0, eye.getEyeView(), 0, mCamera, 0);
        float[] perspective = eye.getPerspective(Z_NEAR, Z_FAR);

        // All renderables get the same view and projection; Ground, for example, multiplies in its
        // own model matrix.
        for (Renderable r: mRenderables)
            r.draw(mView, perspective);

        OpenGLUtils.checkGLError(TAG, "FinishedRendering");
    }

    @Override
    public void onFinishFrame(Viewport viewport) {

    }

    /**
     * Handle cardboard button presses
     */
    @Override
    public void onCardboardTrigger() {
        Log.i(TAG, "onCardboardTrigger");

        for (Renderable renderable: mRenderables) {
            // Yaw is always passed as 0; only the pitch from the latest frame reaches the
            // renderables.
            renderable.cardboardTrigger(mPitch, 0);
        }

        // A 100 ms vibration as tactile feedback for the press.
        mVibrator.vibrate(100);
    }
}

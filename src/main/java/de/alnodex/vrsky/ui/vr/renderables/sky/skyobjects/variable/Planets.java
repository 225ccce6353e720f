/*
 * Draws a set of planets that all share one model matrix. load builds one SinglePlanet per Planet,
 * each with its own position calculator and a texture looked up by name among the drawable
 * resources. update rebuilds the shared model from an identity base using the azimuth, altitude
 * and time offsets. draw combines that model with the view and projection and hands the one MVP
 * matrix to every SinglePlanet. Call load before draw, because until then the list of renderers is
 * empty and nothing is drawn.
 */
package de.alnodex.vrsky.ui.vr.renderables.sky.skyobjects.variable;

import android.content.Context;
import android.opengl.Matrix;

import com.google.vrtoolkit.cardboard.HeadTransform;

import de.alnodex.vrsky.astronomic.Planet;
import de.alnodex.vrsky.astronomic.calculation.PlanetPositionCalculator;
import de.alnodex.vrsky.ui.vr.renderables.sky.skyobjects.SkyObject;

import java.util.ArrayList;
import java.util.List;

public class Planets implements SkyObject {
    private Context context;

    /**
     * Stays identity, and update starts from a copy of it each frame.
     */
    private float[] mModelBase;
    private float[] mModel;
    private float[] mModelViewProjection;
    private float[] mModelView;

    private List<SinglePlanet> mSinglePlanets;
    private List<Planet> mPlanets;

    private float mAltitudeOffset;
    private float mAzimuthOffset;
    private float mTimeOffset;

    private boolean mThirdDimension;

    public Planets(Context context, List<Planet> planets, boolean thirdDimension) {
        this.context = context;

        mModel = new float[16];
        mModelBase = new float[16];
        mModelView = new float[16];
        mModelViewProjection = new float[16];

        mThirdDimension = thirdDimension;
        mPlanets = planets;

        mSinglePlanets = new ArrayList<>();

        Matrix.setIdentityM(mModel, 0);
        Matrix.setIdentityM(mModelBase, 0);
    }

    @Override
    public void cardboardTrigger(float pitch, float yaw) {

    }

    @Override
    public void draw(float[] view, float[] perspective) {
        // multiplyMM computes lhs times rhs, so this gives view·model and then
        // perspective·(view·model).
        Matrix.multiplyMM(mModelView, 0, view, 0, mModel, 0);
        Matrix.multiplyMM(mModelViewProjection, 0, perspective, 0, mModelView, 0);

        for (SinglePlanet planet : mSinglePlanets) {
            planet.draw(mModelViewProjection);
        }
    }

    @Override
    public void update(HeadTransform headTransform) {
        // Starting from a fresh copy of the identity base means the rotations below do not pile up
        // from one frame to the next.
        mModel = mModelBase.clone();

        // rotateM post-multiplies, so vertices are rotated about Z by the time offset first, then
        // about X, then about Y. With every offset at 0 the model is just a 90-degree turn about
        // Y.
        Matrix.rotateM(mModel, 0, mAzimuthOffset + 90, 0, 1, 0);
        Matrix.rotateM(mModel, 0, -mAltitudeOffset, 1, 0, 0);
        Matrix.rotateM(mModel, 0, mTimeOffset, 0, 0, 1);
    }

    @Override
    public void load() {
        for (Planet planet : mPlanets) {
            // Each planet gets its own calculator, and the SinglePlanet constructor subscribes to
            // it and registers it with CalculationManager.
            PlanetPositionCalculator p = new PlanetPositionCalculator(planet, mThirdDimension);
            SinglePlanet singlePlanet = new SinglePlanet(
                    context,
                    planet,
                    p,
                    context.getResources().getIdentifier(planet.getTexture(), "drawable", context.getPackageName()));

            singlePlanet.load();

            mSinglePlanets.add(singlePlanet);
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void shutdown() {

    }

    /**
     * The setters only store values; they take effect at the next update.
     */
    @Override
    public void setAltitudeOffset(float altitudeOffset) {
        mAltitudeOffset = altitudeOffset;
    }

    @Override
    public void setAzimuthOffset(float azimuthOffset) {
        mAzimuthOffset = azimuthOffset;
    }

    @Override
    public void setTimeOffset(float timeOffset) {
        mTimeOffset = timeOffset;
    }
}

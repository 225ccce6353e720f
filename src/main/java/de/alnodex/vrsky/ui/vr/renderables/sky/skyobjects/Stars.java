/*
 * Draws the star list as textured points, one point per star, with a per-star size value taken
 * from the star's magnitude. The constructor reads the star color and builds the shader program
 * and texture. load() fills two parallel direct buffers: one holds x, y, z per star and the other
 * holds one magnitude float per star. draw() binds both as vertex attributes with the rotation set
 * by update(). load() must run before draw(), and both buffers keep the same star order so entry i
 * in each belongs to the same star.
 */
package de.alnodex.vrsky.ui.vr.renderables.sky.skyobjects;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.google.vrtoolkit.cardboard.HeadTransform;

import de.alnodex.vrsky.R;
import de.alnodex.vrsky.astronomic.Star;
import de.alnodex.vrsky.utils.io.ResourceUtils;
import de.alnodex.vrsky.utils.opengl.OpenGLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

public class Stars implements SkyObject {

    /**
     * Sent as the uPointSize uniform on every draw, alongside the per-star vPointSize attribute.
     */
    private static final float STAR_SIZE_SCALE = 2.5f;
    /**
     * Default color, replaced in the constructor by the starColor resource scaled to 0.0–1.0.
     */
    private static float[] STAR_COLOR = new float[]{
            1.0f,
            1.0f,
            0.8f,
            1.0f};
    private Context context;
    private float[] mModel;
    private float[] mModelBase;
    private float[] mModelView;
    private float[] mModelViewProjection;
    private int mPositionHandle;
    private int mProgram;
    private FloatBuffer mStarVertexBuffer;
    private int mVertexCount;
    private boolean mThirdDimension;
    private int mMVPMatrixHandle;
    private List<Star> mStars;
    private float mTimeOffset;
    private float mAzimuthOffset;
    private float mAltitudeOffset;
    /**
     * Holds one float per star, in the same order as mStarVertexBuffer.
     */
    private FloatBuffer mStarSizeBuffer;
    private int mStarSizeHandle;
    private int mStarSizeScaleHandle;
    private int mTextureHandle;
    private int mTextureUniformHandle;
    private int mStarColorHandle;

    public Stars(Context context, List<Star> stars, boolean thirdDimension) {
        this.context = context;

        mModel = new float[16];
        mModelBase = new float[16];
        mModelView = new float[16];
        mModelViewProjection = new float[16];

        mThirdDimension = thirdDimension;
        // Equals the number of stars, so draw() emits one point per list entry and an empty list
        // draws nothing.
        mVertexCount = stars.size();

        mStars = stars;

        int starColor = context.getResources().getColor(R.color.starColor);

        // Each channel is divided by 255, so 255 becomes 1.0 and 204 becomes 0.8.
        STAR_COLOR = new float[] {
                Color.red(starColor) / 255.0f,
                Color.green(starColor) / 255.0f,
                Color.blue(starColor) / 255.0f,
                Color.alpha(starColor) / 255.0f};

        Matrix.setIdentityM(mModel, 0);
        Matrix.setIdentityM(mModelBase, 0);

        setup();
    }

    @Override
    public void draw(float[] viewMatrix, float[]perspective) {
        Matrix.multiplyMM(mModelView, 0, viewMatrix, 0, mModel, 0);
        Matrix.multiplyMM(mModelViewProjection, 0, perspective, 0, mModelView, 0);

        GLES20.glUseProgram(mProgram);

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);


        // Enable vertex arrays
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        GLES20.glEnableVertexAttribArray(mStarSizeHandle);

        // The 12-byte stride is the three floats per star written in load().
        GLES20.glVertexAttribPointer(
                mPositionHandle, 3, GLES20.GL_FLOAT, false,
                12, mStarVertexBuffer);



        // A stride of 0 means tightly packed, one float per vertex. The normalize flag has no
        // effect for GL_FLOAT data.
        GLES20.glVertexAttribPointer(mStarSizeHandle,1,GLES20.GL_FLOAT,true,0, mStarSizeBuffer);

        GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mModelViewProjection, 0);

        GLES20.glUniform1f(mStarSizeScaleHandle,STAR_SIZE_SCALE);
        GLES20.glUniform4fv(mStarColorHandle,1,STAR_COLOR,0);

        // Binds the star texture to unit 0, and the sampler uniform set to 0 below tells the
        // shader to read from that unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureHandle);

        GLES20.glUniform1i(mTextureUniformHandle, 0);

        // Draws mVertexCount points, reading vertex i from both attribute buffers at once.
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, mVertexCount);

        // Disable vertex arrays
        GLES20.glDisableVertexAttribArray(mPositionHandle);
        // Both arrays are disabled so that other programs don't inherit them.
        GLES20.glDisableVertexAttribArray(mStarSizeHandle);
    }

    @Override
    public void cardboardTrigger(float actualPitch, float actualYaw) {
    }

    @Override
    public void update(HeadTransform headTransform) {
        // Rebuilt from a copy of the base each frame, then rotated
        // Ry(azimuth+90)·Rx(-altitude)·Rz(time). A time offset of 30 turns the sky 30 degrees
        // about z, which is two hours at 15 degrees per hour.
        mModel = mModelBase.clone();

        Matrix.rotateM(mModel, 0, mAzimuthOffset + 90, 0, 1, 0);
        Matrix.rotateM(mModel, 0, -mAltitudeOffset, 1, 0, 0);
        Matrix.rotateM(mModel, 0, mTimeOffset, 0, 0, 1);
    }

    @Override
    public void load() {
        // Three floats × 4 bytes per star, so 500 stars need 6000 bytes. The size buffer below
        // needs 4 bytes per star, 2000 bytes.
        ByteBuffer starBB = ByteBuffer.allocateDirect(mStars.size() * 4 * 3);
        starBB.order(ByteOrder.nativeOrder());
        mStarVertexBuffer = starBB.asFloatBuffer();

        ByteBuffer starSizeBB = ByteBuffer.allocateDirect(mStars.size() * 4);
        starSizeBB.order(ByteOrder.nativeOrder());
        mStarSizeBuffer = starSizeBB.asFloatBuffer();

        if (mThirdDimension) {
            for (Star star : mStars) {
                mStarVertexBuffer.put(new float[]{
                        (float) star.getX3D(),
                        (float) star.getY3D(),
                        (float) star.getZ3D()});
                // The magnitude is stored as is, one float per star, and bound as the vPointSize
                // attribute.
                mStarSizeBuffer.put(new float[]{
                        (float) star.getMag()});
            }
        } else {
            for (Star star : mStars) {
                mStarVertexBuffer.put(new float[]{
                        (float) star.getX(),
                        (float) star.getY(),
                        (float) star.getZ()});
                mStarSizeBuffer.put(new float[]{
                        (float) star.getMag()});
            }
        }

        // Both buffers are rewound so that draw() reads from the first star.
        mStarVertexBuffer.position(0);
        mStarSizeBuffer.position(0);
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

    @Override
    public void setAltitudeOffset(float altitudeOffset) {
        // Stored only; update() applies it, and the other two setters work the same way.
        this.mAltitudeOffset = altitudeOffset;
    }

    @Override
    public void setAzimuthOffset(float azimuthOffset) {
        this.mAzimuthOffset = azimuthOffset;
    }

    @Override
    public void setTimeOffset(float timeOffset) {
        this.mTimeOffset = timeOffset;
    }

    private void setup() {
        mProgram = GLES20.glCreateProgram();

        // The texture is loaded before setupPipeline() and bound to unit 0 on each draw.
        mTextureHandle = OpenGLUtils.loadTexture(context, R.drawable.star_simple);

        setupPipeline();
    }

    private void setupPipeline() {
        String fragmentShaderCode = ResourceUtils.readRawTextFile(context, R.raw.stars_fragment);
        String vertexShaderCode = ResourceUtils.readRawTextFile(context, R.raw.stars_vertex);
        int vertexShader = OpenGLUtils.loadShader(GLES20.GL_VERTEX_SHADER,
                vertexShaderCode);
        int fragmentShader = OpenGLUtils.loadShader(GLES20.GL_FRAGMENT_SHADER,
                fragmentShaderCode);

        GLES20.glAttachShader(mProgram, vertexShader);
        GLES20.glAttachShader(mProgram, fragmentShader);
        GLES20.glLinkProgram(mProgram);

        // Each name must match the linked shaders; a uniform location of -1 makes its upload do
        // nothing.
        mPositionHandle = GLES20.glGetAttribLocation(mProgram, "vPosition");
        mStarSizeHandle = GLES20.glGetAttribLocation(mProgram,"vPointSize");

        mStarSizeScaleHandle = GLES20.glGetUniformLocation(mProgram,"uPointSize");

        mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");

        mTextureUniformHandle = GLES20.glGetUniformLocation(mProgram, "uTexture");

        mStarColorHandle = GLES20.glGetUniformLocation(mProgram, "uStarColor");
    }
}

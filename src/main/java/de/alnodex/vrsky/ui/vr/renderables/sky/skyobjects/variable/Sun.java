/*
 * Draws the sun as one textured point whose vertex and size are stored in a vertex buffer object.
 * The constructor finds the "sun" drawable, creates a SunPositionCalculator, registers it with
 * CalculationManager and listens to it, then builds the GL program. The listener callback stores
 * the latest position. update rotates the model by the offsets and then translates it to that
 * position, so the vertex stored at the origin ends up at the sun. draw forms the MVP matrix and
 * draws through the VBO with a point size of 150. Call load before draw, because it creates the
 * VBO and the index buffer.
 */
package de.alnodex.vrsky.ui.vr.renderables.sky.skyobjects.variable;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.google.vrtoolkit.cardboard.HeadTransform;

import de.alnodex.vrsky.R;
import de.alnodex.vrsky.astronomic.calculation.CalculationManager;
import de.alnodex.vrsky.astronomic.calculation.SunPositionCalculator;
import de.alnodex.vrsky.astronomic.calculation.SunPositionCalculatorListener;
import de.alnodex.vrsky.ui.vr.renderables.sky.skyobjects.SkyObject;
import de.alnodex.vrsky.utils.io.ResourceUtils;
import de.alnodex.vrsky.utils.opengl.OpenGLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Sun implements SkyObject, SunPositionCalculatorListener {
    private Context context;

    /**
     * mModel is rewritten in place by every update, so no separate base copy is kept.
     */
    private float[] mModel = new float[16];
    private float[] mModelView = new float[16];
    private float[] mModelViewProjection = new float[16];

    private float mAltitudeOffset;
    private float mAzimuthOffset;
    private float mTimeOffset;

    /**
     * Written by the calculator callback and only applied at the next update, so a new position
     * shows up one update later.
     */
    private float mX;
    private float mY;
    private float mZ;


    /**
     * Holds the single index 0 used by glDrawElements.
     */
    private ShortBuffer mIndexBuffer;
    private int mVertexBufferObject;

    private int mTextureResourceId;
    private int mTextureHandle;

    private int mProgram;

    private int mPositionHandle;
    private int mSunSizeHandle;

    private int mTextureUniformHandle;
    private int mMVPMatrixHandle;

    public Sun(Context context, boolean calculateThirdDimension) {
        this.context = context;

        mTextureResourceId = context.getResources().getIdentifier(
                "sun", "drawable", context.getPackageName());

        SunPositionCalculator calculator = new SunPositionCalculator(calculateThirdDimension);
        calculator.addSunPositionCalculatorListener(this);
        CalculationManager.getInstance().registerCalculator(calculator);

        setup();
    }

    @Override
    public void onSunPositionChanged(float sunX, float sunY, float sunZ) {
        mX = sunX;
        mY = sunY;
        mZ = sunZ;
    }

    @Override
    public void cardboardTrigger(float pitch, float yaw) {

    }

    @Override
    public void draw(float[] view, float[] perspective) {
        Matrix.multiplyMM(mModelView, 0, view, 0, mModel, 0);
        Matrix.multiplyMM(mModelViewProjection, 0, perspective, 0, mModelView, 0);

        GLES20.glUseProgram(mProgram);

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // While this buffer is bound, the last argument of glVertexAttribPointer is a byte offset
        // into it, not a client pointer.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mVertexBufferObject);

        // Each vertex is 16 bytes (x, y, z, size): position at offset 0, size at offset 3*4 = 12.
        GLES20.glVertexAttribPointer(
                mPositionHandle,
                3,
                GLES20.GL_FLOAT,
                false,
                4*4,
                0);

        GLES20.glVertexAttribPointer(
                mSunSizeHandle,
                1,
                GLES20.GL_FLOAT,
                false,
                4*4,
                3*4);

        GLES20.glEnableVertexAttribArray(mPositionHandle);
        GLES20.glEnableVertexAttribArray(mSunSizeHandle);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureHandle);
        GLES20.glUniform1i(mTextureUniformHandle, 0);

        GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mModelViewProjection, 0);

        // The indices come from the client-side ShortBuffer, which holds one index, 0.
        GLES20.glDrawElements(GLES20.GL_POINTS, 1, GLES20.GL_UNSIGNED_SHORT, mIndexBuffer);

        // Unbinding matters because SinglePlanet passes client-memory buffers to
        // glVertexAttribPointer, and those only work when no array buffer is bound.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mSunSizeHandle);

        // Blending is turned off, so draws that come later start without it.
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public void update(HeadTransform headTransform) {
        // Resetting to identity every frame keeps the rotations and translation from piling up.
        Matrix.setIdentityM(mModel, 0);

        // Since translateM is called last, the vertex is moved first and then rotated. For
        // example, with all offsets 0 a sun at (0, 0, −1) is turned 90 degrees about Y to (−1, 0,
        // 0).
        Matrix.rotateM(mModel, 0, mAzimuthOffset + 90, 0, 1, 0);
        Matrix.rotateM(mModel, 0, -mAltitudeOffset, 1, 0, 0);
        Matrix.rotateM(mModel, 0, mTimeOffset, 0, 0, 1);

        // Move the single point vertex to the calculated sun position
        Matrix.translateM(mModel, 0, mX, mY, mZ);
    }

    @Override
    public void load() {
        // 4 floats × 4 bytes = 16 bytes, matching the stride used in draw.
        ByteBuffer bb = ByteBuffer.allocateDirect(4 * 4);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer vertexBuffer = bb.asFloatBuffer();

        // Two bytes, room for exactly one short index.
        ByteBuffer ib = ByteBuffer.allocateDirect(2);
        ib.order(ByteOrder.nativeOrder());
        mIndexBuffer = ib.asShortBuffer();

        // x, y, z, point size
        vertexBuffer.put(new float[] { 0, 0, 0, 150 });
        mIndexBuffer.put((short)0);
        mIndexBuffer.position(0);

        // Rewound so that glBufferData copies from the first float.
        vertexBuffer.position(0);

        int[] buffs = new int[1];
        GLES20.glGenBuffers(1, buffs, 0);
        mVertexBufferObject = buffs[0];
        // The upload is skipped when the generated name is 0.
        if (mVertexBufferObject != 0) {
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mVertexBufferObject);
            // Size in bytes is capacity 4 × 4 = 16. GL_STATIC_DRAW fits because the data never
            // changes after load.
            GLES20.glBufferData(
                    GLES20.GL_ARRAY_BUFFER,
                    vertexBuffer.capacity() * 4,
                    vertexBuffer,
                    GLES20.GL_STATIC_DRAW);

            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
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

    private void setup() {
        // The program is created before setupPipeline attaches shaders to it. The texture handle
        // is stored for draw to bind.
        mProgram = GLES20.glCreateProgram();

        mTextureHandle = OpenGLUtils.loadTexture(context, mTextureResourceId);

        setupPipeline();
    }

    private void setupPipeline() {
        String fragmentShaderCode = ResourceUtils.readRawTextFile(context, R.raw.sun_fragment);
        String vertexShaderCode = ResourceUtils.readRawTextFile(context, R.raw.sun_vertex);

        int vertexShader = OpenGLUtils.loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode);
        int fragmentShader = OpenGLUtils.loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode);

        GLES20.glAttachShader(mProgram, vertexShader);
        GLES20.glAttachShader(mProgram, fragmentShader);
        GLES20.glLinkProgram(mProgram);

        // These names must match the variables in the sun_vertex shader, whose names differ from
        // the planet shader's.
        mPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
        mSunSizeHandle = GLES20.glGetAttribLocation(mProgram, "aPointSize");
        mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
        mTextureUniformHandle = GLES20.glGetUniformLocation(mProgram, "uTexture");
    }

    /**
     * The offset setters only store their value; update reads them on its next call.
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

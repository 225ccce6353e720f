/*
 * Draws one planet as a single textured GL point. The constructor subscribes to the position
 * calculator, registers it with CalculationManager, creates the GL program, loads the texture and
 * links the shaders. onPlanetPositionChanged keeps the latest coordinates, and draw copies them
 * into a three-float buffer every frame. load allocates that buffer and the point-size buffer, so
 * it must run before draw, or draw dereferences null buffers. The MVP matrix comes from the
 * caller, and the planet's position is fed in as the vertex itself.
 */
package de.alnodex.vrsky.ui.vr.renderables.sky.skyobjects.variable;

import android.content.Context;
import android.opengl.GLES20;

import de.alnodex.vrsky.R;
import de.alnodex.vrsky.astronomic.Planet;
import de.alnodex.vrsky.astronomic.calculation.CalculationManager;
import de.alnodex.vrsky.astronomic.calculation.PlanetPositionCalculator;
import de.alnodex.vrsky.astronomic.calculation.PlanetPositionCalculatorListener;
import de.alnodex.vrsky.utils.io.ResourceUtils;
import de.alnodex.vrsky.utils.opengl.OpenGLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

class SinglePlanet implements PlanetPositionCalculatorListener {
    private Context context;

    private int mProgram;

    private int mPositionHandle;

    private FloatBuffer mPlanetVertexBuffer;

    private FloatBuffer mPlanetSizeBuffer;
    private int mPlanetSizeHandle;

    private int mTextureResourceId;
    private int mTextureHandle;

    private int mTextureUniformHandle;
    private int mMVPMatrixHandle;

    /**
     * Latest position from the calculator; draw reads whatever was stored last.
     */
    private float mX;
    private float mY;
    private float mZ;

    private Planet mPlanet;

    public SinglePlanet(
            Context context,
            Planet planet,
            PlanetPositionCalculator calculator,
            int textureResourceId) {

        mTextureResourceId = textureResourceId;
        this.context = context;

        mPlanet = planet;

        calculator.addPlanetPositionCalculatorListener(this);
        CalculationManager.getInstance().registerCalculator(calculator);

        setup();
    }

    @Override
    public void onPlanetPositionChanged(float x, float y, float z) {
        mX = x;
        mY = y;
        mZ = z;
    }

    public void draw(float[] mvpMatrix) {
        GLES20.glUseProgram(mProgram);

        GLES20.glEnable(GLES20.GL_BLEND);
        // Result = source + destination·(1 − source alpha), the blend equation for premultiplied
        // colours.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        GLES20.glEnableVertexAttribArray(mPositionHandle);
        GLES20.glEnableVertexAttribArray(mPlanetSizeHandle);

        // clear resets position and limit to the capacity of 3, and the put writes x, y, z.
        // Rewinding to 0 afterwards lets GL read from the start of the buffer.
        mPlanetVertexBuffer.clear();
        mPlanetVertexBuffer.position(0);
        mPlanetVertexBuffer.put(new float[] { mX, mY, mZ });
        mPlanetVertexBuffer.position(0);
        // Stride 3*4 = 12 bytes, one tightly packed xyz vertex.
        GLES20.glVertexAttribPointer(
                mPositionHandle,
                3,
                GLES20.GL_FLOAT,
                false,
                3*4,
                mPlanetVertexBuffer);

        // A single float with stride 0, so GL reads it as tightly packed; it holds the point size
        // set in load.
        GLES20.glVertexAttribPointer(
                mPlanetSizeHandle,
                1,
                GLES20.GL_FLOAT,
                true,
                0,
                mPlanetSizeBuffer);

        GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mvpMatrix, 0);

        // Binds the texture to unit 0, the same unit the sampler uniform is set to below.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureHandle);
        GLES20.glUniform1i(mTextureUniformHandle, 0);

        // One vertex, drawn as one point.
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, 1);

        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mPlanetSizeHandle);
    }

    public void load() {
        // Direct buffer in native byte order, so GL can read it from client memory: 3 floats × 4
        // bytes.
        ByteBuffer bb = ByteBuffer.allocateDirect(3 * 4);
        bb.order(ByteOrder.nativeOrder());
        mPlanetVertexBuffer = bb.asFloatBuffer();

        ByteBuffer bb2 = ByteBuffer.allocateDirect(1*4);
        bb2.order(ByteOrder.nativeOrder());
        mPlanetSizeBuffer = bb2.asFloatBuffer();
        // Fixed point size of 20, written once; rewinding lets every draw read it from index 0.
        mPlanetSizeBuffer.put(20);
        mPlanetSizeBuffer.position(0);
    }

    private void setup() {
        // The program must exist before setupPipeline attaches shaders to it.
        mProgram = GLES20.glCreateProgram();

        mTextureHandle = OpenGLUtils.loadTexture(context, mTextureResourceId);

        setupPipeline();
    }

    private void setupPipeline() {
        String fragmentShaderCode = ResourceUtils.readRawTextFile(context, R.raw.planets_fragment);

        String vertexShaderCode = ResourceUtils.readRawTextFile(context, R.raw.planets_vertex);

        int vertexShader = OpenGLUtils.loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode);
        int fragmentShader = OpenGLUtils.loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode);

        GLES20.glAttachShader(mProgram, vertexShader);
        GLES20.glAttachShader(mProgram, fragmentShader);
        GLES20.glLinkProgram(mProgram);

        // These names must match the variables in the planets_vertex shader; glGetAttribLocation
        // gives -1 for a name that is not active.
        mPositionHandle = GLES20.glGetAttribLocation(mProgram, "vPosition");
        mPlanetSizeHandle = GLES20.glGetAttribLocation(mProgram, "vPointSize");
        mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
        mTextureUniformHandle = GLES20.glGetUniformLocation(mProgram, "uTexture");
    }
}

/*
 * Draws a flat circle of radius 20 in the y = 0 plane as 360 line segments, one per degree, in one
 * color read from resources. The constructor builds the matrices, the color and the shader
 * program. load() fills the vertex buffer, and draw() combines the two passed matrices with the
 * identity model matrix before drawing the lines. load() must run before draw(), since the vertex
 * buffer stays null until then. The head-tracking, trigger and lifecycle hooks do nothing.
 */
package de.alnodex.vrsky.ui.vr.renderables.sky;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.google.vrtoolkit.cardboard.HeadTransform;

import de.alnodex.vrsky.R;
import de.alnodex.vrsky.ui.vr.renderables.Renderable;
import de.alnodex.vrsky.utils.io.ResourceUtils;
import de.alnodex.vrsky.utils.opengl.OpenGLUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class Horizon implements Renderable {

    private int mProgram;
    private int mPositionHandle;
    private int mMVPMatrixHandle;
    private int mColorHandle;

    private Context context;

    private float[] mModel;
    private float[] mModelView;
    private float[] mModelViewProjection;


    private FloatBuffer mVertexBuffer;

    private int mVertexCount;

    private static final float RADIUS = 20.0f;
    /**
     * Starts as opaque red, but each constructor call replaces this static array with the resource
     * color, so every instance draws with the color loaded most recently.
     */
    private static float HORIZON_COLOR[] = {1.0f, 0.0f, 0.0f, 1.0f};

    public Horizon(Context context)
    {
        this.context = context;

        mModel = new float[16];
        mModelView = new float[16];
        mModelViewProjection = new float[16];

        // Two vertices per one-degree segment: 360 * 2 = 720.
        mVertexCount = 360 * 2;

        int horizonColor = context.getResources().getColor(R.color.horizonColor);

        // Color channels are ints from 0 to 255; dividing by 255 maps them to 0.0–1.0 for the
        // uColor uniform, e.g. 255 becomes 1.0 and 128 about 0.502.
        HORIZON_COLOR = new float[]
        {
            Color.red(horizonColor) / 255.0f,
            Color.green(horizonColor) / 255.0f,
            Color.blue(horizonColor) / 255.0f,
            Color.alpha(horizonColor) / 255.0f,
        };

        // The model matrix stays identity, so the circle is centred on the origin of the space the
        // caller's matrices describe.
        Matrix.setIdentityM(mModel, 0);

        // Creating and linking the program issues GL calls, so construction needs a current GL
        // context.
        setup();
    }

    @Override
    public void draw(float[] viewProjection, float[] perspective) {
        // The result is perspective * viewProjection * model; the order matters because matrix
        // products don't commute.
        Matrix.multiplyMM(mModelView, 0, viewProjection, 0, mModel, 0);
        Matrix.multiplyMM(mModelViewProjection, 0, perspective, 0, mModelView, 0);

        GLES20.glUseProgram(mProgram);

        GLES20.glEnable(GLES20.GL_BLEND);
        // The source color is added unscaled and the destination is kept at 1 minus source alpha,
        // which is blending for colors already multiplied by their alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        GLES20.glEnableVertexAttribArray(mPositionHandle);
        // Three floats per vertex with a 12-byte stride, matching the x, y, z layout that load()
        // writes.
        GLES20.glVertexAttribPointer(mPositionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, mVertexBuffer);

        GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mModelViewProjection, 0);
        GLES20.glUniform4fv(mColorHandle, 1, HORIZON_COLOR, 0);

        // Draw the horizon circle as line segments
        GLES20.glDrawArrays(GLES20.GL_LINES, 0, mVertexCount);
        GLES20.glDisableVertexAttribArray(mPositionHandle);
    }

    @Override
    public void cardboardTrigger(float actualPitch, float actualYaw) {

    }

    @Override
    public void update(HeadTransform headTransform) {

    }

    @Override
    public void load() {
        // 720 vertices × 3 floats × 4 bytes = 8640 bytes, in a direct buffer in native byte order
        // so GL can read it from client memory.
        ByteBuffer bbVertices = ByteBuffer.allocateDirect(mVertexCount * 4 * 3);
        bbVertices.order(ByteOrder.nativeOrder());
        mVertexBuffer = bbVertices.asFloatBuffer();


        // Segment i runs from angle i to i + 1 degrees, so the last one (359 to 360) closes the
        // circle at (20, 0, 0).
        for(int i = 0;i < 360;i++)
        {
            float pointA[] = {
                    RADIUS * (float)Math.cos(Math.toRadians(i + 1)),
                    0,
                    RADIUS * (float)Math.sin(Math.toRadians(i + 1))
            };

            float pointB[] = {
                    RADIUS * (float)Math.cos(Math.toRadians(i)),
                    0,
                    RADIUS * (float)Math.sin(Math.toRadians(i))
            };

            // The point at angle i is written first, so each GL_LINES pair goes in
            // increasing-angle order.
            mVertexBuffer.put(pointB);
            mVertexBuffer.put(pointA);
        }

        ((Buffer) mVertexBuffer).position(0);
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

    private void setup()
    {
        mProgram = GLES20.glCreateProgram();

        setupPipeline();
    }

    private void setupPipeline()
    {
        String fragmentShaderCode = ResourceUtils.readRawTextFile(context, R.raw.horizon_fragment);
        String vertexShaderCode = ResourceUtils.readRawTextFile(context, R.raw.horizon_vertex);
        int vertexShader = OpenGLUtils.loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode);
        int fragmentShader = OpenGLUtils.loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode);

        // add the vertexShader and fragment shader to the program
        GLES20.glAttachShader(mProgram, vertexShader);
        GLES20.glAttachShader(mProgram, fragmentShader);

        // creates OpenGL program executables
        GLES20.glLinkProgram(mProgram);

        // Locations are only valid after linking, so these lookups follow glLinkProgram; the names
        // must match those declared in the horizon shader sources.
        mPositionHandle = GLES20.glGetAttribLocation(mProgram, "vPosition");
        mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
        mColorHandle = GLES20.glGetUniformLocation(mProgram, "uColor");
    }
}

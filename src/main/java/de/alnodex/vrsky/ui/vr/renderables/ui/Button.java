package de.alnodex.vrsky.ui.vr.renderables.ui;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.google.vrtoolkit.cardboard.HeadTransform;

import de.alnodex.vrsky.R;
import de.alnodex.vrsky.ui.vr.renderables.Renderable;
import de.alnodex.vrsky.utils.io.ResourceUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Flat semi-transparent quad drawn with its own shader program, placed by translation only.
 */
@Deprecated
public class Button implements Renderable {

    /**
     * This will be used to pass in the transformation matrix.
     *
     */
    private int mMVPMatrixHandle;

    /**
     * This will be used to pass in model position information.
     *
     */
    private int mPositionHandle;

    /**
     * This will be used to pass in model color information.
     *
     */
    private int mColorHandle;

    /**
     * RGBA; the blend function uses GL_ONE for the source, so RGB is added as given and is not
     * scaled by alpha.
     */
    private static final float[] COLOR = {0.5f, 0.5f, 0.5f, 0.5f};

    /**
     * This is a handle to our button shading program.
     *
     */
    private int mProgram;

    /**
     * Store our model data in a float buffer.
     *
     */
    private FloatBuffer mVertexBuffer;

    /**
     * Reused every draw so no matrices are allocated per frame.
     */
    private float[] mModel;
    private float[] mModelView;
    private float[] mModelViewProjection;

    /**
     * Used for drawing arrays vertex count
     *
     */
    private int mVertexCount;


    /**
     * Two counter-clockwise triangles that cover the square from -1 to 1 in the z = 0 plane.
     */
    private static final float[] BUTTON_MODEL = {
            // Front face
            -1.0f,  1.0f,  0.0f,
            -1.0f, -1.0f,  0.0f,
            1.0f,  -1.0f,  0.0f,
            -1.0f,  1.0f, 0.0f,
            1.0f,  -1.0f,  0.0f,
            1.0f,   1.0f, 0.0f
    };

    private Context context;

    public Button(Context context, float x, float y, float z, float rx, float ry, float rz) {
        this.context = context;
        mModel = new float[16];
        mModelView = new float[16];
        mModelViewProjection = new float[16];
        // Three floats per vertex.
        mVertexCount = BUTTON_MODEL.length / 3;

        // Initialize the buffers.
        ByteBuffer bbVertices = ByteBuffer.allocateDirect(BUTTON_MODEL.length * 12);
        // GL reads the buffer in native byte order, so the order must be set before the float view
        // is taken.
        bbVertices.order(ByteOrder.nativeOrder());

        mVertexBuffer = bbVertices.asFloatBuffer();
        mVertexBuffer.put(BUTTON_MODEL);
        // put() leaves the position at the end, and GL reads from the current position.
        mVertexBuffer.position(0);

        // Initialize Model
        Matrix.setIdentityM(mModel, 0);
        // The model matrix is identity followed by a translation to (x, y, z).
        Matrix.translateM(mModel, 0, x, y, z);

        // This issues GL calls, so the constructor must run on the thread with a current GL
        // context.
        setup();
    }

    @Override
    public void update(HeadTransform headTransform) {
    }

    /**
     * Draws the button.
     *
     * @param viewProjection
     * @param perspective
     */
    @Override
    public void draw(float viewProjection[], float[] perspective) {
        // Composed as perspective * viewProjection * model, so the model transform is applied
        // first.
        Matrix.multiplyMM(mModelView, 0, viewProjection, 0, mModel, 0);
        Matrix.multiplyMM(mModelViewProjection, 0, perspective, 0, mModelView, 0);

        // Set our button program.
        GLES20.glUseProgram(mProgram);

        // Enable Alpha
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // Set program handles for button drawing.
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        // A stride of 12 bytes is 3 floats of 4 bytes each, so the positions are tightly packed.
        GLES20.glVertexAttribPointer(mPositionHandle, 3, GLES20.GL_FLOAT, false,
                12, mVertexBuffer);

        // OpenGL ES 2.0 requires transpose to be false.
        GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mModelViewProjection, 0);

        GLES20.glUniform4fv(mColorHandle, 1, COLOR, 0);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mVertexCount);

        // Disabled after drawing so this attribute array is not left enabled for the next
        // renderable.
        GLES20.glDisableVertexAttribArray(mPositionHandle);
    }

    /**
     * Called when the Cardboard trigger is pulled.
     */
    @Override
    public void cardboardTrigger(float actualPitch, float actualYaw) {
    }

    @Override
    public void load() {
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
        // Create the shader program for the button.
        mProgram = GLES20.glCreateProgram();

        setupPipeline();
    }

    /**
     * Compiles shader source code into an OpenGL ES shader.
     *
     * @param type The type of shader we will be creating.
     * @param shaderCode The source code of the shader.
     * @return The shader handle.
     */
    private int loadShader(int type, String shaderCode){
        int shader = GLES20.glCreateShader(type);

        GLES20.glShaderSource(shader, shaderCode);
        GLES20.glCompileShader(shader);

        return shader;
    }

    private void setupPipeline() {
        final String fragmentShaderCode = ResourceUtils.readRawTextFile(context, R.raw.button_fragment);
        final String vertexShaderCode = ResourceUtils.readRawTextFile(context, R.raw.button_vertex);

        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode);

        GLES20.glAttachShader(mProgram, vertexShader);
        GLES20.glAttachShader(mProgram, fragmentShader);

        // Both shaders must be attached before linking.
        GLES20.glLinkProgram(mProgram);

        // Set program handles. These will later be used to pass in values to the program.
        mPositionHandle = GLES20.glGetAttribLocation(mProgram, "vPosition");
        // These names must match the shader sources; a name that is not found yields -1, and GL
        // ignores uniform calls for -1.
        mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
        mColorHandle = GLES20.glGetUniformLocation(mProgram, "uColor");
    }
}

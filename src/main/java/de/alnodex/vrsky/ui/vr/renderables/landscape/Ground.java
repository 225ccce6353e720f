/*
 * Loads a PLY mesh asset into interleaved vertex data and triangle indices, uploads both to GL
 * buffer objects, and draws them as indexed triangles with lighting uniforms. Calls must come in
 * order: the constructor compiles and links the shader program, load parses the mesh, uploads the
 * buffers and rotates the model matrix, and then draw can run once per eye. The trigger, update
 * and lifecycle callbacks do nothing.
 */
package de.alnodex.vrsky.ui.vr.renderables.landscape;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.google.vrtoolkit.cardboard.HeadTransform;

import de.alnodex.vrsky.R;
import de.alnodex.vrsky.io.fileformats.ply.PLYFile;
import de.alnodex.vrsky.io.fileformats.ply.Property;
import de.alnodex.vrsky.io.fileparser.PLYParser;
import de.alnodex.vrsky.ui.vr.renderables.Renderable;
import de.alnodex.vrsky.utils.io.ResourceUtils;
import de.alnodex.vrsky.utils.opengl.OpenGLUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * A landscape object.
 */
class Ground implements Renderable {
    /**
     * Interleaved per-vertex data, 10 floats each: position xyz, normal xyz, color rgba.
     */
    private FloatBuffer mVertexBuffer;
    private ShortBuffer mIndexBuffer;
    private int mVertexCount;
    /**
     * Number of indices given to glDrawElements, three per triangle once quads are split.
     */
    private int mIndexCount;

    private int mProgram;
    private int mPositionHandle;
    private int mColorHandle;
    private int mNormalHandle;
    private int mMVPMatrixHandle;
    private int mModelHandle;
    private int mModelViewHandle;
    private int mLightPosHandle;
    private int mAmbientLightHandle;

    private int mVertexBufferObjectHandle;
    private int mIndexBufferObjectHandle;

    private float[] mModel;
    private float[] mModelView;
    private float[] mModelViewProjection;
    private Context context;
    /**
     * Light position and ambient RGBA color are constants uploaded as uniforms on every draw.
     */
    private static float[] LIGHT_POS = new float[]{0.0f, 2.0f, 0.0f};
    private float[] mAmbientLight = new float[]{0.172f, 0.2f, 0.41f, 1.0f};
    private String mPLYFileName;

    /**
     * Must run on a thread with a current GL context, because setup creates and links the shader
     * program at once.
     */
    public Ground(Context context) {
        this.context = context;
        mPLYFileName = context.getResources().getString(R.string.landscape_ply_file_name);

        mModel = new float[16];
        mModelView = new float[16];
        mModelViewProjection = new float[16];
        Matrix.setIdentityM(mModel, 0);
        setup();
    }

    @Override
    public void draw(float[] viewMatrix, float[] perspectiveMatrix) {
        // MV = view × model, then MVP = projection × MV; model, MV and MVP are each uploaded as
        // separate uniforms below.
        Matrix.multiplyMM(mModelView, 0, viewMatrix, 0, mModel, 0);
        Matrix.multiplyMM(mModelViewProjection, 0, perspectiveMatrix, 0, mModelView, 0);

        GLES20.glUseProgram(mProgram);

        // Depth testing is on only while the ground draws and is switched off at the end, so this
        // state does not carry over to other renderables.
        GLES20.glDepthFunc(GLES20.GL_LESS);

        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mVertexBufferObjectHandle);

        // Stride 40 bytes = 10 floats × 4; offsets 0, 12 and 24 bytes pick position (3 floats),
        // normal (3) and color (4) within each vertex, matching the order load writes them.
        GLES20.glVertexAttribPointer(mPositionHandle, 3, GLES20.GL_FLOAT, false, 4 * 10, 0);
        GLES20.glVertexAttribPointer(mNormalHandle, 3, GLES20.GL_FLOAT, false, 4 * 10, 12);
        GLES20.glVertexAttribPointer(mColorHandle, 4, GLES20.GL_FLOAT, false, 4 * 10, 24);

        GLES20.glEnableVertexAttribArray(mPositionHandle);
        GLES20.glEnableVertexAttribArray(mNormalHandle);
        GLES20.glEnableVertexAttribArray(mColorHandle);

        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, mIndexBufferObjectHandle);

        GLES20.glUniform3fv(mLightPosHandle, 1, LIGHT_POS, 0);
        GLES20.glUniform4fv(mAmbientLightHandle, 1, mAmbientLight, 0);
        GLES20.glUniformMatrix4fv(mModelHandle, 1, false, mModel, 0);
        GLES20.glUniformMatrix4fv(mModelViewHandle, 1, false, mModelView, 0);
        GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mModelViewProjection, 0);

        // Indices are read as unsigned 16-bit values, so the mesh can address at most 65536
        // vertices.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, mIndexCount, GLES20.GL_UNSIGNED_SHORT, 0);

        // Unbinding keeps later attribute pointers from being read as offsets into this buffer.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);

        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mNormalHandle);
        GLES20.glDisableVertexAttribArray(mColorHandle);

        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
    }

    @Override
    public void cardboardTrigger(float pitch, float yaw) {

    }

    @Override
    public void update(HeadTransform headTransform) {

    }

    @Override
    public void load() {
        try {
            PLYParser parser = new PLYParser();
            // A missing asset or a parse error ends up in the catch below.
            PLYFile file = (PLYFile) parser.parse(context.getAssets().open(mPLYFileName));

            mVertexCount = file.getElement("vertex").getCount();
            ByteBuffer buffer = ByteBuffer.allocateDirect(mVertexCount * 40);
            buffer.order(ByteOrder.nativeOrder());
            mVertexBuffer = buffer.asFloatBuffer();

            Property x = file.getPropertyOfElement("vertex", "x"),
                    y = file.getPropertyOfElement("vertex", "y"),
                    z = file.getPropertyOfElement("vertex", "z");

            Property nx = file.getPropertyOfElement("vertex", "nx"),
                    ny = file.getPropertyOfElement("vertex", "ny"),
                    nz = file.getPropertyOfElement("vertex", "nz");

            Property red = file.getPropertyOfElement("vertex", "red"),
                    green = file.getPropertyOfElement("vertex", "green"),
                    blue = file.getPropertyOfElement("vertex", "blue");

            // Values are cast to Float, so each vertex property used must come out of the parser
            // as Float; colors are scaled from 0..255 to 0..1 (51 → 0.2) and alpha is fixed at 1.
            for (int i = 0; i < mVertexCount; i++) {
                mVertexBuffer.put((Float)x.getValues().get(i));
                mVertexBuffer.put((Float)y.getValues().get(i));
                mVertexBuffer.put((Float)z.getValues().get(i));

                mVertexBuffer.put((Float)nx.getValues().get(i));
                mVertexBuffer.put((Float)ny.getValues().get(i));
                mVertexBuffer.put((Float)nz.getValues().get(i));

                mVertexBuffer.put((Float)red.getValues().get(i) / 255f);
                mVertexBuffer.put((Float)green.getValues().get(i) / 255f);
                mVertexBuffer.put((Float)blue.getValues().get(i) / 255f);
                mVertexBuffer.put(1f);
            }

            Property indices = file.getPropertyOfElement("face", "vertex_indices");
            Object[] indexArrays = indices.getValues().toArray();

            // Triangles need 3 indices, quads are split into two triangles (6 indices)
            mIndexCount = 0;
            // Faces with neither 3 nor 4 indices add nothing here and are skipped again in the
            // fill loop, so the count matches the data written.
            for (Object o : indexArrays) {
                Short[] index = (Short[])o;
                if(index.length == 3) {
                    mIndexCount += 3;
                } else if(index.length == 4) {
                    mIndexCount += 6;
                }
            }
            ByteBuffer indexDataBuffer = ByteBuffer.allocateDirect(mIndexCount * 3 * 4);
            indexDataBuffer.order(ByteOrder.nativeOrder());
            mIndexBuffer = indexDataBuffer.asShortBuffer();

            int i = 0;
            short[] data = new short[mIndexCount];
            // i walks the faces and j the output slot; quad a,b,c,d becomes triangles a,b,c and
            // c,d,a, e.g. 4,5,6,7 → 4,5,6,6,7,4.
            for (int j = 0; i < indexArrays.length; i++) {
                Short[] index = (Short[])indexArrays[i];

                if (index.length == 4) {
                    data[j++] = index[0];
                    data[j++] = index[1];
                    data[j++] = index[2];
                    data[j++] = index[2];
                    data[j++] = index[3];
                    data[j++] = index[0];
                } else if(index.length == 3) {
                    data[j++] = index[0];
                    data[j++] = index[1];
                    data[j++] = index[2];
                }
            }

            // Both buffers are rewound to position 0 so glBufferData reads them from the start.
            mIndexBuffer.put(data);
            ((Buffer)mIndexBuffer).position(0);
            ((Buffer)mVertexBuffer).position(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each load call generates one vertex and one index buffer object; a handle of 0 means
        // generation failed.
        int[] buffer = new int[1];
        int[] indexBuffer = new int[1];
        GLES20.glGenBuffers(1, buffer, 0);
        GLES20.glGenBuffers(1, indexBuffer, 0);

        mVertexBufferObjectHandle = buffer[0];
        mIndexBufferObjectHandle = indexBuffer[0];

        if(mVertexBufferObjectHandle != 0 && mIndexBufferObjectHandle != 0) {
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mVertexBufferObjectHandle);
            // Sizes are in bytes: float capacity × 4, short capacity × 2; GL_STATIC_DRAW fits data
            // uploaded once and drawn every frame.
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, mVertexBuffer.capacity() * 4, mVertexBuffer, GLES20.GL_STATIC_DRAW);

            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, mIndexBufferObjectHandle);
            GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, mIndexBuffer.capacity() * 2, mIndexBuffer, GLES20.GL_STATIC_DRAW);

            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
        } else {
            Log.e(":(", "Error");
        }

        // A −90° turn about x maps +z onto +y, e.g. (0,0,1) → (0,1,0), so a z-up mesh lines up
        // with the camera's y-up axis; each load call adds another such turn.
        Matrix.rotateM(mModel, 0, -90f, 1.0f, 0.0f, 0.0f);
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
        mProgram = GLES20.glCreateProgram();
        setupPipeline();
    }

    /**
     * Compiles both shaders from raw resources, links them into mProgram and looks up locations by
     * name; the names must match the shader source, or the lookup yields -1.
     */
    private void setupPipeline() {
        String fragmentShader = ResourceUtils.readRawTextFile(context, R.raw.landscape_ground_fragment);
        String vertexShader = ResourceUtils.readRawTextFile(context, R.raw.landscape_ground_vertex);

        int vertexShaderHandle = OpenGLUtils.loadShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        int fragmentShaderHandle = OpenGLUtils.loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);

        GLES20.glAttachShader(mProgram, vertexShaderHandle);
        GLES20.glAttachShader(mProgram, fragmentShaderHandle);

        GLES20.glLinkProgram(mProgram);

        mPositionHandle = GLES20.glGetAttribLocation(mProgram, "a_Position");
        mNormalHandle = GLES20.glGetAttribLocation(mProgram, "a_Normal");
        mColorHandle = GLES20.glGetAttribLocation(mProgram, "a_Color");

        mModelHandle = GLES20.glGetUniformLocation(mProgram, "u_Model");
        mLightPosHandle = GLES20.glGetUniformLocation(mProgram, "u_LightPos");
        mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "u_MVPMatrix");
        mModelViewHandle = GLES20.glGetUniformLocation(mProgram, "u_MVMatrix");

        mAmbientLightHandle = GLES20.glGetUniformLocation(mProgram, "u_AmbientLight");
    }
}

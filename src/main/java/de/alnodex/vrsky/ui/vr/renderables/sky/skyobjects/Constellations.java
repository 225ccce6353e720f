/*
 * Draws constellation figures as line segments over the sky. The constructor builds the shader
 * program and reads the line color. load() looks up both stars of every mesh line by HIP number
 * and fills a direct float buffer with their endpoints, using either 3D or flat coordinates.
 * update() rebuilds the model matrix from the azimuth, altitude and time offsets, and draw()
 * combines it with the view and projection to render GL_LINES. load() has to run before draw(),
 * because the vertex buffer is only created there, and the setters only take effect at the next
 * update().
 */
package de.alnodex.vrsky.ui.vr.renderables.sky.skyobjects;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.google.vrtoolkit.cardboard.HeadTransform;

import de.alnodex.vrsky.R;
import de.alnodex.vrsky.astronomic.Constellation;
import de.alnodex.vrsky.astronomic.Star;
import de.alnodex.vrsky.io.SQLite.SQLiteDatabaseManager;
import de.alnodex.vrsky.utils.io.ResourceUtils;
import de.alnodex.vrsky.utils.opengl.OpenGLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

public class Constellations implements SkyObject {
    /**
     * RGBA line color scaled from 0–255 to 0.0–1.0, set in the constructor and sent as the uColor
     * uniform on every draw.
     */
    private static float[] CONSTELLATION_COLOR;
    private Context context;
    private float[] mModel;
    /**
     * Starting matrix that update() copies each frame, so the rotations are rebuilt from scratch
     * rather than piling up.
     */
    private float[] mModelBase;
    private float[] mModelView;
    private float[] mModelViewProjection;
    private int mPositionHandle;
    private int mProgram;
    private FloatBuffer mConstellationVertexBuffer;
    private int mVertexCount;
    /**
     * Chooses getX3D/getY3D/getZ3D instead of getX/getY/getZ for every endpoint written in load().
     */
    private boolean mThirdDimension;
    private List<Constellation> mConstellations;
    private float mTimeOffset;
    private float mAzimuthOffset;
    private float mAltitudeOffset;
    private int mMVPMatrixHandle;
    private int mConstellationColorHandle;

    public Constellations(Context context, List<Constellation> constellations, boolean thirdDimension) {
        this.context = context;

        mModel = new float[16];
        mModelBase = new float[16];
        mModelView = new float[16];
        mModelViewProjection = new float[16];

        mThirdDimension = thirdDimension;
        // Sizes the vertex buffer in load(), which sets it to the vertex count passed to
        // glDrawArrays.
        mVertexCount = Constellation.getStarCount(constellations);

        mConstellations = constellations;

        int constellationColor = context.getResources().getColor(R.color.constellationColor);
        // Each channel is divided by 255, so a channel of 255 becomes 1.0 and one of 128 becomes
        // about 0.502.
        CONSTELLATION_COLOR = new float[]{
                Color.red(constellationColor) / 255.0f,
                Color.green(constellationColor) / 255.0f,
                Color.blue(constellationColor) / 255.0f,
                Color.alpha(constellationColor) / 255.0f};

        Matrix.setIdentityM(mModel, 0);
        Matrix.setIdentityM(mModelBase, 0);

        // Creates and links the GL program, so a GL context must be current on the thread that
        // constructs this object.
        setup();
    }

    /**
     * Appends one vertex of three floats per mesh entry, in mesh order, using 3D or flat
     * coordinates. Each line's two stars are looked up once, and a line adds nothing unless both
     * of its HIP numbers find a star.
     */
    private void loadConstellation(Constellation constellation) {
        if (mThirdDimension) {
            for (int i = 0; i < constellation.getMesh().length; i += 2) {
                // Each line costs two lookups, so a mesh of n entries makes n lookups; load()
                // times the whole pass.
                Star src = SQLiteDatabaseManager.getInstance(context).getStarAccess().getStarByHIP(constellation.getMesh()[i]);
                // i + 1 is the other end of the same line.
                Star other = SQLiteDatabaseManager.getInstance(context).getStarAccess().getStarByHIP(constellation.getMesh()[i + 1]);
                if (src != null && other != null) {
                    mConstellationVertexBuffer.put(new float[]{
                            (float) src.getX3D(),
                            (float) src.getY3D(),
                            (float) src.getZ3D(),
                            (float) other.getX3D(),
                            (float) other.getY3D(),
                            (float) other.getZ3D()});
                }
            }
        } else {

            // Same walk as above, but writing the flat coordinates.
            for (int i = 0; i < constellation.getMesh().length; i += 2) {
                Star src = SQLiteDatabaseManager.getInstance(context).getStarAccess().getStarByHIP(constellation.getMesh()[i]);
                // i + 1 is the other end of the same line.
                Star other = SQLiteDatabaseManager.getInstance(context).getStarAccess().getStarByHIP(constellation.getMesh()[i + 1]);
                if (src != null && other != null) {
                    mConstellationVertexBuffer.put(new float[]{
                            (float) src.getX(),
                            (float) src.getY(),
                            (float) src.getZ(),
                            (float) other.getX(),
                            (float) other.getY(),
                            (float) other.getZ()});
                }
            }
        }
    }

    @Override
    public void draw(float[] viewMatrix, float[] perspective) {
        // multiplyMM(result, lhs, rhs) computes lhs × rhs, so MVP = perspective × view × model and
        // a vertex is moved by the model rotation first, then the view, then projected.
        Matrix.multiplyMM(mModelView, 0, viewMatrix, 0, mModel, 0);
        Matrix.multiplyMM(mModelViewProjection, 0, perspective, 0, mModelView, 0);

        GLES20.glUseProgram(mProgram);

        GLES20.glEnable(GLES20.GL_BLEND);
        // The source color is added unscaled and the destination is kept in proportion to 1 minus
        // source alpha. With alpha 1.0 the line simply replaces what is under it.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        GLES20.glEnableVertexAttribArray(mPositionHandle);

        // A stride of 12 bytes is three 4-byte floats per vertex, matching the x, y, z triples put
        // in load(). GL reads from the buffer's current position, which load() reset to 0.
        GLES20.glVertexAttribPointer(
                mPositionHandle, 3, GLES20.GL_FLOAT, false,
                12, mConstellationVertexBuffer);

        GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mModelViewProjection, 0);
        GLES20.glUniform4fv(mConstellationColorHandle, 1, CONSTELLATION_COLOR, 0);

        // GL_LINES pairs vertices 0–1, 2–3 and so on, which is why each kept mesh line contributes
        // exactly two vertices.
        GLES20.glDrawArrays(GLES20.GL_LINES, 0, mVertexCount);

        // Turned off again so that later renderables using other programs don't read this
        // attribute.
        GLES20.glDisableVertexAttribArray(mPositionHandle);
    }

    @Override
    public void cardboardTrigger(float actualPitch, float actualYaw) {
    }

    @Override
    public void update(HeadTransform headTransform) {
        // Starts from a fresh copy of the base matrix, because rotating mModel in place would add
        // each frame's rotation to the last.
        mModel = mModelBase.clone();

        // rotateM post-multiplies, so model = Ry(azimuth+90)·Rx(-altitude)·Rz(time). A vertex is
        // turned about z by the time offset first, then tilted, then turned about y. With all
        // offsets at 0, only the 90-degree turn about y remains.
        Matrix.rotateM(mModel, 0, mAzimuthOffset + 90, 0, 1, 0);
        Matrix.rotateM(mModel, 0, -mAltitudeOffset, 1, 0, 0);
        Matrix.rotateM(mModel, 0, mTimeOffset, 0, 0, 1);
    }

    @Override
    public void load() {
        // Three floats of four bytes per counted vertex, so 100 vertices need 1200 bytes. The
        // buffer is direct and in native order so GL can read it without conversion.
        ByteBuffer conBB = ByteBuffer.allocateDirect(mVertexCount * 3 * 4);
        conBB.order(ByteOrder.nativeOrder());
        mConstellationVertexBuffer = conBB.asFloatBuffer();

        double timeStart = System.currentTimeMillis();


        for (Constellation constellation : mConstellations) {
            loadConstellation(constellation);
        }

        double timeNeeded = (System.currentTimeMillis() - timeStart);
        Log.d("Constellations", "Time needed to look up " + mVertexCount + " stars: " + (timeNeeded / 1000.0) + "s");


        // Lines with a missing star were left out, so only the vertices put are drawn.
        mVertexCount = mConstellationVertexBuffer.position() / 3;
        // Rewinds so that glVertexAttribPointer in draw() starts reading at the first vertex.
        mConstellationVertexBuffer.position(0);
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
        // Stored only, like the azimuth and time offsets; the model matrix picks the value up at
        // the next update().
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
        // Only the handle is created here; the shaders are attached and linked in setupPipeline().
        mProgram = GLES20.glCreateProgram();

        setupPipeline();
    }

    private void setupPipeline() {
        String fragmentShaderCode = ResourceUtils.readRawTextFile(context, R.raw.constellation_fragment);
        String vertexShaderCode = ResourceUtils.readRawTextFile(context, R.raw.constellation_vertex);
        int vertexShader = OpenGLUtils.loadShader(GLES20.GL_VERTEX_SHADER,
                vertexShaderCode);
        int fragmentShader = OpenGLUtils.loadShader(GLES20.GL_FRAGMENT_SHADER,
                fragmentShaderCode);

        GLES20.glAttachShader(mProgram, vertexShader);
        GLES20.glAttachShader(mProgram, fragmentShader);
        GLES20.glLinkProgram(mProgram);

        mPositionHandle = GLES20.glGetAttribLocation(mProgram, "vPosition");

        // The names must match the linked shader source. glGetUniformLocation returns -1 for a
        // name that is not active, and uploads to -1 are silently ignored.
        mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");

        mConstellationColorHandle = GLES20.glGetUniformLocation(mProgram, "uColor");
    }
}

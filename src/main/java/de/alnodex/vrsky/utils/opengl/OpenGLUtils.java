package de.alnodex.vrsky.utils.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

/**
 * Helpers for the GL steps that every renderable shares. All of them must run on the GL thread.
 */
public class OpenGLUtils {
    /**
     * Logs a pending GL error under the tag and fails the step named by op.
     */
    public static void checkGLError(String tag, String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e(tag, op + ": glError " + error);
            throw new RuntimeException(op + ": glError " + error);
        }
    }

    /**
     * Compiles shader source code into a shader of the given type and returns its handle.
     */
    public static int loadShader(int type, String shaderCode) {
        int shader = GLES20.glCreateShader(type);

        GLES20.glShaderSource(shader, shaderCode);
        GLES20.glCompileShader(shader);

        return shader;
    }

    /**
     * Decodes the drawable unscaled, uploads it as a 2D texture and returns the texture handle.
     */
    public static int loadTexture(Context context, int resourceId) {
        int[] textureHandle = new int[1];
        GLES20.glGenTextures(1, textureHandle, 0);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Density scaling would change the texture's size.
        options.inScaled = false;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, options);

        if (textureHandle[0] == 0 || bitmap == null) {
            throw new RuntimeException("Error loading texture " + resourceId);
        }

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

        // GL holds its own copy now.
        bitmap.recycle();

        return textureHandle[0];
    }
}

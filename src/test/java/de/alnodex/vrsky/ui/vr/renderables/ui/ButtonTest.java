/*
 * Checks under Robolectric that drawing a Button placed at (1, 2, -3) with identity view and
 * projection matrices leaves its model-view-projection translated there, its quad's first vertex
 * at (-1, 1) and its program field at 1, all read through reflection.
 */
package de.alnodex.vrsky.ui.vr.renderables.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.opengl.Matrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.FloatBuffer;

@RunWith(RobolectricTestRunner.class)
public class ButtonTest {
    @Test
    public void drawsItsQuadMovedToItsPlace() {
        Button button = new Button(RuntimeEnvironment.getApplication(), 1, 2, -3, 0, 0, 0);
        float[] identity = new float[16];
        Matrix.setIdentityM(identity, 0);

        button.draw(identity, identity);

        float[] mvp = ReflectionHelpers.getField(button, "mModelViewProjection");
        // With identity view and projection the product is the model matrix, whose last
        // column-major column, elements 12 to 15, holds the translation and w.
        assertArrayEquals(new float[]{1, 2, -3, 1}, new float[]{mvp[12], mvp[13], mvp[14], mvp[15]}, 0);
        FloatBuffer quad = ReflectionHelpers.getField(button, "mVertexBuffer");
        assertEquals(-1f, quad.get(0), 0);
        assertEquals(1f, quad.get(1), 0);
        assertEquals(1, (int) ReflectionHelpers.<Integer>getField(button, "mProgram"));
    }
}

/*
 * Loads a Landscape and reads private fields to check that its first renderable holds four
 * interleaved vertices and six indices that split one quad into two triangles.
 */
package de.alnodex.vrsky.ui.vr.renderables.landscape;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import de.alnodex.vrsky.ui.vr.renderables.Renderable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

@RunWith(RobolectricTestRunner.class)
public class GroundTest {
    @Test
    public void landscapeLoadsEveryVertexAndSplitsTheQuad() {
        Landscape landscape = new Landscape(RuntimeEnvironment.getApplication());
        landscape.load();
        Renderable ground = landscape.mRenderables.get(0);

        assertEquals(4, (int) ReflectionHelpers.<Integer>getField(ground, "mVertexCount"));
        FloatBuffer vertices = ReflectionHelpers.getField(ground, "mVertexBuffer");
        // Ten floats per vertex (three position, three normal, four colour) times four vertices
        // gives 40.
        assertEquals(40, vertices.capacity());
        // The last vertex: position, normal, colour scaled to 0..1 and alpha 1.
        float[] last = new float[10];
        // Offset 30 is 3 × 10, the start of the fourth vertex.
        vertices.position(30);
        vertices.get(last);
        assertArrayEquals(new float[]{-200, 200, -1.5f, 0, 0, 1, 60 / 255f, 90 / 255f, 40 / 255f, 1}, last, 1e-6f);

        assertEquals(6, (int) ReflectionHelpers.<Integer>getField(ground, "mIndexCount"));
        ShortBuffer indices = ReflectionHelpers.getField(ground, "mIndexBuffer");
        short[] first = new short[6];
        indices.get(first);
        // The two triangles 0-1-2 and 2-3-0 share the diagonal from vertex 0 to vertex 2.
        assertArrayEquals(new short[]{0, 1, 2, 2, 3, 0}, first);
    }
}

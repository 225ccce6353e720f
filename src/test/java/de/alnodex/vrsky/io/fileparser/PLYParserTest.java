/*
 * Feeds a small ASCII PLY text through PLYParser and checks the parsed header, the values of each
 * property, and the exceptions thrown for unknown names.
 */
package de.alnodex.vrsky.io.fileparser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.util.NoSuchPropertyException;

import de.alnodex.vrsky.io.fileformats.ply.PLYFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.util.NoSuchElementException;

@RunWith(RobolectricTestRunner.class)
public class PLYParserTest {
    /**
     * The text mixes in junk before "ply", an element with zero lines, an unknown header line and
     * a blank data line; the assertions show that each is skipped without shifting the data.
     */
    private static final String PLY = "junk before the start\nply\nformat ascii 1.0\ncomment two faces\n"
            + "element vertex 4\nproperty float x\nproperty float y\nproperty float z\n"
            + "element edge 0\nproperty int vertex1\n"
            + "element face 2\nproperty list uchar int vertex_indices\nobj_info skipped\nend_header\n"
            + "0 0 0\n1 0 0\n\n1 1 0\n0 1 0.5\n3 0 1 2\n4 0 1 2 3\n";

    private PLYFile parse() throws Exception {
        return (PLYFile) new PLYParser().parse(new ByteArrayInputStream(PLY.getBytes("US-ASCII")));
    }

    @Test
    public void readsHeaderAndEveryLineOfEveryElement() throws Exception {
        PLYFile file = parse();

        // The version and the comment keep the space that followed their keyword.
        assertEquals(" ascii 1.0", file.getAsciiVersion());
        assertEquals(" two faces", file.getComments().get(0));
        assertEquals(3, file.getElements().size());
        assertEquals(4, file.getPropertyOfElement("vertex", "x").getValues().size());
        assertEquals(0.5f, file.getPropertyOfElement("vertex", "z").getValues().get(3));
        // A list property yields one Short array per line, without the leading count, so "3 0 1 2"
        // becomes {0, 1, 2}.
        assertArrayEquals(new Short[]{0, 1, 2}, (Short[]) file.getPropertyOfElement("face", "vertex_indices").getValues().get(0));
        assertArrayEquals(new Short[]{0, 1, 2, 3}, (Short[]) file.getPropertyOfElement("face", "vertex_indices").getValues().get(1));
    }

    @Test(expected = NoSuchElementException.class)
    public void missingElementThrows() throws Exception {
        parse().getPropertyOfElement("normal", "x");
    }

    /**
     * An existing element with an unknown property throws Android's NoSuchPropertyException, while
     * an unknown element throws NoSuchElementException.
     */
    @Test(expected = NoSuchPropertyException.class)
    public void missingPropertyThrows() throws Exception {
        parse().getPropertyOfElement("vertex", "red");
    }
}

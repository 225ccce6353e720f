package de.alnodex.vrsky.io.fileformats.ply;

import java.util.ArrayList;
import java.util.List;

/**
 * One PLY element, such as vertex or face: its name, its number of lines and its properties in
 * header order.
 */
public class Element {
    private String mName;
    private int mCount;
    private List<Property> mProperties;

    public Element(String name, int count) {
        mName = name;
        mCount = count;
        mProperties = new ArrayList<>();
    }

    public String getName() {
        return mName;
    }

    public int getCount() {
        return mCount;
    }

    /**
     * Returns the internal list; the parser adds each property to it.
     */
    public List<Property> getProperties() {
        return mProperties;
    }
}

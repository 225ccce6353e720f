package de.alnodex.vrsky.astronomic;

import java.util.List;

/**
 * This class represents a constellation and holds all data which is
 * related to the stars in this constellation.
 */
public class Constellation {
    /**
     * The name of this constellation
     */
    private String mName;

    /**
     * The star mesh of this constellation
     */
    private int[] mMesh;

    /**
     * Returns the name of this constellation
     *
     * @return The name of this constellation
     */
    public String getName() {
        return mName;
    }

    /**
     * Sets the name of this constellation
     *
     * @param name The name of this constellation
     */
    public void setName(String name) {
        mName = name;
    }

    /**
     * Returns the mesh of this constellation
     *
     * @return The mesh
     */
    public int[] getMesh() {
        // The stored array itself is returned, so changes made by the caller change this
        // constellation.
        return mMesh;
    }

    /**
     * Sets the mesh of this constellation
     *
     * @param mesh The mesh
     */
    public void setMesh(int[] mesh) {
        mMesh = mesh;
    }

    /**
     * Iterates over the list of constellations and
     * returns the count of stars in total its related constellations.
     *
     * @param constellations The list of constellations
     * @return The number of stars in total its constellations
     */
    public static int getStarCount(List<Constellation> constellations) {
        // An empty list gives 0.
        int size = 0;
        for (Constellation constellation : constellations) {
            // Every mesh entry counts once, so a star listed twice in a mesh counts twice. A
            // constellation whose mesh was never set throws NullPointerException.
            size += constellation.getMesh().length;
        }
        return size;
    }
}

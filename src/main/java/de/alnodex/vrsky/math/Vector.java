package de.alnodex.vrsky.math;

/**
 * A vector of any dimension, used to measure angles between directions.
 */
public class Vector {
    private double[] mValues;

    public Vector(double[] values) {
        mValues = values;
    }

    /**
     * Returns the angle between this vector and the given one in radians, from 0 to pi.
     */
    public double angle(Vector other) {
        double dot = 0;
        double lengthSquared = 0;
        double otherLengthSquared = 0;
        for (int i = 0; i < mValues.length; i++) {
            dot += mValues[i] * other.mValues[i];
            lengthSquared += mValues[i] * mValues[i];
            otherLengthSquared += other.mValues[i] * other.mValues[i];
        }

        return Math.acos(dot / Math.sqrt(lengthSquared * otherLengthSquared));
    }
}

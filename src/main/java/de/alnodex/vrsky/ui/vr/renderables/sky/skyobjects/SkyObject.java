package de.alnodex.vrsky.ui.vr.renderables.sky.skyobjects;

import de.alnodex.vrsky.ui.vr.renderables.Renderable;

/**
 * A renderable that the sky rotates by these three offsets. In both implementations here, a new
 * value takes effect at the next update call.
 */
public interface SkyObject extends Renderable {
    /**
     * Sets the altitude offset in degrees
     * @param altitudeOffset The new altitude offset
     */
    void setAltitudeOffset(float altitudeOffset);

    /**
     * Sets the azimuth offset in degrees
     * @param azimuthOffset The new azimuth offset
     */
    void setAzimuthOffset(float azimuthOffset);

    /**
     * Sets the time offset in degrees.
     * 15 degrees == 1 hour
     * 1 degree == 4 minutes
     * @param timeOffset The new time offset
     */
    void setTimeOffset(float timeOffset);
}

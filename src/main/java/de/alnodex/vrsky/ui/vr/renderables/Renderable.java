package de.alnodex.vrsky.ui.vr.renderables;

import com.google.vrtoolkit.cardboard.HeadTransform;

/**
 * Contract for objects in the scene. load runs on the GL thread once the surface exists. update
 * then runs once per frame, followed by draw once per eye.
 */
public interface Renderable {
    /**
     * Draw the renderable object
     * @param viewMatrix The opengl view matrix
     * @param perspectiveMatrix The opengl perspective matrix
     */
    void draw(float[] viewMatrix, float[] perspectiveMatrix);

    /**
     * Handle cardboard button press
     * @param actualPitch The pitch of the cardboard (in radian)
     * @param actualYaw The yaw of the cardboard (in radian)
     */
    void cardboardTrigger(float actualPitch, float actualYaw);

    /**
     * Update object
     * @param headTransform The Gyrometer values
     */
    void update(HeadTransform headTransform);

    /**
     * Load the object e.g. loads the ply file
     */
    void load();

    /**
     * Pause that object
     */
    void pause();

    /**
     * Resume that object
     */
    void resume();

    /**
     * Shut that object down
     */
    void shutdown();
}

/*
 * Stand-in for the Cardboard VR SDK's Viewport, which no registry here serves: the size of the
 * area one eye draws into.
 */
package com.google.vrtoolkit.cardboard;

public class Viewport {
    public int width;
    public int height;
}

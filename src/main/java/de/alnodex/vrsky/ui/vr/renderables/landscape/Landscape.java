/*
 * Groups landscape parts behind one Renderable: every callback goes unchanged, in list order, to
 * each child, and the list holds a single Ground built in the constructor.
 */
package de.alnodex.vrsky.ui.vr.renderables.landscape;

import android.content.Context;

import com.google.vrtoolkit.cardboard.HeadTransform;

import de.alnodex.vrsky.ui.vr.renderables.Renderable;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps all renderable elements of a landscape
 */
public class Landscape implements Renderable {
    /**
     * Filled only in the constructor, so Ground's shader program is created together with the
     * Landscape.
     */
    List<Renderable> mRenderables;

    public Landscape(Context context) {
        mRenderables = new ArrayList<>();

        // Constructing Ground needs a current GL context, so Landscape must also be created on the
        // render thread.
        mRenderables.add(new Ground(context));
    }

    @Override
    public void draw(float[] viewMatrix, float[] perspectiveMatrix) {
        // Each child draws with the same matrices and applies its own model matrix inside.
        for (Renderable r: mRenderables) {
            r.draw(viewMatrix, perspectiveMatrix);
        }
    }

    @Override
    public void cardboardTrigger(float pitch, float yaw) {
        for (Renderable r: mRenderables) {
            r.cardboardTrigger(pitch, yaw);
        }
    }

    @Override
    public void update(HeadTransform headTransform) {
        for (Renderable r: mRenderables) {
            r.update(headTransform);
        }
    }

    @Override
    public void load() {
        for (Renderable r: mRenderables) {
            r.load();
        }
    }

    @Override
    public void pause() {
        for (Renderable r: mRenderables) {
            r.pause();
        }
    }

    @Override
    public void resume() {
        for (Renderable r: mRenderables) {
            r.resume();
        }
    }

    @Override
    public void shutdown() {
        for (Renderable r: mRenderables) {
            r.shutdown();
        }
    }
}

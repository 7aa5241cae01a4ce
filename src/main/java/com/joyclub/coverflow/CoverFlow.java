/*
 * Turns each child of the gallery about the vertical axis and shrinks it, both by how far the
 * child's centre lies from the gallery's centre.
 */
package com.joyclub.coverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/** A Gallery that turns and shrinks each child by its distance from the centre. */
public class CoverFlow extends Gallery {
    private final Camera camera = new Camera();

    public CoverFlow(Context context) {
        super(context);
        // Without this flag, Gallery never calls getChildStaticTransformation.
        setStaticTransformationsEnabled(true);
    }

    public CoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStaticTransformationsEnabled(true);
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        // -1 at the left edge, 0 in the centre, 1 at the right edge
        float offset = (child.getLeft() + child.getWidth() / 2f - getWidth() / 2f) / Math.max(1, getWidth() / 2f);
        offset = Math.max(-1, Math.min(1, offset));
        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(-offset * 60);
        camera.getMatrix(matrix);
        camera.restore();
        // Example: in a gallery 400 wide, a child at left 250 and 100 wide gets offset
        // (300-200)/200 = 0.5, so a -30 degree turn and scale 0.75.
        float scale = 1 - Math.abs(offset) / 2;
        matrix.postScale(scale, scale);
        // Moving the child's centre to the origin first and back last makes the turn and the scale
        // pivot on that centre.
        matrix.preTranslate(-child.getWidth() / 2f, -child.getHeight() / 2f);
        matrix.postTranslate(child.getWidth() / 2f, child.getHeight() / 2f);
        return true;
    }
}

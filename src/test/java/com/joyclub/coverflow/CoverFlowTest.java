/*
 * Checks the cover-flow menu's depth effect on the home screen: each of the first three children
 * gets a static transformation, and the width of its mapped bounds must fall as the child lies
 * further from the centre.
 */
package com.joyclub.coverflow;

import static org.junit.Assert.*;

import android.graphics.RectF;
import android.view.View;
import android.view.animation.Transformation;

import fr.welnora.joyclub.JOYCLUBActivity;
import fr.welnora.joyclub.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoverFlowTest {
    @Test
    public void childrenShrinkWithTheirDistanceFromTheCentre() {
        CoverFlow coverFlow = Robolectric.buildActivity(JOYCLUBActivity.class).setup().get().findViewById(R.id.coverflow);
        float[] widths = new float[3];
        for (int i = 0; i < 3; i++) {
            View child = coverFlow.getChildAt(i);
            Transformation t = new Transformation();
            // True means the cover flow applies t to this child when drawing.
            assertTrue(coverFlow.getChildStaticTransformation(child, t));
            RectF bounds = new RectF(0, 0, child.getWidth(), child.getHeight());
            // mapRect replaces the rectangle with the bounding box of the transformed child, so
            // its width is the drawn width.
            t.getMatrix().mapRect(bounds);
            widths[i] = bounds.width();
        }
        assertEquals(coverFlow.getChildAt(0).getWidth(), widths[0], 1); // the first entry stands in the centre
        assertTrue(widths[1] < widths[0]);
        assertTrue(widths[2] < widths[1]);
    }
}

/*
 * Shows an image fitted and centred in the view, lets the user zoom between 1 and 4 times by pinch
 * or double tap, and pans by dragging while zoomed. Each updateMatrix call recomputes the fit from
 * the drawable and view sizes, then applies the user's zoom and pan kept in zoomMatrix, so zoom 1
 * shows the whole image. Touches go first to the scale detector and, outside a pinch, to the
 * gesture detector. A confirmed single tap is passed on as a click.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view of the gallery pages: the image fits the view; pinch or double tap zooms, a drag pans the zoomed
 * image, a single tap is a click.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MAX_ZOOM = 4f;

    private final Matrix zoomMatrix = new Matrix();
    /**
     * Current zoom factor, always kept between 1 and MAX_ZOOM.
     */
    private float zoom = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the target zoom and applies only the step to reach it. At zoom 3 with
                // factor 2, min(4, 6) gives 4, so the step is 4/3. At zoom 1 with factor 0.5, the
                // step is 1 and nothing changes.
                float scale = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor())) / zoom;
                zoom *= scale;
                zoomMatrix.postScale(scale, scale, detector.getFocusX(), detector.getFocusY());
                updateMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles between the full view and half the maximum, which is 2.
                setZoom(zoom > 1f ? 1f : MAX_ZOOM / 2);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // The scroll distances are the old position minus the new one, so they are negated
                // to move the image with the finger.
                zoomMatrix.postTranslate(-dx, -dy);
                updateMatrix();
                return true;
            }
        });
    }

    /** Zooms about the centre of the view; 1 shows the whole image. */
    public void setZoom(float zoom) {
        this.zoom = Math.max(1f, Math.min(MAX_ZOOM, zoom));
        // setScale replaces the whole zoom matrix, so any earlier pan is discarded.
        zoomMatrix.setScale(this.zoom, this.zoom, getWidth() / 2f, getHeight() / 2f);
        updateMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Re-centres the current zoom on the new size; before this the width may be 0 and
        // updateMatrix does nothing.
        setZoom(zoom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Skipped during a pinch so the pinching fingers are not also read as a drag or tap.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // while zoomed the drags pan the image instead of paging
        getParent().requestDisallowInterceptTouchEvent(zoom > 1f);
        // Returning true keeps the later events of the gesture coming to this view.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void updateMatrix() {
        Drawable drawable = getDrawable();
        // Field initializers run after the superclass constructor, so a setImageDrawable call made
        // from it can reach this method while zoomMatrix is still null.
        if (zoomMatrix == null || drawable == null || drawable.getIntrinsicWidth() <= 0 || getWidth() == 0) {
            return;
        }
        // fit the image in the view, then apply the zoom and pan
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        if (zoom == 1f) {
            // At zoom 1 any pan is dropped, so the fitted image is never shown shifted.
            zoomMatrix.reset();
        }
        matrix.postConcat(zoomMatrix);
        setImageMatrix(matrix);
    }
}

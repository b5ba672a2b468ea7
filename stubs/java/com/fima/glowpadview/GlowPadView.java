/*
 * Stand-in for the GlowPadView library: a handle in the middle and the targets of the layout's
 * targetDrawables array spaced around it, the first one on the right. Dragging the handle out
 * towards a target and releasing there triggers it: the listener hears onTrigger(view, index),
 * then onReleased(view, handle). getResourceIdForTarget(index) gives that target's drawable id;
 * ping() puts the handle back.
 */
package com.fima.glowpadview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class GlowPadView extends View {

    public interface OnTriggerListener {
        void onGrabbed(View v, int handle);

        void onReleased(View v, int handle);

        void onTrigger(View v, int target);

        void onGrabbedStateChange(View v, int handle);

        void onFinishFinalAnimation();
    }

    private final int[] targetIds;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTriggerListener listener;
    private float handleX = -1;
    private float handleY = -1;

    public GlowPadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.GlowPadView);
        int arrayId = attributes.getResourceId(R.styleable.GlowPadView_targetDrawables, 0);
        attributes.recycle();
        if (arrayId == 0) {
            targetIds = new int[0];
        } else {
            TypedArray targets = getResources().obtainTypedArray(arrayId);
            targetIds = new int[targets.length()];
            for (int i = 0; i < targetIds.length; i++) {
                targetIds[i] = targets.getResourceId(i, 0);
            }
            targets.recycle();
        }
        paint.setColor(0xFFFFFFFF);
    }

    public void setOnTriggerListener(OnTriggerListener listener) {
        this.listener = listener;
    }

    /** The drawable resource id of target index. */
    public int getResourceIdForTarget(int index) {
        return targetIds[index];
    }

    /** Puts the handle back in the middle. */
    public void ping() {
        handleX = -1;
        handleY = -1;
        invalidate();
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) * 0.4f;
    }

    private float targetX(int index) {
        return getWidth() / 2f + radius() * (float) Math.cos(2 * Math.PI * index / targetIds.length);
    }

    private float targetY(int index) {
        return getHeight() / 2f - radius() * (float) Math.sin(2 * Math.PI * index / targetIds.length);
    }

    /** The target nearest to (x, y), or -1 while the point is nearer the middle than any target. */
    private int targetAt(float x, float y) {
        int found = -1;
        double best = Math.hypot(x - getWidth() / 2f, y - getHeight() / 2f);
        for (int i = 0; i < targetIds.length; i++) {
            double distance = Math.hypot(x - targetX(i), y - targetY(i));
            if (distance < best) {
                best = distance;
                found = i;
            }
        }
        return found;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onGrabbed(this, 0);
                }
                // fall through: the handle follows the finger
            case MotionEvent.ACTION_MOVE:
                handleX = event.getX();
                handleY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                int target = targetAt(event.getX(), event.getY());
                if (listener != null) {
                    if (target >= 0) {
                        listener.onTrigger(this, target);
                    }
                    listener.onReleased(this, 0);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = (int) (radius() / 3);
        for (int i = 0; i < targetIds.length; i++) {
            Drawable drawable = getResources().getDrawable(targetIds[i]);
            int x = (int) targetX(i);
            int y = (int) targetY(i);
            drawable.setBounds(x - size / 2, y - size / 2, x + size / 2, y + size / 2);
            drawable.draw(canvas);
        }
        float x = handleX < 0 ? getWidth() / 2f : handleX;
        float y = handleY < 0 ? getHeight() / 2f : handleY;
        canvas.drawCircle(x, y, size / 2f, paint);
    }
}

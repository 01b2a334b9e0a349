// Stand-in for the glow pad view of the glowpadbackport library, which no registry serves (not the
// real library): a ring with four targets around a centre handle, 0 right, 1 up, 2 left, 3 down.
// A drag from the handle past the ring triggers the target it points at; reset puts the handle
// back; ping pulses the ring. The right target reads Answer and the left one Reject.
package net.frakbot.glowpadbackport;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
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

    /** Answer green on the right, reject red on the left, grey up and down. */
    private static final int[] TARGET_COLORS = {0xFF2E7D32, 0xFF90A4AE, 0xFFC62828, 0xFF90A4AE};

    /** The word on each target; the up and down targets stay plain. */
    private static final String[] TARGET_WORDS = {"Answer", null, "Reject", null};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTriggerListener onTriggerListener;
    private boolean grabbed;
    private float handleX, handleY;
    private float pulse;

    public GlowPadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    public void setOnTriggerListener(OnTriggerListener onTriggerListener) {
        this.onTriggerListener = onTriggerListener;
    }

    public void ping() {
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                pulse = (float) a.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void reset(boolean animate) {
        handleX = 0;
        handleY = 0;
        invalidate();
    }

    private float ringRadius() {
        return Math.min(getWidth(), getHeight()) * 0.35f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (Math.hypot(dx, dy) > ringRadius() / 3) {
                    return false;
                }
                setGrabbed(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!grabbed) {
                    break;
                }
                handleX = dx;
                handleY = dy;
                if (Math.hypot(dx, dy) > ringRadius()) {
                    setGrabbed(false);
                    // Screen y grows downward, so up is -dy; the nearest quarter turn is the target.
                    onTriggerListener.onTrigger(this, (int) Math.round(Math.atan2(-dy, dx) / (Math.PI / 2)) & 3);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (grabbed) {
                    setGrabbed(false);
                    reset(true);
                }
                break;
        }
        invalidate();
        return true;
    }

    private void setGrabbed(boolean grabbed) {
        this.grabbed = grabbed;
        if (onTriggerListener == null) {
            return;
        }
        if (grabbed) {
            onTriggerListener.onGrabbed(this, 0);
        } else {
            onTriggerListener.onReleased(this, 0);
        }
        onTriggerListener.onGrabbedStateChange(this, grabbed ? 1 : 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, ring = ringRadius();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ring / 20);
        paint.setColor(0x80FFFFFF);
        canvas.drawCircle(cx, cy, ring, paint);
        if (pulse > 0) {
            paint.setAlpha((int) (255 * pulse));
            canvas.drawCircle(cx, cy, ring * (1.25f - pulse / 4), paint);
        }
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < 4; i++) {
            float x = cx + ring * (float) Math.cos(i * Math.PI / 2), y = cy - ring * (float) Math.sin(i * Math.PI / 2);
            // A target that carries a word grows so that the word fits inside it.
            float radius = TARGET_WORDS[i] == null ? ring / 5
                    : Math.max(ring / 5, textPaint.measureText(TARGET_WORDS[i]) / 2 + textPaint.getTextSize() / 4);
            paint.setColor(TARGET_COLORS[i]);
            canvas.drawCircle(x, y, radius, paint);
            if (TARGET_WORDS[i] != null) {
                canvas.drawText(TARGET_WORDS[i], x, y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
            }
        }
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(cx + handleX, cy + handleY, ring / 3, paint);
    }
}

/*
 * Draws a round button with centered text that the user can drag inside its parent and that snaps
 * to a parent edge when the finger lifts. onTouchEvent feeds touches to a GestureDetector that
 * uses this view as its listener. onDown claims the gesture, onScroll moves the view while keeping
 * it inside the parent, and onSingleTapUp fires performClick. On ACTION_UP the event reaches the
 * detector first, so a tap's click fires before the snap moves the view. The parent must be a
 * ViewGroup, since both movement paths cast getParent() to one.
 */
package com.game.usdk.weidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.game.usdk.xutils.tools.utils.ViewUtils;

public class FloatButton extends View implements GestureDetector.OnGestureListener {
    private String text;
    private final float textSize;
    private int borderWidth;
    /**
     * Shared by every draw pass; onDraw resets style and color before each shape because the
     * border pass leaves the paint in STROKE mode with a gray color.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private GestureDetector gestureDetector;

    public FloatButton(Context context) {
        super(context);
        // Fixed at 20sp converted to pixels; it is never changed after construction.
        textSize = ViewUtils.sp2px(context, 20);
        init(context);
    }

    public FloatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = ViewUtils.sp2px(context, 20);
        init(context);
    }

    private void init(Context context) {
        paint.setTextAlign(Paint.Align.CENTER);
        gestureDetector = new GestureDetector(context, this);
        // Long press is turned off, so onLongPress never fires and a held finger is still handled
        // as a tap or a drag.
        gestureDetector.setIsLongpressEnabled(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        // Both center coordinates use the width, so the circle fits a square view; the radius is
        // inset by borderWidth so the fill sits inside the border ring.
        canvas.drawCircle(getWidth() / 2, getWidth() / 2, (getWidth() / 2) - borderWidth, paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize(textSize);
        // getTextBaseline turns the vertical center into a baseline offset, so the glyphs are
        // centered rather than resting on the midline.
        canvas.drawText(text, getWidth() / 2, (getHeight() / 2f) + getTextBaseline(), paint);
        if (borderWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setColor(Color.LTGRAY);
            canvas.drawCircle(getWidth() / 2, getWidth() / 2, (getWidth() / 2) - borderWidth, paint);
        }
    }

    private float getTextBaseline() {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Half the font's full height minus its descent is how far below center the baseline must
        // go; e.g. top -30 and bottom 8 give 38/2 - 8 = 11, so the baseline is drawn 11 px below
        // center.
        return (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }


    /**
     * 设置边框宽度
     */
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down and move events only feed the detector, which drives onDown, onScroll and the tap.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return gestureDetector.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);
        ViewGroup parent = (ViewGroup) getParent();
        // These are the distances from each side of the view to the matching parent edge, and the
        // smallest one picks the edge to snap to. Ties go to the bottom first, then the right,
        // then the top, then the left. E.g. in a 1080x1920 parent, a 150 px view at left 100, top
        // 500 gives l=100, t=500, r=830, b=1270, so it moves 100 px left to x=0.
        int l = getLeft(), t = getTop(), r = parent.getWidth() - getRight(), b = parent.getHeight() - getBottom();
        if (l < t) {
            if (l < r) {
                if (l < b) {
                    // Shifts by the current x, translation included, so the view ends with x at 0.
                    offsetLeftAndRight((int) -getX());
                } else {
                    offsetTopAndBottom(parent.getHeight() - getBottom());
                }
            } else {
                if (r < b) {
                    offsetLeftAndRight(parent.getWidth() - getRight());
                } else {
                    offsetTopAndBottom(parent.getHeight() - getBottom());
                }
            }
        } else {
            if (t < r) {
                if (t < b) {
                    offsetTopAndBottom((int) -getY());
                } else {
                    offsetTopAndBottom(parent.getHeight() - getBottom());
                }
            } else {
                if (r < b) {
                    offsetLeftAndRight(parent.getWidth() - getRight());
                } else {
                    offsetTopAndBottom(parent.getHeight() - getBottom());
                }
            }
        }
        invalidate();
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true on down lets the detector keep receiving this gesture and later report
        // scroll and tap-up.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Routes a tap to the click listener set on this view, since onTouchEvent consumes every
        // event itself.
        performClick();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        ViewGroup parent = (ViewGroup) getParent();
        // Event coordinates are local to this view, which moves with the finger, so the difference
        // from the down point is how far the finger has slipped since the last offset.
        float dx = e2.getX() - e1.getX(), dy = e2.getY() - e1.getY();
        // An axis moves only when this scroll step has motion on it, and the step is clamped so no
        // edge leaves the parent; e.g. left 20 with dx -50 becomes dx -20.
        if (distanceX != 0) {
            if (getLeft() + dx < 0) {
                dx = -getLeft();
            } else if (getRight() + dx > parent.getWidth()) {
                dx = parent.getWidth() - getRight();
            }
            offsetLeftAndRight((int) dx);
        }
        if (distanceY != 0) {
            if (getTop() + dy < 0) {
                dy = -getTop();
            } else if (getBottom() + dy > parent.getHeight()) {
                dy = parent.getHeight() - getBottom();
            }
            offsetTopAndBottom((int) dy);
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}

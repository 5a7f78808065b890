/*
 * Keeps an ordered list of stickers drawn over the layout's children and runs touches through a
 * small mode machine (NONE, DRAG, ZOOM_WITH_TWO_FINGER, ICON). onInterceptTouchEvent claims a down
 * only when it lands on an icon or a sticker, and onTouchEvent then passes the gesture to
 * onTouchDown, onTouchMove and onTouchUp. These share the values taken when a gesture starts:
 * downX/downY, midX/midY, oldDistance, oldRotation and downMatrix. Each move builds the sticker's
 * matrix afresh from downMatrix and the total change so far, so rounding does not pile up. Public
 * methods add, replace, remove, flip and rescale stickers and report the change to the listener.
 */
package com.ixvavan.instazz.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A layer of stickers drawn over this layout's children. A touch on a sticker selects it (it
 * becomes the current sticker) and drags it; two fingers zoom and turn it; a touch on one of the
 * icons around the current sticker goes to that icon's event (delete, zoom and rotate, menus).
 * A touch that meets neither is left to the views below.
 */
public class StickerView extends FrameLayout {

    /**
     * Told about what happens to the stickers.
     */
    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);

        /**
         * dX and dY: how far the sticker has moved since the finger went down.
         */
        void onStickerDragging(Sticker sticker, float dX, float dY);

        /**
         * A tap on the sticker that was already the current one.
         */
        void onStickereditTapped(Sticker sticker);
    }

    /**
     * Bit flags for flipCurrentSticker; they can be or-ed, so 3 flips both ways.
     */
    public static final int FLIP_HORIZONTALLY = 1;
    public static final int FLIP_VERTICALLY = 2;

    /**
     * Values of mode: set on a first or second finger down, read on move and up, and put back to
     * NONE when the gesture ends or is cancelled.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM_WITH_TWO_FINGER = 2;
    private static final int ICON = 3;

    /**
     * Drawing order: the last element is drawn on top, and findSticker searches from the end so
     * the topmost sticker wins a touch.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    private final List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Matrix of the sticker when the current gesture began; drag, pinch and icon zoom all derive
     * the new matrix from it.
     */
    private final Matrix downMatrix = new Matrix();
    /**
     * How far, in pixels, a finger must travel before a press counts as a drag rather than a tap.
     */
    private final int touchSlop;
    /**
     * 24 dp in pixels: the offset per cascade step in placeInMiddle.
     */
    private final float cascadeStep;

    /**
     * The current sticker. The border and icons are drawn only around it, and flip, remove and
     * replace act on it. Null when nothing is selected.
     */
    private Sticker handlingSticker;
    private BitmapStickerIcon currentIcon;
    private boolean showIcons = true;
    private boolean showBorder = true;
    private boolean locked;
    private OnStickerOperationListener onStickerOperationListener;

    private int mode = NONE;
    private float downX;
    private float downY;
    private float midX;
    private float midY;
    private float oldDistance;
    private float oldRotation;
    private boolean moved;
    /**
     * Whether the sticker pressed was already the current one before this press; onTouchUp uses it
     * to report onStickereditTapped.
     */
    private boolean wasCurrent;
    /**
     * The last sticker tapped and the time of that tap, kept across gestures to detect a double
     * tap.
     */
    private Sticker lastTapped;
    private long lastTapTime;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        cascadeStep = 24 * context.getResources().getDisplayMetrics().density;
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        borderPaint.setShadowLayer(2f, 0f, 0f, Color.BLACK);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so every sticker lies above them; stickers then draw in list order.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (handlingSticker == null) {
            return;
        }
        if (showBorder) {
            float[] p = handlingSticker.getMappedBoundPoints();
            canvas.drawLine(p[0], p[1], p[2], p[3], borderPaint);
            canvas.drawLine(p[0], p[1], p[4], p[5], borderPaint);
            canvas.drawLine(p[2], p[3], p[6], p[7], borderPaint);
            canvas.drawLine(p[4], p[5], p[6], p[7], borderPaint);
        }
        if (showIcons) {
            // Icons are placed again on each frame because the sticker may have moved since the
            // last one.
            placeIcons();
            for (BitmapStickerIcon icon : icons) {
                icon.drawAtCenter(canvas);
            }
        }
    }

    private void placeIcons() {
        float[] p = handlingSticker.getMappedBoundPoints();
        for (BitmapStickerIcon icon : icons) {
            // The icon's position picks a corner of getMappedBoundPoints: 0 top-left, 1 top-right,
            // 2 bottom-left, 3 bottom-right. Position 3 reads p[6], p[7]; out-of-range values are
            // clamped, so 7 acts as 3 and -1 as 0.
            int corner = Math.max(0, Math.min(3, icon.getPosition()));
            icon.setCenter(p[corner * 2], p[corner * 2 + 1]);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!locked && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Returning true takes the rest of the gesture away from the children; a down that
            // misses every icon and sticker is left with them.
            return findIcon(ev.getX(), ev.getY()) != null || findSticker(ev.getX(), ev.getY()) != null;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A locked view lets touches through to the views below it.
        if (locked) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onTouchDown(event);
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger starts a pinch unless an icon is being dragged. Only pointers 0
                // and 1 are read, and the midpoint fixed here stays the pivot for the whole pinch.
                if (handlingSticker != null && mode != ICON && event.getPointerCount() >= 2) {
                    mode = ZOOM_WITH_TWO_FINGER;
                    midX = (event.getX(0) + event.getX(1)) / 2f;
                    midY = (event.getY(0) + event.getY(1)) / 2f;
                    oldDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    oldRotation = rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    downMatrix.set(handlingSticker.getMatrix());
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == ZOOM_WITH_TWO_FINGER && handlingSticker != null
                        && onStickerOperationListener != null) {
                    onStickerOperationListener.onStickerZoomFinished(handlingSticker);
                }
                // Lifting one of several fingers ends the pinch and goes to NONE rather than back
                // to DRAG, so the remaining finger does not move the sticker until a new down. An
                // icon gesture keeps its mode.
                if (mode != ICON) {
                    mode = NONE;
                }
                return true;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancel clears the gesture state without any listener callback.
                mode = NONE;
                currentIcon = null;
                return true;
            default:
                return true;
        }
    }

    private boolean onTouchDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        moved = false;
        // Icons are tested before stickers, so an icon lying over another sticker takes the touch.
        currentIcon = findIcon(downX, downY);
        if (currentIcon != null) {
            mode = ICON;
            // handlingSticker is not null here, since findIcon returns null without it. The centre
            // is the pivot, and the distance and angle from it to the finger are what
            // zoomAndRotateCurrentSticker compares against.
            float[] center = handlingSticker.getMappedCenterPoint();
            midX = center[0];
            midY = center[1];
            oldDistance = distance(midX, midY, downX, downY);
            oldRotation = rotation(midX, midY, downX, downY);
            downMatrix.set(handlingSticker.getMatrix());
            currentIcon.onActionDown(this, event);
            invalidate();
            return true;
        }
        Sticker touched = findSticker(downX, downY);
        if (touched == null) {
            mode = NONE;
            // False leaves the down to the views below.
            return false;
        }
        wasCurrent = touched == handlingSticker;
        handlingSticker = touched;
        downMatrix.set(touched.getMatrix());
        mode = DRAG;
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerTouchedDown(touched);
        }
        invalidate();
        return true;
    }

    private void onTouchMove(MotionEvent event) {
        if (mode == ICON && currentIcon != null) {
            currentIcon.onActionMove(this, event);
        } else if (mode == DRAG && handlingSticker != null) {
            float dX = event.getX() - downX;
            float dY = event.getY() - downY;
            // Until the finger leaves the slop circle the sticker stays put; for example, with a
            // slop of 8 a move of (3, 4) is 5 px and is ignored. Once moved is set, later moves
            // back inside the circle still drag.
            if (!moved && Math.hypot(dX, dY) < touchSlop) {
                return;
            }
            moved = true;
            // Start matrix plus the total offset since the down, not one step per event.
            Matrix matrix = new Matrix(downMatrix);
            matrix.postTranslate(dX, dY);
            handlingSticker.setMatrix(matrix);
            if (onStickerOperationListener != null) {
                onStickerOperationListener.onStickerDragging(handlingSticker, dX, dY);
            }
        } else if (mode == ZOOM_WITH_TWO_FINGER && handlingSticker != null
                && event.getPointerCount() >= 2 && oldDistance > 0) {
            // Ratio of the current finger spread to the starting one: fingers 100 px apart at
            // first and now 150 give a scale of 1.5. turn is the change in angle of the line
            // between them.
            float scale = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1)) / oldDistance;
            float turn = rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1)) - oldRotation;
            Matrix matrix = new Matrix(downMatrix);
            matrix.postScale(scale, scale, midX, midY);
            matrix.postRotate(turn, midX, midY);
            handlingSticker.setMatrix(matrix);
        }
        // Redraws after every move, whatever the mode.
        invalidate();
    }

    private void onTouchUp(MotionEvent event) {
        if (mode == ICON && currentIcon != null) {
            currentIcon.onActionUp(this, event);
        } else if (mode == DRAG && handlingSticker != null && onStickerOperationListener != null) {
            Sticker sticker = handlingSticker;
            // A press that moved reports the end of a drag; otherwise it is a tap. A tap on the
            // same sticker within the double-tap timeout is a double tap, and clearing lastTapped
            // makes a third tap start a new pair. Tap bookkeeping only runs when a listener is
            // set.
            if (moved) {
                onStickerOperationListener.onStickerDragFinished(sticker);
            } else if (sticker == lastTapped
                    && event.getEventTime() - lastTapTime <= ViewConfiguration.getDoubleTapTimeout()) {
                lastTapped = null;
                onStickerOperationListener.onStickerDoubleTapped(sticker);
            } else {
                lastTapped = sticker;
                lastTapTime = event.getEventTime();
                onStickerOperationListener.onStickerClicked(sticker);
                if (wasCurrent) {
                    onStickerOperationListener.onStickereditTapped(sticker);
                }
            }
        }
        mode = NONE;
        currentIcon = null;
        invalidate();
    }

    /**
     * Zoom and turn the current sticker about its centre so that the corner the finger went down
     * on follows the finger. For the zoom icon's event.
     */
    void zoomAndRotateCurrentSticker(MotionEvent event) {
        // oldDistance is 0 when the finger went down exactly on the centre; the guard keeps the
        // division below from running then.
        if (handlingSticker == null || oldDistance <= 0) {
            return;
        }
        // The finger's distance from the centre over its starting distance: starting 50 px out and
        // now 100 gives a scale of 2. The change in its angle around the centre turns the sticker
        // by the same amount.
        float scale = distance(midX, midY, event.getX(), event.getY()) / oldDistance;
        float turn = rotation(midX, midY, event.getX(), event.getY()) - oldRotation;
        Matrix matrix = new Matrix(downMatrix);
        matrix.postScale(scale, scale, midX, midY);
        matrix.postRotate(turn, midX, midY);
        handlingSticker.setMatrix(matrix);
        invalidate();
    }

    /**
     * Lets an icon's event report the end of an icon zoom to the listener.
     */
    void onZoomFinished() {
        if (handlingSticker != null && onStickerOperationListener != null) {
            onStickerOperationListener.onStickerZoomFinished(handlingSticker);
        }
    }

    private BitmapStickerIcon findIcon(float x, float y) {
        if (!showIcons || handlingSticker == null) {
            return null;
        }
        // Icons are placed first so the hit test uses the current corners even before the next
        // frame is drawn.
        placeIcons();
        for (BitmapStickerIcon icon : icons) {
            if (icon.isHit(x, y)) {
                return icon;
            }
        }
        return null;
    }

    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    private static float rotation(float x1, float y1, float x2, float y2) {
        // Angle in degrees, from -180 to 180, of the line from the first point to the second. Two
        // readings may differ by a jump of 360, which turns the matrix the same as 0.
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }

    public void addSticker(Sticker sticker) {
        addSticker(sticker, 0);
    }

    /**
     * Adds the sticker in the middle of the view (shrunk to fit four fifths of it when bigger)
     * and makes it the current sticker. position staggers stickers added together: each step
     * moves the sticker down and right, over five steps.
     */
    public void addSticker(final Sticker sticker, final int position) {
        // Before layout the view's size is 0, so placement is posted for later. The sticker is
        // added and selected at once with its present matrix, and the posted placement overwrites
        // that matrix.
        if (getWidth() > 0 && getHeight() > 0) {
            placeInMiddle(sticker, position);
        } else {
            post(() -> {
                placeInMiddle(sticker, position);
                invalidate();
            });
        }
        addAndSelect(sticker);
    }

    private void placeInMiddle(Sticker sticker, int position) {
        // Scale never exceeds 1. In a 1000x800 view a 2000x500 sticker gets min(1, min(0.4, 1.28))
        // = 0.4, ending 800x200 at (100, 300). The offset uses abs(position) mod 5, so position 7
        // moves by two steps (48 dp) and position 5 by none.
        float scale = Math.min(1f, Math.min(getWidth() * 0.8f / sticker.getWidth(),
                getHeight() * 0.8f / sticker.getHeight()));
        float offset = cascadeStep * (Math.abs(position) % 5);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2f + offset,
                (getHeight() - sticker.getHeight() * scale) / 2f + offset);
        sticker.setMatrix(matrix);
    }

    /**
     * Adds the sticker, keeping its own scale and angle, with its top-left corner at (x, y) of
     * the view, without waiting for the view to be laid out.
     */
    public void addStickerImmediatelyPoistion(Sticker sticker, float x, float y) {
        float[] p = sticker.getMappedBoundPoints();
        Matrix matrix = new Matrix(sticker.getMatrix());
        // p[0], p[1] is where the sticker's own origin lands; moving by the difference puts that
        // corner at (x, y) whatever the rotation.
        matrix.postTranslate(x - p[0], y - p[1]);
        sticker.setMatrix(matrix);
        addAndSelect(sticker);
    }

    private void addAndSelect(Sticker sticker) {
        // Appended at the end, so the new sticker is drawn on top and wins touches.
        stickers.add(sticker);
        handlingSticker = sticker;
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerAdded(sticker);
        }
        invalidate();
    }

    public boolean replace(Sticker sticker) {
        return replace(sticker, true);
    }

    /**
     * Puts sticker in the place of the current sticker and makes it current. With needStayState
     * the new sticker takes the old one's matrix and flips as they are; without, it is fitted
     * anew: same centre, angle and on-screen width as the old one. Passing the current sticker
     * itself only redraws it (after its own matrix or style changed). False when there is no
     * current sticker.
     */
    public boolean replace(Sticker sticker, boolean needStayState) {
        if (handlingSticker == null || sticker == null) {
            return false;
        }
        Sticker old = handlingSticker;
        if (sticker != old) {
            if (needStayState) {
                // setMatrix copies the values, so the two stickers do not share a Matrix object.
                sticker.setMatrix(old.getMatrix());
            } else {
                // Scaled so the new sticker is as wide on screen as the old: 300 px wide at scale
                // 0.5 gives 150 on screen, so a 600 px sticker gets 0.25. It is rotated to the old
                // angle about its origin, then moved so the centres meet. Its height follows its
                // own aspect.
                float[] center = old.getMappedCenterPoint();
                float scale = old.getCurrentWidth() / sticker.getWidth();
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                matrix.postRotate(old.getCurrentAngle());
                sticker.setMatrix(matrix);
                float[] newCenter = sticker.getMappedCenterPoint();
                matrix.postTranslate(center[0] - newCenter[0], center[1] - newCenter[1]);
                sticker.setMatrix(matrix);
            }
            // Flips carry over in both branches, since they are not kept in the matrix.
            sticker.setFlippedHorizontally(old.isFlippedHorizontally());
            sticker.setFlippedVertically(old.isFlippedVertically());
            // Same index, so the new sticker keeps the old one's place in the drawing order.
            stickers.set(stickers.indexOf(old), sticker);
            handlingSticker = sticker;
        }
        invalidate();
        return true;
    }

    /**
     * needStayState as a number: 0 is false, any other value true.
     */
    public boolean replace(Sticker sticker, int needStayState) {
        return replace(sticker, needStayState != 0);
    }

    public boolean remove(Sticker sticker) {
        // False when the sticker is not in the list; the listener hears only about actual
        // removals.
        if (sticker == null || !stickers.remove(sticker)) {
            return false;
        }
        if (handlingSticker == sticker) {
            handlingSticker = null;
        }
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerDeleted(sticker);
        }
        invalidate();
        return true;
    }

    public boolean removeCurrentSticker() {
        return remove(handlingSticker);
    }

    /**
     * direction: 1 flips left-right, 2 top-bottom, 3 both. Flipping twice undoes it.
     */
    public void flipCurrentSticker(int direction) {
        if (handlingSticker == null) {
            return;
        }
        if ((direction & FLIP_HORIZONTALLY) != 0) {
            handlingSticker.setFlippedHorizontally(!handlingSticker.isFlippedHorizontally());
        }
        if ((direction & FLIP_VERTICALLY) != 0) {
            handlingSticker.setFlippedVertically(!handlingSticker.isFlippedVertically());
        }
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerFlipped(handlingSticker);
        }
        invalidate();
    }

    /**
     * Sets the sticker's scale to the given value (1 = its own size) about its centre; the
     * angle stays.
     */
    public void zoomAndRotateStickerCustom(Sticker sticker, float scale) {
        // A current scale of 0 would make the division below divide by zero.
        if (sticker == null || scale <= 0 || sticker.getCurrentScale() <= 0) {
            return;
        }
        // Current scale 0.5 and target 2 give a factor of 4; scaling about the mapped centre keeps
        // that centre in place.
        float factor = scale / sticker.getCurrentScale();
        float[] center = sticker.getMappedCenterPoint();
        Matrix matrix = new Matrix(sticker.getMatrix());
        matrix.postScale(factor, factor, center[0], center[1]);
        sticker.setMatrix(matrix);
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return handlingSticker;
    }

    public List<BitmapStickerIcon> getIcons() {
        // The list the view itself draws and hit-tests, so changes to it show on the next redraw.
        return icons;
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        // Entries are copied in, so later changes to the passed list do not reach the view.
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    public boolean getShowIcons() {
        return showIcons;
    }

    public void setShowIcons(boolean showIcons) {
        this.showIcons = showIcons;
        invalidate();
    }

    public boolean getShowBorder() {
        return showBorder;
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    public void setOnStickerOperationListener(OnStickerOperationListener onStickerOperationListener) {
        this.onStickerOperationListener = onStickerOperationListener;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        // Takes effect on the next touch; drawing does not read it, so no redraw is asked for.
        this.locked = locked;
    }
}

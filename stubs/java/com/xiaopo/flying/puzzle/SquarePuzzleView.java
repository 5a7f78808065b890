// Stand-in for the outside puzzle library's SquarePuzzleView: a square view that lays the pieces out by the
// layout's areas and draws them (centre-cropped, padded, rounded), with tap-to-select, replace, rotate and flip.
package com.xiaopo.flying.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SquarePuzzleView extends View {

    public interface OnPieceSelectedListener {
        void onPieceSelected(PuzzlePiece piece, int position);
    }

    private PuzzleLayout puzzleLayout;
    private final List<PuzzlePiece> pieces = new ArrayList<>();
    private int selected = -1;
    private boolean touchEnable = true;
    private boolean needDrawLine;
    private boolean needDrawOuterLine;
    private int lineSize = 4;
    private int lineColor;
    private int selectedLineColor;
    /**
     * Stored but never read: no handle bars are drawn in this stub, unlike the library, which
     * draws them on the lines of the selected piece.
     */
    private int handleBarColor;
    /**
     * Stored only: nothing animates in this stub, while the library animates piece changes over
     * this duration.
     */
    private int animateDuration;
    private float piecePadding;
    private float pieceRadian;
    private OnPieceSelectedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SquarePuzzleView(Context context) {
        this(context, null);
    }

    public SquarePuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        int side = w == 0 ? h : (h == 0 ? w : Math.min(w, h));
        setMeasuredDimension(side, side);
    }

    public void setPuzzleLayout(PuzzleLayout layout) {
        puzzleLayout = layout;
        invalidate();
    }

    public void setTouchEnable(boolean enable) { touchEnable = enable; }
    public void setNeedDrawLine(boolean need) { needDrawLine = need; invalidate(); }
    public boolean isNeedDrawLine() { return needDrawLine; }
    public void setNeedDrawOuterLine(boolean need) { needDrawOuterLine = need; invalidate(); }
    public void setLineSize(int size) { lineSize = size; invalidate(); }
    public int getLineSize() { return lineSize; }
    public void setLineColor(int color) { lineColor = color; invalidate(); }
    public void setSelectedLineColor(int color) { selectedLineColor = color; invalidate(); }
    public void setHandleBarColor(int color) { handleBarColor = color; invalidate(); }
    public void setAnimateDuration(int duration) { animateDuration = duration; }
    public void setPiecePadding(float padding) { piecePadding = padding; invalidate(); }
    public void setPieceRadian(float radian) { pieceRadian = radian; invalidate(); }
    public float getPieceRadian() { return pieceRadian; }
    public void setOnPieceSelectedListener(OnPieceSelectedListener l) { listener = l; }

    public int getPieceCount() { return pieces.size(); }
    public List<PuzzlePiece> getPieces() { return pieces; }

    public void addPiece(Bitmap bitmap) {
        if (puzzleLayout != null && pieces.size() >= puzzleLayout.getAreaCount()) return;
        pieces.add(new PuzzlePiece(bitmap, ""));
        invalidate();
    }

    public void addPieces(List<Bitmap> bitmaps) {
        for (Bitmap b : bitmaps) addPiece(b);
    }

    public void replace(Bitmap bitmap, String path) {
        if (selected < 0 || selected >= pieces.size()) return;
        pieces.set(selected, new PuzzlePiece(bitmap, path));
        invalidate();
    }

    public void rotate(float degrees) {
        PuzzlePiece p = selectedPiece();
        if (p == null) return;
        p.rotation = (p.rotation + degrees) % 360f;
        invalidate();
    }

    public void flipVertically() {
        PuzzlePiece p = selectedPiece();
        if (p == null) return;
        p.flipV = !p.flipV;
        invalidate();
    }

    public void flipHorizontally() {
        PuzzlePiece p = selectedPiece();
        if (p == null) return;
        p.flipH = !p.flipH;
        invalidate();
    }

    private PuzzlePiece selectedPiece() {
        return selected >= 0 && selected < pieces.size() ? pieces.get(selected) : null;
    }

    private RectF areaRect(int i) {
        RectF a = puzzleLayout.getArea(i);
        float w = getWidth(), h = getHeight();
        return new RectF(a.left * w + piecePadding, a.top * h + piecePadding,
                a.right * w - piecePadding, a.bottom * h - piecePadding);
    }

    /**
     * Only a tap that lifts inside an area selects a piece; the library's dragging and zooming of
     * pieces and moving of the lines between them are not handled in this stub.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnable || puzzleLayout == null) return false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) return true;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < pieces.size() && i < puzzleLayout.getAreaCount(); i++) {
                if (areaRect(i).contains(event.getX(), event.getY())) {
                    selected = i;
                    invalidate();
                    if (listener != null) listener.onPieceSelected(pieces.get(i), i);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (puzzleLayout == null) return;
        for (int i = 0; i < pieces.size() && i < puzzleLayout.getAreaCount(); i++) {
            PuzzlePiece p = pieces.get(i);
            RectF r = areaRect(i);
            if (r.width() <= 0 || r.height() <= 0 || p.bitmap == null) continue;
            canvas.save();
            Path clip = new Path();
            clip.addRoundRect(r, pieceRadian, pieceRadian, Path.Direction.CW);
            canvas.clipPath(clip);
            boolean turned = ((int) p.rotation / 90) % 2 != 0;
            float bw = turned ? p.bitmap.getHeight() : p.bitmap.getWidth();
            float bh = turned ? p.bitmap.getWidth() : p.bitmap.getHeight();
            float scale = Math.max(r.width() / bw, r.height() / bh);
            Matrix m = new Matrix();
            m.postTranslate(-p.bitmap.getWidth() / 2f, -p.bitmap.getHeight() / 2f);
            m.postScale(p.flipH ? -1 : 1, p.flipV ? -1 : 1);
            m.postRotate(p.rotation);
            m.postScale(scale, scale);
            m.postTranslate(r.centerX(), r.centerY());
            canvas.drawBitmap(p.bitmap, m, paint);
            canvas.restore();
            if (needDrawLine && lineSize > 0) {
                linePaint.setStrokeWidth(lineSize);
                linePaint.setColor(i == selected ? selectedLineColor : lineColor);
                canvas.drawRoundRect(r, pieceRadian, pieceRadian, linePaint);
            }
        }
        if (needDrawOuterLine && lineSize > 0) {
            linePaint.setStrokeWidth(lineSize);
            linePaint.setColor(lineColor);
            canvas.drawRect(0, 0, getWidth(), getHeight(), linePaint);
        }
    }
}

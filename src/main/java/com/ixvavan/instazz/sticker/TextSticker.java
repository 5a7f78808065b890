package com.ixvavan.instazz.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;

/**
 * A text sticker: the text is laid out inside a fixed box of getWidth() x getHeight(). The text
 * size set is the largest size used; resizeText() lays the text out again at the largest size, not
 * above it, that fits the box. Call it after any change before the view draws the sticker.
 */
public class TextSticker extends Sticker {

    private final Drawable drawable;
    private final int width;
    private final int height;
    private final float padding;
    private final float minTextSize;
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private StaticLayout staticLayout;

    private String text = "";
    private float textSize;
    private Typeface typeface = Typeface.DEFAULT;
    private Layout.Alignment textAlign = Layout.Alignment.ALIGN_CENTER;
    private int textColor = Color.BLACK;
    private int textOpacity = 255;
    private int shadowColor = Color.TRANSPARENT;
    private float textShadowDy;
    private boolean outlineText;
    private int outlineColor = Color.BLACK;
    private int outlineSize = 2;
    private int textBackgroundColor = Color.TRANSPARENT;
    private int textBackgroundOpacity = 255;
    private int fontMainPos = -1;
    private int fontSubPos = -1;

    /**
     * A box three fifths of the screen wide and a third as high as it is wide.
     */
    public TextSticker(Context context) {
        this(context, null, defaultWidth(context), defaultWidth(context) / 3);
    }

    /**
     * drawable, when given, is drawn stretched over the box behind the text.
     */
    public TextSticker(Context context, Drawable drawable, int width, int height) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.drawable = drawable;
        this.width = Math.max(1, width);
        this.height = Math.max(1, height);
        padding = 4 * metrics.density;
        minTextSize = 6 * metrics.scaledDensity;
        textSize = Math.max(minTextSize, this.height * 0.7f);
        resizeText();
    }

    private static int defaultWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels * 3 / 5;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    /**
     * Tries the set text size first and steps down by a tenth until the wrapped text fits the
     * inner box in height and no word runs past its width, or the smallest size is reached.
     */
    public void resizeText() {
        int innerWidth = Math.max(1, Math.round(width - 2 * padding));
        float innerHeight = height - 2 * padding;
        float size = textSize;
        textPaint.setTypeface(typeface);
        while (true) {
            textPaint.setTextSize(size);
            staticLayout = new StaticLayout(text, textPaint, innerWidth, textAlign, 1f, 0f, false);
            if (size <= minTextSize || fits(innerWidth, innerHeight)) {
                break;
            }
            size = Math.max(minTextSize, size * 0.9f);
        }
    }

    private boolean fits(int innerWidth, float innerHeight) {
        if (staticLayout.getHeight() > innerHeight) {
            return false;
        }
        for (int line = 0; line < staticLayout.getLineCount(); line++) {
            int start = staticLayout.getLineStart(line);
            int end = staticLayout.getLineEnd(line);
            // A line broken inside a word means the word alone is wider than the box.
            if (end < text.length() && end > start && !Character.isWhitespace(text.charAt(end - 1))
                    && !Character.isWhitespace(text.charAt(end))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The size the text is drawn at after the last resizeText().
     */
    float getDrawnTextSize() {
        return textPaint.getTextSize();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        int backgroundAlpha = Color.alpha(textBackgroundColor) * textBackgroundOpacity / 255;
        if (backgroundAlpha > 0) {
            backgroundPaint.setColor(textBackgroundColor);
            backgroundPaint.setAlpha(backgroundAlpha);
            canvas.drawRect(0, 0, width, height, backgroundPaint);
        }
        if (staticLayout == null) {
            return;
        }
        canvas.save();
        canvas.translate(padding, (height - staticLayout.getHeight()) / 2f);
        if (outlineText && outlineSize > 0) {
            textPaint.clearShadowLayer();
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setStrokeWidth(outlineSize);
            textPaint.setColor(outlineColor);
            textPaint.setAlpha(Color.alpha(outlineColor) * textOpacity / 255);
            staticLayout.draw(canvas);
        }
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setAlpha(Color.alpha(textColor) * textOpacity / 255);
        if (Color.alpha(shadowColor) > 0) {
            textPaint.setShadowLayer(4f, textShadowDy, textShadowDy, shadowColor);
        } else {
            textPaint.clearShadowLayer();
        }
        staticLayout.draw(canvas);
        canvas.restore();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    /**
     * Sets the text and draws it in the given Typeface style (1 bold, 2 italic, 3 bold italic) of
     * the current font.
     */
    public void setBold(String text, int style) {
        setText(text);
        typeface = Typeface.create(typeface, style);
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = Math.max(minTextSize, textSize);
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public Typeface getFontface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface == null ? Typeface.DEFAULT : typeface;
    }

    public Layout.Alignment getTextAlign() {
        return textAlign;
    }

    public Layout.Alignment getAlignment() {
        return textAlign;
    }

    public void setTextAlign(Layout.Alignment textAlign) {
        this.textAlign = textAlign == null ? Layout.Alignment.ALIGN_CENTER : textAlign;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * 0 (clear) to 255 (solid); applies to the text and its outline.
     */
    public int getTextOpacity() {
        return textOpacity;
    }

    public void setTextOpacity(int textOpacity) {
        this.textOpacity = Math.max(0, Math.min(255, textOpacity));
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public float getTextShadowDy() {
        return textShadowDy;
    }

    /**
     * How far the shadow falls right and down, in pixels (negative: left and up).
     */
    public void setTextShadowDy(float textShadowDy) {
        this.textShadowDy = textShadowDy;
    }

    public boolean getOutlineText() {
        return outlineText;
    }

    public boolean isOutlineText() {
        return outlineText;
    }

    public void setOutlineText(boolean outlineText) {
        this.outlineText = outlineText;
    }

    public int getOutlineColor() {
        return outlineColor;
    }

    public void setOutlineColor(int outlineColor) {
        this.outlineColor = outlineColor;
    }

    public int getOutlineSize() {
        return outlineSize;
    }

    public void setOutlineSize(int outlineSize) {
        this.outlineSize = outlineSize;
    }

    public int getTextBackgroundColor() {
        return textBackgroundColor;
    }

    public void setTextBackgroundColor(int textBackgroundColor) {
        this.textBackgroundColor = textBackgroundColor;
    }

    /**
     * 0 (clear) to 255; multiplies the background colour's own alpha.
     */
    public int getTextBackgroundOpacity() {
        return textBackgroundOpacity;
    }

    public void setTextBackgroundOpacity(int textBackgroundOpacity) {
        this.textBackgroundOpacity = Math.max(0, Math.min(255, textBackgroundOpacity));
    }

    /**
     * The font list positions the font was picked at, so the font menu can show them again.
     */
    public void setFontMainPos(int fontMainPos) {
        this.fontMainPos = fontMainPos;
    }

    public int getFontMainPos() {
        return fontMainPos;
    }

    public int getFontSubPos() {
        return fontSubPos;
    }

    public void setFontSubPos(int fontSubPos) {
        this.fontSubPos = fontSubPos;
    }
}

/*
 * Holds the saved state of one placed sticker or text item: where it sits, its size, angle,
 * rotation and scale, its text colours, opacities, outline, shadow, alignment and font choice, and
 * a sticker tint and alpha. It is a plain bean with one getter and setter per field and no logic,
 * so every value is stored as given, with no range checks. It is Serializable, but typeface and
 * drawable are transient, so they are skipped when the object is written and must be set again
 * after it is read back.
 */
package com.ixvavan.instazz.draft;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;

import java.io.Serializable;

public class StickerObject implements Serializable {
    private String stickerPath;
    private int pos; // sticker Position
    private int stickerCordinate;
    private int xPos;
    private int yPos;
    /**
     * Height and width both start at 0, so a new object has no area until a caller sets them.
     */
    private int height = 0;
    private int width = 0;
    private int aengle = 0;
    private int centerPos;
    /**
     * Text colour starts as opaque black (Color.BLACK), and the background colour starts at 0,
     * which as an ARGB int is fully transparent.
     */
    private int textColor = Color.BLACK;
    private int textBackgroundColor = 0;
    /**
     * Transient: Java serialization skips this field. Reading an object back does not run this
     * class's field initializers, so a deserialized copy has a null typeface, not
     * Typeface.DEFAULT, until setTypeface is called.
     */
    private transient Typeface typeface = Typeface.DEFAULT;
    private int textFormatPos = 1;
    /**
     * The opacity defaults differ: textOpacity starts at 100, textBackGroundColorOpacity and
     * stickerAplha at 255, and textOutlineOpacity at 0. Each setter accepts any int, so the range
     * each value uses is up to its callers.
     */
    private int textOpacity = 100;
    private int textBackGroundColorOpacity = 255;
    /**
     * Layout.Alignment is an enum, and enums are Serializable, so unlike the typeface this value
     * survives serialization.
     */
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;

    private int textOutlineColor = 0;
    private int textOutlineOpacity = 0;
    private int textShadowColor = 0;
    /**
     * Unlike the other opacities this one is a float, and it starts at -6.25f; its setter stores
     * any float unchanged.
     */
    private float textShadowOpacity = -6.25f;

    /**
     * rotate and scale are floats kept apart from the int aengle field; scale starts at 0, not 1.
     */
    private float rotate = 0;
    private float scale = 0;
    /**
     * These two font indices are public as well as having getters and setters, so any code can
     * change them directly; both start at -1.
     */
    public int fontSubPos = -1;
    public int fontMainPos = -1;

    /**
     * The tint starts at 0 and the alpha at 255; neither appears in toString.
     */
    private int stickerColor =  0;
    private int stickerAplha = 255;

    /**
     * Transient like typeface: it is not written during serialization and is null in any copy read
     * back until setDrawable is called.
     */
    private transient Drawable drawable;


    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public int getFontMainPos() {
        return fontMainPos;
    }

    public void setFontMainPos(int fontMainPos) {
        this.fontMainPos = fontMainPos;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextBackgroundColor() {
        return textBackgroundColor;
    }

    public void setTextBackgroundColor(int textBackgroundColor) {
        this.textBackgroundColor = textBackgroundColor;
    }

    public String getStickerPath() {
        return stickerPath;
    }

    public void setStickerPath(String stickerPath) {
        this.stickerPath = stickerPath;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getStickerCordinate() {
        return stickerCordinate;
    }

    public void setStickerCordinate(int stickerCordinate) {
        this.stickerCordinate = stickerCordinate;
    }

    public int getxPos() {
        return xPos;
    }

    public void setxPos(int xPos) {
        this.xPos = xPos;
    }

    public int getyPos() {
        return yPos;
    }

    public void setyPos(int yPos) {
        this.yPos = yPos;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getAengle() {
        return aengle;
    }

    public void setAengle(int aengle) {
        this.aengle = aengle;
    }

    public int getCenterPos() {
        return centerPos;
    }

    public void setCenterPos(int centerPos) {
        this.centerPos = centerPos;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public int getTextFormatPos() {
        return textFormatPos;
    }

    public void setTextFormatPos(int textFormatPos) {
        this.textFormatPos = textFormatPos;
    }

    public int getTextOpacity() {
        return textOpacity;
    }

    public void setTextOpacity(int textOpacity) {
        this.textOpacity = textOpacity;
    }

    public int getTextBackGroundColorOpacity() {
        return textBackGroundColorOpacity;
    }

    public void setTextBackGroundColorOpacity(int textBackGroundColorOpacity) {
        this.textBackGroundColorOpacity = textBackGroundColorOpacity;
    }

    public int getTextOutlineColor() {
        return textOutlineColor;
    }

    public void setTextOutlineColor(int textOutlineColor) {
        this.textOutlineColor = textOutlineColor;
    }

    public int getTextOutlineOpacity() {
        return textOutlineOpacity;
    }

    public void setTextOutlineOpacity(int textOutlineOpacity) {
        this.textOutlineOpacity = textOutlineOpacity;
    }

    public int getTextShadowColor() {
        return textShadowColor;
    }

    public void setTextShadowColor(int textShadowColor) {
        this.textShadowColor = textShadowColor;
    }

    public float getTextShadowOpacity() {
        return textShadowOpacity;
    }

    public void setTextShadowOpacity(float textShadowOpacity) {
        this.textShadowOpacity = textShadowOpacity;
    }

    public Layout.Alignment getAlignment() {
        return alignment;
    }

    public void setAlignment(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    public float getRotate() {
        return rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getFontSubPos() {
        return fontSubPos;
    }

    public void setFontSubPos(int fontSubPos) {
        this.fontSubPos = fontSubPos;
    }

    public int getStickerColor() {
        return stickerColor;
    }

    public void setStickerColor(int stickerColor) {
        this.stickerColor = stickerColor;
    }

    public int getStickerAplha() {
        return stickerAplha;
    }

    public void setStickerAplha(int stickerAplha) {
        this.stickerAplha = stickerAplha;
    }

    /**
     * Builds a one-line dump of the fields for logging; stickerColor, stickerAplha and drawable
     * are left out, and typeface prints through Typeface's own toString.
     */
    @Override
    public String toString() {
        return "StickerObject{" +
                "stickerPath='" + stickerPath + '\'' +
                ", pos=" + pos +
                ", stickerCordinate=" + stickerCordinate +
                ", xPos=" + xPos +
                ", yPos=" + yPos +
                ", height=" + height +
                ", width=" + width +
                ", aengle=" + aengle +
                ", centerPos=" + centerPos +
                ", textColor=" + textColor +
                ", textBackgroundColor=" + textBackgroundColor +
                ", typeface=" + typeface +
                ", textFormatPos=" + textFormatPos +
                ", textOpacity=" + textOpacity +
                ", textBackGroundColorOpacity=" + textBackGroundColorOpacity +
                ", alignment=" + alignment +
                ", textOutlineColor=" + textOutlineColor +
                ", textOutlineOpacity=" + textOutlineOpacity +
                ", textShadowColor=" + textShadowColor +
                ", textShadowOpacity=" + textShadowOpacity +
                ", rotate=" + rotate +
                ", scale=" + scale +
                ", fontSubPos=" + fontSubPos +
                ", fontMainPos=" + fontMainPos +
                '}';
    }
}

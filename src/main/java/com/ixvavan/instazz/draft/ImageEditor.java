/*
 * Mutable record of the settings for one image edit: source paths, canvas and crop choice,
 * rotation and flips, adjustment, background, filter, overlay, text styling, stickers, meme,
 * mirror, frame and watermark, plus a link to DraftPropertis. Each field has a getter and a setter
 * that return or store the value as it is, with no validation and no side effects, so related
 * fields never update each other. Numeric fields start at 0 and text fields at an empty string,
 * apart from the canvas and crop defaults. toString dumps every field except draftPropertis.
 */
package com.ixvavan.instazz.draft;

public class ImageEditor {

    /**
     * Both ids stay 0 until setId or setDraftId is called; nothing here generates them.
     */
    private int id = 0;

    /**
     * Stored only as a number; this class keeps no reference to a Draft object.
     */
    private int draftId = 0;

    /**
     * Path fields default to "" rather than null, so their getters return an empty string on a new
     * object; a setter given null still stores null.
     */
    private String strImagePath = "";

    private String strSubImagePath = "";

    /**
     * canvasPos 2 and canvasName "9:16" start as a pair, but they are independent fields:
     * setCanvasPos(0) alone leaves canvasName at "9:16", so callers must set both to keep them in
     * step.
     */
    private int canvasPos = 2;

    private String canvasName = "9:16";

    /**
     * The crop works like the canvas: cropPos 0 starts with cropName "1:1", and changing one never
     * updates the other.
     */
    private int cropPos = 0;

    private String cropName = "1:1";

    private String cropImage = "";

    /**
     * isRotate, rotateAngle and rotateDensity are three independent ints; setting the angle does
     * not set isRotate, and none of them is range-checked.
     */
    private int isRotate = 0;

    private int rotateAngle = 0;

    private int rotateDensity = 0;

    /**
     * isShadow is separate from the text shadow settings further down; changing one leaves the
     * other as it is.
     */
    private int isShadow = 0;

    /**
     * hFlip and vFlip, like isRotate and isShadow, hold ints rather than booleans and start at 0;
     * no setter limits them to 0 or 1.
     */
    private int hFlip = 0;

    private int vFlip = 0;

    /**
     * reset is another int that defaults to 0; nothing in this class reads it or clears other
     * fields when it changes.
     */
    private int reset = 0;

    /**
     * adjustPos and adjustDensity are independent ints; adjustDensity is not cleared when
     * adjustPos changes.
     */
    private int adjustPos = 0;

    private int adjustDensity = 0;

    /**
     * The background is described by a main and a sub position, a type, an image string, a density
     * and a color int, all zero or empty at first; none of them is checked against the others.
     */
    private int backgroundPosMain = 0;

    private int backgroundPosSub = 0;

    private int backgroundType = 0;

    private String backgroundImage = "";

    private int backgroundDensity = 0;

    private int backgroundColor = 0;

    /**
     * Filter and overlay choices use the same main and sub position scheme; overlay keeps only its
     * two positions, with no density or image field.
     */
    private int filterPosMain = 0;

    private int filterPosSub = 0;

    private int filterDensity = 0;

    private String filterImage = "";

    private int overlayPosMain = 0;

    private int overlayPosSub = 0;

    /**
     * Text settings run from here through textGalleryPos; there is a single textName string and a
     * single int coordinate, so one object holds the settings of one text item.
     */
    private String textName = "";

    private int textCordinate = 0;

    private String textFontName = "";

    private int textPosMain = 0;

    private int textPosSub = 0;

    /**
     * textAlignment is stored as free text rather than an int position, so any string is accepted.
     */
    private String textAlignment = "";

    /**
     * textOpacity, the text color ints and the densities have no range check, and each stores 0 by
     * default.
     */
    private int textOpacity = 0;

    private int textColor = 0;

    private int textShadowType = 0;

    private int textShadowDensity = 0;

    private int textShadowColor = 0;

    private int textOutLineDensity = 0;

    private int textOutLineColor = 0;

    private int textBackgroundDensity = 0;

    private int textBackgroundColor = 0;

    private int textGalleryPos = 0;

    /**
     * stickerList and memeObject are single strings; whatever structure they carry is written and
     * read by callers, not parsed here.
     */
    private String stickerList = "";

    private String memeName = "";

    private String memeObject = "";

    /**
     * memeCordinate, like textCordinate, is a single int rather than an x and y pair.
     */
    private int memeCordinate = 0;

    /**
     * mirrorPos, framePos and watermarkPos each select an option by int and start at 0.
     */
    private int mirrorPos = 0;

    private int framePos = 0;

    private int watermarkPos = 0;

    /**
     * watermarkText is text only; the watermark's text color and image color are the separate ints
     * declared after createdDate.
     */
    private String watermarkText = "";

    /**
     * createdDate is kept as text and defaults to empty; no date is filled in automatically.
     */
    private String createdDate = "";

    private int watermarkTextColor = 0;

    private int watermarkImageColor = 0;

    /**
     * lastPos defaults to 0 and is only stored and returned here.
     */
    private int lastPos = 0;

    /**
     * Public and without a default, so it is null until assigned, and it can be read or replaced
     * directly as well as through the accessors below.
     */
    public DraftPropertis draftPropertis;

    public DraftPropertis getDraftPropertis() {
        return draftPropertis;
    }

    /**
     * Stores the reference it is given, so later changes to that DraftPropertis object show
     * through this editor.
     */
    public void setDraftPropertis(DraftPropertis draftPropertis) {
        this.draftPropertis = draftPropertis;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    /**
     * Stored as given; callers choose the date format.
     */
    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDraftId() {
        return draftId;
    }

    public void setDraftId(int draftId) {
        this.draftId = draftId;
    }

    public String getStrImagePath() {
        return strImagePath;
    }

    /**
     * No check that the path exists or is non-empty; the value is stored exactly as given.
     */
    public void setStrImagePath(String strImagePath) {
        this.strImagePath = strImagePath;
    }

    public String getStrSubImagePath() {
        return strSubImagePath;
    }

    public void setStrSubImagePath(String strSubImagePath) {
        this.strSubImagePath = strSubImagePath;
    }

    public int getCanvasPos() {
        return canvasPos;
    }

    public void setCanvasPos(int canvasPos) {
        this.canvasPos = canvasPos;
    }

    public String getCanvasName() {
        return canvasName;
    }

    public void setCanvasName(String canvasName) {
        this.canvasName = canvasName;
    }

    public int getCropPos() {
        return cropPos;
    }

    /**
     * setCropPos(3) alone leaves cropName at "1:1"; update cropName in the same step if the two
     * must agree.
     */
    public void setCropPos(int cropPos) {
        this.cropPos = cropPos;
    }

    public String getCropName() {
        return cropName;
    }

    public void setCropName(String cropName) {
        this.cropName = cropName;
    }

    public int getIsRotate() {
        return isRotate;
    }

    public void setIsRotate(int isRotate) {
        this.isRotate = isRotate;
    }

    public int getRotateDensity() {
        return rotateDensity;
    }

    public void setRotateDensity(int rotateDensity) {
        this.rotateDensity = rotateDensity;
    }

    /**
     * Named gethFlip and sethFlip, not getHFlip, to match the field; callers must use these exact
     * names.
     */
    public int gethFlip() {
        return hFlip;
    }

    public void sethFlip(int hFlip) {
        this.hFlip = hFlip;
    }

    public int getvFlip() {
        return vFlip;
    }

    public void setvFlip(int vFlip) {
        this.vFlip = vFlip;
    }

    public int getReset() {
        return reset;
    }

    public void setReset(int reset) {
        this.reset = reset;
    }

    public int getAdjustPos() {
        return adjustPos;
    }

    public void setAdjustPos(int adjustPos) {
        this.adjustPos = adjustPos;
    }

    public int getAdjustDensity() {
        return adjustDensity;
    }

    public void setAdjustDensity(int adjustDensity) {
        this.adjustDensity = adjustDensity;
    }

    public int getBackgroundType() {
        return backgroundType;
    }

    public void setBackgroundType(int backgroundType) {
        this.backgroundType = backgroundType;
    }

    public int getFilterPosMain() {
        return filterPosMain;
    }

    public void setFilterPosMain(int filterPosMain) {
        this.filterPosMain = filterPosMain;
    }

    public int getFilterPosSub() {
        return filterPosSub;
    }

    public void setFilterPosSub(int filterPosSub) {
        this.filterPosSub = filterPosSub;
    }

    public int getFilterDensity() {
        return filterDensity;
    }

    public void setFilterDensity(int filterDensity) {
        this.filterDensity = filterDensity;
    }

    public int getOverlayPosMain() {
        return overlayPosMain;
    }

    public void setOverlayPosMain(int overlayPosMain) {
        this.overlayPosMain = overlayPosMain;
    }

    public int getOverlayPosSub() {
        return overlayPosSub;
    }

    public void setOverlayPosSub(int overlayPosSub) {
        this.overlayPosSub = overlayPosSub;
    }

    public String getTextName() {
        return textName;
    }

    public void setTextName(String textName) {
        this.textName = textName;
    }

    public int getTextCordinate() {
        return textCordinate;
    }

    public void setTextCordinate(int textCordinate) {
        this.textCordinate = textCordinate;
    }

    public String getTextAlignment() {
        return textAlignment;
    }

    public void setTextAlignment(String textAlignment) {
        this.textAlignment = textAlignment;
    }

    public int getTextOpacity() {
        return textOpacity;
    }

    public void setTextOpacity(int textOpacity) {
        this.textOpacity = textOpacity;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextShadowDensity() {
        return textShadowDensity;
    }

    public void setTextShadowDensity(int textShadowDensity) {
        this.textShadowDensity = textShadowDensity;
    }

    public int getTextShadowColor() {
        return textShadowColor;
    }

    public void setTextShadowColor(int textShadowColor) {
        this.textShadowColor = textShadowColor;
    }

    public int getTextOutLineDensity() {
        return textOutLineDensity;
    }

    public void setTextOutLineDensity(int textOutLineDensity) {
        this.textOutLineDensity = textOutLineDensity;
    }

    public int getTextOutLineColor() {
        return textOutLineColor;
    }

    public void setTextOutLineColor(int textOutLineColor) {
        this.textOutLineColor = textOutLineColor;
    }

    public int getTextBackgroundDensity() {
        return textBackgroundDensity;
    }

    public void setTextBackgroundDensity(int textBackgroundDensity) {
        this.textBackgroundDensity = textBackgroundDensity;
    }

    public int getTextBackgroundColor() {
        return textBackgroundColor;
    }

    public void setTextBackgroundColor(int textBackgroundColor) {
        this.textBackgroundColor = textBackgroundColor;
    }

    public String getStickerList() {
        return stickerList;
    }

    public void setStickerList(String stickerList) {
        this.stickerList = stickerList;
    }

    public String getMemeName() {
        return memeName;
    }

    public void setMemeName(String memeName) {
        this.memeName = memeName;
    }

    public int getMemeCordinate() {
        return memeCordinate;
    }

    public void setMemeCordinate(int memeCordinate) {
        this.memeCordinate = memeCordinate;
    }

    public int getMirrorPos() {
        return mirrorPos;
    }

    public void setMirrorPos(int mirrorPos) {
        this.mirrorPos = mirrorPos;
    }

    public int getFramePos() {
        return framePos;
    }

    public void setFramePos(int framePos) {
        this.framePos = framePos;
    }

    public int getWatermarkPos() {
        return watermarkPos;
    }

    public void setWatermarkPos(int watermarkPos) {
        this.watermarkPos = watermarkPos;
    }

    /**
     * Returns the stored text without trimming, an empty string by default.
     */
    public String getWatermarkText() {
        return watermarkText;
    }

    public void setWatermarkText(String watermarkText) {
        this.watermarkText = watermarkText;
    }

    public int getIsShadow() {
        return isShadow;
    }

    public void setIsShadow(int isShadow) {
        this.isShadow = isShadow;
    }

    public int getBackgroundPosMain() {
        return backgroundPosMain;
    }

    public void setBackgroundPosMain(int backgroundPosMain) {
        this.backgroundPosMain = backgroundPosMain;
    }

    public int getBackgroundPosSub() {
        return backgroundPosSub;
    }

    public void setBackgroundPosSub(int backgroundPosSub) {
        this.backgroundPosSub = backgroundPosSub;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public int getBackgroundDensity() {
        return backgroundDensity;
    }

    public void setBackgroundDensity(int backgroundDensity) {
        this.backgroundDensity = backgroundDensity;
    }

    public String getTextFontName() {
        return textFontName;
    }

    public void setTextFontName(String textFontName) {
        this.textFontName = textFontName;
    }

    public int getTextPosMain() {
        return textPosMain;
    }

    public void setTextPosMain(int textPosMain) {
        this.textPosMain = textPosMain;
    }

    public int getTextPosSub() {
        return textPosSub;
    }

    public void setTextPosSub(int textPosSub) {
        this.textPosSub = textPosSub;
    }

    public int getLastPos() {
        return lastPos;
    }

    /**
     * Any int is accepted, including negatives; nothing bounds it.
     */
    public void setLastPos(int lastPos) {
        this.lastPos = lastPos;
    }

    public String getCropImage() {
        return cropImage;
    }

    public void setCropImage(String cropImage) {
        this.cropImage = cropImage;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getFilterImage() {
        return filterImage;
    }

    public void setFilterImage(String filterImage) {
        this.filterImage = filterImage;
    }

    public int getWatermarkTextColor() {
        return watermarkTextColor;
    }

    public void setWatermarkTextColor(int watermarkTextColor) {
        this.watermarkTextColor = watermarkTextColor;
    }

    public int getWatermarkImageColor() {
        return watermarkImageColor;
    }

    public void setWatermarkImageColor(int watermarkImageColor) {
        this.watermarkImageColor = watermarkImageColor;
    }

    /**
     * Returns "" on a new object, not null.
     */
    public String getMemeObject() {
        return memeObject;
    }

    public void setMemeObject(String memeObject) {
        this.memeObject = memeObject;
    }

    /**
     * textShadowType sits beside textShadowDensity and textShadowColor, but none of them
     * constrains the others; a type can be set while the density stays 0.
     */
    public int getTextShadowType() {
        return textShadowType;
    }

    public void setTextShadowType(int textShadowType) {
        this.textShadowType = textShadowType;
    }

    public int getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(int rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    /**
     * textGalleryPos defaults to 0 and is independent of textPosMain and textPosSub.
     */
    public int getTextGalleryPos() {
        return textGalleryPos;
    }

    public void setTextGalleryPos(int textGalleryPos) {
        this.textGalleryPos = textGalleryPos;
    }

    /**
     * Builds a one-line dump in declaration order and leaves out draftPropertis; string values are
     * wrapped in single quotes and ints are not. A new object starts ImageEditor{id=0, draftId=0,
     * strImagePath='', strSubImagePath='', canvasPos=2, canvasName='9:16', …, and a null string
     * prints as 'null'.
     */
    @Override
    public String toString() {
        return "ImageEditor{" +
                "id=" + id +
                ", draftId=" + draftId +
                ", strImagePath='" + strImagePath + '\'' +
                ", strSubImagePath='" + strSubImagePath + '\'' +
                ", canvasPos=" + canvasPos +
                ", canvasName='" + canvasName + '\'' +
                ", cropPos=" + cropPos +
                ", cropName='" + cropName + '\'' +
                ", cropImage='" + cropImage + '\'' +
                ", isRotate=" + isRotate +
                ", rotateAngle=" + rotateAngle +
                ", rotateDensity=" + rotateDensity +
                ", isShadow=" + isShadow +
                ", hFlip=" + hFlip +
                ", vFlip=" + vFlip +
                ", reset=" + reset +
                ", adjustPos=" + adjustPos +
                ", adjustDensity=" + adjustDensity +
                ", backgroundPosMain=" + backgroundPosMain +
                ", backgroundPosSub=" + backgroundPosSub +
                ", backgroundType=" + backgroundType +
                ", backgroundImage='" + backgroundImage + '\'' +
                ", backgroundDensity=" + backgroundDensity +
                ", backgroundColor=" + backgroundColor +
                ", filterPosMain=" + filterPosMain +
                ", filterPosSub=" + filterPosSub +
                ", filterDensity=" + filterDensity +
                ", filterImage='" + filterImage + '\'' +
                ", overlayPosMain=" + overlayPosMain +
                ", overlayPosSub=" + overlayPosSub +
                ", textName='" + textName + '\'' +
                ", textCordinate=" + textCordinate +
                ", textFontName='" + textFontName + '\'' +
                ", textPosMain=" + textPosMain +
                ", textPosSub=" + textPosSub +
                ", textAlignment='" + textAlignment + '\'' +
                ", textOpacity=" + textOpacity +
                ", textColor=" + textColor +
                ", textShadowType=" + textShadowType +
                ", textShadowDensity=" + textShadowDensity +
                ", textShadowColor=" + textShadowColor +
                ", textOutLineDensity=" + textOutLineDensity +
                ", textOutLineColor=" + textOutLineColor +
                ", textBackgroundDensity=" + textBackgroundDensity +
                ", textBackgroundColor=" + textBackgroundColor +
                ", textGalleryPos=" + textGalleryPos +
                ", stickerList='" + stickerList + '\'' +
                ", memeName='" + memeName + '\'' +
                ", memeObject='" + memeObject + '\'' +
                ", memeCordinate=" + memeCordinate +
                ", mirrorPos=" + mirrorPos +
                ", framePos=" + framePos +
                ", watermarkPos=" + watermarkPos +
                ", watermarkText='" + watermarkText + '\'' +
                ", createdDate='" + createdDate + '\'' +
                ", watermarkTextColor=" + watermarkTextColor +
                ", watermarkImageColor=" + watermarkImageColor +
                ", lastPos=" + lastPos +
                '}';
    }
}

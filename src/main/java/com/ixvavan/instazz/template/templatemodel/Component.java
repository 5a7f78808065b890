/*
 * Maps one template element from JSON to String fields through Gson, covering an id and type,
 * layout values such as frame, cornerRadius and the border settings, text styling, and three image
 * values. Each field is only stored and returned: nothing is parsed, checked or defaulted, so a
 * missing key leaves null, and a JSON number or boolean keeps its literal text. TemplateComponent
 * holds lists of these under its "Components" key, and toString reports only the type.
 */
package com.ixvavan.instazz.template.templatemodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/*
 * This is the component pojo for the templates
 */

public class Component implements Serializable
{
    /**
     * No serialVersionUID is declared, so Java serialization derives one from the class's
     * structure. Adding, removing or renaming a member changes it, and instances serialized before
     * the change then fail to deserialize with InvalidClassException.
     */
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * The only field that toString prints, so log output tells components apart by this value
     * alone.
     */
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Kept as text. A list of Components follows the JSON array order, and sorting by this value
     * needs Integer.parseInt first, since "10" sorts before "2" as Strings.
     */
    @SerializedName("indexOfComponent")
    @Expose
    private String indexOfComponent;
    /**
     * Read from its own key; nothing here ties it to any template object or checks it against
     * parentTemplateId.
     */
    @SerializedName("templateId")
    @Expose
    private String templateId;
    @SerializedName("parentTemplateId")
    @Expose
    private String parentTemplateId;
    /**
     * One string as sent; no splitting or parsing happens here.
     */
    @SerializedName("frame")
    @Expose
    private String frame;
    @SerializedName("backgroundColor")
    @Expose
    private String backgroundColor;
    @SerializedName("cornerRadius")
    @Expose
    private String cornerRadius;
    @SerializedName("shadowSize")
    @Expose
    private String shadowSize;
    @SerializedName("shadowColor")
    @Expose
    private String shadowColor;
    /**
     * A JSON number here becomes its text, so 2.5 is stored as "2.5".
     * Float.parseFloat(getBorderWidth()) throws NullPointerException if the key was absent.
     */
    @SerializedName("borderWidth")
    @Expose
    private String borderWidth;
    @SerializedName("borderColor")
    @Expose
    private String borderColor;
    @SerializedName("textDefault")
    @Expose
    private String textDefault;
    @SerializedName("textNumberOfLines")
    @Expose
    private String textNumberOfLines;
    /**
     * A JSON 24 arrives as "24"; converting it to a number is left to callers.
     */
    @SerializedName("textFontSize")
    @Expose
    private String textFontSize;
    @SerializedName("textColor")
    @Expose
    private String textColor;
    @SerializedName("textFontName")
    @Expose
    private String textFontName;
    /**
     * Its accessors are listed first below; member order has no effect on Gson, which matches by
     * key.
     */
    @SerializedName("textFontFileName")
    @Expose
    private String textFontFileName;
    @SerializedName("textAlignment")
    @Expose
    private String textAlignment;
    @SerializedName("textShadowColor")
    @Expose
    private String textShadowColor;
    @SerializedName("textShadowSize")
    @Expose
    private String textShadowSize;
    /**
     * This class maps no "textOutlineColor" or "textOutlineWidth" keys, so Gson skips them when
     * parsing into it, unlike the nested Component in TemplateNew.
     */
    @SerializedName("textSpacing")
    @Expose
    private String textSpacing;
    @SerializedName("textLimit")
    @Expose
    private String textLimit;
    /**
     * Stored as given; no code in this class applies it to any input.
     */
    @SerializedName("textValidCharacter")
    @Expose
    private String textValidCharacter;
    @SerializedName("textKeyboardType")
    @Expose
    private String textKeyboardType;
    /**
     * The three image values are plain strings with null for an absent key; nothing here loads or
     * verifies them.
     */
    @SerializedName("overlayImage")
    @Expose
    private String overlayImage;
    @SerializedName("maskImage")
    @Expose
    private String maskImage;
    @SerializedName("defaultImage")
    @Expose
    private String defaultImage;
    /**
     * A JSON boolean becomes "true" or "false" here, so callers compare text rather than test a
     * boolean.
     */
    @SerializedName("userInteraction")
    @Expose
    private String userInteraction;

    public String getTextFontFileName()
    {
        return textFontFileName;
    }

    public void setTextFontFileName(String textFontFileName)
    {
        this.textFontFileName = textFontFileName;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getTemplateId()
    {
        return templateId;
    }

    public void setTemplateId(String templateId)
    {
        this.templateId = templateId;
    }

    public String getParentTemplateId()
    {
        return parentTemplateId;
    }

    public void setParentTemplateId(String parentTemplateId)
    {
        this.parentTemplateId = parentTemplateId;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getIndexOfComponent()
    {
        return indexOfComponent;
    }

    public void setIndexOfComponent(String indexOfComponent)
    {
        this.indexOfComponent = indexOfComponent;
    }

    public String getFrame()
    {
        return frame;
    }

    public void setFrame(String frame)
    {
        this.frame = frame;
    }

    public String getBackgroundColor()
    {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor)
    {
        this.backgroundColor = backgroundColor;
    }

    public String getBorderColor()
    {
        return borderColor;
    }

    public void setBorderColor(String borderColor)
    {
        this.borderColor = borderColor;
    }

    public String getBorderWidth()
    {
        return borderWidth;
    }

    public void setBorderWidth(String borderWidth)
    {
        this.borderWidth = borderWidth;
    }

    public String getShadowColor()
    {
        return shadowColor;
    }

    public void setShadowColor(String shadowColor)
    {
        this.shadowColor = shadowColor;
    }

    public String getShadowSize()
    {
        return shadowSize;
    }

    public void setShadowSize(String shadowSize)
    {
        this.shadowSize = shadowSize;
    }

    public String getCornerRadius()
    {
        return cornerRadius;
    }

    public void setCornerRadius(String cornerRadius)
    {
        this.cornerRadius = cornerRadius;
    }

    public String getTextDefault()
    {
        return textDefault;
    }

    public void setTextDefault(String textDefault)
    {
        this.textDefault = textDefault;
    }

    public String getTextNumberOfLines()
    {
        return textNumberOfLines;
    }

    public void setTextNumberOfLines(String textNumberOfLines)
    {
        this.textNumberOfLines = textNumberOfLines;
    }

    public String getTextFontSize()
    {
        return textFontSize;
    }

    public void setTextFontSize(String textFontSize)
    {
        this.textFontSize = textFontSize;
    }

    public String getTextColor()
    {
        return textColor;
    }

    public void setTextColor(String textColor)
    {
        this.textColor = textColor;
    }

    public String getTextFontName()
    {
        return textFontName;
    }

    public void setTextFontName(String textFontName)
    {
        this.textFontName = textFontName;
    }

    public String getTextAlignment()
    {
        return textAlignment;
    }

    public void setTextAlignment(String textAlignment)
    {
        this.textAlignment = textAlignment;
    }

    public String getTextShadowColor()
    {
        return textShadowColor;
    }

    public void setTextShadowColor(String textShadowColor)
    {
        this.textShadowColor = textShadowColor;
    }

    public String getTextShadowSize()
    {
        return textShadowSize;
    }

    public void setTextShadowSize(String textShadowSize)
    {
        this.textShadowSize = textShadowSize;
    }

    public String getTextSpacing()
    {
        return textSpacing;
    }

    public void setTextSpacing(String textSpacing)
    {
        this.textSpacing = textSpacing;
    }

    public String getTextLimit()
    {
        return textLimit;
    }

    public void setTextLimit(String textLimit)
    {
        this.textLimit = textLimit;
    }

    public String getTextValidCharacter()
    {
        return textValidCharacter;
    }

    public void setTextValidCharacter(String textValidCharacter)
    {
        this.textValidCharacter = textValidCharacter;
    }

    public String getTextKeyboardType()
    {
        return textKeyboardType;
    }

    public void setTextKeyboardType(String textKeyboardType)
    {
        this.textKeyboardType = textKeyboardType;
    }

    public String getOverlayImage()
    {
        return overlayImage;
    }

    public void setOverlayImage(String overlayImage)
    {
        this.overlayImage = overlayImage;
    }

    public String getMaskImage()
    {
        return maskImage;
    }

    public void setMaskImage(String maskImage)
    {
        this.maskImage = maskImage;
    }

    public String getDefaultImage()
    {
        return defaultImage;
    }

    public void setDefaultImage(String defaultImage)
    {
        this.defaultImage = defaultImage;
    }

    /**
     * Returns null when the key was absent, which is distinct from the text "false".
     */
    public String getUserInteraction()
    {
        return userInteraction;
    }

    public void setUserInteraction(String userInteraction)
    {
        this.userInteraction = userInteraction;
    }

    /**
     * Prints only the type, e.g. Component{type='text'} when "type" held text, and type='null'
     * when it was absent. Every other field is left out, so two components of the same type print
     * identically, and printing a TemplateComponent's list shows one such entry per element.
     */
    @Override
    public String toString() {
        return "Component{" +
                "type='" + type + '\'' +
                '}';
    }
}

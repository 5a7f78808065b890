/*
 * Holds a template response parsed by Gson as three nested models. The outer object keeps a status
 * flag, two URL strings and the "Result" array. Each Result keeps one template's metadata and its
 * "components" array, and each Component keeps layout, text-styling and image values for one
 * element. Gson matches JSON keys to fields through @SerializedName, so Java field names can
 * change freely, but each key string decides what is read. Every leaf value is a String, including
 * numbers and flags, and is null when its key is absent, so callers parse and null-check them.
 */
package com.ixvavan.instazz.template;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TemplateNew implements Serializable
{

    /**
     * Keys are matched case-sensitively, so only "FontUrl" fills this field; a "fontUrl" key in
     * the response would be ignored as unknown.
     */
    @SerializedName("FontUrl")
    @Expose
    private String fontUrl;
    @SerializedName("Url")
    @Expose
    private String url;
    /**
     * This is a boxed Boolean, so it is null when "Status" is missing. Unboxing it then, as in if
     * (getStatus()), throws NullPointerException, while Boolean.TRUE.equals(getStatus()) yields
     * false.
     */
    @SerializedName("Status")
    @Expose
    private Boolean status;
    /**
     * Starts as null rather than an empty list, so a response without "Result" makes getResult()
     * return null. An empty JSON array gives an empty list instead, and callers must handle both
     * cases.
     */
    @SerializedName("Result")
    @Expose
    private ArrayList<Result> result = null;
    /**
     * Static, so Gson skips it by default. It only fixes the Java serialization version of this
     * class, and changing it makes previously serialized TemplateNew objects fail to load with
     * InvalidClassException.
     */
    private final static long serialVersionUID = 6091128301787769645L;


    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getFontUrl()
    {
        return fontUrl;
    }

    public void setFontUrl(String fontUrl)
    {
        this.fontUrl = fontUrl;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this object.
     */
    public ArrayList<Result> getResult()
    {
        return result;
    }

    /**
     * Keeps the caller's reference, so later edits to that list appear here. Passing null gives
     * the same state as a response with no "Result".
     */
    public void setResult(ArrayList<Result> result)
    {
        this.result = result;
    }

    public Boolean getStatus()
    {
        return status;
    }

    public void setStatus(Boolean status)
    {
        this.status = status;
    }

    /**
     * One element of the "Result" array. As a non-static inner class it is named
     * TemplateNew.Result outside this file, and Java code can only create one through an enclosing
     * instance, as in response.new Result().
     */
    public class Result implements Serializable
    {

        /**
         * Read from the "id" key at this level. Component.id uses the same key one level deeper,
         * and the two never overwrite each other.
         */
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("categoryId")
        @Expose
        private String categoryId;
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * Stored exactly as sent; nothing here checks its format, so whatever later code parses it
         * decides what is valid.
         */
        @SerializedName("backgroundColor")
        @Expose
        private String backgroundColor;
        /**
         * Flag-like values are Strings. Gson's String adapter turns a JSON boolean true into
         * "true" and keeps a quoted value as written, so callers compare text, e.g.
         * "true".equals(getNeedToDownload()).
         */
        @SerializedName("needToDownload")
        @Expose
        private String needToDownload;
        @SerializedName("needsToDownloadOnlyFont")
        @Expose
        private String needsToDownloadOnlyFont;
        @SerializedName("videoSupport")
        @Expose
        private String videoSupport;
        /**
         * A JSON number keeps its literal text, so 12.5 is stored as "12.5". Double.parseDouble on
         * it gives 12.5, but throws NumberFormatException on non-numeric text and
         * NullPointerException when the key was absent.
         */
        @SerializedName("size")
        @Expose
        private String size;
        @SerializedName("isLive")
        @Expose
        private String isLive;
        @SerializedName("value")
        @Expose
        private String value;
        @SerializedName("inAppId")
        @Expose
        private String inAppId;
        /**
         * Being text, it sorts lexicographically unless parsed: "10" comes before "9" as Strings,
         * while Integer.parseInt puts 9 before 10.
         */
        @SerializedName("sortOrder")
        @Expose
        private String sortOrder;
        /**
         * Null when "components" is absent, like the outer result field. Otherwise Gson fills this
         * List-typed field with an ArrayList whose order follows the JSON array.
         */
        @SerializedName("components")
        @Expose
        private List<Component> components = null;
        /**
         * Separate serialization version for Result; like the outer one, it is static and unused
         * by Gson.
         */
        private final static long serialVersionUID = -4031502100011408666L;


        public String getId()
        {
            return id;
        }

        public void setId(String id)
        {
            this.id = id;
        }

        public String getCategoryId()
        {
            return categoryId;
        }

        public void setCategoryId(String categoryId)
        {
            this.categoryId = categoryId;
        }

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public String getBackgroundColor()
        {
            return backgroundColor;
        }

        public void setBackgroundColor(String backgroundColor)
        {
            this.backgroundColor = backgroundColor;
        }

        public String getNeedToDownload()
        {
            return needToDownload;
        }

        public void setNeedToDownload(String needToDownload)
        {
            this.needToDownload = needToDownload;
        }

        public String getNeedsToDownloadOnlyFont()
        {
            return needsToDownloadOnlyFont;
        }

        public void setNeedsToDownloadOnlyFont(String needsToDownloadOnlyFont)
        {
            this.needsToDownloadOnlyFont = needsToDownloadOnlyFont;
        }

        public String getVideoSupport()
        {
            return videoSupport;
        }

        public void setVideoSupport(String videoSupport)
        {
            this.videoSupport = videoSupport;
        }

        public String getSize()
        {
            return size;
        }

        public void setSize(String size)
        {
            this.size = size;
        }

        public String getIsLive()
        {
            return isLive;
        }

        public void setIsLive(String isLive)
        {
            this.isLive = isLive;
        }

        public String getValue()
        {
            return value;
        }

        public void setValue(String value)
        {
            this.value = value;
        }

        public String getInAppId()
        {
            return inAppId;
        }

        public void setInAppId(String inAppId)
        {
            this.inAppId = inAppId;
        }

        public String getSortOrder()
        {
            return sortOrder;
        }

        public void setSortOrder(String sortOrder)
        {
            this.sortOrder = sortOrder;
        }

        public List<Component> getComponents()
        {
            return components;
        }

        public void setComponents(List<Component> components)
        {
            this.components = components;
        }

        /**
         * One element of a template's "components" array. It is nested in Result, so its full name
         * is TemplateNew.Result.Component, and Java code creates one through a Result instance, as
         * in result.new Component().
         */
        public class Component implements Serializable
        {

            @SerializedName("id")
            @Expose
            private String id;
            @SerializedName("type")
            @Expose
            private String type;
            /**
             * The components list keeps the JSON array order whatever this value says. Reordering
             * by it needs the text parsed first, since "10" sorts before "2" as a String.
             */
            @SerializedName("indexOfComponent")
            @Expose
            private String indexOfComponent;
            /**
             * templateId and parentTemplateId are read from separate keys; nothing here checks
             * either one against the enclosing Result's id.
             */
            @SerializedName("templateId")
            @Expose
            private String templateId;
            @SerializedName("parentTemplateId")
            @Expose
            private String parentTemplateId;
            /**
             * Held as one string; this class does not split or parse it, so its layout is defined
             * by whatever code reads it.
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
            @SerializedName("borderWidth")
            @Expose
            private String borderWidth;
            @SerializedName("borderColor")
            @Expose
            private String borderColor;
            /**
             * From here on every text-styling value is the raw JSON text, null when absent.
             * Numeric ones such as textFontSize need parsing, e.g. a JSON 24 arrives as "24" and
             * Float.parseFloat turns it into 24.0.
             */
            @SerializedName("textDefault")
            @Expose
            private String textDefault;
            @SerializedName("textNumberOfLines")
            @Expose
            private String textNumberOfLines;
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
             * Read independently of textFontName; the two keys can disagree and nothing here
             * reconciles them.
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
             * The two outline keys are mapped only in this nested model. The templatemodel
             * Component class has no such fields, so the same JSON parsed there drops them.
             */
            @SerializedName("textOutlineColor")
            @Expose
            private String textOutlineColor;
            @SerializedName("textOutlineWidth")
            @Expose
            private String textOutlineWidth;
            @SerializedName("textSpacing")
            @Expose
            private String textSpacing;
            /**
             * Held as text, so comparing an input length against it needs
             * Integer.parseInt(getTextLimit()), which throws NumberFormatException on non-numeric
             * text or on null when the key is missing.
             */
            @SerializedName("textLimit")
            @Expose
            private String textLimit;
            @SerializedName("textValidCharacter")
            @Expose
            private String textValidCharacter;
            @SerializedName("textKeyboardType")
            @Expose
            private String textKeyboardType;
            /**
             * The three image values are plain strings; no loading or checking happens in this
             * class.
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
             * Another flag kept as text, so a JSON false arrives as "false". That is a non-null
             * String and passes a plain null check.
             */
            @SerializedName("userInteraction")
            @Expose
            private String userInteraction;
            /**
             * Third independent serialization version, for Component.
             */
            private final static long serialVersionUID = 4763223743141907796L;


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

            public String getTextFontFileName()
            {
                return textFontFileName;
            }

            public void setTextFontFileName(String textFontFileName)
            {
                this.textFontFileName = textFontFileName;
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

            public String getTextOutlineColor()
            {
                return textOutlineColor;
            }

            public void setTextOutlineColor(String textOutlineColor)
            {
                this.textOutlineColor = textOutlineColor;
            }

            public String getTextOutlineWidth()
            {
                return textOutlineWidth;
            }

            public void setTextOutlineWidth(String textOutlineWidth)
            {
                this.textOutlineWidth = textOutlineWidth;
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
             * Returns null when "userInteraction" was absent, which is distinct from the text
             * "false".
             */
            public String getUserInteraction()
            {
                return userInteraction;
            }

            public void setUserInteraction(String userInteraction)
            {
                this.userInteraction = userInteraction;
            }

        }

    }

}

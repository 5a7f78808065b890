/*
 * A radio button that reads up to four compound drawables from XML attributes in the
 * CustomTextView styleable and places them around its text at their intrinsic size. The
 * one-argument constructor has no attributes and sets no drawables.
 */
package com.ixvavan.instazz.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.ixvavan.instazz.R;

public class CustomRadioButton extends AppCompatRadioButton {

    private static final String TAG = "TextView";



    public CustomRadioButton(Context context) {
        super(context);
    }

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public CustomRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    /**
     * The styleable indices map as start=1, end=2, bottom=0, top=3. On Lollipop and later the
     * drawables are read directly. Older versions read resource ids and resolve them through
     * AppCompatResources, which can inflate vector drawables there. An id of -1 means the
     * attribute is absent and gives null.
     */
    void initAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            Drawable drawableStart, drawableTop, drawableEnd, drawableBottom;
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawableStart = a.getDrawable(1);
                drawableEnd = a.getDrawable(2);
                drawableBottom = a.getDrawable(0);
                drawableTop = a.getDrawable(3);
            } else {
                int drawableStartId = a.getResourceId(1, -1);
                int drawableEndId = a.getResourceId(2, -1);
                int drawableBottomId = a.getResourceId(0, -1);
                int drawableTopId = a.getResourceId(3, -1);
                drawableStart = (drawableStartId != -1) ? AppCompatResources.getDrawable(context, drawableStartId) : null;
                drawableEnd = (drawableEndId != -1) ? AppCompatResources.getDrawable(context, drawableEndId) : null;
                drawableBottom = (drawableBottomId != -1) ? AppCompatResources.getDrawable(context, drawableBottomId) : null;
                drawableTop = (drawableTopId != -1) ? AppCompatResources.getDrawable(context, drawableTopId) : null;
            }

            setCompoundDrawablesWithIntrinsicBounds(drawableStart, drawableTop, drawableEnd, drawableBottom);
            // Recycled once the drawables are applied, returning the TypedArray to the framework's
            // pool; it must not be used after this.
            a.recycle();
        }
    }

    }

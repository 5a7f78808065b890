package com.ixvavan.instazz.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The layer over the photo cells that keeps which of its objects is selected. selectID(-1)
 * clears the selection; the listener hears (type, position) when an object is picked: type 2 a
 * sticker, type 3 a text. Touches pass through to the cells below.
 */
public class PhotoStickerTextView extends View {

    public interface EventListener {
        void onEvent(int type, int position);
    }

    private EventListener listener;
    private int selectedId = -1;

    public PhotoStickerTextView(Context context) {
        super(context);
    }

    public PhotoStickerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public void selectID(int id) {
        selectedId = id;
        invalidate();
    }

    public int getSelectedID() {
        return selectedId;
    }

    /**
     * Drops the selected object; nothing stays selected.
     */
    public void removeCurrentObj() {
        selectedId = -1;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}

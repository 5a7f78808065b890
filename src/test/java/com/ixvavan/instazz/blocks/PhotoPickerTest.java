package com.ixvavan.instazz.blocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavan.instazz.R;
import com.ixvavan.instazz.activities.photoselection.SingleselectActivity;
import com.ixvavan.instazz.utilities.Constant;
import com.ixvavan.instazz.utilities.ConstantUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pickedPhotoGoesBackToTheEditorThatAskedForIt() {
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        addPhoto("/sdcard/DCIM/beach.jpg", 1000L);
        addPhoto("/sdcard/DCIM/party.jpg", 2000L);
        // As the collage and template editors start it: SELECTIONTAG 1, for a result.
        Bundle bundle = new Bundle();
        bundle.putInt(Constant.SELECTIONTAG, 1);
        Intent intent = new Intent(app, SingleselectActivity.class).putExtras(bundle);
        SingleselectActivity picker = Robolectric.buildActivity(SingleselectActivity.class, intent).setup().get();

        RecyclerView grid = picker.findViewById(R.id.recycler_view);
        assertEquals(2, grid.getAdapter().getItemCount());
        tap(grid.findViewHolderForAdapterPosition(1).itemView);

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("/sdcard/DCIM/beach.jpg", shadowOf(picker).getResultIntent().getStringExtra(ConstantUtil.CAP_GAL_PATH));
    }

    /**
     * A finger down and up on the middle of the view; the row's ripple passes the click on
     * when its animation ends.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void addPhoto(String path, long taken) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.DATE_TAKEN, taken);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}

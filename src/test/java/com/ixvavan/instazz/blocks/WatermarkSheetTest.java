/*
 * Drives the watermark bottom sheet inside a bare Robolectric activity. Clicks on a row reach the
 * listener registered with setListner, and two clicks on the same row report false and then true
 * as the third value. A long press opens a name dialog whose positive button stores the typed name
 * through SharePref and shows it on the pressed row.
 */
package com.ixvavan.instazz.blocks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavan.instazz.R;
import com.ixvavan.instazz.utilities.SharePref;
import com.ixvavan.instazz.watermark.FullBottomSheetDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WatermarkSheetTest {

    @Test
    public void tappingAMarkTwiceSwitchesItsColourAndALongPressRenamesIt() {
        AppCompatActivity editor = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> heard = new ArrayList<>();
        // As the style editor opens it.
        FullBottomSheetDialogFragment sheet = new FullBottomSheetDialogFragment();
        sheet.show(editor.getSupportFragmentManager(), "watermark");
        // The listener is set before the looper idles, so it is in place before any row is
        // clicked. Each call is recorded as "text position flag" so the calls and their order can
        // be compared as plain strings.
        sheet.setListner((text, position, white) -> heard.add(text + " " + position + " " + white));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = sheet.getDialog().findViewById(R.id.recyclerView);

        row(rows, 4).performClick();
        row(rows, 4).performClick();
        assertEquals(Arrays.asList("Watermark 4 false", "Watermark 4 true"), heard);

        row(rows, 1).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is looked up by its "editText" tag on the sheet's child fragment manager, not
        // on the activity's manager.
        DialogFragment nameDialog = (DialogFragment) sheet.getChildFragmentManager().findFragmentByTag("editText");
        AlertDialog dialog = (AlertDialog) nameDialog.getDialog();
        ((EditText) dialog.findViewById(R.id.project_name)).setText("Ann");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Ann", SharePref.getInstance(editor).getName());
        TextView title = row(rows, 1).findViewById(R.id.tvWatermarkItem);
        assertEquals("Ann", title.getText().toString());
    }

    /**
     * Idles the main looper first so pending layout has run; a row that is not laid out has no
     * view holder and this throws.
     */
    private static View row(RecyclerView rows, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }
}

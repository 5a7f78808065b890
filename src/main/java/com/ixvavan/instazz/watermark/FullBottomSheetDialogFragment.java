/*
 * Shows a full-height bottom sheet listing watermark items from Utils.listofWatermark and reports
 * taps to the listener set through setListner. A tap updates the adapter row and forwards the
 * item's title, position and a select flag, derived from the previously tapped item. A long press
 * posts the item title as a sticky Bookmark, then opens a ProjectDialogFragment whose field is
 * filled from it. Confirmed text is stored via SharePref and replaces that row. The sheet's
 * BottomSheetBehavior is captured while the dialog is built, so the lifecycle methods and close
 * buttons depend on onCreateDialog having run first.
 */
package com.ixvavan.instazz.watermark;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ixvavan.instazz.R;
import com.ixvavan.instazz.adapters.WatermarkAdapter;
import com.ixvavan.instazz.eventbus.Bookmark;
import com.ixvavan.instazz.utilities.SharePref;
import com.ixvavan.instazz.utilities.Utils;

import de.greenrobot.event.EventBus;

public class FullBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * Assigned only at the end of onCreateDialog; onStart, onDestroy and both close buttons
     * dereference it without a null check.
     */
    private BottomSheetBehavior mBehavior;
    private onItemClick onItemClick;
    public interface onItemClick {
        void click(String item, int position, boolean check);
    }
    private WatermarkAdapter itemAdapter;
    /**
     * Last item passed to the tap handler; it is compared with the next tap to choose which select
     * flag is forwarded.
     */
    private Item itemTemp;
    /**
     * Select flag forwarded when two consecutive taps have the same select state; reused when they
     * differ.
     */
    private boolean isFlag = false;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.sheet, null);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        itemAdapter = new WatermarkAdapter(getActivity(), Utils.listofWatermark(getContext()), new WatermarkAdapter.ItemListener() {
            @Override
            public void onItemClick(Item item, int position) {

                Utils.Log("T", "==> " + item.toString());

                // With no listener set, taps neither update the adapter nor change itemTemp or
                // isFlag.
                if (onItemClick != null) {

                    itemAdapter.update(position, item);

                    // For example, tap A (select false), then tap B (select true): the states
                    // differ, so B is reported with the stored isFlag rather than its own true; a
                    // first tap always reports the item's own state.
                    if (itemTemp != null) {
                        if (item.getSelect() == itemTemp.getSelect()) {
                            Utils.Log("T", "IF  ==> " + item.getSelect());
                            isFlag = item.getSelect();
                            onItemClick.click(item.getTitle(), position, item.getSelect());
                        } else {
                            Utils.Log("T", "ELSE  ==> " + isFlag);
                            onItemClick.click(item.getTitle(), position, isFlag);
                        }
                    } else {
                        onItemClick.click(item.getTitle(), position, item.getSelect());
                    }
                    itemTemp = item;
                }

            }

            @Override
            public void onItemLongClick(Item item, int position) {
                Bookmark bookmark = new Bookmark(item.getTitle());
                // Posted sticky before the dialog is shown, so the dialog still receives the title
                // when it registers in onResume.
                EventBus.getDefault().postSticky(bookmark);
                ProjectDialogFragment mDialogFrm = new ProjectDialogFragment();
                mDialogFrm.show(getChildFragmentManager(), "editText");
                mDialogFrm.setListner((dialog, text) -> {

                    if (itemAdapter != null) {
                        SharePref.getInstance(getContext()).setName(text);
                        // The row is replaced by a new item with drawable 0, type 0 and both
                        // select flags true, carrying the entered name as its title.
                        Item item1 = new Item(0, 0, text, true, true);
                        itemAdapter.update(position, item1);
                    }
                });
            }
        });

        recyclerView.setAdapter(itemAdapter);

        view.findViewById(R.id.ivClose).setOnClickListener(view1 -> {
            mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            dismiss();
        });

        view.findViewById(R.id.ivCl).setOnClickListener(view1 -> {
            mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            dismiss();
        });

        dialog.setContentView(view);
        // The parent exists only after setContentView has placed the view inside the sheet's
        // container; calling this earlier would pass null.
        mBehavior = BottomSheetBehavior.from((View) view.getParent());
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Opens the sheet fully expanded instead of at its peek height.
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Call before the user taps an item; taps made while this is null are ignored entirely.
     */
    public void setListner(onItemClick onItemClick) {
        this.onItemClick = onItemClick;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CoffeeDialog);
    }


}

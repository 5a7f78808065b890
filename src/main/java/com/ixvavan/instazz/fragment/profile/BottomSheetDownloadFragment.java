/*
 * Bottom sheet dialog that previews one item with a title, name, image and an action button, then
 * reports the user's choice to a registered callback. onCreate reads the item and a category type
 * from the fragment arguments, and onCreateDialog inflates the layout and hooks the sheet
 * behavior. While resumed, the fragment is registered for sticky EventBus events. The posted
 * BottomSheetSticker supplies the position and downloaded state, and then fillViewData fills the
 * views. Tapping the action button passes the stored position to the callback unless the item is
 * already marked "Open", and then closes the sheet.
 */
package com.ixvavan.instazz.fragment.profile;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ixvavan.instazz.R;
import com.ixvavan.instazz.eventbus.BottomSheetSticker;
import com.ixvavan.instazz.utilities.Constant;
import com.ixvavan.instazz.utilities.ConstantUtil;
import com.ixvavan.instazz.utilities.Utils;

import de.greenrobot.event.EventBus;

import java.util.Objects;

public class BottomSheetDownloadFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    private TextView tvAction, tvName, tvTitle;
    private BottomSheetSticker bottomSheetSticker;
    private View view;
    private onItemCallBack onCallBack;
    /**
     * pos comes only from the EventBus event; categoryType comes only from the arguments and stays
     * 0 when they lack it.
     */
    private int pos, categoryType;
    /**
     * The empty default keeps the action button visible until an event sets it; an "Open" value in
     * any letter case hides the button and suppresses the callback.
     */
    private String downlaoded = "";
    /**
     * The same placeholder is used for both the still-image load and the GIF load.
     */
    private RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.instazzthumb_3x);
    private ImageView ivURL;
    private BottomSheetBehavior mBehavior;

    /**
     * If no callback is registered, the action button still dismisses the sheet but reports
     * nothing.
     */
    public void setRegister(onItemCallBack onCallBack) {
        this.onCallBack = onCallBack;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onCreateDialog runs before onStart and assigns mBehavior, which this call needs; it
        // opens the sheet fully expanded instead of at peek height.
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        view = View.inflate(getContext(), R.layout.frag_bottomsheet, null);
        tvAction = view.findViewById(R.id.tvAction);
        tvName = view.findViewById(R.id.filtername);
        tvTitle = view.findViewById(R.id.tvTitle);
        ivURL = view.findViewById(R.id.ivUrl);
        dialog.setContentView(view);

        // After setContentView, the inflated view's parent is the sheet container inside a
        // CoordinatorLayout, which is why this cast holds.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)
                ((View) view.getParent()).getLayoutParams();


        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        View v = ((View) view.getParent());
        // Clearing the container background lets the layout's own background and shape show
        // through.
        v.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));

        mBehavior = BottomSheetBehavior.from(((View) view.getParent()));
        // Collapsing or hiding the sheet dismisses it, so dragging down never leaves it parked at
        // peek height.
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_DRAGGING:
                        Utils.Log("data", "STATE_DRAGGING");
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        Utils.Log("data", "STATE_SETTLING");
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        Utils.Log("data", "STATE_EXPANDED");
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        Utils.Log("data", "STATE_COLLAPSED");
                        dismiss();
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        Utils.Log("data", "STATE_HIDDEN");
                        dismiss();
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        tvAction.setOnClickListener(this);
        return dialog;
    }

    /**
     * These use system display metrics, not the dialog window, so they report full-screen size.
     */
    public int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Fills only the views that exist; it runs from the event handler, after onCreateDialog has
     * created them.
     */
    private void fillViewData() {
        if (tvTitle != null)
            setTitle();
        if (bottomSheetSticker != null && tvName != null) {
            setName(bottomSheetSticker.getStrikerCategory().getDisplayName());
        }
        if (bottomSheetSticker != null && bottomSheetSticker.getStrikerCategory() != null
                && !bottomSheetSticker.getStrikerCategory().getImageURL().isEmpty()) {
            String imgURL = "";
            // A null GIF flag is written back as "0" on the shared category object, so the item is
            // treated as a still image from then on.
            if (bottomSheetSticker.getStrikerCategory().getIsGIF() == null) {
                bottomSheetSticker.getStrikerCategory().setIsGIF("0");
            }
            if (bottomSheetSticker.getStrikerCategory().getIsGIF().equalsIgnoreCase("0")) {
                if (bottomSheetSticker.getIsFrom() == 0) {
                    // The first match of Constant.JPEG is removed and "_Full" plus JPEG is
                    // appended, so a URL of name+JPEG becomes name_Full+JPEG; both isFrom branches
                    // build the same string.
                    imgURL = bottomSheetSticker.getStrikerCategory().getImageURL().replaceFirst(Constant.JPEG, "") + "_Full" + Constant.JPEG;
                } else {
                    imgURL = bottomSheetSticker.getStrikerCategory().imageURL.replaceFirst(Constant.JPEG, "") + "_Full" + Constant.JPEG;
                }
                setImage(imgURL);
            } else {
                // GIF items load name_Full_GIF.gif as an animated GIF, without the thumbnail or
                // size override used for stills.
                imgURL = bottomSheetSticker.getStrikerCategory().getImageURL();
                imgURL = imgURL.replaceFirst(Constant.JPEG, "");
                imgURL = imgURL + "_Full_GIF.gif";
                Glide.with(getActivity()).setDefaultRequestOptions(requestOptions).asGif().load(imgURL).into(ivURL);
            }
        }

        // Value "0" shows free, "5" pro and "4" buy. Any other value shows free when no in-app
        // purchase is recorded and unlock when one is. setActionText can still hide the button.
        if (bottomSheetSticker != null && bottomSheetSticker.getStrikerCategory() != null && tvAction != null) {
            if (bottomSheetSticker.getStrikerCategory().getValue().equals("0"))
                setActionText(Objects.requireNonNull(getActivity()).getResources().getString(R.string.free_caps));
            else if (bottomSheetSticker.getStrikerCategory().getValue().equals("5"))
                setActionText(Objects.requireNonNull(getActivity()).getResources().getString(R.string.pro));
            else if (bottomSheetSticker.getStrikerCategory().getValue().equals("4"))
                setActionText(Objects.requireNonNull(getActivity()).getResources().getString(R.string.buy));
            else {
                if (!ConstantUtil.isInAppPurchesed) {
                    setActionText(Objects.requireNonNull(getActivity()).getResources().getString(R.string.free_caps));
                } else
                    setActionText(Objects.requireNonNull(getActivity()).getResources().getString(R.string.unlock));
            }
        }
    }

    private void setImage(String url) {
        Utils.Log("URL", url);
        // A 10% thumbnail shows first, and the full image is decoded at 300x300 to limit memory
        // use.
        Glide.with(getActivity()).setDefaultRequestOptions(requestOptions)
                .load(url)
                .thumbnail(0.1f).override(300, 300).into(ivURL);
    }

    private void setTitle() {
        String title = "";
        // For example, categoryType 4 gives "Font"; 0 or any value outside 1 to 5 gives an empty
        // title.
        title = (categoryType == 1) ? "Sticker" : (categoryType == 2) ? "Filter" :
                (categoryType == 3) ? "Background" : (categoryType == 4) ? "Font" : (categoryType == 5) ? "Overlay" : "";
        tvTitle.setText(title);
    }

    private void setName(String data) {
        tvName.setText(data);
    }

    private void setActionText(String data) {
        // When the item is already "Open", the button is hidden, so its text is never seen.
        if (downlaoded.equalsIgnoreCase("Open")) {
            tvAction.setVisibility(View.GONE);
            tvAction.setText("Open");
        } else {
            tvAction.setVisibility(View.VISIBLE);
            tvAction.setText(data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The item comes from the arguments, while the event supplies only pos and the
            // downloaded flag; fillViewData renders this argument copy.
            bottomSheetSticker = (BottomSheetSticker) getArguments().getSerializable(Constant.DATA);
            Utils.Log("data", bottomSheetSticker.toString());
            categoryType = getArguments().getInt(Constant.CATEGORY_TYPE);

        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public int getTheme() {
        return R.style.BottomSheetDialogTheme;
    }

    @Override
    public void onClick(View view) {
        // Dismisses on every tap; the callback fires only when the item is not "Open".
        if (view.getId() == R.id.tvAction) {
            if (!downlaoded.equalsIgnoreCase("Open")) {
                if (onCallBack != null)
                    onCallBack.callBack(pos);
            }
            dismiss();
        }
    }

    public interface onItemCallBack {
        void callBack(int pos);
    }

    public void onEventMainThread(BottomSheetSticker stickerData) {
        // Removing the sticky event stops it from being delivered again on the next registerSticky
        // after a pause and resume.
        EventBus.getDefault().removeStickyEvent(stickerData);
        if (stickerData != null) {
            pos = stickerData.getPos();
            downlaoded = stickerData.getDownloaded();
            fillViewData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering in onPause and re-registering in onResume keeps delivery limited to the
        // resumed state; the latest sticky event is delivered again on resume.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().registerSticky(this);
    }
}

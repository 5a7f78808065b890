/*
 * Shows a bottom sheet previewing one sticker, filter, background, font or overlay, with a title,
 * name, full-size image and one action button. The item arrives as a sticky EventBus event:
 * onResume registers for sticky events, the matching onEventMainThread handler removes the event,
 * stores the position, item and downloaded flag, then fills the views built in onCreateDialog.
 * Tapping the action button reports the stored position through the onItemCallBack given to
 * setRegister, unless the item is marked "Open", and then closes the sheet. onStart opens the
 * sheet fully, and collapsing or hiding it dismisses it.
 */
package com.ixvavan.instazz.sheet;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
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
import com.ixvavan.instazz.activities.blanding.BlandPoJo;
import com.ixvavan.instazz.background.BackgroundPojo;
import com.ixvavan.instazz.eventbus.BottomSheetBackground;
import com.ixvavan.instazz.eventbus.BottomSheetFilter;
import com.ixvavan.instazz.eventbus.BottomSheetFont;
import com.ixvavan.instazz.eventbus.BottomSheetOverlay;
import com.ixvavan.instazz.eventbus.BottomSheetSticker;
import com.ixvavan.instazz.filter.FilterPojo;
import com.ixvavan.instazz.font.FontPojo;
import com.ixvavan.instazz.model.StrikerCategory;
import com.ixvavan.instazz.utilities.Constant;
import com.ixvavan.instazz.utilities.ConstantUtil;
import com.ixvavan.instazz.utilities.Utils;

import de.greenrobot.event.EventBus;

import java.util.Objects;

public class BottomSheetFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    /**
     * Taken from the sheet container in onCreateDialog; onStart dereferences it, so onStart relies
     * on onCreateDialog having inflated the layout.
     */
    private BottomSheetBehavior mBehavior;
    private View view;
    /**
     * Position delivered by the latest event, handed back unchanged through onItemCallBack when
     * the action button is tapped.
     */
    private int pos;
    private TextView tvAction;
    private TextView tvTitle;
    private TextView tvName;
    private ImageView ivURL, ivDrag;
    /**
     * Each event handler sets only the item field of its own type; the other item fields keep
     * whatever they held before.
     */
    private StrikerCategory strikerCategory;
    private FilterPojo filter;
    private BackgroundPojo backgroundPojo;
    private FontPojo fontPojo;
    private BlandPoJo blandPoJo;
    /**
     * Set through setRegister; while it is null a tap on the action button only dismisses the
     * sheet.
     */
    private onItemCallBack onCallBack;
    /**
     * Copied from each event; when it equals "Open" ignoring case, the action button is hidden and
     * a tap does not call back. It starts empty, so the button shows until an event says
     * otherwise.
     */
    private String downlaoded = "";

    public void setRegister(onItemCallBack onCallBack) {
        this.onCallBack = onCallBack;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Forces the expanded state each time the fragment starts, rather than leaving the sheet
        // at its collapsed height, which the callback below treats as a request to close.
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // Inflated with no parent, then handed to the dialog as content; the views are looked up
        // once here and reused by every fill method.
        view = View.inflate(getContext(), R.layout.frag_bottomsheet, null);
        if (view != null) {
            tvAction = view.findViewById(R.id.tvAction);
            tvName = view.findViewById(R.id.tvName);
            tvTitle = view.findViewById(R.id.tvTitle);
            ivDrag = view.findViewById(R.id.ivDrag);
            ivURL = view.findViewById(R.id.ivUrl);
            dialog.setContentView(view);
            // After setContentView the inflated view sits inside the BottomSheetDialog's sheet
            // container, so its parent is the view that holds the CoordinatorLayout params and the
            // default sheet background.
            CoordinatorLayout.LayoutParams params =
                    (CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams();
            CoordinatorLayout.Behavior behavior = params.getBehavior();
            ((View) view.getParent()).setBackgroundColor(
                    ContextCompat.getColor(getContext(), android.R.color.transparent));
            // The behavior is read from the container, not the inflated view, because the
            // container is the child that CoordinatorLayout moves.
            mBehavior = BottomSheetBehavior.from(((View) view.getParent()));
            mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {

                    // Both STATE_HIDDEN and STATE_COLLAPSED dismiss the dialog, so dragging the
                    // sheet down ends the preview instead of leaving it parked; the other states
                    // are only logged.
                    switch (newState) {
                        case BottomSheetBehavior.STATE_HIDDEN:
                            Log.d("data", "STATE_HIDDEN");
                            dismiss();
                            break;
                        case BottomSheetBehavior.STATE_DRAGGING:
                            Log.d("data", "STATE_DRAGGING");

                            break;
                        case BottomSheetBehavior.STATE_COLLAPSED:
                            Log.d("data", "STATE_COLLAPSED");
                            dismiss();
                            break;
                        case BottomSheetBehavior.STATE_EXPANDED:
                            Log.d("data", "STATE_EXPANDED");

                            break;
                        case BottomSheetBehavior.STATE_SETTLING:
                            Log.d("data", "STATE_SETTLING");

                            break;
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            });
            tvAction.setOnClickListener(this);
        }
        return dialog;
    }

    /**
     * Resources.getSystem() reports the whole display's metrics in pixels, independent of this
     * fragment's own context.
     */
    public int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }


    /**
     * Shared by the static and GIF loads so the placeholder drawable shows until the full image
     * arrives.
     */
    private RequestOptions requestOptions = (new RequestOptions())
            .placeholder(R.drawable.instazzthumb_3x);

    /**
     * Stickers are the only item type that may animate. For an image URL of the form base +
     * Constant.JPEG, the full-size address becomes base + "_Full" + Constant.JPEG, or base +
     * "_Full_GIF.gif" when getIsGIF is not "0". An empty image URL leaves the image view
     * untouched.
     */
    private void fillViewSticker() {
        if (tvTitle != null)
            setTitle("Sticker");
        if (strikerCategory != null && tvName != null)
            setName(strikerCategory.getDisplayName());
        // replaceFirst treats Constant.JPEG as a regular expression and removes only its first
        // match, wherever it falls in the URL; every fill method below builds its address the same
        // way.
        if (strikerCategory != null && !strikerCategory.getImageURL().isEmpty()) {
            // Only "0" selects a still image; any other value takes the GIF branch, where asGif
            // makes Glide decode the file as an animation.
            if (strikerCategory.getIsGIF().equalsIgnoreCase("0")) {
                setImage(strikerCategory.getImageURL().replaceFirst(Constant.JPEG, "") + "_Full" + Constant.JPEG);
            } else {
                String imgurl = strikerCategory.getImageURL().replaceFirst(Constant.JPEG, "") + "_Full_GIF.gif";
                Glide.with(getActivity())
                        .setDefaultRequestOptions(requestOptions)
                        .asGif()
                        .load(imgurl).into(ivURL);
            }
        }
        // Picks the button label from getValue: "0" gives free_caps, "5" gives pro, "4" gives buy,
        // and any other value gives free_caps while ConstantUtil.isInAppPurchesed is false or
        // unlock once it is true. A null value leaves the button text as it was. Each fill method
        // below repeats this mapping for its own item.
        if (strikerCategory != null && tvAction != null) {
            if (strikerCategory.getValue() != null) {
                if (strikerCategory.getValue().equals("0")) {
                    setActionText(Objects.requireNonNull(getActivity()).getResources().getString(R.string.free_caps));
                } else if (strikerCategory.getValue().equals("5")) {
                    setActionText(Objects.requireNonNull(getActivity()).getResources().getString(R.string.pro));
                } else if (strikerCategory.getValue().equals("4")) {
                    setActionText(Objects.requireNonNull(getActivity()).getResources().getString(R.string.buy));
                } else {
                    if (!ConstantUtil.isInAppPurchesed) {
                        setActionText(Objects.requireNonNull(getActivity()).getResources().getString(R.string.free_caps));
                    } else {
                        setActionText(Objects.requireNonNull(getActivity()).getResources().getString(R.string.unlock));
                    }
                }
            }
        }
    }

    /**
     * thumbnail(0.1f) first shows a copy decoded at a tenth of the target size, then swaps in the
     * full image when it is ready.
     */
    private void setImage(String url) {
        Utils.Log("I", url);
        Glide.with(getActivity()).setDefaultRequestOptions(requestOptions).load(url).thumbnail(0.1f).into(ivURL);
    }

    private void setTitle(String title) {
        tvTitle.setText(title);
    }

    private void setName(String name) {
        tvName.setText(name);
    }


    /**
     * Same steps as the sticker preview, always with a still full-size image.
     */
    private void fillViewBackGround() {
        setTitle("Background");
        if (backgroundPojo != null && tvName != null)
            setName(backgroundPojo.getDisplayName());
        if (backgroundPojo != null && !backgroundPojo.getImageURL().isEmpty()) {
            setImage(backgroundPojo.getImageURL().replaceFirst(Constant.JPEG, "") + "_Full" + Constant.JPEG);
        }
        if (backgroundPojo != null && tvAction != null) {
            if (backgroundPojo.getValue() != null) {
                if (backgroundPojo.getValue().equals("0")) {
                    setActionText(Objects.requireNonNull(getActivity()).getResources().getString(R.string.free_caps));
                } else if (backgroundPojo.getValue().equals("5")) {
                    setActionText(Objects.requireNonNull(getActivity()).getResources().getString(R.string.pro));
                } else if (backgroundPojo.getValue().equals("4")) {
                    setActionText(Objects.requireNonNull(getActivity()).getResources().getString(R.string.buy));
                } else {
                    if (!ConstantUtil.isInAppPurchesed) {
                        setActionText(Objects.requireNonNull(getActivity()).getResources().getString(R.string.free_caps));
                    } else {
                        setActionText(Objects.requireNonNull(getActivity()).getResources().getString(R.string.unlock));
                    }
                }
            }
        }

    }

    /**
     * Every fill method routes its label through here so the "Open" check applies to all item
     * types: with "Open" the button is hidden and the label is dropped, otherwise the button is
     * shown with the given text.
     */
    private void setActionText(String unlock) {
        if (downlaoded.equalsIgnoreCase("Open")) {
            tvAction.setVisibility(View.GONE);
        } else {
            tvAction.setVisibility(View.VISIBLE);

            tvAction.setText(unlock);
        }
    }

    /**
     * Font preview: same naming, image and label rules as the background preview.
     */
    private void fillViewFont() {
        setTitle("Font");
        if (fontPojo != null && tvName != null)
            setName(fontPojo.getDisplayName());
        if (fontPojo != null && !fontPojo.getImageURL().isEmpty()) {
            setImage(fontPojo.getImageURL().replaceFirst(Constant.JPEG, "") + "_Full" + Constant.JPEG);
        }
        if (fontPojo != null && tvAction != null) {
            if (fontPojo.getValue() != null) {
                if (fontPojo.getValue().equals("0")) {
                    setActionText(Objects.requireNonNull(getActivity()).getResources().getString(R.string.free_caps));
                } else if (fontPojo.getValue().equals("5")) {
                    setActionText(Objects.requireNonNull(getActivity()).getResources().getString(R.string.pro));
                } else if (fontPojo.getValue().equals("4")) {
                    setActionText(Objects.requireNonNull(getActivity()).getResources().getString(R.string.buy));
                } else {
                    if (!ConstantUtil.isInAppPurchesed) {
                        setActionText(Objects.requireNonNull(getActivity()).getResources().getString(R.string.free_caps));
                    } else {
                        setActionText(Objects.requireNonNull(getActivity()).getResources().getString(R.string.unlock));
                    }
                }
            }
        }

    }

    /**
     * Overlay preview, built from blandPoJo with the same rules as the other still-image previews.
     */
    private void fillViewOverlay() {
        setTitle("Overlay");
        if (blandPoJo != null && tvName != null)
            setName(blandPoJo.getDisplayName());
        if (blandPoJo != null && !blandPoJo.getImageURL().isEmpty()) {
            setImage(blandPoJo.getImageURL().replaceFirst(Constant.JPEG, "") + "_Full" + Constant.JPEG);
        }
        if (blandPoJo != null && tvAction != null) {
            if (blandPoJo.getValue() != null) {
                if (blandPoJo.getValue().equals("0")) {
                    setActionText(Objects.requireNonNull(getActivity()).getResources().getString(R.string.free_caps));
                } else if (blandPoJo.getValue().equals("5")) {
                    setActionText(Objects.requireNonNull(getActivity()).getResources().getString(R.string.pro));
                } else if (blandPoJo.getValue().equals("4")) {
                    setActionText(Objects.requireNonNull(getActivity()).getResources().getString(R.string.buy));
                } else {
                    if (!ConstantUtil.isInAppPurchesed) {
                        setActionText(Objects.requireNonNull(getActivity()).getResources().getString(R.string.free_caps));
                    } else {
                        setActionText(Objects.requireNonNull(getActivity()).getResources().getString(R.string.unlock));
                    }
                }
            }
        }
    }

    /**
     * Filter preview, built from filter with the same rules as the other still-image previews.
     */
    private void fillViewFilter() {
        setTitle("Filter");
        if (filter != null && tvName != null)
            setName(filter.getDisplayName());
        if (filter != null && !filter.getImageURL().isEmpty()) {
            setImage(filter.getImageURL().replaceFirst(Constant.JPEG, "") + "_Full" + Constant.JPEG);
        }
        if (filter != null && tvAction != null) {
            if (filter.getValue() != null) {
                if (filter.getValue().equals("0")) {
                    setActionText(Objects.requireNonNull(getActivity()).getResources().getString(R.string.free_caps));
                } else if (filter.getValue().equals("5")) {
                    setActionText(Objects.requireNonNull(getActivity()).getResources().getString(R.string.pro));
                } else if (filter.getValue().equals("4")) {
                    setActionText(Objects.requireNonNull(getActivity()).getResources().getString(R.string.buy));
                } else {
                    if (!ConstantUtil.isInAppPurchesed) {
                        setActionText(Objects.requireNonNull(getActivity()).getResources().getString(R.string.free_caps));
                    } else {
                        setActionText(Objects.requireNonNull(getActivity()).getResources().getString(R.string.unlock));
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getTheme() {
        // Supplies the style that the BottomSheetDialog returned by onCreateDialog is built with.
        return R.style.BottomSheetDialogTheme;
    }

    @Override
    public void onClick(View view) {
        // Only the action button is wired to this listener. The callback runs only for items not
        // marked "Open", but the sheet is dismissed either way.
        if (view.getId() == R.id.tvAction) {
            if (!downlaoded.equalsIgnoreCase("Open")) {
                if (onCallBack != null)
                    onCallBack.callBack(pos);
            }
            dismiss();
        }
    }

    /**
     * Called on the main thread when a BottomSheetSticker is posted, or on registerSticky when one
     * is already pending. The sticky event is removed before the getIsFrom check, so a mismatched
     * event is consumed too and is not delivered again on the next resume. Only getIsFrom 0 fills
     * the sticker preview.
     */
    public void onEventMainThread(BottomSheetSticker item) {
        EventBus.getDefault().removeStickyEvent(item);
        if (item != null && item.getIsFrom() == 0) {
            pos = item.getPos();
            strikerCategory = item.getStrikerCategory();
            downlaoded = item.getDownloaded();
            fillViewSticker();
        }
    }

    /**
     * Same pattern as the sticker handler; the other handlers expect getIsFrom 1 for filters, 2
     * for backgrounds, 3 for fonts and 4 for overlays.
     */
    public void onEventMainThread(BottomSheetFilter item) {
        EventBus.getDefault().removeStickyEvent(item);
        if (item != null && item.getIsFrom() == 1) {
            pos = item.getPos();
            filter = item.getStrikerCategory();
            downlaoded = item.getDownloaded();
            fillViewFilter();
        }
    }

    public void onEventMainThread(BottomSheetBackground item) {
        EventBus.getDefault().removeStickyEvent(item);
        if (item != null && item.getIsFrom() == 2) {
            pos = item.getPos();
            backgroundPojo = item.getStrikerCategory();
            downlaoded = item.getDownloaded();
            fillViewBackGround();
        }
    }

    public void onEventMainThread(BottomSheetFont item) {
        EventBus.getDefault().removeStickyEvent(item);
        if (item != null && item.getIsFrom() == 3) {
            pos = item.getPos();
            fontPojo = item.getStrikerCategory();
            downlaoded = item.getDownloaded();
            fillViewFont();
        }

    }

    public void onEventMainThread(BottomSheetOverlay item) {
        EventBus.getDefault().removeStickyEvent(item);
        if (item != null && item.getIsFrom() == 4) {
            pos = item.getPos();
            blandPoJo = item.getStrikerCategory();
            downlaoded = item.getDownloaded();
            fillViewOverlay();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused the fragment receives no events; a sticky event posted meanwhile is
        // delivered on the next onResume.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // registerSticky subscribes and at once delivers any sticky event already posted, which is
        // how an item posted before the sheet opened reaches it. Because this runs in onResume,
        // the views from onCreateDialog already exist when the handlers fill them.
        EventBus.getDefault().registerSticky(this);
    }

    /**
     * Implemented by the code that shows the sheet; receives the position carried by the last
     * event.
     */
    public interface onItemCallBack {
        void callBack(int pos);
    }
}

/*
 * Builds the background picker and then drives it. Construction does all the setup: it adds the
 * fixed rows, lets loadPacks append one row per pack from the Background_category table, appends
 * STORE last, then selects the colour row and shows its swatches. Taps on the strip swap the item
 * strip between the colour swatches and one pack's pictures, and picks are forwarded to the two
 * callbacks. Strip positions map to packs by subtracting colorRow + 1, so packs and bottomList
 * must be filled together and in the same order. Callbacks can be set after construction; until
 * then taps still update the strips but notify no one.
 */
package com.ixvavan.instazz.background;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavan.instazz.R;
import com.ixvavan.instazz.model.ColMod;
import com.ixvavan.instazz.model.urlObj;
import com.ixvavan.instazz.utilities.Constant;
import com.ixvavan.instazz.utilities.SQLiteHelper;
import com.ixvavan.instazz.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the background picker inside the given layout, which holds the RecyclerViews
 * listBackgroundbottomView (the strip of kinds) and listBackgroundItemView (the items of the
 * chosen kind). The strip starts with fixed rows (blur, pixelate, colour; in a template only
 * colour), then one row per downloaded background pack (rows of Background_category whose pack is
 * in Constant.BACKGROUND_DIRECTORY), then STORE.
 */
public class BackgroundHelper {

    /**
     * onBGBottomClickListener: a strip row other than STORE; onBGItemClickListener: a pack
     * picture, with the path of its full-size file; onBGColorItemClickListener: a colour, by its
     * index in the colour list given to the helper.
     */
    public interface BackgroundInterface {
        void onBGBottomClickListener(int pos);

        void onBGItemClickListener(String url, int pos);

        void onBGColorItemClickListener(int pos);
    }

    /**
     * The STORE row, by its strip position.
     */
    public interface BackgroundStoreLCallback {
        void onBGStoreClickListener(int position);
    }

    private final Context mContext;
    private final ArrayList<ColMod> colList;
    /**
     * Strip index of the colour row: 2 after Blur and Pixel, or 0 in a template, where those rows
     * are left out. Pack rows start right after it.
     */
    private final int colorRow;
    private final RecyclerView bottomView;
    private final RecyclerView itemView;
    private final List<BackgroundBottomThumbPojo> bottomList = new ArrayList<>();
    private final List<MyBackgroundPojo> packs = new ArrayList<>();
    private final List<BackgroundItemPojo> itemList = new ArrayList<>();
    private BackgroundBottomAdapter bottomAdapter;
    private BackgroudItemAdapter packItemAdapter;
    private BgItemColorAdaapter colorAdapter;
    private BackgroundInterface backgroundInterface;
    private BackgroundStoreLCallback bgBottomInterface;
    private int superWidth;
    private int superHeight;

    public BackgroundHelper(Context context, RelativeLayout mainLayout, List<ColMod> colList) {
        this(context, mainLayout, colList, false);
    }

    public BackgroundHelper(Context context, RelativeLayout mainLayout, List<ColMod> colList, boolean isTemplateView) {
        this.mContext = context;
        // The list is copied, so later changes to the caller's list do not change the swatches.
        this.colList = new ArrayList<>(colList);
        this.colorRow = isTemplateView ? 0 : 2;
        bottomView = mainLayout.findViewById(R.id.listBackgroundbottomView);
        itemView = mainLayout.findViewById(R.id.listBackgroundItemView);
        bottomView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        itemView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        if (!isTemplateView) {
            bottomList.add(new BackgroundBottomThumbPojo("Blur", ""));
            bottomList.add(new BackgroundBottomThumbPojo("Pixel", ""));
        }
        bottomList.add(new BackgroundBottomThumbPojo("Color", ""));
        // Packs must be appended between Color and STORE, because onBottomClick treats the last
        // row as STORE and the rows after colorRow as packs, in order.
        loadPacks();
        bottomList.add(new BackgroundBottomThumbPojo("STORE", ""));
        bottomAdapter = new BackgroundBottomAdapter(context, bottomList, this::onBottomClick, isTemplateView);
        bottomView.setAdapter(bottomAdapter);
        // Marks the colour row as chosen, to match the swatches that showColors puts up next.
        bottomAdapter.setSelection(colorRow);
        showColors();
    }

    private void loadPacks() {
        SQLiteDatabase db = SQLiteHelper.getInstance(mContext).getReadableDatabase();
        // Try-with-resources closes the cursor even if reading a row throws.
        try (Cursor cursor = db.rawQuery("select * from Background_category", null)) {
            while (cursor.moveToNext()) {
                String download = cursor.getString(cursor.getColumnIndex("download"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                // A row is skipped when its download value is null or at most two characters long,
                // or when it has no name.
                if (download == null || download.length() <= 2 || name == null) {
                    continue;
                }
                String folder = Constant.BACKGROUND_DIRECTORY + "/" + name;
                String[] mains = Utils.getPNGListfromfolder(folder + "/Main");
                // A pack folder with no PNG in Main is skipped as well, so neither packs nor
                // bottomList gets an entry for it.
                if (mains == null || mains.length == 0) {
                    continue;
                }
                String[] thumbs = Utils.getPNGListfromfolder(folder + "/Thumb");
                ArrayList<urlObj> pictures = new ArrayList<>();
                for (int i = 0; i < mains.length; i++) {
                    urlObj picture = new urlObj();
                    picture.mainUrl = mains[i];
                    // Thumbs are paired with mains by index. When Thumb is missing or shorter, the
                    // main picture serves as its own thumb: for example, 5 mains and 3 thumbs give
                    // real thumbs for 0–2 and reuse the mains for 3–4.
                    picture.thumbUrl = thumbs != null && i < thumbs.length ? thumbs[i] : mains[i];
                    pictures.add(picture);
                }
                MyBackgroundPojo pack = new MyBackgroundPojo();
                pack.setBackgroundname(name);
                pack.setBackgroundurlObjaryList(pictures);
                packs.add(pack);
                // The strip icon is folder/name plus Constant.PNG, that is, a file named after the
                // pack inside its own folder.
                bottomList.add(new BackgroundBottomThumbPojo(name, folder + "/" + name + Constant.PNG));
            }
        }
    }

    private void onBottomClick(int position) {
        bottomAdapter.setSelection(position);
        // The last row is always STORE. It is selected and reported to the store callback only,
        // and the item strip is left as it was.
        if (position == bottomList.size() - 1) {
            if (bgBottomInterface != null) {
                bgBottomInterface.onBGStoreClickListener(position);
            }
            return;
        }
        if (position == colorRow) {
            showColors();
        } else if (position > colorRow) {
            // Pack rows follow the colour row, so position - colorRow - 1 is the pack index.
            // Outside a template, position 3 is packs[0]; in a template, position 1 is.
            showPack(packs.get(position - colorRow - 1));
        } else {
            // Rows before the colour row (Blur, Pixel) have no items, so the item strip is hidden.
            itemView.setVisibility(View.GONE);
        }
        if (backgroundInterface != null) {
            backgroundInterface.onBGBottomClickListener(position);
        }
    }

    private void showColors() {
        // A new adapter is built on each call. The lambda reads the colorAdapter field at tap
        // time, so it highlights the swatch on the adapter currently shown.
        colorAdapter = new BgItemColorAdaapter(mContext, colList, position -> {
            colorAdapter.setSelection(position);
            if (backgroundInterface != null) {
                backgroundInterface.onBGColorItemClickListener(position);
            }
        });
        itemView.setAdapter(colorAdapter);
        itemView.setVisibility(View.VISIBLE);
    }

    private void showPack(MyBackgroundPojo pack) {
        // itemList is reused across packs; clearing it first leaves only the chosen pack's
        // pictures.
        itemList.clear();
        List<urlObj> pictures = pack.getBackgroundurlObjaryList();
        for (int i = 0; i < pictures.size(); i++) {
            // Thumbs are shown as file URIs. The label is the 1-based picture number, and the
            // full-size path is passed on to the listener unchanged.
            itemList.add(new BackgroundItemPojo("file://" + pictures.get(i).thumbUrl,
                    String.valueOf(i + 1), pictures.get(i).mainUrl));
        }
        packItemAdapter = new BackgroudItemAdapter(mContext, itemList, 0, position -> {
            packItemAdapter.setSelection(position);
            if (backgroundInterface != null) {
                backgroundInterface.onBGItemClickListener(itemList.get(position).getMainImage(), position);
            }
        });
        itemView.setAdapter(packItemAdapter);
        itemView.setVisibility(View.VISIBLE);
    }

    public void setBackgroundInterface(BackgroundInterface backgroundInterface) {
        this.backgroundInterface = backgroundInterface;
    }

    public void setBgBottomInterface(BackgroundStoreLCallback bgBottomInterface) {
        this.bgBottomInterface = bgBottomInterface;
    }

    /**
     * The size of the picture the background is drawn for.
     */
    public void setSuperWidth(int superWidth) {
        this.superWidth = superWidth;
    }

    public void setSuperHeight(int superHeight) {
        this.superHeight = superHeight;
    }
}

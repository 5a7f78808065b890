/*
 * Builds and drives two horizontal lists inside a RelativeLayout: category tabs and the fonts of
 * the chosen tab. Construction runs InitView, initfont, setTextLayout and setDefaultFontItem in
 * turn, giving tabs DEFAULT, each downloaded category from the Font_Category table, then STORE,
 * with the font row filled from asset fonts. A tab tap rebuilds the shared fontArray from assets
 * or from that category's folder under Constant.FONT_DIRECTORY, or passes a STORE tap to
 * FontBottomLastClickInterface. A font tap sends its Typeface and position to
 * FontItemClickInterface, and getItem, getDefaultFontItem and fontPath read the currently loaded
 * fonts.
 */
package com.ixvavan.instazz.font;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ixvavan.instazz.R;
import com.ixvavan.instazz.model.Font_Model;
import com.ixvavan.instazz.utilities.Constant;
import com.ixvavan.instazz.utilities.SQLiteHelper;
import com.ixvavan.instazz.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

public class FontHelper {
    private Context mcontext;
    private RelativeLayout mainLayout;
    private RecyclerView fontBottomView;
    private RecyclerView listFontView;

    private FontBottomViewAdapter fontBottomViewAdapter;
    private FontItemAdapter fontItemAdapter;

    private FontBottomLastClickInterface fontBottomLastClickInterface;
    private FontItemClickInterface fontItemClickInterface;

    private SQLiteHelper helper;
    private SQLiteDatabase db;
    private FontBottomPojo fontBottomPojo;

    /**
     * Names that already have a tab, used by isNameAdded so a category repeated across table rows
     * gets one tab.
     */
    private List<String> fontName = new ArrayList<>();
    /**
     * Tab order matters: index 0 is DEFAULT and the last index is STORE, which the tab click
     * listener relies on.
     */
    private List<FontBottomPojo> fontBottomPojos = new ArrayList<>();
    /**
     * Fonts of the selected tab; cleared and refilled on every tab switch, so positions taken from
     * an earlier tab no longer match.
     */
    private List<Font_Model> fontArray = new ArrayList<>();


    public FontHelper(Context context, View mainLayout) {
        // With any other view type nothing is set up: the exception is caught at once, the
        // constructor returns normally, and the views, lists and adapters stay unset.
        if (mainLayout instanceof RelativeLayout) {
            this.mainLayout = (RelativeLayout) mainLayout;
            this.mcontext = context;
            InitView();
        } else {
            try {
                throw new RuntimeException("Exception");
            } catch (Exception e) {
                e.getMessage();
            }

        }


    }

    public com.ixvavan.instazz.font.FontBottomLastClickInterface getFontBottomLastClickInterface() {
        return fontBottomLastClickInterface;
    }

    public void setFontBottomLastClickInterface(com.ixvavan.instazz.font.FontBottomLastClickInterface fontBottomLastClickInterface) {
        this.fontBottomLastClickInterface = fontBottomLastClickInterface;
    }

    public FontItemClickInterface getFontItemClickInterface() {
        return fontItemClickInterface;
    }

    public void setFontItemClickInterface(FontItemClickInterface fontItemClickInterface) {
        this.fontItemClickInterface = fontItemClickInterface;
    }

    private void InitView() {
        fontBottomView = mainLayout.findViewById(R.id.listFontbottomView);
        listFontView = mainLayout.findViewById(R.id.listFontView);
        // Added before the table rows so DEFAULT is tab 0.
        fontBottomPojo = new FontBottomPojo("DEFAULT");
        fontBottomPojos.add(fontBottomPojo);
        helper = new SQLiteHelper(mcontext);
        // Opened for this one read; initfont closes it after a successful pass over the rows.
        db = helper.getWritableDatabase();
        initfont();
    }

    private void initfont() {
        Cursor cursor = null;
        try {
            if (db != null) {
                cursor = db.rawQuery("Select * from Font_Category", null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // Example: rows (Sans, "yes"), (Sans, "yes"), (Serif, null) give tabs DEFAULT,
                    // Sans, STORE, since a download value must be non-null and longer than two
                    // characters and the second Sans is dropped by isNameAdded.
                    do {
                        FontPojo fontPojo = new FontPojo();
                        fontPojo.setName(cursor.getString(cursor.getColumnIndex("name")));
                        fontPojo.setDownload(cursor.getString(cursor.getColumnIndex("download")));
                        Log.e("downloadFont", "Download ->" + cursor.getString(cursor.getColumnIndex("download")) + "\nname->" + cursor.getString(cursor.getColumnIndex("name")));


                        // only downloaded categories get a tab
                        if (cursor.getString(cursor.getColumnIndex("download")) != null && cursor.getString(cursor.getColumnIndex("download")).length() > 2) {

                            fontPojo.setDownload(cursor.getString(cursor.getColumnIndex("download")));
                            fontPojo.setZipURL(cursor.getString(cursor.getColumnIndex("zip_url")));
                            fontPojo.setImageURL(cursor.getString(cursor.getColumnIndex("image_url")));


                            if (!isNameAdded(fontPojo.getName())) {
                                fontPojo.setName(cursor.getString(cursor.getColumnIndex("name")));
                                fontName.add(cursor.getString(cursor.getColumnIndex("name")));
                                fontBottomPojo = new FontBottomPojo(cursor.getString(cursor.getColumnIndex("name")));
                                fontBottomPojos.add(fontBottomPojo);
                            }
                        }
                    } while (cursor.moveToNext());
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
                // Closed whether or not rows were found; no later method uses db.
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }
        } catch (Exception e) {
            // Any failure while reading is swallowed, and the tabs built so far are still shown
            // because setTextLayout runs after the try.
            e.getMessage();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        setTextLayout();
    }

    /**
     * Linear, case-sensitive scan; a null name never matches, so it returns false.
     */
    public boolean isNameAdded(String name) {
        if (fontName == null) {
            return false;
        } else {
            for (int i = 0; i < fontName.size(); i++) {
                if (fontName.get(i).toString().equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setTextLayout() {
        // Appended after the categories so it is the last tab; each further call adds another
        // STORE entry and a new adapter.
        fontBottomPojo = new FontBottomPojo("STORE");
        fontBottomPojos.add(fontBottomPojo);

        if (fontBottomPojos.size() > 0) {
            // A fresh adapter starts with tab 0 highlighted.
            fontBottomViewAdapter = new FontBottomViewAdapter(mcontext, fontBottomPojos, fontBottomClickListnear);
            fontBottomView.setLayoutManager(new LinearLayoutManager(mcontext, LinearLayoutManager.HORIZONTAL, false));
            fontBottomView.setItemAnimator(new DefaultItemAnimator());
            ((SimpleItemAnimator) fontBottomView.getItemAnimator()).setSupportsChangeAnimations(true);
            fontBottomView.setAdapter(fontBottomViewAdapter);
        }
        setDefaultFontItem();
    }

    /**
     * Pairs Constant.RegularFonts with Constant.RegularFontsFile by index, so the two arrays must
     * line up; the first exception, such as a missing asset or a shorter file array, ends the loop
     * and no new adapter is attached for that call.
     */
    private void setDefaultFontItem() {

        try {
            if (fontArray != null && fontArray.size() > 0) {
                fontArray.clear();
            }
            int list_pos;
            for (list_pos = 0; list_pos < Constant.RegularFonts.length; list_pos++) {
                Font_Model font_model = new Font_Model();
                font_model.setFontName(Constant.RegularFonts[list_pos]);
                Typeface typeface = Typeface.createFromAsset(mcontext.getAssets(), Constant.RegularFontsFile[list_pos]);
                if (typeface != null) font_model.setFontFace(typeface);
                fontArray.add(font_model);
            }

            Utils.Log("fontArray", "" + fontArray.size());

            if (fontArray.size() > 0) {
                fontItemAdapter = new FontItemAdapter(mcontext, fontArray, fontItemInterFace);
                // A new layout manager and adapter are set on each call, so the font row starts
                // again from its beginning.
                listFontView.setLayoutManager(new LinearLayoutManager(mcontext, LinearLayoutManager.HORIZONTAL, false));
                listFontView.setItemAnimator(new DefaultItemAnimator());
                ((SimpleItemAnimator) listFontView.getItemAnimator()).setSupportsChangeAnimations(true);
                listFontView.setAdapter(fontItemAdapter);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Loads every file in the folder named after tab pos under Constant.FONT_DIRECTORY, e.g. tab
     * Sans lists FONT_DIRECTORY/Sans.
     */
    private void setFontItem(int pos) {

        try {
            if (fontArray != null && fontArray.size() > 0) {
                fontArray.clear();
            }

            if (fontBottomPojos.size() > 0) {
                String arrayPath[] = Utils.getTextListfromfolder(Constant.FONT_DIRECTORY + "/" + fontBottomPojos.get(pos).getCategoryName());

                for (String filePath : arrayPath) {
                    Font_Model font_model = new Font_Model();
                    try {
                        String name = filePath.substring(filePath.lastIndexOf("/") + 1).trim();
                        // Strips the extension: "/fonts/Sans/Bold.ttf" gives "Bold". A file name with
                        // no dot makes substring throw, and that entry stays without name or face.
                        font_model.setFontName(name.substring(0, name.lastIndexOf(".")));
                        Typeface typeface = Typeface.createFromFile(filePath);
                        if (typeface != null) font_model.setFontFace(typeface);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                    // Added even after a failure, leaving an entry without name or face rather
                    // than shifting later positions against the folder listing.
                    fontArray.add(font_model);
                }
            }

            if (fontArray.size() > 0) {
                fontItemAdapter = new FontItemAdapter(mcontext, fontArray, fontItemInterFace);
                listFontView.setLayoutManager(new LinearLayoutManager(mcontext, LinearLayoutManager.HORIZONTAL, false));
                listFontView.setItemAnimator(new DefaultItemAnimator());
                ((SimpleItemAnimator) listFontView.getItemAnimator()).setSupportsChangeAnimations(true);
                listFontView.setAdapter(fontItemAdapter);
            } else if (fontItemAdapter != null) {
                fontItemAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.getMessage();
            // If listing or looping throws, the catch likewise only refreshes the existing
            // adapter.
            if (fontItemAdapter != null) {
                fontItemAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns fontArray[pos] when pos is in range, else an empty Font_Model; it reads whatever
     * tab's fonts are loaded now, not only the built-in ones.
     */
    public Font_Model getDefaultFontItem(int pos) {
        Font_Model font_model = new Font_Model();
        try {
            if (fontArray != null && fontArray.size() > 0) {
                for (int i = 0; i < fontArray.size(); i++) {
                    if (i == pos)
                        return fontArray.get(i);
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return font_model;
    }

    /**
     * Lists the category folder again instead of reading fontArray, so the result matches the disk
     * at call time; a bad top_pos, a list_pos past the end or a file name without a dot yields an
     * empty Font_Model.
     */
    public Font_Model getFontItem(int top_pos, int list_pos) {
        Font_Model font_model = new Font_Model();
        try {

            if (fontBottomPojos.size() > 0) {
                String[] arrayPath = Utils.getTextListfromfolder(Constant.FONT_DIRECTORY + "/" + fontBottomPojos.get(top_pos).getCategoryName());
                for (int ij = 0; ij < arrayPath.length; ij++) {
                    if (ij == list_pos) {
                        font_model = new Font_Model();
                        String filePath = arrayPath[ij];
                        String name = filePath.substring(filePath.lastIndexOf("/") + 1).trim();
                        font_model.setFontName(name.substring(0, name.lastIndexOf(".")));
                        Typeface typeface = Typeface.createFromFile(arrayPath[ij]);
                        if (typeface != null) font_model.setFontFace(typeface);
                        return font_model;
                    }
                }
            }

        } catch (Exception e) {
            e.getMessage();
        }
        return font_model;
    }

    /**
     * Reports a non-STORE tab choice outward; does nothing if no listener is set.
     */
    private void fontPost(int pos) {
        if (fontBottomLastClickInterface != null) {
            fontBottomLastClickInterface.onFontMainPos(pos);
        }
    }

    private void message(String msg) {
        if (msg != null && !msg.isEmpty())
            Toast.makeText(mcontext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Delegates to the current font adapter; returns an empty string when there is no adapter or
     * it has no items.
     */
    public String fontPath(int pos) {

        if (fontItemAdapter != null && fontItemAdapter.getItemCount() > 0) {
            return fontItemAdapter.getFontName(pos);
        }
        return "";
    }

    /**
     * Unlike getDefaultFontItem, a pos outside a non-empty list throws IndexOutOfBoundsException;
     * only an empty list yields a blank Font_Model.
     */
    public Font_Model getItem(int pos) {
        Font_Model item = new Font_Model();
        if (fontArray != null && fontArray.size() > 0) {
            item = fontArray.get(pos);
        }
        return item;
    }


    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * setTextLayout hands it to the tab adapter.
     */
    FontBottomInterface fontBottomClickListnear = new FontBottomInterface() {
        @Override
        public void onfontCategoryItemClickListnear(int pos) {
            if (fontBottomViewAdapter != null && fontBottomViewAdapter.getItemCount() > 0) {
                // The highlight moves first, so the STORE tab is highlighted too when tapped.
                fontBottomViewAdapter.setSelection(pos);
                // last tab is the "STORE" entry, first tab holds the built-in fonts
                if (pos == fontBottomPojos.size() - 1) {
                    if (fontBottomLastClickInterface != null) {
                        fontBottomLastClickInterface.onFontBottomLastItemClickListnear(pos);
                    } else {
                        message("Please set a interface of FontItemInterFace");
                    }
                } else if (pos == 0) {
                    setDefaultFontItem();
                    fontPost(pos);
                } else {
                    setFontItem(pos);
                    fontPost(pos);
                }
            }
        }
    };
    /**
     * Like the tab listener, it exists before the constructor body runs and is passed to every
     * font adapter built here.
     */
    FontItemInterFace fontItemInterFace = new FontItemInterFace() {
        @Override
        public void onFontItemClickListnear(int pos) {
            // Highlights the item even when no outer listener is set; the face passed on is
            // whatever the entry holds, unset for a file that failed to load.
            fontItemAdapter.setSelection(pos);
            if (fontItemClickInterface != null) {
                fontItemClickInterface.onFontItemListClickListnear(fontArray.get(pos).getFontFace(), pos);
            } else {
                message("Please set a interface of FontItemInterFace");
            }
        }
    };
}

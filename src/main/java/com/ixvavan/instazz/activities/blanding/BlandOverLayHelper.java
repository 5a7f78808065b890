/*
 * Builds an overlay picker inside a RelativeLayout: a bottom strip of overlay categories and a
 * strip of overlay images for the chosen category. The constructor opens the SQLite database,
 * reads Overlay_Category once into distinct MyBlandPoJo entries and closes the database. It then
 * pairs the PNG files found under each category's Thumb and Main folders and shows category 0.
 * Tapping a category rebuilds the image strip, while tapping the last "STORE" entry is passed to
 * OverlayBottomInterface. Tapping an image passes its main-file path to OverlayInterface. Both
 * listeners should be set before the user taps; otherwise a toast is shown.
 */
package com.ixvavan.instazz.activities.blanding;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ixvavan.instazz.R;
import com.ixvavan.instazz.filter.FilterBottomRecycleInterface;
import com.ixvavan.instazz.filter.FilterItemclickInterface;
import com.ixvavan.instazz.model.urlObj;
import com.ixvavan.instazz.utilities.Constant;
import com.ixvavan.instazz.utilities.SQLiteHelper;
import com.ixvavan.instazz.utilities.Utils;
import com.warkiz.widget.IndicatorSeekBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class    BlandOverLayHelper
{

    private RecyclerView listOverLayItemView,recyclerView;
    private Context mcontext;

    private OverlayItemAdapter overlayItemAdapter;
    private OverLayBottomThumbAdapter overLayBottomThumbAdapter;
    private OverlayInterface overlayInterface;
    private OverlayBottomInterface overlayBottomInterface;
    private  int superWidth;
    private int superHeight;
    private HorizontalScrollView hsEffectsView;
    private SQLiteHelper helper;
    private SQLiteDatabase db;
    private IndicatorSeekBar filterOpecitySeek;
    /**
     * Reused as scratch for each category; its contents are copied into a fresh ArrayList per
     * category, so reassigning it leaves earlier categories unchanged.
     */
    private urlObj[] urlfiles;
    String TAG = "Filter Module";

    /**
     * Rows of the image strip for the category shown now: an "NA" entry first, then one row per
     * thumb/main pair, cleared and refilled on each category change.
     */
    private List<OverLayItemPojo> overLayItemViewPoJos = new ArrayList<>();
    /**
     * One entry per category in myBlandPoJos order plus a trailing STORE entry, so each strip
     * position equals a category index except the last.
     */
    private List<OverlayBottomThumbPojo> overlayBottomThumbPojoList = new ArrayList<>();
    /**
     * Distinct downloaded categories in table order; the indices passed to addFilterView refer to
     * this list.
     */
    private ArrayList<MyBlandPoJo> myBlandPoJos = new ArrayList<>();
    private OverlayBottomThumbPojo overlayBottomThumbPojo = new OverlayBottomThumbPojo();

    /**
     * Every category is given this same list object, which ends up holding the thumbnail paths of
     * all categories.
     */
    private List<String> thumbimagelist=new ArrayList<>();
    public BlandOverLayHelper(Context context, View view)
    {
        // All view lookups go through mainLayout, so any other view type is rejected immediately.
        if (!(view instanceof RelativeLayout))
            throw new RuntimeException("Exception");

        mainLayout = (RelativeLayout)view;
        mcontext = context;

        inflater = (LayoutInflater) mcontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The database must be open before InitEffectsView, which reads the category table and
        // then closes it; it is not reopened later.
        openDB();
        InitEffectsView();
    }


    public OverlayInterface getOverlayInterface()
    {
        return overlayInterface;
    }

    public void setOverlayInterface(OverlayInterface overlayInterface)
    {
        this.overlayInterface = overlayInterface;
    }

    public OverlayBottomInterface getOverlayBottomInterface()
    {
        return overlayBottomInterface;
    }

    public void setOverlayBottomInterface(OverlayBottomInterface overlayBottomInterface) {
        this.overlayBottomInterface = overlayBottomInterface;
    }

    public int getSuperWidth()
    {
        return superWidth;
    }

    public void setSuperWidth(int superWidth)
    {
        this.superWidth = superWidth;
    }

    public int getSuperHeight()
    {
        return superHeight;
    }

    public void setSuperHeight(int superHeight)
    {
        this.superHeight = superHeight;
    }


    public interface OverlayInterface
    {
        void onEffectItemClickListener(int selectedItemIndex, String overlayname);
    }

    public interface OverlayBottomInterface
    {
        void onBottomItemClickListener(int selectedItemIndex);
    }

    private LayoutInflater inflater;
    private RelativeLayout mainLayout;

    private void InitEffectsView()
    {

        recyclerView = mainLayout.findViewById(R.id.listOverLaybottomView);
        listOverLayItemView =mainLayout.findViewById(R.id.listOverLayItemView);
        filterOpecitySeek = (IndicatorSeekBar) mainLayout
                .findViewById(R.id.sbOverLayOpacity);
        // Runs after the three views are found, because the loader clears and fills recyclerView.
        initOverlayThumbImage();

    }


    private void initOverlayThumbImage()
    {
        Cursor cursor = null;
        try
        {
            if (db != null)
            {
                cursor = db.rawQuery("Select * from Overlay_Category",null);
                recyclerView.removeAllViews();
                // An empty table or a null cursor leaves myBlandPoJos empty, and setFilterLayout
                // then builds no strips.
                if ((cursor != null) && (cursor.getCount() > 0)) {
                    cursor.moveToFirst();
                    do
                    {
                        BlandPoJo framePojo = new BlandPoJo();
                        framePojo.setName(cursor.getString(cursor.getColumnIndex("name")));
                        framePojo.setDownload(cursor.getString(cursor
                                .getColumnIndex("download")));
                        Log.e("downloadfilter", "Download ->"+cursor.getString(cursor.getColumnIndex("download"))+"\nname->"+cursor.getString(cursor.getColumnIndex("name")));
                        // Only rows whose download value is longer than two characters become
                        // categories; all other rows are skipped.
                        if ((cursor.getString(cursor.getColumnIndex("download")) != null)
                                && (cursor.getString(cursor.getColumnIndex("download"))).length() > 2)
                        {
                            framePojo.setDownload(cursor.getString(cursor
                                    .getColumnIndex("download")));
                            framePojo.setZipURL(cursor.getString(cursor.getColumnIndex("zip_url")));
                            framePojo.setImageURL(cursor.getString(cursor.getColumnIndex("image_url")));
                            // A name already read from the table is skipped.
                            if (!isCategoryLoaded(framePojo.getName()))
                            {
                                String blandName = cursor.getString(cursor.getColumnIndex("name"));
                                cursor.getString(cursor.getColumnIndex("image_url"));
                                framePojo.setName(blandName);

                                MyBlandPoJo blandPoJo = new MyBlandPoJo();
                                blandPoJo.setBlandname(cursor.getString(cursor.getColumnIndex("name")));
                                myBlandPoJos.add(blandPoJo);
                            }
                        }
                    } while (cursor.moveToNext());
                    // The cursor is closed here when it returned rows, otherwise in the finally block.
                    if (cursor != null&& !cursor.isClosed()) {
                        cursor.close();
                        cursor = null;
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.getMessage();
        }
        finally
        {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Reached after success or a caught failure, so the database is closed once loading ends
        // and setFilterLayout(0) still runs.
        closeDB();
        setFilterLayout(0);
    }
    private void openDB() {
        helper = new SQLiteHelper(this.mcontext);
        db = helper.getWritableDatabase();
    }
    private void closeDB() {
        if (db != null && db.isOpen())
            db.close();
    }
    /**
     * Linear search by name; TextUtils.equals treats two nulls as equal.
     */
    private boolean isCategoryLoaded(String name)
    {
        for (int i = 0; i < myBlandPoJos.size(); i++)
        {
            if (TextUtils.equals(myBlandPoJos.get(i).getBlandname(), name))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks the bottom strip, which also contains the STORE entry.
     */
    public boolean isNameAdded(String name)
    {
        if(overlayBottomThumbPojoList == null)
        {
            return false;
        }
        else
        {
            for (int i = 0; i < overlayBottomThumbPojoList.size(); i++)
            {
                if (overlayBottomThumbPojoList.get(i).getCategoryName().equals(name))
                {
                    return true;
                }
            }
        }

        return false;
    }
    private void setFilterLayout(int flag)
    {
        for (int i = 0; i < myBlandPoJos.size(); i++)
        {
            // Path of the category's own thumbnail: for a category "Neon" it is
            // OVERLAY_DIRECTORY/Neon/Neon followed by Constant.PNG.
            String asset_imgthumb_url= Constant.OVERLAY_DIRECTORY+"/"+ myBlandPoJos.get(i).getBlandname()+"/"+ myBlandPoJos.get(i).getBlandname()+Constant.PNG;
            String frecategory_name = myBlandPoJos.get(i).getBlandname();
            String thumbpath = Constant.OVERLAY_DIRECTORY+"/"+frecategory_name+"/Thumb";
            Log.d("HP",thumbpath);
            String[] thumbList = Utils.getPNGListfromfolder(thumbpath);

            String mainpath = Constant.OVERLAY_DIRECTORY+"/"+frecategory_name+"/Main";
            String[] mainList  = Utils.getPNGListfromfolder(mainpath);

            thumbimagelist.add(asset_imgthumb_url);
            // The category strip gets an entry even when its Thumb or Main folder lists nothing.
            overlayBottomThumbPojo = new OverlayBottomThumbPojo(myBlandPoJos.get(i).getBlandname(),asset_imgthumb_url);
            overlayBottomThumbPojoList.add(overlayBottomThumbPojo);
            // Only categories for which both folder listings are non-null receive overlay pairs
            // and the thumbnail list here.
            if(thumbList != null && mainList != null )
            {
                int listsize = 0;
                // Pairs files by position up to the shorter list: 12 thumbs and 10 mains give 10
                // pairs, and the extra 2 thumbs are dropped.
                if(thumbList.length == mainList.length){
                    listsize = thumbList.length;
                } else if(thumbList.length > mainList.length){
                    listsize = mainList.length;
                } else {
                    listsize = thumbList.length;
                }
                urlfiles = new urlObj[listsize];
                for(int z =0; z<listsize; z++)
                {
                    urlObj object = new urlObj();
                    object.mainUrl = mainList[z];
                    object.thumbUrl = thumbList[z];
                    urlfiles[z] =object;
                }
                myBlandPoJos.get(i).setOverlayurlObjaryList( new ArrayList<urlObj>(Arrays.asList(urlfiles)));
                myBlandPoJos.get(i).setThumbimage(thumbimagelist);
            }

        }
        // Greater than zero only when at least one category was read, so an empty table shows no
        // strips.
        if (overlayBottomThumbPojoList.size() > 0)
        {
            // Appended after all the categories, so it is always the last index, which
            // recycleListnear checks.
            overlayBottomThumbPojo = new OverlayBottomThumbPojo("STORE","");
            overlayBottomThumbPojoList.add(overlayBottomThumbPojo);
            Log.d("HP",overlayBottomThumbPojo.toString());
            // recycleListnear is a field set before the constructor body runs, so it is non-null
            // here even though this is called from the constructor.
            overLayBottomThumbAdapter = new OverLayBottomThumbAdapter(mcontext, overlayBottomThumbPojoList, (FilterBottomRecycleInterface) (recycleListnear));
            recyclerView.setLayoutManager(new LinearLayoutManager(mcontext, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
            recyclerView.setAdapter(overLayBottomThumbAdapter);
            overLayBottomThumbAdapter.notifyDataSetChanged();
            // Shows the images of category flag, which is 0 on the first load.
            addFilterView(flag);

        }

    }


    private void addFilterView(int flag)
    {
        if(myBlandPoJos != null)
        {
            if(myBlandPoJos.size() > 0)
            {
                Log.d("HP",myBlandPoJos.toString());
                try
                {
                    if(overLayItemViewPoJos.size() > 0)
                    {
                        // Cleared in place; the adapter built later is given this same list
                        // object.
                        overLayItemViewPoJos.clear();
                    }
                    new OverLayItemPojo();
                    // Position 0 of the image strip is this "NA" entry with an empty main image,
                    // so image positions are one higher than the urlObj indices.
                    OverLayItemPojo objOverlaypojo = new OverLayItemPojo("","NA","");

                    overLayItemViewPoJos.add(objOverlaypojo);
                    for(int i = 0; i<myBlandPoJos.get(flag).getOverlayurlObjaryList().size(); i++)
                    {
                        char first_name=myBlandPoJos.get(flag).getBlandname().charAt(0);
                        OverLayItemPojo framePojo = new OverLayItemPojo("file:///"+ myBlandPoJos.get(flag).getOverlayurlObjaryList().get(i).thumbUrl, String.valueOf(first_name)+i,myBlandPoJos.get(flag).getOverlayurlObjaryList().get(i).mainUrl);
                        overLayItemViewPoJos.add(framePojo);
                    }
                    filterItemsetAdapter(flag);
                }
                catch(NullPointerException ex)
                {
                    ex.printStackTrace();
                }
            }
        }
    }
    private void filterItemsetAdapter(int flag)
    {
        // Detaches the old adapter before a new one is bound to the refilled list.
        listOverLayItemView.setAdapter(null);
        overlayItemAdapter = new OverlayItemAdapter(mcontext, overLayItemViewPoJos, (FilterItemclickInterface) (itemclickInterface));
        listOverLayItemView.setLayoutManager(new LinearLayoutManager(mcontext, LinearLayoutManager.HORIZONTAL, false));
        listOverLayItemView.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator) listOverLayItemView.getItemAnimator()).setSupportsChangeAnimations(true);
        listOverLayItemView.setAdapter(overlayItemAdapter);
    }
    /**
     * Field initializers run before the constructor body, so both listeners exist when the
     * constructor builds the adapters.
     */
    FilterBottomRecycleInterface recycleListnear = new FilterBottomRecycleInterface() {

        @Override
        public void onFilterBottomItemClickListener(int selectedItemIndex) {

            // Highlights the tapped entry before acting on it.
            overLayBottomThumbAdapter.setSelection(selectedItemIndex);
            // The last position is the STORE entry; any other position is a category index into
            // myBlandPoJos.
            if(selectedItemIndex == (overlayBottomThumbPojoList.size() - 1))
            {
                if (overlayBottomInterface != null)
                {
                    overlayBottomInterface.onBottomItemClickListener(selectedItemIndex);
                }
                else
                {
                    Toast.makeText(mcontext, "Please set a interface of Background",Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                addFilterView(selectedItemIndex);
            }
        }
    };
    FilterItemclickInterface itemclickInterface = new FilterItemclickInterface() {

        @Override
        public void onFilterItemClickListener(int selectedItemIndex) {

            overlayItemAdapter.setSelectionFilter(selectedItemIndex);
            // A negative position only updates the selection and is not forwarded.
            if(selectedItemIndex >= 0)
            {
                // Position 0 is the "NA" entry, so its empty main image is what gets forwarded as
                // the overlay name.
                String selectedOverlayName = overLayItemViewPoJos.get(selectedItemIndex).getMainImage();
                if (overlayInterface != null)
                {
                    overlayInterface.onEffectItemClickListener(selectedItemIndex, selectedOverlayName);
                }
                 else
                {
                    Toast.makeText(mcontext, "Please set a interface of Background",Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

}

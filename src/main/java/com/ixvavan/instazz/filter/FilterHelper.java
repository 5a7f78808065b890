/*
 * Builds the filter picker inside a RelativeLayout. Categories read from the Filter_Category1
 * table become a horizontal bottom strip of category icons, followed by a STORE entry. The
 * selected category's filters fill a second horizontal strip and, when an activity and pager were
 * supplied, a ViewPager. Construction runs the whole chain at once: InitEffectsView finds the
 * views, initFilterThumbImage loads categories, setFilterLayout scans each category's THUMB and
 * LUT folders, and addFilterView fills the filter rows. Taps come back through recycleListnear and
 * itemclickInterface, which consult FilterBottomInterface and FilterInterface only at tap time, so
 * setting them after construction is enough. The last chosen category lives in
 * InstazzApplication.filterSelectionPosition, so a new helper reopens on it.
 */
package com.ixvavan.instazz.filter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import com.ixvavan.instazz.InstazzApplication;
import com.ixvavan.instazz.R;
import com.ixvavan.instazz.model.urlObj;
import com.ixvavan.instazz.myselfy.FilterOverVIewPagerAdapter;
import com.ixvavan.instazz.utilities.Constant;
import com.ixvavan.instazz.utilities.SQLiteHelper;
import com.ixvavan.instazz.utilities.Utils;
import com.warkiz.widget.IndicatorSeekBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilterHelper {
    String TAG = "Filter Module";
    private RelativeLayout mainLayout;
    private Context mcontext;
    RecyclerView recyclerView;
    private RecyclerView listFilterItemView;
    /**
     * Rows of the filter strip for the current category. They are cleared and refilled on each
     * category change and handed by reference to FilterItemAdapter and the pager adapter.
     */
    private List<FilterItemViewPojo> filterItemViewPojoList = new ArrayList<>();
    /**
     * Holds one entry per category in myFilterPojo order, then a single STORE entry. Index i
     * therefore matches myFilterPojo index i, and the last index is the store.
     */
    List<FilterBottomThumbPojo> filterBottomThumbList = new ArrayList<>();
    private FilterBottomThumbAdapter filterBottomThumbAdapter;
    private FilterItemAdapter filterItemAdapter;
    private ViewPager viewPager;
    private AppCompatActivity activity1;
    private FilterBottomInterface filterBottomInterface;
    private FilterInterface filterInterface;
    /**
     * Downloaded categories, kept unique by name. Their urlObj lists hold the paired thumbnail and
     * LUT paths of each filter.
     */
    private ArrayList<MyFilterPojo> myFilterPojo = new ArrayList<>();
    private FilterBottomThumbPojo filterBottomThumbPojo = new FilterBottomThumbPojo();
    private urlObj[] urlfiles;
    private int superWidth;
    private int superHeight;
    private LayoutInflater inflater;
    private SQLiteHelper helper;
    private SQLiteDatabase db;
    /**
     * Category icon paths gathered across all categories. The same list instance is given to every
     * category whose url list gets filled.
     */
    List<String> thumbimagelist = new ArrayList<>();
    /**
     * When true, category taps leave the opacity seek bar untouched.
     */
    boolean misFromCameraActivity = false;
    HorizontalScrollView hsEffectsView;
    IndicatorSeekBar filterOpecitySeek;
    LinearLayout llBrightness;

    /**
     * Views are built only when the root is a RelativeLayout. With this constructor viewPager and
     * activity1 stay null, so no pager adapter gets installed.
     */
    public FilterHelper(Context context, View view) {
        if (view instanceof RelativeLayout) {
            mainLayout = (RelativeLayout) view;
            this.mcontext = context;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            InitEffectsView();
        } else {
            try {
                throw new RuntimeException("Exception");
            } catch (Exception x) {
                x.getMessage();
            }
        }
    }

    /**
     * Any root that is not a RelativeLayout is rejected with a RuntimeException. The pager and
     * activity given here let filterItemsetAdapter mirror the filter rows in the ViewPager.
     */
    public FilterHelper(Context context, View view, boolean isFromCamera, ViewPager viewpagerOverlay,AppCompatActivity activity) {
        if (view instanceof RelativeLayout) {
            mainLayout = (RelativeLayout) view;
        } else {
            throw new RuntimeException("Exception");
        }
        this.mcontext = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        misFromCameraActivity = isFromCamera;
        this.viewPager = viewpagerOverlay;
        this.activity1 = activity;
        InitEffectsView();
    }

    public List<FilterItemViewPojo> getFilterItemViewPojoList() {
        return filterItemViewPojoList;
    }

    public void setFilterItemViewPojoList(List<FilterItemViewPojo> filterItemViewPojoList) {
        this.filterItemViewPojoList = filterItemViewPojoList;
    }

    public FilterBottomInterface getFilterBottomInterface() {
        return filterBottomInterface;
    }

    public void setFilterBottomInterface(FilterBottomInterface filterBottomInterface) {
        this.filterBottomInterface = filterBottomInterface;
    }

    public FilterInterface getFilterInterface() {
        return filterInterface;
    }

    public void setFilterInterface(FilterInterface filterInterface) {
        this.filterInterface = filterInterface;
    }

    public int getSuperWidth() {
        return superWidth;
    }

    public void setSuperWidth(int superWidth) {
        this.superWidth = superWidth;
    }

    public int getSuperHeight() {
        return superHeight;
    }

    public void setSuperHeight(int superHeight) {
        this.superHeight = superHeight;
    }


    private void InitEffectsView() {

        // These lookups must happen before initFilterThumbImage, which ends by binding adapters to
        // these views.
        recyclerView = mainLayout.findViewById(R.id.listFilterbottomView);
        listFilterItemView = mainLayout.findViewById(R.id.listFilterItemView);
        filterOpecitySeek = mainLayout.findViewById(R.id.filterOpecitySeek);
        initFilterThumbImage();

    }



    /**
     * Reads every category row and keeps rows whose download value is non-null and longer than two
     * characters. For each kept name not already present it adds a MyFilterPojo. The database is
     * closed afterwards, and setFilterLayout runs even when no database was obtained.
     */
    private void initFilterThumbImage() {

        helper = new SQLiteHelper(mcontext);
        db = helper.getWritableDatabase();
        if (db != null) {
            Cursor cursordata = null;



            try {
                cursordata = db.rawQuery("Select * from Filter_Category1",null);
                if(cursordata!=null && cursordata.getCount()>0){
                    cursordata.moveToFirst();

                    do{
                        FilterPojo filterpojo = new FilterPojo();
                        filterpojo.setName(cursordata.getString(cursordata.getColumnIndex("name")));
                        filterpojo.setDownload(cursordata.getString(cursordata.getColumnIndex("download")));

                        Log.e("downloadfilter", "Download ->" + cursordata.getString(cursordata.getColumnIndex("download")) + "\n" + "name->" + cursordata.getString(cursordata.getColumnIndex("name")));

                        // A null download value, or one of two characters or fewer, means the
                        // category is not treated as downloaded and is skipped.
                        if(cursordata.getString(cursordata.getColumnIndex("download"))!=null && cursordata.getString(cursordata.getColumnIndex("download")).length()>2) {
                            filterpojo.setDownload(cursordata.getString(cursordata.getColumnIndex("download")));
                            filterpojo.setZipURL(cursordata.getString(cursordata.getColumnIndex("zip_url")));
                            filterpojo.setImageURL(cursordata.getString(cursordata.getColumnIndex("image_url")));

                            // Duplicate names in the table yield a single category.
                            if(!isCategoryLoaded(filterpojo.getName())){
                                String name = cursordata.getString(cursordata.getColumnIndex("name"));
                                String image  = cursordata.getString(cursordata.getColumnIndex("image_url"));
                                filterpojo.setName(name);
                                MyFilterPojo mymyFilterPojo = new MyFilterPojo();


                                mymyFilterPojo.setFilterName(cursordata.getString(cursordata.getColumnIndex("name")));
                                myFilterPojo.add(mymyFilterPojo);
                            }

                        }

                    }while (cursordata.moveToNext());
                }
            } finally {
                // The finally block closes the cursor even if the query or a column read throws.
                if(cursordata!=null&& !cursordata.isClosed()){
                    cursordata.close();
                }
            }

            if(db!=null && db.isOpen()){
                db.close();
            }

        }
        setFilterLayout(0);
    }

    /**
     * Linear scan of the bottom strip by category name, with the STORE entry included. It returns
     * false when the list is null.
     */
    public boolean isNameAdded(String name){
        if(filterBottomThumbList == null)
        {
            return false;
        }
        for(int i= 0 ;i <filterBottomThumbList.size(); i++){
            if(filterBottomThumbList.get(i).getCategoryName().equals(name))
                return true;
        }
        return false;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null name matches an existing null entry.
     */
    private boolean isCategoryLoaded(String name){
        for(int i= 0 ;i <myFilterPojo.size(); i++){
            if(TextUtils.equals(myFilterPojo.get(i).getFilterName(), name))
                return true;
        }
        return false;
    }


    private void setFilterLayout(int selectedposition) {

        Log.e("Data", myFilterPojo.size() + "");
        Log.e("Data", myFilterPojo.toString());


        for (int i = 0; i < myFilterPojo.size(); i++) {

            // For a category named X, the strip icon is FILTER_DIRECTORY/X/X plus Constant.PNG.
            // Per-filter thumbnails are listed from X/THUMB and LUT images from X/LUT.
            String thumbFilePath = Constant.FILTER_DIRECTORY + "/" +   myFilterPojo.get(i).getFilterName() + "/" + myFilterPojo.get(i).getFilterName() + Constant.PNG;

            String thumbnailFilePath = Constant.FILTER_DIRECTORY + "/" + myFilterPojo.get(i).getFilterName() + "/THUMB";
            String luturl = Constant.FILTER_DIRECTORY + "/" + myFilterPojo.get(i).getFilterName() + "/LUT";

            String [] pngfileList = Utils.getPNGListfromfolder(thumbnailFilePath);
            String [] pnglutList = Utils.getPNGListfromfolder(luturl);

            // The bottom entry is added for every category, even when its folders list nothing, so
            // strip indices stay aligned with myFilterPojo.
            thumbimagelist.add(thumbFilePath);
            filterBottomThumbPojo = new FilterBottomThumbPojo(myFilterPojo.get(i).getFilterName(), thumbFilePath);
            filterBottomThumbList.add(filterBottomThumbPojo);

            // Thumbnails and LUTs are paired by list index, up to the shorter list. For example,
            // 12 thumbnails and 10 LUTs give count 10, and the last two thumbnails are dropped. If
            // either folder listing is null, this loop does not set the category's url list.
            if (pngfileList != null && pnglutList != null) {
                int count = 0;
                //Find minimum item of thumbnail LUT.
                if (pngfileList.length == pnglutList.length) {
                    count = pngfileList.length;
                } else if (pngfileList.length > pnglutList.length) {
                    count = pnglutList.length;
                } else {
                    count = pngfileList.length;
                }
                urlfiles = new urlObj[count];
                for (int j = 0; j < count; j++) {
                    urlObj obj = new urlObj();
                    obj.mainUrl = pnglutList[j];
                    obj.thumbUrl = pngfileList[j];
                    urlfiles[j] = obj;
                }
                myFilterPojo.get(i).setFilterurlObjaryList(new ArrayList<>(Arrays.asList(urlfiles)));
                myFilterPojo.get(i).setThumbimage(thumbimagelist);
            }

        }

            Log.e("Data", "=======");
            Log.e("Data", filterBottomThumbList.toString());

            // STORE is appended only when at least one category exists, and it goes last, which
            // the bottom-strip tap handler relies on.
            if (filterBottomThumbList.size() > 0) {
                filterBottomThumbPojo = new FilterBottomThumbPojo("STORE","");

                filterBottomThumbList.add(filterBottomThumbPojo);
                filterBottomThumbAdapter = new FilterBottomThumbAdapter(mcontext, filterBottomThumbList, recycleListnear);
                recyclerView.setLayoutManager(new LinearLayoutManager(mcontext, LinearLayoutManager.HORIZONTAL, false));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);

                recyclerView.setAdapter(filterBottomThumbAdapter);
                filterBottomThumbAdapter.notifyDataSetChanged();

                // Restores the previously chosen category from the application-wide field. The
                // index has to be below myFilterPojo's size for addFilterView to fill the strip.
                filterBottomThumbAdapter.setSelection(InstazzApplication.filterSelectionPosition);
                Log.e("Filter position", "" + InstazzApplication.filterSelectionPosition);

                addFilterView(InstazzApplication.filterSelectionPosition);

            }



            Log.e("Data", "=======");
            Log.e("Data", filterBottomThumbList.toString());


    }

    /**
     * Handles taps on the bottom strip. The last index is the STORE entry and is only forwarded to
     * onBottomItemClickListener. Any other index selects that category, resets opacity, calls
     * onBottomItemClickListenerStyle, remembers the position and rebuilds the filter strip.
     */
    FilterBottomRecycleInterface recycleListnear = new FilterBottomRecycleInterface() {
        @Override
        public void onFilterBottomItemClickListener(int postion) {
            filterBottomThumbAdapter.setSelection(postion);
            if (postion == filterBottomThumbList.size() - 1) {
                if (filterBottomInterface != null) {
                    filterBottomInterface.onBottomItemClickListener(postion);
                } else {
                    Toast.makeText(mcontext, "Please set a interface of Background", Toast.LENGTH_SHORT).show();
                }
            } else {

                // Outside the camera flow, the opacity slider resets per category: 100 for the
                // category named BW and 75 for every other one.
                if (!misFromCameraActivity) {
                    if (myFilterPojo.get(postion).getFilterName().equals("BW"))
                        filterOpecitySeek.setProgress(100);
                    else
                        filterOpecitySeek.setProgress(75);
                }


                if (filterBottomInterface != null) {
                    filterBottomInterface.onBottomItemClickListenerStyle(postion);
                }

                // Stored before rebuilding so that a later FilterHelper reopens on this category.
                InstazzApplication.filterSelectionPosition = postion;
                addFilterView(postion);
            }

        }

    };

    /**
     * Rebuilds filterItemViewPojoList for one category. Row 0 is the NA entry with empty paths,
     * followed by one row per thumbnail/LUT pair, and then the adapters are recreated.
     */
    private void addFilterView(final int postion) {
        try {
            if (myFilterPojo != null && myFilterPojo.size() > 0) {
                if (filterItemViewPojoList.size() > 0)
                    filterItemViewPojoList.clear();
                // first entry is the "NA" (no filter) item
                FilterItemViewPojo filterItemViewPojo = new FilterItemViewPojo("", "NA", "");
                filterItemViewPojoList.add(filterItemViewPojo);
                for (int i = 0; i < myFilterPojo.get(postion).getFilterurlObjaryList().size(); i++) {
                    // Row names are the category's first character plus the pair index. For a
                    // category X with three pairs the rows are NA, X0, X1 and X2, so pair i sits
                    // at list position i + 1.
                    String filterName = String.valueOf(myFilterPojo.get(postion).getFilterName().charAt(0));
                    String url = "file:///" + myFilterPojo.get(postion).getFilterurlObjaryList().get(i).thumbUrl;
                    String lutUrl = myFilterPojo.get(postion).getFilterurlObjaryList().get(i).mainUrl;
                    filterItemViewPojo = new FilterItemViewPojo(url, filterName + i,lutUrl);
                    filterItemViewPojoList.add(filterItemViewPojo);
                }

                filterItemsetAdapter(postion);
            }
        } catch (NullPointerException ne) {
            // The trace is printed, and the row list keeps whatever rows were added before the
            // exception.
            ne.printStackTrace();
        }
    }

    /**
     * Handles taps on filter rows: it highlights the row and passes that row's LUT path to
     * filterInterface. Position 0, the NA row, passes its empty main image. Any exception is
     * swallowed.
     */
    FilterItemclickInterface itemclickInterface = new FilterItemclickInterface() {
        @Override
        public void onFilterItemClickListener(int position) {
            try {
                filterItemAdapter.setSelectionFilter(position);
                if (position >= 0) {
                    String thumbMainUrl = filterItemViewPojoList.get(position).getMainImage();
                    if (filterInterface != null) {
                        filterInterface.onEffectItemClickListener(position,thumbMainUrl);
                    } else {
                        Toast.makeText(mcontext, "Please set a interface of Background", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception ex) {
                ex.getMessage();
            }

        }
    };

    /**
     * Highlights a filter row from outside the strip. If no filter adapter exists yet, the
     * resulting exception is ignored.
     */
    public void setTopSelecection(int position) {
        try {
            filterItemAdapter.setSelectionFilter(position);
        } catch (Exception io) {
            io.getMessage();
        }

    }

    private void filterItemsetAdapter(int position) {
        listFilterItemView.removeAllViews();
        listFilterItemView.setAdapter(null);
        // A new adapter is created for each category, so its highlight starts at -1, meaning no
        // row.
        filterItemAdapter = new FilterItemAdapter(mcontext, filterItemViewPojoList, itemclickInterface);
        listFilterItemView.setLayoutManager(new LinearLayoutManager(mcontext, LinearLayoutManager.HORIZONTAL, false));
        listFilterItemView.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator) listFilterItemView.getItemAnimator()).setSupportsChangeAnimations(true);
        listFilterItemView.setAdapter(filterItemAdapter);


        try {
            // The pager gets a new FilterOverVIewPagerAdapter over the same row list. With the
            // two-argument constructor viewPager is null, the exception is swallowed, and only the
            // horizontal list is shown.
            viewPager.setAdapter(null);
            if (activity1 != null && activity1.getSupportFragmentManager() != null) {
                FilterOverVIewPagerAdapter overVIewPagerAdapter = new FilterOverVIewPagerAdapter(activity1.getSupportFragmentManager(), filterItemViewPojoList);
                viewPager.setAdapter(overVIewPagerAdapter);
            }

        } catch (Exception ex) {
            ex.getMessage();
        }

    }

    /**
     * Host callbacks for the bottom strip. onBottomItemClickListener receives the STORE entry's
     * index, and onBottomItemClickListenerStyle receives a category index.
     */
    public interface FilterBottomInterface {
        void onBottomItemClickListener(int position);

        void onBottomItemClickListenerStyle(int position);
    }

    /**
     * Receives the tapped filter row's position and its LUT path, which is empty for the NA row.
     */
    public interface FilterInterface {
        void onEffectItemClickListener(int position,String mainUrl);
    }

}

package com.ixvavan.instazz.utilities;

import android.content.res.Resources;
import android.os.Environment;

import com.ixvavan.instazz.R;

import java.io.File;
import java.util.Arrays;

/**
 * Keys, folders, table names, request codes and fixed lists shared across the app.
 */
public class Constant {

    public static final String APPNAME = "Instazz";
    public static final String FOLDERNAME = "Instazz";
    /**
     * Appended to the package name to form the FileProvider authority.
     */
    public static final String FILEPROVIDER = ".provider";

    // File name endings
    public static final String JPEG = ".jpg";
    public static final String PNG = ".png";
    public static final String ZIP = ".zip";

    // Intent and bundle keys. PATH, POS, PICJOINTIMG, SELECTEDID and PREMIUM are also written
    // under these literal names by some screens.
    public static final String DATA = "data";
    public static final String POS = "pos";
    public static final String POST = "position";
    public static final String PATH = "imagePath";
    public static final String NAME = "name";
    public static final String TYPE = "type";
    public static final String URL = "url";
    public static final String RESULT = "result";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    public static final String PICNAME = "picName";
    public static final String CROPNAME = "cropName";
    public static final String SELECTIONTAG = "selectionTag";
    public static final String SELECTEDID = "SelectedId";
    public static final String PREMIUM = "Premium";
    public static final String CATEGORY_TYPE = "categoryType";
    public static final String IMAGE_ARRAY = "imageArray";
    public static final String IMAGEURL = "imageUrl";
    public static final String FONTURL = "fontUrl";
    public static final String IMAGESTRING = "imageString";
    public static final String IMAGETOSELECT = "imagesToSelect";
    public static final String PICJOINTIMG = "picjointimg";
    public static final String PICSTICKERPATH = "picStickerPath";
    public static final String THEME_ID = "themeId";
    public static final String PIECE_SIZE = "pieceSize";
    public static final String PHOTO_PATH = "photoPath";

    // Arguments of the confirmation bottom sheets: KEY1 and KEY2 are the two button labels,
    // KEY3 is 0 to show the close button.
    public static final String KEY1 = "b1";
    public static final String KEY2 = "b2";
    public static final String KEY3 = "k1";
    public static final String YES = "Yes";
    public static final String NO = "No";
    public static final String OK = "OK";
    public static final String CANCEL = "Cancel";

    // Store button labels, compared ignoring case
    public static final String PROS = "PRO";
    public static final String UNLOCKS = "UNLOCK";

    // Texts
    public static final String WRITEHERE = "Write here";
    public static final String NO_INTERNET = "No internet connection";
    public static final String NO_DATA_FUOND = "No data found";
    public static final String PLACEHOLDERCOLOR = "#EEEEEE";

    // Folders. Saved pictures go to MAIN_DIRECTORY, downloaded content to hidden folders.
    private static final String ROOT = rootDirectory();
    private static final String HIDDEN = ROOT + "/.nomedia";
    public static final String MAIN_DIRECTORY = ROOT + "/" + APPNAME;
    public static final String CUT_IMAGE = MAIN_DIRECTORY + "/Cut";
    public static final String TEMP_DIRECTORY = HIDDEN + "/temp";
    public static final String TEMPLATE_DIRECTORY = HIDDEN + "/templates";
    public static final String TEMPLATE_FONT_DIRECTORY = HIDDEN + "/templatefonts";
    public static final String FILTER_DIRECTORY = HIDDEN + "/filters";
    public static final String OVERLAY_DIRECTORY = HIDDEN + "/overlays";
    public static final String BACKGROUND_DIRECTORY = HIDDEN + "/backgrounds";
    public static final String FONT_DIRECTORY = HIDDEN + "/fonts";
    public static final String STRIKER_DIRECTORY = HIDDEN + "/strikers";

    // Tables of the downloaded stickers and overlays
    public static final String STRIKER_CATTABLE = "striker_category1";
    public static final String OVERLAY_CATTABLE = "Overlay_Category";

    // Request codes
    public static final int STICKER_INTENT = 101;
    public static final int CROP_INTENT = 102;

    public static final int QULAITY = 100;
    public static final int GAP = 10;
    /**
     * Set by the editors from the window size; starts at the display width.
     */
    public static int screen_width = Resources.getSystem().getDisplayMetrics().widthPixels;

    // Local broadcasts sent when a store download finishes
    public static final String UPDATE_FILTER = "update_Filter";
    public static final String UPDATE_FONT = "update_Font";
    public static final String UPDATE_BACKGROUND = "update_Background";
    public static final String UPDATE_OVERLAY = "update_Overlay";

    // Store item and banner category types (1 to 5 are also the download categories)
    public static final int BannerTypeSticker = 1;
    public static final int BannerTypeFilter = 2;
    public static final int BannerTypeBackground = 3;
    public static final int BannerTypeFont = 4;
    public static final int BannerTypeOverlay = 5;
    public static final int BannerTypePro = 6;
    public static final int BannerTypeWebPage = 7;
    public static final int BannerTypeCollection = 8;
    public static final int BannerTypeTemplateCateogry = 9;
    public static final int BannerTypeTemplateOpen = 10;

    public static final boolean ShowAdvertisment = true;

    /**
     * Thumbnails of the collage styles, indexed like the style arrays: 245 regular styles and
     * 29 premium ones.
     */
    public static final int[] CollgeIcons = filled(245, R.drawable.collage_thumb);
    public static final int[] CollgeIconspic = filled(245, R.drawable.collage_thumb);
    public static final int[] CollgePremiumIcons = filled(29, R.drawable.collage_thumb_premium);
    public static final int[] CollgePremiumIconspic = filled(29, R.drawable.collage_thumb_premium);
    public static final int[] FRAME_IMAGES_THUMB_ = filled(10, R.drawable.frame_thumb);

    /**
     * Built-in fonts: display names and their asset files, read by the same index.
     */
    public static final String[] RegularFonts = {"Sans Mono", "Sans Mono Oblique"};
    public static final String[] RegularFontsFile = {"fonts/DejaVuSansMono.ttf", "fonts/DejaVuSansMono-Oblique.ttf"};

    public static void freeMemory() {
        System.gc();
    }

    /**
     * The app's folder on external storage.
     */
    private static String rootDirectory() {
        return new File(Environment.getExternalStorageDirectory(), "instazz").getAbsolutePath();
    }

    private static int[] filled(int size, int drawable) {
        int[] ids = new int[size];
        Arrays.fill(ids, drawable);
        return ids;
    }
}

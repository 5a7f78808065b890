-- Schema of the prebuilt database that utilities/SQLiteHelper copies from assets (instazz2.sqlite).
-- Rebuild the .sqlite with: python3 buildtools/make_db.py
-- user_version matches SQLiteHelper.DB_VERSION, so opening the copy never runs onUpgrade.
PRAGMA user_version = 6;

CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('en_US');

-- Downloaded templates: the template JSON is kept in "name", keyed by the template id.
CREATE TABLE Template_Category (id INTEGER, download TEXT, name TEXT);

-- Store categories: one row per downloaded category, matched by name or by id.
CREATE TABLE striker_category1 (pk INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, name TEXT, download TEXT,
    image_url TEXT, zip_url TEXT, is_color TEXT, count TEXT, value TEXT, display_name TEXT, date TEXT);
CREATE TABLE Filter_Category1 (filterpk INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, name TEXT, download TEXT,
    image_url TEXT, zip_url TEXT, count TEXT, value TEXT, display_name TEXT, date TEXT);
CREATE TABLE Background_category (Background_Pk INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, name TEXT, download TEXT,
    image_url TEXT, zip_url TEXT, count TEXT, value TEXT, display_name TEXT, date TEXT);
CREATE TABLE Font_Category (font_pk INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, name TEXT, download TEXT,
    image_url TEXT, zip_url TEXT, count TEXT, value TEXT, display_name TEXT, date TEXT);
CREATE TABLE Overlay_Category (overlay_pk INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, name TEXT, download TEXT,
    image_url TEXT, zip_url TEXT, count TEXT, value TEXT, display_name TEXT, date TEXT);

-- The three tables SQLiteHelper.onUpgrade recreates, with the same definitions.
create table RecentTemplate(rId integer primary key autoincrement,id integer,fontURL text,zipURL text,imageURL text);
create table Draft(id integer primary key autoincrement,draftName text,draftDate text,draftPath text,draftThumbPath text,draftType integer);
create table ImageEditor(id integer primary key autoincrement,imagePath text,canvasPos integer,canvasName text,cropPos integer,cropName text,cropImage text,draftId integer,isRotate integer,rotateAngle integer,rotateDensity integer,isShadow integer,hFlip integer,vFlip integer,reset integer,adjustPos integer,adjustDensity integer,backgroundPosMain integer,backgroundPosSub integer,backgroundType integer,backgroundColor integer,backgroundImage text,backgroundDensity integer,filterPosMain integer,filterPosSub integer,filterDensity integer,filterImage text,overlayPosMain integer,overlayPosSub integer,textName text,textFontName text,textCordinate integer,textPosMain integer,textPosSub integer,textAlignment text,textOpacity integer,textColor integer,textShadowDensity integer,textShadowType integer,textShadowColor integer,textOutLineDensity integer,textOutLineColor integer,textBackgroundDensity integer,textBackgroundColor integer,textGalleryPos integer,stickerList text,memeName text,memeObject text,memeCordinate integer,mirrorPos integer,framePos integer,watermarkPos integer,watermarkText text,createdDate text,watermarkTextColor integer,watermarkImageColor integer,lastPos integer);

/*
 * Stores app settings in a private SharedPreferences file named after the package, through one
 * shared instance. getInstance must be called first, because it loads the file and a single
 * reusable editor into static fields that every getter and setter uses. The context from that
 * first call decides which file is used. Setters save with apply, except setInappprice, which uses
 * commit. Getters return fixed defaults when a key is absent.
 */
package com.ixvavan.instazz.utilities;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePref {

    /**
     * Null until getInstance runs, so calling any other method before that throws a
     * NullPointerException.
     */
    private static SharedPreferences sharedPreferences;
    private static SharePref sharePref;
    /**
     * One editor reused by every setter; each apply or commit also saves anything other code has
     * staged on it.
     */
    private static SharedPreferences.Editor editor;

    private static final String NAME = "NAME";
    private static final String ISDOWNLOAD = "ISDOWNLOAD";
    private static final String BACKUP = "backup";
    private static final String ISFROM = "ISFROM";
    private static final String WATERMARK = "WATERMARK";
    private static final String RATE = "RATE";
    private static final String IMAGEQUALITY = "imageQuality";
    private static final String AUTOSAVE = "autoSave";
    private static final String STICKER = "sticker";
    private static final String THEMEMODE = "themeMode";

    private static final String INAPPPRICE = "inAppPrice";


    private static final String IMAGE = "IMAGE";



    static {
        // Built once when the class loads, so getInstance returns the same object every time.
        sharePref = new SharePref();
    }

    private SharePref() {
    }

    public static SharePref getInstance(Context context) {
        // Later calls skip this block, so the first context passed decides the file.
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
        }
        return sharePref;
    }

    /**
     * set name
     */
    public void setName(String name) {
        editor.putString(NAME, name);
        // apply updates the in-memory values at once and writes them to disk in the background.
        editor.apply();
    }
    /**
     * get name
     */
    public String getName() {
        // Returns "Your name" until a name is stored, and again after removeCardOfTheDay clears
        // it.
        return sharedPreferences.getString(NAME, "Your name");
    }

    public int getIsdownload() {
        return sharedPreferences.getInt(ISDOWNLOAD, 0);
    }

    public void setIsdownload(int isDownload) {
        editor.putInt(ISDOWNLOAD, isDownload);
        editor.apply();
    }

    /**
     * Removes only the NAME key, the same key that setName writes.
     */
    public void removeCardOfTheDay() {
        editor.remove(NAME);
        editor.apply();
    }

    public void setBackup(int backup) {
        editor.putInt(BACKUP, backup);
        editor.apply();
    }

    public int getBackup() {
        return sharedPreferences.getInt(BACKUP, 0);
    }

    public void clearAll() {
        // Removes every key in this file, so all getters fall back to their defaults; for example,
        // getAutoSave returns true again.
        editor.clear();
        editor.apply();
    }



    public void setImage(String name) {
        editor.putString(IMAGE, name);
        editor.apply();
    }

    public String getImage() {
        return sharedPreferences.getString(IMAGE, "");
    }


    public void setIsfrom(int isDownload) {
        editor.putInt(ISFROM, isDownload);
        editor.apply();
    }

    public int getIsfrom() {
        return sharedPreferences.getInt(ISFROM, 0);
    }



    public void setWatermark(boolean watermark) {
        editor.putBoolean(WATERMARK, watermark);
        editor.apply();
    }

    public boolean getWatermark() {
        return sharedPreferences.getBoolean(WATERMARK, false);
    }



    public void setRate(boolean rate) {
        editor.putBoolean(RATE, rate);
        editor.apply();
    }

    public boolean getRate() {
        return sharedPreferences.getBoolean(RATE, false);
    }

    public void setInappprice(String name) {
        editor.putString(INAPPPRICE, name);
        // commit writes on the calling thread and returns whether it succeeded; that result is
        // ignored here.
        editor.commit();
    }

    public String getInappprice() {
        return sharedPreferences.getString(INAPPPRICE, "");
    }


    public void setAutosave(boolean autosave) {
        editor.putBoolean(AUTOSAVE, autosave);
        editor.apply();
    }

    public boolean getAutoSave() {
        return sharedPreferences.getBoolean(AUTOSAVE, true);
    }


    public void setSticker(boolean sticker) {
        editor.putBoolean(STICKER, sticker);
        editor.apply();
    }

    public boolean getSticker() {
        return sharedPreferences.getBoolean(STICKER, false);
    }



    public int getImageQuality() {
        // Returns 100 when no quality has been stored.
        return sharedPreferences.getInt(IMAGEQUALITY, 100);
    }

    public void setImagequality(int name) {
        editor.putInt(IMAGEQUALITY, name);
        editor.apply();
    }

    public int getThememode() {
        return sharedPreferences.getInt(THEMEMODE, 0);
    }

    public void setThememode(int mode) {
        editor.putInt(THEMEMODE, mode);
        editor.apply();
    }
}

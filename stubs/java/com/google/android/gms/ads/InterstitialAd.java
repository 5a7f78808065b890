// Stand-in for com.google.android.gms.ads (the ads SDK: no ad network here). A full-screen ad that
// never loads: every load reports "no fill", so isLoaded stays false and show does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd implements AdLoad.Target {
    private final AdLoad load = new AdLoad(this);
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        load.start();
    }

    public boolean isLoading() {
        return load.isLoading();
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}

/*
 * Pairs a colour int with a favourites flag and an orginal flag; orginal starts true, and favs is
 * set by the constructor.
 */
package com.ixvavan.instazz.model;

public class ColMod {
    private int kolor;

    public int getKolor() {
        return kolor;
    }

    public void setKolor(int kolor) {
        this.kolor = kolor;
    }

    public boolean isFavs() {
        return favs;
    }

    public void setFavs(boolean favs) {
        this.favs = favs;
    }

    public ColMod(int kolor, boolean favs) {
        this.kolor = kolor;
        this.favs = favs;
    }

    /**
     * This initializer is always overwritten by the constructor's favs argument.
     */
    private boolean favs = false;

    public boolean isOrginal() {
        return orginal;
    }

    public void setOrginal(boolean orginal) {
        this.orginal = orginal;
    }

    private boolean orginal=true;



}

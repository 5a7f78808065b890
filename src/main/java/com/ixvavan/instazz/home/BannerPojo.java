package com.ixvavan.instazz.home;

/**
 * Root of the banner list answer (ApiInterface.getBannerList), kept by InstazzApplication as the
 * stored user details. No caller reads a field of it.
 */
public class BannerPojo {
}

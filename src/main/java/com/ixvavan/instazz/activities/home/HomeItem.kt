/*
 * Holds one home-screen entry: numeric id, display name and image resource id.
 */
package com.ixvavan.instazz.activities.home

data class HomeItem(var id: Int, var name: String, var image: Int)

/*
 * Holds an image id, a title and a mutable selection flag as one data record.
 */
package com.ixvavan.instazz.activities.dynamic.model

data class Category(var imageId: Int,
                    var title: String,
                    var isSelect: Boolean)

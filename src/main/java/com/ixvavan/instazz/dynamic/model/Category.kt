/*
 * Plain holder for one menu row's image, title and selection flag.
 */
package com.ixvavan.instazz.dynamic.model

data class Category(var imageId: Int,
                    var title: String,
                    var isSelect: Boolean
)

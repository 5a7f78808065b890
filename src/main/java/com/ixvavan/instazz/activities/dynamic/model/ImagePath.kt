/*
 * Holds a title string with a selection flag that starts out unselected unless one is passed.
 */
package com.ixvavan.instazz.activities.dynamic.model

data class ImagePath(var title: String,
                     var isSelect: Boolean = false)

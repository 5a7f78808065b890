package com.ixvavan.instazz.home.model

import java.io.Serializable
import java.util.ArrayList

/**
 * Serializable as a whole only because Result is Serializable too.
 */
data class TrendingTempate(
    val FontUrl: String,
    val Result: ArrayList<Result>,
    val Status: Boolean,
    val Url: String
): Serializable

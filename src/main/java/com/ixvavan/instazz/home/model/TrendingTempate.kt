/*
 * Gson-mapped trending templates response: a status flag, base image and font URLs, and the list
 * of Result templates.
 */
package com.ixvavan.instazz.home.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

data class TrendingTempate(
    @SerializedName("FontUrl") val fontUrl: String,
    @SerializedName("Result") val result: ArrayList<Result>,
    @SerializedName("Status") val status: Boolean,
    @SerializedName("Url") val url: String
): Serializable

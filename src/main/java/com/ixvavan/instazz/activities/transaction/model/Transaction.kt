package com.ixvavan.instazz.activities.transaction.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * result stays null until assigned; callers must check before iterating.
 */
data class Transaction(
    @SerializedName("Result") var result: ArrayList<Result>? = null,
    var date: String = "",
    val Status: String = "",
    val URL: String = "",
    val coinBalance: Int = 0,
    val total_count: Int = 0

)

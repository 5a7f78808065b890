package com.ixvavan.instazz.activities.transaction.model

import java.util.ArrayList

/**
 * Result stays null until assigned; callers must check before iterating.
 */
data class Transaction(
    var Result: ArrayList<Result>? = null,
    var date: String = "",
    val Status: String = "",
    val URL: String = "",
    val coinBalance: Int = 0,
    val total_count: Int = 0

)

/*
 * Holds a reward list response: entries, status, coin balance and total count.
 */
package com.ixvavan.instazz.activities.reward

import java.util.ArrayList

data class Reward(
    val Result: ArrayList<Result>,
    val Status: String,
    val coinBalance: Int,
    val total_count: Int
)

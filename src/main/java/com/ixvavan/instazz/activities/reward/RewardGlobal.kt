/*
 * Holds a reward result: message, status flag, coin balance, coins earned, version.
 */
package com.ixvavan.instazz.activities.reward

data class RewardGlobal(
    val Message: String,
    val Status: Boolean,
    val coinBalance: Int,
    val coinEarned: Int,
    val version: String
)

package com.solvatia.release.model

/**
 * One row of the withdraw history. type true marks money going out (shown in red).
 */
data class WithDrawDetailModel(val name: String,
                               val balance: String,
                               val quantity: String,
                               val type: Boolean,
                               val time: String)

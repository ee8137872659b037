package com.solvatia.release.model

/**
 * 我的账户: total assets and the three red-packet counters.
 */
data class AccountModel(val balance: String,
                        val noConfirmed: String,
                        val toOpen: String,
                        val opened: String)

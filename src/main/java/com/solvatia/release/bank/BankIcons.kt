/*
 * Maps the bank id of a bound card to its background drawable. Keys match exactly, so an unlisted
 * or differently cased id gives null.
 */
package com.solvatia.release.bank

import com.solvatia.release.R

/**
 * The card background of each bank, by the bank id the server sends with the card
 * (MyBankCardInfoModel.id).
 */
object BankIcons {

    private val icons: Map<String, Int> = mapOf(
            "ICBC" to R.drawable.bg_bank_card_icbc,
            "ABC" to R.drawable.bg_bank_card_abc,
            "BOC" to R.drawable.bg_bank_card_boc,
            "CCB" to R.drawable.bg_bank_card_ccb,
            "CMB" to R.drawable.bg_bank_card_cmb,
            "BOCOM" to R.drawable.bg_bank_card_bocom)

    fun getMap(): Map<String, Int> = icons
}

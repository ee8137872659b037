package com.solvatia.release.model

/**
 * The bank card bound now; bank_name is empty when none is bound.
 */
data class BindedInfoModel(val bank_name: String?, val tail_num: String?)

package com.solvatia.release.model

/**
 * The bound card for a withdrawal: id is the bank's id (BankIcons key), money the balance,
 * until_money the least amount that can be withdrawn.
 */
data class MyBankCardInfoModel(val id: String,
                               val logo: String,
                               val bank_name: String,
                               val tail_num: String,
                               val money: String,
                               val until_money: String)

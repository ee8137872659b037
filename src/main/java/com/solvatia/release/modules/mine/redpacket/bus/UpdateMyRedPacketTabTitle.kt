/*
 * Plain event holding three nullable count strings and the indices of the tabs they title.
 */
package com.solvatia.release.modules.mine.redpacket.bus

/**
 * Carries the three counts shown in the titles of MyRedPacketFragment's tabs.
 */
class UpdateMyRedPacketTabTitle(val preOpenNum: String?, val preConfirmNum: String?, val openedNum: String?) {

    companion object {
        const val TAB_PRE_OPEN = 0
        const val TAB_PRE_CONFIRM = 1
        const val TAB_OPENED = 2
    }
}

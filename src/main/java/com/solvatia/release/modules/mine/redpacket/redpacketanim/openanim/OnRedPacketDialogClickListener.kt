/*
 * Both callbacks take no arguments and return nothing, so the implementer keeps any state it
 * needs.
 */
package com.solvatia.release.modules.mine.redpacket.redpacketanim.openanim

/**
 * Clicks on the open and close buttons of the red packet dialog.
 */
interface OnRedPacketDialogClickListener {
    fun onOpenClick()

    fun onCloseClick()
}

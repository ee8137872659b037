package com.solvatia.release.event

import com.solvatia.release.model.InviteDetaiModel

/** Posted by nothing; lets BaseActivity keep a subscriber so that registering never fails. */
class EmptyEvent

/** Hides (true) or shows (false) MainActivity's bottom bar. */
class HideBottomBarEvent(val isHide: Boolean)

/** Switches MainActivity to the bottom tab at position. */
class TabEvent(val position: Int)

/** A bottom tab was tapped again while its screen stack is at its root; action is its position. */
class TabReselectedEvent(val action: Int)

/** The user's profile data changed; action tells which screen changed it. */
class UpdatePersonalInfoEvent(val action: Int)

/** The red-packet lists changed; action names the list (1 to open, 2 to confirm, 3 opened). */
class UpdateRedPacketEvent(val action: Int)

/** Hands the SMS invite data to the SMS invite screen. */
class SendInviteDataEvent(val inviteDetailModel: InviteDetaiModel)

package com.solvatia.release.model

/**
 * The row of invite methods (SMS, QR code, face to face, invite code).
 */
class InviteMethodBinderModel

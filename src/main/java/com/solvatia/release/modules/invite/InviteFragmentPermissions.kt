/*
 * Runs the READ_CONTACTS flow behind the SMS invite: check, optional rationale, system request,
 * then the result dispatch. A grant leads to startToSmsInviteFragment; a denial leads to
 * onPermissionDenied or onNeverAskAgain. The fragment's onRequestPermissionsResult override must
 * forward here for the request to finish.
 */
package com.solvatia.release.modules.invite

import android.Manifest
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils
import java.lang.ref.WeakReference

/**
 * Ties the system request to its branch in onRequestPermissionsResult; the two must use the same
 * value.
 */
private const val REQUEST_STARTTOSMSINVITEFRAGMENT = 0

private val PERMISSION_STARTTOSMSINVITEFRAGMENT = arrayOf(Manifest.permission.READ_CONTACTS)

/**
 * Opens the SMS invite page once the contacts permission is granted, asking for it otherwise.
 */
fun InviteFragment.startToSmsInviteFragmentWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(activity, *PERMISSION_STARTTOSMSINVITEFRAGMENT)) {
        startToSmsInviteFragment()
    } else {
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_STARTTOSMSINVITEFRAGMENT)) {
            onShowRationale(ContactsPermissionRequest(this))
        } else {
            requestPermissions(PERMISSION_STARTTOSMSINVITEFRAGMENT, REQUEST_STARTTOSMSINVITEFRAGMENT)
        }
    }
}

fun InviteFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_STARTTOSMSINVITEFRAGMENT -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                startToSmsInviteFragment()
            } else {
                // After a denial, a false rationale flag means the user chose not to be asked
                // again, so the settings-style dialog is shown.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_STARTTOSMSINVITEFRAGMENT)) {
                    onNeverAskAgain()
                } else {
                    onPermissionDenied()
                }
            }
        }
        else -> {
        }
    }
}

/**
 * Rationale request for READ_CONTACTS: proceed asks the system again, cancel runs the denied path.
 */
class ContactsPermissionRequest(target: InviteFragment) : PermissionRequest {
    /**
     * Held weakly: once the fragment has been collected, proceed and cancel return without doing
     * anything.
     */
    private val weakTarget = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        target.requestPermissions(PERMISSION_STARTTOSMSINVITEFRAGMENT, REQUEST_STARTTOSMSINVITEFRAGMENT)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.onPermissionDenied()
    }
}

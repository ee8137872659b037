package com.solvatia.release.modules.main

import android.Manifest
import android.support.v4.app.ActivityCompat
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils

private val LOCATION_PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

private val STORAGE_PERMISSIONS = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

/**
 * Request codes route results in onRequestPermissionsResult, so each must stay distinct.
 */
private const val LOCATION_REQUEST_CODE = 1
private const val STORAGE_REQUEST_CODE = 2

/**
 * Calls requestStoragePermissions only when both read and write are already granted; otherwise
 * asks, going through the rationale first when the system suggests one.
 */
fun MainActivity.requestStoragePermissionsWithPermissionCheck() {
	
	// Check if the permission has already been granted
	if (PermissionUtils.hasSelfPermissions(this, *STORAGE_PERMISSIONS)) {
		requestStoragePermissions()
	} else {
		// show Rationale
		if (PermissionUtils.shouldShowRequestPermissionRationale(this, *STORAGE_PERMISSIONS)) {
			onShowStorageRationale(StoragePermissionRequest(this))
		} else {
			// Permission has not been granted yet. Request it directly.
			ActivityCompat.requestPermissions(this, STORAGE_PERMISSIONS, STORAGE_REQUEST_CODE)
		}
	}
	
	
}

fun MainActivity.requestLocationPermissionsWithPermissionCheck() {
	// Check if the permission has already been granted
	if (PermissionUtils.hasSelfPermissions(this, *LOCATION_PERMISSIONS)) {
		requestLocationPermissions()
	} else {
		// show Rationale
		if (PermissionUtils.shouldShowRequestPermissionRationale(this, *LOCATION_PERMISSIONS)) {
			onShowLocationRationale(LocationPermissionRequest(this))
		} else {
			// Permission has not been granted yet. Request it directly.
			ActivityCompat.requestPermissions(this, LOCATION_PERMISSIONS, LOCATION_REQUEST_CODE)
		}
		
	}
	
	
}


/**
 * Results carrying any other request code are ignored.
 */
fun MainActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
	if (requestCode == STORAGE_REQUEST_CODE) {
		// Passes only when every grant result is granted.
		if (PermissionUtils.verifyPermissions(*grantResults)) {
			//成功
			requestStoragePermissions()
		} else {
			//失败
			if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *STORAGE_PERMISSIONS)) {
				// After a denial, a false rationale check means the system will no longer prompt,
				// so the app's own rationale is shown.
				onStorageNeverAskAgain()
			} else {
				onStoragePermissionDenied()
			}
		}
		
	} else if (requestCode == LOCATION_REQUEST_CODE) {
		if (PermissionUtils.verifyPermissions(*grantResults)) {
			//成功
			requestLocationPermissions()
		} else {
			//失败
			if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *LOCATION_PERMISSIONS)) {
				// Same no-longer-prompted handling as storage.
				onLocationNeverAskAgain()
			} else {
				onLocationPermissionDenied()
			}
		}
		
	}
}

/**
 * Handed to the rationale callbacks: proceed asks the system again, cancel counts as a denial.
 */
private class StoragePermissionRequest(private val target: MainActivity) : PermissionRequest {
	override fun proceed() {
		ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, STORAGE_REQUEST_CODE)
	}

	override fun cancel() {
		target.onStoragePermissionDenied()
	}
}

private class LocationPermissionRequest(private val target: MainActivity) : PermissionRequest {
	override fun proceed() {
		ActivityCompat.requestPermissions(target, LOCATION_PERMISSIONS, LOCATION_REQUEST_CODE)
	}

	override fun cancel() {
		target.onLocationPermissionDenied()
	}
}

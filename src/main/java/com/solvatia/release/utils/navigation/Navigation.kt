/*
 * Moves to a screen while clearing the back stack: the new-task and clear-task flags drop every
 * activity of the task, and activity is finished as well.
 */
package com.solvatia.release.utils.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Starts target as a new task in place of everything open, and closes activity.
 */
fun jumpTo(context: Context, activity: Activity, target: Class<*>) {
    val intent = Intent(context, target)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    context.startActivity(intent)
    activity.finish()
}

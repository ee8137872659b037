/*
 * One callback for an outcome: null on success, otherwise the exception.
 */
package com.solvatia.release.modules.mine.set.servicecenter.websocket

interface RTMWebSocketCallBack {
    fun done(e: Exception?)
}

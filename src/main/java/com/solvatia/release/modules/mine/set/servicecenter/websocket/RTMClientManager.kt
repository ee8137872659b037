/*
 * Keeps one shared WebSocket connection for the service chat, reached through getInstance.
 * setWsUrl stores the base URL that login joins with uuid and token. The socket callbacks call the
 * stored handler through !!, so setDefaultMessageHandler has to run before any message or close
 * arrives. login replaces any earlier client and reports its outcome to the caller's
 * RTMWebSocketCallBack, at once on setup failure or later from onOpen or onError. sendMessage and
 * closeClient act on whichever client the last login created.
 */
package com.solvatia.release.modules.mine.set.servicecenter.websocket

import android.annotation.SuppressLint
import android.util.Log
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import java.net.URI
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake

class RTMClientManager {

    private var mWsUrl: String? = null
    /**
     * Reassigned by each login; callers can read it, but only this class sets it.
     */
    var wsClient: WebSocketClient? = null
        private set
    private var mRTMMessageHandler: RTMMessageHandler? = null

    fun setWsUrl(wsUrl: String): RTMClientManager {
        // Only an empty string is rejected; the URL is not otherwise checked.
        if (wsUrl.isEmpty()) error("(wsUrl) is empty!")
        this.mWsUrl = wsUrl
        return this
    }

    fun setDefaultMessageHandler(messageHandler: RTMMessageHandler): RTMClientManager {
        mRTMMessageHandler = messageHandler
        return this
    }

    /**
     * Closes any previous client and replaces it. Failures while creating or starting the
     * client reach done(e) here; success is reported later from onOpen.
     */
    fun login(uuid: String, token: String, rtmWebSocketCallBack: RTMWebSocketCallBack) {
        Log.d("ssss", "onlogin")
        // The old client's own callbacks stay attached, so its close still reaches the handler.
        wsClient?.close()
        try {
            createWebSocketClient(uuid, token, rtmWebSocketCallBack)
            // connect() starts the connection on the library's thread and returns without waiting,
            // so this catch covers setup failures such as a malformed URI.
            wsClient!!.connect()
        } catch (e: Exception) {
            e.printStackTrace()
            rtmWebSocketCallBack.done(e)
        }
    }

    private fun createWebSocketClient(uuid: String, token: String, rtmWebSocketCallBack: RTMWebSocketCallBack) {
        // With base URL base, uuid u1 and token t1 the URI is base/u1/t1; a null URL becomes the
        // text null.
        wsClient = object : WebSocketClient(URI(mWsUrl + "/" + uuid + "/" + token)) {
            override fun onOpen(handshakedata: ServerHandshake) {
                // map runs its body on the subscribing thread, here the client's callback thread;
                // observeOn affects only later steps.
                Observable.just("").map {
                    rtmWebSocketCallBack.done(null)
                    it
                }.observeOn(AndroidSchedulers.mainThread()).subscribe()
            }

            override fun onMessage(message: String) {
                Observable.just(message).map {
                    mRTMMessageHandler!!.onMessage(it)
                    it
                }.observeOn(AndroidSchedulers.mainThread()).subscribe()
            }

            override fun onClose(code: Int, reason: String, remote: Boolean) {
                Observable.just("").map {
                    mRTMMessageHandler!!.onClientClose(code, reason, remote)
                    it
                }.observeOn(AndroidSchedulers.mainThread()).subscribe()
            }

            override fun onError(ex: Exception) {
                Observable.just("").map {
                    // done can be called again here even after onOpen has already reported
                    // success.
                    rtmWebSocketCallBack.done(ex)
                    it
                }.observeOn(AndroidSchedulers.mainThread()).subscribe()
            }
        }
    }

    object SingletonLoader {
        @SuppressLint("StaticFieldLeak")
        val INSTANCE = RTMClientManager()
    }

    companion object {
        fun getInstance(): RTMClientManager {
            return SingletonLoader.INSTANCE
        }
    }

    /**
     * Success means send returned without throwing; with no client yet, !! throws and done gets
     * that exception.
     */
    fun sendMessage(message: String, rtmWebSocketCallBack: RTMWebSocketCallBack) {
        try {
            wsClient!!.send(message)
        } catch (e: Exception) {
            e.printStackTrace()
            rtmWebSocketCallBack.done(e)
            return
        }
        rtmWebSocketCallBack.done(null)
    }

    /**
     * Failures, including having no client, are only printed and never reported to a caller.
     */
    fun closeClient(code: Int, message: String) {
        try {
            wsClient!!.close(code, message)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

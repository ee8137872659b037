/*
 * Plain row holder whose only field, title, starts empty.
 */
package com.solvatia.release.model

/**
 * A row of the opened red packets.
 */
class OpenedRedPacketBinderModel {
    var title: String = ""
}

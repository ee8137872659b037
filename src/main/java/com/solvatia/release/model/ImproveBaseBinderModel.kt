/*
 * Row model with two mutable texts, so a row can be changed in place.
 */
package com.solvatia.release.model

data class ImproveBaseBinderModel(var textviewRedPacket: String, var textviewImproveRate: String)

package com.solvatia.release.model.network

/**
 * The envelope of every server answer (and of list bodies sent): {"data": ...}.
 */
data class Data<T>(val data: T)

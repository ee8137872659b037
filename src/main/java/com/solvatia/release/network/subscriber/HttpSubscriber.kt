package com.solvatia.release.network.subscriber

/**
 * The subscriber of the commodity detail's requests and local work: callers override onNext and
 * onCompleted; an error shows its message as ApiSubscriber does.
 */
abstract class HttpSubscriber<T> : ApiSubscriber<T>()

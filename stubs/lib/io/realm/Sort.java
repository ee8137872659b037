// Stand-in for Realm (io.realm), whose Android library ships only native builds of its store and needs
// its bytecode transformer: an in-memory replacement of the members the app calls.
package io.realm;

/**
 * Unlike Realm's Sort, these constants carry no getValue().
 */
public enum Sort {
    ASCENDING, DESCENDING
}

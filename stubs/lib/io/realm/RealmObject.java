// Stand-in for Realm (io.realm), whose Android library ships only native builds of its store and needs
// its bytecode transformer: an in-memory replacement of the members the app calls.
// Model classes extend it; their fields are read and written by reflection.
package io.realm;

public abstract class RealmObject {
    /** Rows are never deleted in this store, so every object stays valid. */
    public final boolean isValid() {
        return true;
    }
}

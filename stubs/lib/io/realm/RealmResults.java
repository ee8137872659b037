// Stand-in for Realm (io.realm), whose Android library ships only native builds of its store and needs
// its bytecode transformer: an in-memory replacement of the members the app calls.
// The rows of a query as a read-only List. After each committed transaction the rows are read
// again and every change listener is called on the looper of the thread that added it (at once
// when the commit runs on that thread).
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final RealmQuery<E> query;
    private volatile List<E> rows;
    private final List<Listener<E>> listeners = new CopyOnWriteArrayList<>();

    private static final class Listener<E extends RealmObject> {
        final RealmChangeListener<RealmResults<E>> listener;
        final Handler handler;

        Listener(RealmChangeListener<RealmResults<E>> listener, Handler handler) {
            this.listener = listener;
            this.handler = handler;
        }
    }

    RealmResults(RealmQuery<E> query) {
        this.query = query;
        this.rows = Collections.unmodifiableList(query.rows());
        Realm.register(this);
    }

    void update() {
        rows = Collections.unmodifiableList(query.rows());
        for (final Listener<E> l : listeners) {
            Runnable call = new Runnable() {
                @Override
                public void run() {
                    if (listeners.contains(l)) l.listener.onChange(RealmResults.this);
                }
            };
            // As Realm does since 3.0: a commit on the listener's own thread calls it at once.
            if (l.handler.getLooper() == Looper.myLooper()) call.run(); else l.handler.post(call);
        }
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    @Override
    public Iterator<E> iterator() {
        return rows.iterator();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        Looper looper = Looper.myLooper();
        // A thread without a looper gets the main looper here, and a null listener is accepted;
        // Realm throws IllegalStateException in the first case and IllegalArgumentException in the
        // second.
        listeners.add(new Listener<>(listener, new Handler(looper != null ? looper : Looper.getMainLooper())));
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        for (Listener<E> l : listeners) {
            if (l.listener == listener) listeners.remove(l);
        }
    }

    public void removeAllChangeListeners() {
        listeners.clear();
    }
}

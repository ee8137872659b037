// Stand-in for Realm (io.realm), whose Android library ships only native builds of its store and needs
// its bytecode transformer: an in-memory replacement of the members the app calls.
// One store per process, shared by every Realm instance: the rows of each model class in insertion
// order. A committed transaction brings every live RealmResults up to date and then calls its change
// listeners on the thread (looper) that added them.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import io.realm.annotations.PrimaryKey;

public class Realm implements Closeable {
    public interface Transaction {
        void execute(Realm realm);
    }

    static final Map<Class<?>, List<RealmObject>> STORE = new HashMap<>();
    private static final List<WeakReference<RealmResults<?>>> LIVE_RESULTS = new ArrayList<>();
    private static final ReentrantLock WRITE_LOCK = new ReentrantLock();

    private Realm() {
    }

    public static void init(Context context) {
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    @Override
    public void close() {
    }

    public void beginTransaction() {
        WRITE_LOCK.lock();
    }

    public void commitTransaction() {
        WRITE_LOCK.unlock();
        List<RealmResults<?>> live = new ArrayList<>();
        synchronized (LIVE_RESULTS) {
            for (Iterator<WeakReference<RealmResults<?>>> it = LIVE_RESULTS.iterator(); it.hasNext(); ) {
                RealmResults<?> results = it.next().get();
                if (results == null) it.remove(); else live.add(results);
            }
        }
        for (RealmResults<?> results : live) results.update();
    }

    /** Runs the transaction between begin and commit; when it throws, nothing is notified. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            WRITE_LOCK.unlock();
            throw e;
        }
        commitTransaction();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    /**
     * Neither an open transaction nor a unique key is checked, so a second object with the same
     * primary key is simply added as another row. Realm throws IllegalStateException outside a
     * write transaction and RealmPrimaryKeyConstraintException for a duplicate key.
     */
    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            E object = constructor.newInstance();
            Field key = primaryKey(clazz);
            if (key == null) throw new IllegalArgumentException(clazz.getName() + " does not have a primary key.");
            setFieldValue(object, key, primaryKeyValue);
            synchronized (STORE) {
                rows(clazz).add(object);
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
    }

    /** Adds the object as a new row (it becomes the stored row itself) and returns it. */
    public <E extends RealmObject> E copyToRealm(E object) {
        // As in createObject, neither an open transaction nor primary-key uniqueness is checked
        // here, and no managed copy is made. Realm would throw in both cases and would hand back a
        // copy.
        synchronized (STORE) {
            rows(object.getClass()).add(object);
        }
        return object;
    }

    static void register(RealmResults<?> results) {
        synchronized (LIVE_RESULTS) {
            LIVE_RESULTS.add(new WeakReference<RealmResults<?>>(results));
        }
    }

    static List<RealmObject> rows(Class<?> clazz) {
        synchronized (STORE) {
            List<RealmObject> rows = STORE.get(clazz);
            if (rows == null) {
                rows = new ArrayList<>();
                STORE.put(clazz, rows);
            }
            return rows;
        }
    }

    static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /** The model's own fields, from its class up to RealmObject. */
    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!java.lang.reflect.Modifier.isStatic(f.getModifiers())) fields.add(f);
            }
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals(name)) return field(f);
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getName());
    }

    private static Field field(Field f) {
        f.setAccessible(true);
        return f;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) return field(f);
        }
        return null;
    }

    static Object fieldValue(Object object, Field field) {
        try {
            return field(field).get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setFieldValue(Object object, Field field, Object value) {
        try {
            field(field).set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}

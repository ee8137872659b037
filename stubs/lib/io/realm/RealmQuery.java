// Stand-in for Realm (io.realm), whose Android library ships only native builds of its store and needs
// its bytecode transformer: an in-memory replacement of the members the app calls.
// A query: equality conditions on fields (by field name), an optional sort, then the rows.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();
    private Field sortField;
    private Sort sortOrder = Sort.ASCENDING;

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, value);
    }

    private RealmQuery<E> condition(String fieldName, Object value) {
        fields.add(Realm.field(clazz, fieldName));
        values.add(value);
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        this.sortField = Realm.field(clazz, fieldName);
        this.sortOrder = sortOrder;
        return this;
    }

    /** The matching rows; the results stay up to date after each committed transaction. */
    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    public E findFirst() {
        List<E> rows = rows();
        return rows.isEmpty() ? null : rows.get(0);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    List<E> rows() {
        List<E> result = new ArrayList<>();
        synchronized (Realm.STORE) {
            for (RealmObject row : Realm.rows(clazz)) {
                boolean match = true;
                for (int i = 0; i < fields.size() && match; i++) {
                    // Values are compared with equals, so the boxed types must match. For example,
                    // equalTo("id", 1) against a long field compares Integer 1 with Long 1 and
                    // matches no row, whereas Realm accepts an Integer for any integer field.
                    match = Realm.equal(Realm.fieldValue(row, fields.get(i)), values.get(i));
                }
                if (match) result.add((E) row);
            }
        }
        if (sortField != null) {
            // Rows of equal value keep the order they were written in, the later first when descending.
            if (sortOrder == Sort.DESCENDING) Collections.reverse(result);
            Collections.sort(result, new Comparator<E>() {
                @Override
                public int compare(E a, E b) {
                    Comparable x = (Comparable) Realm.fieldValue(a, sortField);
                    Comparable y = (Comparable) Realm.fieldValue(b, sortField);
                    int order = x == null ? (y == null ? 0 : -1) : (y == null ? 1 : x.compareTo(y));
                    return sortOrder == Sort.ASCENDING ? order : -order;
                }
            });
        }
        return result;
    }
}

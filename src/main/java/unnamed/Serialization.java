/*
 * Reads and writes maps, multimaps and multisets on Java object streams in a count-prefixed
 * layout, and wraps reflective writes to fields. Each write* method writes the number of distinct
 * keys or elements, then the entries; each read* method reads that count and passes it to the
 * matching populate* method, which then consumes exactly that many entries. Reads must follow the
 * same order as the writes, or the stream falls out of step.
 */
package unnamed;

import com.google.common.annotations.GwtIncompatible;
import com.google.common.collect.Multimap;
import com.google.common.collect.Multiset;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

@GwtIncompatible
public final class Serialization {

    private Serialization() {
    }

    /**
     * A missing field is treated as a programming error and becomes an AssertionError, not a
     * checked exception.
     */
    public static <T> Serialization.ReflectiveField<T> wrapField(Class<T> type, String fieldName) {
        try {
            Field field = type.getDeclaredField(fieldName);
            return new Serialization.ReflectiveField<>(field);
        } catch (NoSuchFieldException e) {
            throw new AssertionError(e);
        }
    }

    public static <E> void readMultiset(Multiset<E> multiset, ObjectInputStream objectStream) throws IOException, ClassNotFoundException {
        int size = objectStream.readInt();
        Serialization.populateMultiset(multiset, objectStream, size);
    }

    public static <K, V> void readMultimap(Multimap<K, V> multimap, ObjectInputStream objectStream) throws IOException, ClassNotFoundException {
        int size = objectStream.readInt();
        Serialization.populateMultimap(multimap, objectStream, size);
    }

    public static int readCount(ObjectInputStream objectStream) throws IOException {
        return objectStream.readInt();
    }

    public static <K, V> void writeMultimap(Multimap<K, V> multimap, ObjectOutputStream objectStream) throws IOException {
        // Layout is the key count, then for each key the key, its value count and the values; for
        // example {a=[1,2], b=[3]} is written as 2, a, 2, 1, 2, b, 1, 3.
        objectStream.writeInt(multimap.asMap().size());
        for (Map.Entry<K, Collection<V>> entry : multimap.asMap().entrySet()) {
            objectStream.writeObject(entry.getKey());
            objectStream.writeInt(entry.getValue().size());
            for (V value : entry.getValue()) {
                objectStream.writeObject(value);
            }
        }
    }

    public static <K, V> void populateMap(Map<K, V> map, ObjectInputStream objectStream, int size) throws IOException, ClassNotFoundException {
        for (int i = 0; i < size; ++i) {
            // Unchecked casts are erased, so an object of the wrong type fails only later when
            // used, not here.
            K key = (K)objectStream.readObject();
            V value = (V)objectStream.readObject();
            // A duplicate key in the stream overwrites the earlier value through put.
            map.put(key, value);
        }
    }

    public static <K, V> void writeMap(Map<K, V> map, ObjectOutputStream objectStream) throws IOException {
        objectStream.writeInt(map.size());
        for (Map.Entry<K, V> entry : map.entrySet()) {
            objectStream.writeObject(entry.getKey());
            objectStream.writeObject(entry.getValue());
        }
    }

    /**
     * Each entry is an element followed by its count; a multiset holding x three times is read
     * from 1, x, 3 and added back with one add(element, count) call.
     */
    public static <E> void populateMultiset(Multiset<E> multiset, ObjectInputStream objectStream, int size) throws IOException, ClassNotFoundException {
        for (int i = 0; i < size; ++i) {
            E element = (E)objectStream.readObject();
            int count = objectStream.readInt();
            multiset.add(element, count);
        }
    }

    public static <K, V> void readMap(Map<K, V> map, ObjectInputStream objectStream) throws IOException, ClassNotFoundException {
        int size = objectStream.readInt();
        Serialization.populateMap(map, objectStream, size);
    }

    public static <K, V> void populateMultimap(Multimap<K, V> multimap, ObjectInputStream objectStream, int size) throws IOException, ClassNotFoundException {
        for (int i = 0; i < size; ++i) {
            K key = (K)objectStream.readObject();
            // Guava's get returns a view for the key, so adding to it puts the values into the
            // multimap.
            Collection<V> values = multimap.get(key);
            int valueCount = objectStream.readInt();
            for (int j = 0; j < valueCount; ++j) {
                V value = (V)objectStream.readObject();
                values.add(value);
            }
        }
    }

    public static <E> void writeMultiset(Multiset<E> multiset, ObjectOutputStream objectStream) throws IOException {
        // The count written is the number of distinct elements, not the total occurrences.
        objectStream.writeInt(multiset.entrySet().size());
        for (Multiset.Entry<E> entry : multiset.entrySet()) {
            objectStream.writeObject(entry.getElement());
            objectStream.writeInt(entry.getCount());
        }
    }

    public static final class ReflectiveField<T> {

        private final Field accessedField;

        private ReflectiveField(Field field) {
            this.accessedField = field;
            // Access is enabled once here, so later set calls also work on private fields.
            field.setAccessible(true);
        }

        /**
         * The int is boxed to Integer, and Field.set unboxes it again for a primitive int field.
         */
        public void setInt(T obj, int value) {
            try {
                this.accessedField.set(obj, value);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }

        public void setObject(T obj, Object value) {
            try {
                this.accessedField.set(obj, value);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
    }
}

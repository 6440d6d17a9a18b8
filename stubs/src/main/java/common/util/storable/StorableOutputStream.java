/*
 * Stand-in for the outside storable library: a DataOutputStream that also writes whole objects,
 * each behind a one-byte tag that StorableInputStream reads back.
 */
package common.util.storable;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public class StorableOutputStream extends DataOutputStream {

    static final int NULL = 0, STRING = 1, INTEGER = 2, LONG = 3, DOUBLE = 4, BOOLEAN = 5,
            PRIMITIVE_ARRAY = 6, OBJECT_ARRAY = 7, VECTOR = 8, HASHTABLE = 9, STORABLE = 10,
            THROWABLE = 11;

    private final StorableTypes types;

    public StorableOutputStream(OutputStream out, StorableTypes types) {
        super(out);
        this.types = types;
    }

    public void writeObject(Object o) throws IOException {
        Integer id = o == null ? null : types.idOf(o.getClass());
        if (o == null) {
            writeByte(NULL);
        } else if (id != null && o instanceof Storable) {
            writeByte(STORABLE);
            writeInt(id);
            ((Storable) o).storeObject(this);
        } else if (o instanceof String) {
            writeByte(STRING);
            writeString((String) o);
        } else if (o instanceof Integer) {
            writeByte(INTEGER);
            writeInt((Integer) o);
        } else if (o instanceof Long) {
            writeByte(LONG);
            writeLong((Long) o);
        } else if (o instanceof Double) {
            writeByte(DOUBLE);
            writeDouble((Double) o);
        } else if (o instanceof Boolean) {
            writeByte(BOOLEAN);
            writeBoolean((Boolean) o);
        } else if (o.getClass().isArray() && o.getClass().getComponentType().isPrimitive()) {
            writeByte(PRIMITIVE_ARRAY);
            writeString(o.getClass().getName());
            int length = Array.getLength(o);
            writeInt(length);
            for (int i = 0; i < length; i++)
                writePrimitive(Array.get(o, i));
        } else if (o instanceof Object[]) {
            Object[] array = (Object[]) o;
            writeByte(OBJECT_ARRAY);
            writeString(o.getClass().getComponentType().getName());
            writeInt(array.length);
            for (int i = 0; i < array.length; i++)
                writeObject(array[i]);
        } else if (o instanceof Vector) {
            Vector<?> vector = (Vector<?>) o;
            writeByte(VECTOR);
            writeInt(vector.size());
            for (Object element : vector)
                writeObject(element);
        } else if (o instanceof Hashtable) {
            Hashtable<?, ?> table = (Hashtable<?, ?>) o;
            writeByte(HASHTABLE);
            writeInt(table.size());
            for (Map.Entry<?, ?> e : table.entrySet()) {
                writeObject(e.getKey());
                writeObject(e.getValue());
            }
        } else if (o instanceof Throwable) {
            writeByte(THROWABLE);
            writeString(o.getClass().getName());
            writeObject(((Throwable) o).getMessage());
        } else {
            throw new IOException("Not storable: " + o.getClass().getName());
        }
    }

    private void writeString(String s) throws IOException {
        byte[] bytes = s.getBytes("UTF-8");
        writeInt(bytes.length);
        write(bytes);
    }

    private void writePrimitive(Object value) throws IOException {
        if (value instanceof Integer) writeInt((Integer) value);
        else if (value instanceof Long) writeLong((Long) value);
        else if (value instanceof Byte) writeByte((Byte) value);
        else if (value instanceof Double) writeDouble((Double) value);
        else if (value instanceof Boolean) writeBoolean((Boolean) value);
        else throw new IOException("Unsupported array element: " + value.getClass().getName());
    }
}

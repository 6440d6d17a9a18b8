/*
 * Pairs a property id with an instrument id to form the lookup key for a profile's value table.
 * Equality and hashing use both ids, so a per-instrument entry and the default entry for the same
 * property (instrument id -1 in Profile) are distinct keys. Keys persist through Storable streams
 * as two ints.
 */
package gft.api.profile;

import common.util.storable.Storable;
import common.util.storable.StorableInputStream;
import common.util.storable.StorableOutputStream;

import java.io.IOException;

public class PropertyKey implements Storable {
    private int propertyId;
    private int instrumentId;

    /**
     * Leaves both ids at zero until restoreObject fills them from a stream.
     */
    public PropertyKey() {
    }

    public PropertyKey(int propertyId, int instrumentId) {
        this.propertyId = propertyId;
        this.instrumentId = instrumentId;
    }

    /**
     * Getter for property 'propertyId'.
     * @return Value for property 'propertyId'.
     */
    public int getPropertyId() {
        return propertyId;
    }

    /**
     * Getter for property 'instrumentId'.
     * @return Value for property 'instrumentId'.
     */
    public int getInstrumentId() {
        return instrumentId;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final PropertyKey that = (PropertyKey) o;
        if (instrumentId != that.instrumentId) {
            return false;
        }
        if (propertyId != that.propertyId) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int result;
        result = propertyId;
        // Example: propertyId 5, instrumentId -1 gives 29*5 + (-1) = 144.
        result = 29 * result + instrumentId;
        return result;
    }

    // Storable implementation
    public static final int TYPE_VERSION = 1;

    public int getTypeVersion() {
        return TYPE_VERSION;
    }

    /**
     * Writes propertyId before instrumentId, and restoreObject reads them back in that same order.
     */
    public void storeObject(StorableOutputStream out) throws IOException {
        out.writeInt(propertyId);
        out.writeInt(instrumentId);
    }

    public void restoreObject(StorableInputStream in) throws IOException {
        propertyId = in.readInt();
        instrumentId = in.readInt();
    }

}

package gft.api.profile;

import com.devexperts.util.NestingRuntimeException;
import com.devexperts.util.Validate;
import com.deware.enum11.Enumerable;
import com.deware.enum11.Set;

import common.util.storable.Storable;
import common.util.storable.StorableInputStream;
import common.util.storable.StorableOutputStream;

import gft.api.Order;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Hashtable;

/**
 * Holds a profile's identity and its property values keyed by PropertyKey. A value stored under
 * NULL_INSTRUMENT_ID is the default for that property and is used when no instrument-specific
 * value exists.
 */
public class Profile implements Storable {

    /**
     * Maps each order type to the id of the property that holds its fee. MARKET and CLOSE share
     * one property. An order type missing from this map makes feePropertyIdByOrderType throw.
     */
    private static Hashtable feePropertyByOrderType = new Hashtable();

    // fee property ids per order type
    static {
        feePropertyByOrderType.put(Order.Type.MARKET, new Integer(5));
        feePropertyByOrderType.put(Order.Type.CLOSE, new Integer(5));
        feePropertyByOrderType.put(Order.Type.DIRECT_DEAL, new Integer(14));
        feePropertyByOrderType.put(Order.Type.STOP, new Integer(11));
        feePropertyByOrderType.put(Order.Type.LIMIT, new Integer(12));
        feePropertyByOrderType.put(Order.Type.ITX, new Integer(10));
        feePropertyByOrderType.put(Order.Type.RFQ, new Integer(13));
    }

    /**
     * Constant for instrument id, which is null.
     */
    public static final int NULL_INSTRUMENT_ID = -1;

    protected int accountId;
    protected int profileId;
    protected String name;
    protected int parentProfileId;
    protected Type type;
    protected int bopGroupId;
    protected long version;
    protected Hashtable values = new Hashtable();

    public Profile() {
    }

    /**
     * The values table is assigned, not copied, so the new profile and the source share one
     * Hashtable. A change made through either one is seen by both.
     */
    public Profile(Profile profile) {
        this(
            profile.accountId,
            profile.profileId,
            profile.name,
            profile.parentProfileId,
            profile.type,
            profile.values,
            profile.bopGroupId,
            profile.version);
    }
    

    public Profile(int accountId, int profileId, String name, int parentProfileId, Type type, Hashtable values, int bopGroupId, long version) {
        this.accountId = accountId;
        this.profileId = profileId;
        this.name = name;
        this.parentProfileId = parentProfileId;
        this.type = type;
        this.values = values;
        this.bopGroupId = bopGroupId;
        this.version = version;
    }
    
    /**
     * Wraps this profile in the subclass registered for its type. That subclass needs a public
     * constructor taking a Profile. Any failure, including a null type or a missing constructor,
     * is rethrown as NestingRuntimeException.
     */
    public Profile getTypedProfile() {
        try {
            Class clazz = type.getProfileClass();
            Constructor constructor = clazz.getConstructor(Profile.class);

            return (Profile) constructor.newInstance(this);
        } catch (Exception e) {
            throw new NestingRuntimeException(e);
        }
    }

    /**
     * Returns profile's account id.
     * @return profile's account id
     */
    public int getAccountId() {
        return accountId;
    }

    /**
     * Returns profile's id.
     * @return profile's id
     */
    public int getProfileId() {
        return profileId;
    }

    /**
     * Returns profile's name.
     * @return profile's name
     */
    public String getName() {
        return name;
    }

    /**
     * Returns profile's parent id.
     * @return profile's parent id
     */
    public int getParentProfileId() {
        return parentProfileId;
    }

    /**
     * Returns profile's type.
     * @return profile's type
     */
    public Type getType() {
        return type;
    }

    /**
     * Returns profile's bop group id.
     * @return profile's bop group id
     */
    public int getBopGroupId() {
        return bopGroupId;
    }

    /**
     * Returns current version of this profile.
     * @return current version of this profile
     */
    public long getVersion() {
        return version;
    }

    /**
     * Returns id for fee property by order type.
     * @param type the order type
     * @return property id
     */
    protected static int feePropertyIdByOrderType(Order.Type type) {
        // An order type with no entry in the map gives null here, which is reported as
        // IllegalArgumentException.
        Integer propertyId = (Integer)feePropertyByOrderType.get(type);

        if (propertyId == null) {
            throw new IllegalArgumentException("Unsupported order type for this profile");
        }

        return propertyId.intValue();
    }

    /**
     * Returns integer property value by propertyId.
     * @param propertyId property key
     * @return integer property value
     */
    protected int getInt(int propertyId) {
        // The int-id overloads always read the instrument-independent default value.
        return getInt(new PropertyKey(propertyId, NULL_INSTRUMENT_ID));
    }

    /**
     * Returns integer property value by key.
     * @param key property key
     * @return integer property value
     */
    protected int getInt(PropertyKey key) {
        // Values are kept as strings and parsed on each read. A non-numeric value throws
        // NumberFormatException.
        return Integer.parseInt(getString(key));
    }

    /**
     * Returns long property value by propertyId.
     * @param propertyId property key
     * @return long property value
     */
    protected long getLong(int propertyId) {
        return getLong(new PropertyKey(propertyId, NULL_INSTRUMENT_ID));
    }

    /**
     * Returns long property value by key.
     * @param key property key
     * @return long property value
     */
    protected long getLong(PropertyKey key) {
        return Long.parseLong(getString(key));
    }

    /**
     * Returns double property value by propertyId.
     * @param propertyId property key
     * @return double property value
     */
    protected double getDouble(int propertyId) {
        return getDouble(new PropertyKey(propertyId, NULL_INSTRUMENT_ID));
    }

    /**
     * Returns double property value by key.
     * @param key property key
     * @return double property value
     */
    protected double getDouble(PropertyKey key) {
        return Double.valueOf(getString(key));
    }

    /**
     * Returns string property value by propertyId.
     * @param propertyId property key
     * @return string property value
     */
    protected String getString(int propertyId) {
        return getString(new PropertyKey(propertyId, NULL_INSTRUMENT_ID));
    }

    /**
     * Returns string property value by key.
     * @param key property key
     * @return string property value
     */
    protected String getString(PropertyKey key) {
        // A stored value that is not a String throws ClassCastException here.
        return (String) getObject(key);
    }

    /**
     * Returns object property value by key, falling back to the default value for the property.
     * @param key property key
     * @return object property value
     */
    protected Object getObject(PropertyKey key) {
        // Looks up the exact key first, then the same property with NULL_INSTRUMENT_ID. For
        // example, a missing key (12, 7) falls back to (12, -1). If both are absent,
        // Validate.notNull fails instead of returning null.
        Object result = values.get(key);
        if (result == null) {
            result = values.get(new PropertyKey(key.getPropertyId(), NULL_INSTRUMENT_ID));
            Validate.notNull(result, "Default value doesn't exist [propertyId= " + key.getPropertyId() + "]");
        }
        return result;
    }

    public String toString() {
        // Prints only the number of values, not their contents.
        return "Profile{" + "profileId=" + profileId + ", name='" + name + '\'' + ", parentProfileId=" + parentProfileId + ", type=" + type + ", bopGroupId=" + bopGroupId + ", version=" + version + ", values=" + values.size() + " entries}";
    }

    /**
     * Equality uses only profileId and the exact runtime class. A typed subclass instance never
     * equals a plain Profile with the same id. hashCode matches this by returning profileId.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Profile profile = (Profile) o;

        if (profileId != profile.profileId) {
            return false;
        }

        return true;

    }

    public int hashCode() {
        return profileId;
    }

    public int getTypeVersion() {
        return TYPE_VERSION;
    }

    /**
     * The write order must match restoreObject field for field: profileId before accountId. The
     * type is stored as its numeric code.
     */
    public void storeObject(StorableOutputStream out) throws IOException {
        out.writeInt(profileId);
        out.writeInt(accountId);
        out.writeObject(name);
        out.writeInt(parentProfileId);
        out.writeInt(type.code());
        out.writeInt(bopGroupId);
        out.writeLong(version);
        out.writeObject(values);
    }

    public void restoreObject(StorableInputStream in) throws IOException {
        profileId = in.readInt();
        accountId = in.readInt();
        name = (String) in.readObject();
        parentProfileId = in.readInt();
        // The stored code is mapped back to a constant through Type.find.
        type = Type.find(in.readInt());
        bopGroupId = in.readInt();
        version = in.readLong();
        values = (Hashtable) in.readObject();
    }

    public static final int TYPE_VERSION = 1;

    /**
     * Each constant has a stored code, a name, the version it was introduced in, and the Profile
     * subclass that getTypedProfile creates. The codes must stay stable because restoreObject
     * resolves the type from them.
     */
    public static class Type extends Enumerable {
        public static final Type
            MRP_PROFILE = new Type(5001, "MRP_PROFILE", 1, MRPProfile.class),
            EQUITY_PERCENT_FEE_PROFILE = new Type(9000, "EQUITY_PERCENT_FEE_PROFILE", 1, EquityPercentFeeProfile.class),
            PER_CONTRACT_FEE_PROFILE = new Type(9001, "PER_CONTRACT_FEE_PROFILE", 1, PerContractFeeProfile.class),
            MINIMUM_FEE_PROFILE = new Type(5031, "MINIMUM_FEE_PROFILE", 1, MinimumFeeProfile.class),
            MINIMUM_DEAL_SIZE_PROFILE = new Type(5034, "MINIMUM_DEAL_SIZE_PROFILE", 1, MinimumDealSizeProfile.class),
            INTEREST_ADJUSTMENT_PROFILE = new Type(5032, "INTEREST_ADJUSTMENT_PROFILE", 1, InterestAdjustmentProfile.class),
            FINANCING_ADJUSTMENT_PROFILE = new Type(5033, "FINANCING_ADJUSTMENT_PROFILE", 1, FinancingAdjustmentProfile.class),
            CONTRACT_SIZE_PROFILE = new Type(5035, "CONTRACT_SIZE_PROFILE", 1, ContractSizeProfile.class),
            GSTOP_PREMIUM_PROFILE = new Type(5036, "GSTOP_PREMIUM_PROFILE", 1, GStopPremiumProfile.class),
            MAXIMUM_DEAL_SIZE_PROFILE = new Type(5053, "MAXIMUM_DEAL_SIZE_PROFILE", 71, MaximumDealSizeProfile.class);

        public static final Set VALUES = Enumerable.values(Profile.Type.class);

        protected int introducedInVersion;
        protected Class profileClass;

        protected Type(int code, String name, int introducedInVersion, Class profileClass) {
            super(code, name);
            this.introducedInVersion = introducedInVersion;
            this.profileClass = profileClass;
            // A profile class that does not extend Profile fails here, which fails initialization
            // of Type itself.
            Validate.isTrue(Profile.class.isAssignableFrom(profileClass),
                Profile.class + " isn't assignable from " + profileClass);
        }
        
        public int getIntroducedInVersion() {
            return introducedInVersion;
        }
    
        public Class getProfileClass() {
            return profileClass;
        }
    
        /**
         * Resolves a type from the code written by storeObject.
         */
        public static Type find(int code) {
            return (Type) Enumerable.findByCode(Profile.Type.class, code);
        }
    
        public static Type find(String name) {
            return (Type) Enumerable.findByName(Profile.Type.class, name);
        }
        
    }
    
}

package gft.api.profile;

import gft.api.Order;

/**
 * Wrapper class over {@link Profile} providing an easy access to fee information
 * specific for equity deals being fees represented as percent.
 */
public class EquityPercentFeeProfile extends Profile {

    /**
     * Creates a new instance of wrapper class over <code>Profile</code>
     * object.
     * 
     * @param profile
     *            user's profile.
     */
    public EquityPercentFeeProfile(Profile profile) {
        super(profile);
    }

    /**
     * Returns deal fee for given order type.
     * 
     * @param type type of the order.  
     * @return equity percent fee.
     */
    public double getFeePercent(Order.Type type) {
        // Passing -1 as the instrument id builds a key that differs from every per-instrument key
        // for the same order type.
        return getDouble(new PropertyKey(feePropertyIdByOrderType(type), NULL_INSTRUMENT_ID));
    }
    
    /**
     * Returns deal fee for given instrument ID and order type.
     * 
     * @param type
     *            type of the order.
     * @param instrumentId
     *            product identifier.
     * @return equity percent fee.
     */
    public double getFeePercent(Order.Type type, int instrumentId) {
        // The order type selects the fee property id and the instrument id selects the entry. Both
        // are needed to form the key.
        return getDouble(new PropertyKey(feePropertyIdByOrderType(type), instrumentId));
    }

    public String toString() {
        // The subclass name comes first, with two spaces before the wrapped profile's text.
        return getClass().getName() + ":  " + super.toString();
    }

}

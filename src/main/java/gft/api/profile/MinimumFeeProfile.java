package gft.api.profile;

/**
 * Wrapper class over {@link Profile} providing an easy access to minimum fee
 * value.
 */
public class MinimumFeeProfile extends Profile {

    /**
     * Creates a new instance of wrapper class over <code>Profile</code> object.
     * 
     * @param profile user's profile.
     */
    public MinimumFeeProfile(Profile profile) {
        super(profile);
    }

    /**
     * Returns minimum fee for given currency.
     * 
     * @param currencyId currency identifier.
     * @return minimum fee.
     */
    public double getMinimumFee(int currencyId) {
        // The key is built from a currency id, not an instrument id, so callers must pass a
        // currency identifier.
        return getDouble(new PropertyKey(Type.MINIMUM_FEE_PROFILE.code(),
                currencyId));
    }

    public String toString() {
        // The subclass name comes first, with two spaces before the wrapped profile's text.
        return getClass().getName() + ":  " + super.toString();
    }

}

package gft.api.profile;

/**
 * Wrapper class over {@link Profile} providing an easy access to interest
 * adjustment information.
 */
public class InterestAdjustmentProfile extends Profile {

    /**
     * Creates a new instance of wrapper class over <code>Profile</code> object.
     * 
     * @param profile user's profile.
     */
    public InterestAdjustmentProfile(Profile profile) {
        super(profile);
    }

    /**
     * Returns interest adjustment for given currency.
     * 
     * @param currencyId currency identifier.
     * @return interest adjustment for given currency.
     */
    public double getAdjustment(int currencyId) {
        // The key is built from a currency id, not an instrument id. Passing an instrument id
        // would read an unrelated entry.
        return getDouble(new
                PropertyKey(Type.INTEREST_ADJUSTMENT_PROFILE.code(), currencyId));
    }

    public String toString() {
        // The subclass name comes first, with two spaces before the wrapped profile's text.
        return getClass().getName() + ":  " + super.toString();
    }

}

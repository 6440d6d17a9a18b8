package gft.api.profile;

/**
 * Wrapper class over {@link Profile} providing an easy access to financing
 * adjustment information.
 */
public class FinancingAdjustmentProfile extends Profile {

    /**
     * Creates a new instance of wrapper class over <code>Profile</code> object.
     * 
     * @param profile user's profile.
     */
    public FinancingAdjustmentProfile(Profile profile) {
        super(profile);
    }

    /**
     * Returns financing adjustment for given currency.
     * 
     * @param currencyId currency identifier.
     * @return financing adjustement.
     */
    public double getAdjustment(int currencyId) {
        // The key is built from a currency id, not an instrument id, so callers must pass a
        // currency identifier.
        return getDouble(
                new PropertyKey(Type.FINANCING_ADJUSTMENT_PROFILE.code(), currencyId));
    }

    public String toString() {
        // The subclass name comes first, with two spaces before the wrapped profile's text.
        return getClass().getName() + ":  " + super.toString();
    }

}

package gft.api.profile;

/**
 * Wrapper class over {@link Profile} providing an easy access to Maintenance
 * Required Percent (aka MRP) information.
 */
public class MRPProfile extends Profile {

    /**
     * Creates a new instance of wrapper class over <code>Profile</code> object.
     * 
     * @param profile user's profile.
     */
    public MRPProfile(Profile profile) {
        super(profile);
    }

    /**
     * Returns MRP for given product.
     * 
     * @param instrumentId product identifier.
     * @return MRP.
     */
    public double getMRP(int instrumentId) {
        // MRP is read as a double, keyed by the MRP type code and the instrument id.
        return getDouble(new PropertyKey(Type.MRP_PROFILE.code(),
                instrumentId));
    }

    public String toString() {
        // The subclass name comes first, with two spaces before the wrapped profile's text.
        return getClass().getName() + ":  " + super.toString();
    }

}

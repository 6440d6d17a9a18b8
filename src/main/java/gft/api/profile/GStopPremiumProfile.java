package gft.api.profile;

/**
 * Wrapper class over {@link Profile} providing an easy access to information
 * about GStop premium.
 */
public class GStopPremiumProfile extends Profile {

    /**
     * Creates a new instance of wrapper class over <code>Profile</code> object.
     * 
     * @param profile user's profile.
     */
    public GStopPremiumProfile(Profile profile) {
        super(profile);
    }

    /**
     * Returns premium defined for given product.
     * 
     * @param instrumentId product identifier.
     * @return premium for given instrument.
     */
    public int getPremium(int instrumentId) {
        // The premium is read as an int, keyed by the GStop premium type code and the instrument
        // id.
        return getInt(new PropertyKey(Type.GSTOP_PREMIUM_PROFILE.code(),
                instrumentId));
    }

    public String toString() {
        // The subclass name comes first, with two spaces before the wrapped profile's text.
        return getClass().getName() + ":  " + super.toString();
    }

}

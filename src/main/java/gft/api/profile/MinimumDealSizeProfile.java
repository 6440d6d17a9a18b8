package gft.api.profile;

/**
 * Wrapper class over {@link Profile} providing an easy access to minimum amound
 * allowed for a deal.
 */
public class MinimumDealSizeProfile extends Profile {

    /**
     * Creates a new instance of wrapper class over <code>Profile</code> object.
     * 
     * @param profile user's profile.
     */
    public MinimumDealSizeProfile(Profile profile) {
        super(profile);
    }

    /**
     * Returns minimum deal size for given instrument.
     * 
     * @param instrumentId product identifier.
     * @return minimum deal size.
     */
    public int getMinimumDealSize(int instrumentId) {
        // The value is read as an int, while the maximum deal size is read as a long.
        return getInt(new PropertyKey(Type.MINIMUM_DEAL_SIZE_PROFILE.code(),
                instrumentId));
    }

    public String toString() {
        // The subclass name comes first, with two spaces before the wrapped profile's text.
        return getClass().getName() + ":  " + super.toString();
    }

}

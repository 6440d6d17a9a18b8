package gft.api.profile;

/**
 * Wrapper class over {@link Profile} providing an easy access to maximum amound
 * allowed for a deal.
 */
public class MaximumDealSizeProfile extends Profile {

    /**
     * Creates a new instance of wrapper class over <code>Profile</code> object.
     * 
     * @param profile user's profile.
     */
    public MaximumDealSizeProfile(Profile profile) {
        super(profile);
    }

    /**
     * Returns maximum deal size for given instrument.
     * 
     * @param instrumentId product identifier.
     * @return maximum deal size.
     */
    public long getMaximumDealSize(int instrumentId) {
        // The value is read as a long, while the minimum deal size is read as an int.
        return getLong(new PropertyKey(Type.MAXIMUM_DEAL_SIZE_PROFILE.code(),
                instrumentId));
    }

    public String toString() {
        // The subclass name comes first, with two spaces before the wrapped profile's text.
        return getClass().getName() + ":  " + super.toString();
    }

}

package gft.api.profile;

/**
 * Wrapper class over {@link Profile} providing an easy access to contract size
 * information.
 */
public class ContractSizeProfile extends Profile {

    /**
     * Creates a new instance of wrapper class over <code>Profile</code> object.
     * 
     * @param profile user's profile.
     */
    public ContractSizeProfile(Profile profile) {
        super(profile);
    }

    /**
     * Returns contract size for given product.
     * 
     * @param instrumentId product identifier.
     * @return contract size.
     */
    public int getContractSize(int instrumentId) {
        // The key pairs the contract-size type code with the instrument id, so each instrument has
        // its own entry.
        return getInt(new PropertyKey(Type.CONTRACT_SIZE_PROFILE.code(),
                instrumentId));
    }

    public String toString() {
        // The subclass name comes first, with two spaces before the wrapped profile's text.
        return getClass().getName() + ":  " + super.toString();
    }

}

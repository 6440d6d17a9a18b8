package gft.api;

import com.deware.enum11.Enumerable;

/**
 * This enumerable type represents different trading permissions.
 *
 */
public class TradingPermission
    extends Enumerable
{
    /**
     * The flag is 1 << bits, so FX = 1, CFD = 2 and SB = 4. Bit numbers must stay distinct, or two
     * permissions would test the same bit.
     */
    public static final TradingPermission FX = new TradingPermission(0, "FX", 0);

    public static final TradingPermission CFD = new TradingPermission(1, "CFD", 1);

    public static final TradingPermission SB = new TradingPermission(2, "SB", 2);

    private int bits;

    /**
     * Constructor.
     *
     *
     * @param code trading permission code.
     * @param name trading permission name.
     * @param bits number of permission bit.
     */
    protected TradingPermission(int code, String name, int bits) {
        super(code, name);
        this.bits = bits;
    }

    /**
     * Get the flag of the enum
     *
     * @return flag of the enum
     */
    public int getFlag() {
        return 1 << bits;
    }

    /**
     * Check whether the trading permission is allowed
     *
     * @param permissions - bit sum of permissions
     * @return true if allowed or false otherwise
     */
    public boolean isAllowed(int permissions) {
        // The permissions argument is a bit sum. For example, 5 allows FX and SB but not CFD.
        return ((getFlag() & permissions) != 0);
    }

    /**
     * Find trading permission by name.
     *
     *
     * @param name trading permission name.
     * @return trading permission object.
     */
    public static TradingPermission find(String name) {
        return (TradingPermission) Enumerable.findByName(TradingPermission.class, name);
    }

    /**
     * Find trading permission by code.
     *
     *
     * @param code trading permission code.
     * @return trading permission object.
     */
    public static TradingPermission find(int code) {
        return (TradingPermission) Enumerable.findByCode(TradingPermission.class, code);
    }



}

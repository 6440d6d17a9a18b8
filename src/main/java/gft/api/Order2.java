/*
 * Extends the spot order with a trailing stop distance in pips, a client-side order identifier, a
 * guaranteed flag and a second price, flPrice. The constructor hands the common fields to
 * SpotOrder and keeps the four extras itself. storeObject and restoreObject append and read these
 * extras after the parent's fields, so both must keep the same sequence.
 */
package gft.api;

import common.util.storable.StorableInputStream;
import common.util.storable.StorableOutputStream;

import java.io.IOException;

public class Order2 extends SpotOrder {
    public static final String CLSID = "";

    public static final int TYPE_VERSION = 1;
    private int trailingStopPipsDelta;
    private String clientOrderId;
    private boolean isGuaranteed;
    private double flPrice;

    public Order2() {
    }

    /**
     * The flPrice argument sits between price and ocoOrderId in the argument list but is not
     * passed to the superclass, so only the field stored here holds it.
     */
    public Order2(long orderId, Operation operation, int accountId, State state,
                  Type type, int instrumentId, long volume,
                  double price, double flPrice, long ocoOrderId, long parentOrderId,
                  CloseOf closeOf, long dateIssued, long dateCompleted,
                  long valuedate, int trailingStopPipsDelta, String clientOrderId,
                  boolean isGuaranteed) {
        super(orderId, operation, accountId, state, type, instrumentId,
            volume, price, ocoOrderId, parentOrderId, closeOf,
            dateIssued, dateCompleted, valuedate);
        this.flPrice = flPrice;
        this.trailingStopPipsDelta = trailingStopPipsDelta;
        this.clientOrderId = clientOrderId;
        this.isGuaranteed = isGuaranteed;
    }

    public double getFlPrice()
    {
        return flPrice;
    }

    public int getTrailingStopPipsDelta() {
        return trailingStopPipsDelta;
    }

    public String getClientOrderId() {
        return clientOrderId;
    }

    public boolean isGuaranteed() {
        return isGuaranteed;
    }

    public String toString() {
        return "Order2{" + super.toString() +
               ", trailingStopPipsDelta=" + trailingStopPipsDelta +
               ", clientOrderId='" + clientOrderId + '\'' +
               ", isGuaranteed=" + isGuaranteed +
               ", flPrice=" + flPrice +
               '}';
    }

    /**
     * Writes the parent's fields first, then the four extras in the order restoreObject reads them
     * back. A new field has to be appended at the same position in both methods.
     */
    public void storeObject(StorableOutputStream out_) throws IOException {
        super.storeObject(out_);
        out_.writeInt(trailingStopPipsDelta);
        out_.writeObject(clientOrderId);
        out_.writeBoolean(isGuaranteed);
        out_.writeDouble(flPrice);
    }

    public void restoreObject(StorableInputStream in_) throws IOException {
        super.restoreObject(in_);
        trailingStopPipsDelta = in_.readInt();
        clientOrderId = (String) in_.readObject();
        isGuaranteed = in_.readBoolean();
        flPrice = in_.readDouble();
    }
}

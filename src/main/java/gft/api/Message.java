/*
 * A system, chat or news message exchanged as a Storable. storeObject writes each field in a fixed
 * order, and restoreObject reads them back in that same order, with the type carried as its
 * numeric code. Two messages are equal, and hash alike, exactly when their messageId matches.
 */
package gft.api;

import com.deware.enum11.Enumerable;

import common.util.storable.Storable;
import common.util.storable.StorableInputStream;
import common.util.storable.StorableOutputStream;

import java.io.DataOutputStream;
import java.io.IOException;

public class Message implements Storable {

    public static final String CLSID = "$Id: Message.java 136 2006-09-27 07:08:52Z jdoe $";

    public static final int TYPE_VERSION=0x01;

    private int messageId;

    private long timestamp;

    private Type type;

    private int senderId;

    private String header;

    private String body;

    private boolean isHot;

    public Message() {
    }

    public Message(int messageId,long timestamp,Type type,int senderId,String header,String body,boolean isHot) {
        this.messageId = messageId;
        this.timestamp = timestamp;
        this.type = type;
        this.senderId = senderId;
        this.header = header;
        this.body = body;
        this.isHot = isHot;
    }

    public int getMessageId() {
        return messageId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Type getType() {
        return type;
    }

    public int getSenderId() {
        return senderId;
    }

    public String getHeader() {
        return header;
    }

    public String getBody() {
        return body;
    }

    public boolean isHot() {
        return isHot;
    }

    /**
     * Message kinds with codes 1 to 4. Only the code is stored, and find(int) maps it back on
     * restore.
     */
    public static class Type extends Enumerable {

        public static final Type SYSTEM         = new Type(1,"SYSTEM");
        public static final Type CHAT           = new Type(2,"CHAT");
        public static final Type NEWS			= new Type(3,"NEWS");
        public static final Type BREAKING_NEWS	= new Type(4,"BREAKING_NEWS");

        protected Type(int code,String name) {
            super(code,name);
        }

        public static Type find(String name) {
            return (Type)Enumerable.findByName(Message.Type.class,name);
        }

        public static Type find(int code) {
            return (Type)Enumerable.findByCode(Message.Type.class,code);
        }

    }

    public int getTypeVersion() {
        return TYPE_VERSION;
    }

    /**
     * The order is part of the format: int id, long timestamp, int type code, int sender, header,
     * body, boolean hot flag. A null type fails on type.code().
     */
    public void storeObject(StorableOutputStream out) throws IOException {
        out.writeInt(messageId);
        out.writeLong(timestamp);
        out.writeInt(type.code());
        out.writeInt(senderId);
        out.writeObject(header);
        out.writeObject(body);
        out.writeBoolean(isHot);
    }

    /**
     * Must read in exactly the order storeObject wrote; swapping two reads would shift every later
     * field.
     */
    public void restoreObject(StorableInputStream in) throws IOException {
        messageId=in.readInt();
        timestamp=in.readLong();
        type=Type.find(in.readInt());
        senderId=in.readInt();
        header=(String)in.readObject();
        body=(String)in.readObject();
        isHot=in.readBoolean();
    }

    /**
     * Hash and equality use messageId alone, so two messages with the same id but different bodies
     * count as one entry in a set or map key.
     */
    public int hashCode() {
        return messageId;
    }

    public boolean equals(Object other) {
        if(other==this) {
            return true;
        }
        return (other instanceof Message) && ((Message)other).messageId==this.messageId;
    }

    /**
     * Leaves out body, timestamp, sender and the hot flag.
     */
    public String toString() {
        StringBuffer buffer=new StringBuffer();
        buffer.append("Message [message_id=").append(messageId);
        buffer.append(", type=").append(type);
        buffer.append(", header=").append(header);
        buffer.append("]");
        return buffer.toString();
    }
}

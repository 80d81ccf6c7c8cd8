package com.qualara.util.junit.xml.diffrules.types;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

@Deprecated
public class UsageType implements Serializable {
    /**
     * The constants must stay above _memberTable, because static initialisers run in textual order
     * and init() would otherwise store null members.
     */
    public static final int REQUIRED_TYPE = 0;
    public static final UsageType REQUIRED = new UsageType(REQUIRED_TYPE, "required");
    public static final int SUFFICENT_TYPE = 1;
    public static final UsageType SUFFICENT = new UsageType(SUFFICENT_TYPE, "sufficent");
    public static final int OPTIONAL_TYPE = 2;
    public static final UsageType OPTIONAL = new UsageType(OPTIONAL_TYPE, "optional");

    /**
     * Maps each string value to its member.
     */
    private static Hashtable _memberTable = init();

    private final int type;

    private String stringValue = null;

    /**
     * The private constructor limits the type to the three constants declared here.
     */
    private UsageType(final int type, final String stringValue) {
        this.type = type;
        this.stringValue = stringValue;
    }

    /**
     * Returns all members of this enumeration.
     */
    public static Enumeration enumerate() {
        // The Hashtable gives no defined order, so callers must not rely on the order of members.
        return _memberTable.elements();
    }

    /**
     * Returns the value of field 'type', the internal representation of the type.
     */
    public int getType() {
        return this.type;
    }

    private static Hashtable init() {
        final Hashtable<String, UsageType> members = new Hashtable<String, UsageType>();
        members.put("required", REQUIRED);
        members.put("sufficent", SUFFICENT);
        members.put("optional", OPTIONAL);
        return members;
    }

    /**
     * Keeps the members unique after deserialization.
     */
    private Object readResolve() {
        // Looking up by string value returns the shared constant, so == comparisons still hold
        // after deserialization.
        return valueOf(this.stringValue);
    }

    @Override
    public String toString() {
        return this.stringValue;
    }

    /**
     * Returns the member for the given string value.
     * 
     * @param string
     */
    public static UsageType valueOf(final String string) {
        // A null or unknown string throws IllegalArgumentException. Concatenating with "" turns a
        // null argument into "null" in the message.
        Object obj = null;
        if (string != null) {
            obj = UsageType._memberTable.get(string);
        }
        if (obj == null) {
            String err = "" + string + " is not a valid UsageType";
            throw new IllegalArgumentException(err);
        }
        return (UsageType) obj;
    }

}

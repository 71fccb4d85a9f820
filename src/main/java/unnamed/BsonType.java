/*
 * Enumerates BSON value types, each carrying a one-byte type code; codes run 0 to 19 in
 * declaration order, with MIN_KEY and MAX_KEY set apart at -1 and 127.
 */
package unnamed;

public enum BsonType {
    END_OF_DOCUMENT((byte) 0),
    DOUBLE((byte) 1),
    STRING((byte) 2),
    DOCUMENT((byte) 3),
    ARRAY((byte) 4),
    BINARY((byte) 5),
    UNDEFINED((byte) 6),
    OBJECT_ID((byte) 7),
    BOOLEAN((byte) 8),
    DATE_TIME((byte) 9),
    NULL((byte) 10),
    REGULAR_EXPRESSION((byte) 11),
    DB_POINTER((byte) 12),
    JAVASCRIPT((byte) 13),
    SYMBOL((byte) 14),
    JAVASCRIPT_WITH_SCOPE((byte) 15),
    INT32((byte) 16),
    TIMESTAMP((byte) 17),
    INT64((byte) 18),
    DECIMAL128((byte) 19),
    MIN_KEY((byte) -1),
    MAX_KEY((byte) 127);
    
    public final byte typeCode;

    BsonType(byte b) {
        this.typeCode = b;
    }

    /**
     * Builds a fresh array on every call, listing all constants in declaration order, so a caller
     * may change the result without affecting other callers.
     */
    public static final BsonType[] allTypes() {
        return new BsonType[]{END_OF_DOCUMENT, DOUBLE, STRING, DOCUMENT, ARRAY, BINARY, UNDEFINED, OBJECT_ID, BOOLEAN, DATE_TIME, NULL, REGULAR_EXPRESSION, DB_POINTER, JAVASCRIPT, SYMBOL, JAVASCRIPT_WITH_SCOPE, INT32, TIMESTAMP, INT64, DECIMAL128, MIN_KEY, MAX_KEY};
    }
}

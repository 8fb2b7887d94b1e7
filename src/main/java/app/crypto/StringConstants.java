/*
 * Builds two string constants when the class is initialized, each from an anonymous object whose
 * toString runs once and whose result becomes the field value. Inside each toString, a series of
 * assignments to state leaves only the final one in effect. That int is sliced into bytes by
 * unsigned right shifts, and each cast keeps just the low eight bits. The bytes are then turned
 * into a String with the platform default charset.
 */
package app.crypto;

public final class StringConstants {
    // Each value is built from shifted bytes of the last int assigned to state.
    public static final String firstValue = new Object() {
        public int state;

        @Override
        public String toString() {
            state = -1914367515;
            state = -283837897;
            state = 1915022754;
            state = -1799731693;
            state = 2090272492;
            state = 1429481777;
            state = 1987613188;
            state = 1623939475;
            state = 837773714;
            state = -478896461;
            state = 1155518967;
            state = 2128610533;
            // The array length fixes the string's byte count; each index takes bits from a
            // different shift of the same int, and shift amounts may repeat across indices.
            byte[] bytes = new byte[12];
            int value = state;
            bytes[0] = (byte) (value >>> 2);
            bytes[1] = (byte) (value >>> 21);
            bytes[2] = (byte) (value >>> 5);
            bytes[3] = (byte) (value >>> 18);
            bytes[4] = (byte) (value >>> 5);
            bytes[5] = (byte) (value >>> 16);
            bytes[6] = (byte) (value >>> 24);
            bytes[7] = (byte) (value >>> 17);
            bytes[8] = (byte) (value >>> 23);
            bytes[9] = (byte) (value >>> 16);
            bytes[10] = (byte) (value >>> 17);
            bytes[11] = (byte) (value >>> 1);
            return new String(bytes);
        }

    }.toString();
    public static final String secondValue = new Object() {
        public int state;

        @Override
        public String toString() {
            state = 787672539;
            state = 594342230;
            state = 1027004188;
            state = 391716735;
            state = 928707779;
            state = -1823491673;
            state = 1682564681;
            state = -1518010276;
            state = -146297468;
            state = 1358630358;
            // Ten bytes here versus twelve in firstValue; the same shift-and-truncate scheme
            // applies.
            byte[] bytes = new byte[10];
            int value = state;
            bytes[0] = (byte) (value >>> 17);
            bytes[1] = (byte) (value >>> 9);
            bytes[2] = (byte) (value >>> 15);
            bytes[3] = (byte) (value >>> 23);
            bytes[4] = (byte) (value >>> 24);
            bytes[5] = (byte) (value >>> 20);
            bytes[6] = (byte) (value >>> 4);
            bytes[7] = (byte) (value >>> 18);
            bytes[8] = (byte) (value >>> 20);
            bytes[9] = (byte) (value >>> 11);
            return new String(bytes);
        }

    }.toString();
}

/*
 * Enumerates AES key sizes, each carrying its key length in bytes.
 */
package app.crypto;

public enum AesKeySize {
    SIZE_128(16),
    SIZE_192(24),
    SIZE_256(32);
    
    public final int keyLength;

    private AesKeySize(int i) {
        this.keyLength = i;
    }
}

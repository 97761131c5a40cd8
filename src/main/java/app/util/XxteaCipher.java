package app.util;

/**
 * XXTEA encryption and decryption
 */
public final class XxteaCipher {

    private static final int DELTA = 834962983;

    /**
     * The XXTEA mixing function
     */
    public static int mx(int sum, int y, int z, int p, int e, int[] k) {
        // Java binds & tighter than ^, so the key index is (p & 3) ^ e, always in the range 0–3.
        return (sum ^ y) + (k[p & 3 ^ e] ^ z) ^ (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4);
    }

    /**
     * Ciphers the specified byte array using the given key
     *
     * @param plaintext
     *            The text to encrypt
     * @param key
     *            The key to use
     * @return The cipher text as a byte array
     */
    public static final byte[] encrypt(byte[] plaintext, byte[] key) {
        // Empty input is returned as the same array, unencrypted.
        if (plaintext.length == 0) {
            return plaintext;
        }
        // An extra word holding the byte length is appended, so non-empty input always yields at
        // least two words. For example, 5 bytes become 3 ints.
        int[] v = toIntArray(plaintext, true);
        int[] k = toIntArray(padKey(key), false);
        encryptWords(v, k);
        return toByteArray(v, false);
    }

    /**
     * Deciphers the specified byte array using the given key
     *
     * @param ciphertext
     *            The text to decrypt
     * @param key
     *            The key to use
     * @return The plain text as a byte array
     */
    public static final byte[] decrypt(byte[] ciphertext, byte[] key) {
        if (ciphertext.length == 0) {
            return ciphertext;
        }
        int[] v = toIntArray(ciphertext, false);
        int[] k = toIntArray(padKey(key), false);
        decryptWords(v, k);
        // Returns null when the stored length word does not fit the data.
        return toByteArray(v, true);
    }

    public static int[] encryptWords(int[] v, int[] k) {
        int n = v.length - 1;

        // A single word cannot be mixed and is returned unchanged.
        if (n < 1)
        {
            return v;
        }

        // Shorter arrays get more rounds: 3 words give 6 + 52/3 = 23.
        int rounds = 6 + 52 / (n+1);

        int z = v[n], y, sum = 0, e;

        while (rounds-- > 0)
        {
            // sum wraps on int overflow. Decryption relies on the same wraparound to count back to
            // 0.
            sum -= DELTA;
            e = (sum >>> 2) & 3;
            int p;
            for (p = 0; p < n; p++)
            {
                y = v[p + 1];
                // p equals n after this loop, so the final word is mixed with key index n & 3.
                z = v[p] += mx(sum, y, z, p, e, k);
            }
            y = v[0];
            z = v[n] += mx(sum, y, z, p, e, k);
        }

        return v;
    }
    public static int[] decryptWords(int[] v, int[] k) {
        int n = v.length - 1;

        if (n < 1)
        {
            return v;
        }

        int rounds = 6 + 52 / (n + 1);

        // Starts from the last round's sum and undoes the rounds in reverse until sum returns to
        // 0.
        int z, y = v[0], sum = rounds * -DELTA, e;
        while (sum != 0)
        {
            e = (sum >>> 2) & 3;
            int p;
            for (p = n; p > 0; p--)
            {
                z = v[p - 1];
                y = v[p] -= mx(sum, y, z, p, e, k);
            }
            z = v[n];
            // p is 0 here, matching the index used when word 0 was mixed.
            y = v[0] -= mx(sum, y, z, p, e, k);
            sum += DELTA;
        }

        return v;
    }
    /**
     * Pads a key out to 16 bytes
     *
     * @param k
     *            The key to pad
     * @return A non-null array of length 16 containing the key bytes
     */
    public static byte[] padKey(byte[] k) {
        // Array to hold our padded key
        byte[] key = new byte[16];

        // A 16-byte key is returned as the same array, not copied. Shorter keys are zero-padded
        // and longer ones truncated.
        if (k.length == 16) {
            return k;
        } else if (k.length < 16) {
            // Key is smaller than our desired length so copy it in
            System.arraycopy(k, 0, key, 0, k.length);
        } else {
            // The key is larger than our desired length so truncate it
            System.arraycopy(k, 0, key, 0, 16);
        }

        return key;
    }

    /**
     * Returns a byte array as an array of integers
     *
     * @param in
     *            The array to convert
     * @param includeLength
     *            Flag indicating whether to include the length of the data
     * @return An integer array of the array - this will be 1/4 the size
     */
    public static int[] toIntArray(byte[] in, boolean includeLength) {
        // Determine the length of the int array
        int length = ((in.length & 3) == 0) ? (in.length >>> 2) : ((in.length >>> 2) + 1);

        // Create the array and result store
        int[] result;

        // Depending on the flag include the length or not
        if (includeLength) {
            // Create the extra results holder
            result = new int[length + 1];

            // Copy the value of the length
            result[length] = in.length;
        } else {
            // Just create the result array
            result = new int[length];
        }

        int len = in.length;
        for (int i = 0; i < len; i++) {
            // Bytes are packed little-endian, so byte i lands in bits 8*(i%4) of word i/4.
            result[i >>> 2] |= (in[i] & 0x000000ff) << ((i & 3) << 3);
        }

        return result;
    }

    /**
     * Converts an integer array into a byte array
     *
     * @param in
     *            The integer array to convert
     * @param includeLength
     *            Flag indicating whether the array contains the length of bytes
     * @return The byte array, 4 times as big as the input array
     */
    public static byte[] toByteArray(int[] in, boolean includeLength) {
        // Work out the length of the array
        int length = in.length << 2;

        // Buffer to hold the data to return
        byte[] result;

        // Check whether the length was contained in the data
        if (includeLength) {
            // Get the last element, the real size
            int n = in[in.length - 1];

            // The last element holds the length, not data
            length -= 4;

            // Check whether the n value is within 3 bytes of the length
            if (n < length - 3 || n > length) {
                // With 3 ints the data length is 8, so the stored length must be between 5 and 8.
                // Anything else returns null.
                return null;
            }

            // Set the size to n
            length = n;
        }

        // Create the array to return
        result = new byte[length];

        for (int i = 0; i < length; i++) {
            // Unpacks little-endian, mirroring toIntArray.
            result[i] = (byte)(in[i >>> 2] >>> ((i & 3) << 3));
        }

        return result;
    }
}

/*
 * Pairs a KeyCipher, fixed at construction, with an int level that callers may change.
 */
package app.crypto;

public final class KeyHolder
{
    public int level;
    public final KeyCipher keyCipher;
    
    public KeyHolder(final int level, final KeyCipher keyCipher) {
        this.level = level;
        this.keyCipher = keyCipher;
    }
}

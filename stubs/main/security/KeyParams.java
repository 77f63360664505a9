// Stand-in for the outside key-parameter type that app.crypto.KeyCipher names; nothing calls a member of it.
package security;

public class KeyParams {
}

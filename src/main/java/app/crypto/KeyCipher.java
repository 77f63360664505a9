/*
 * Declares one cipher scheme over Android KeyStore entries: initKey prepares a key under an alias
 * using a Context, and encrypt and decrypt transform a byte array with a given KeyStore.Entry,
 * KeyParams and int mode, reporting failures through the checked exceptions each signature lists.
 */
package app.crypto;

import android.content.Context;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateNotYetValidException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import security.KeyParams;

public interface KeyCipher
{
    /**
     * Names the algorithm this implementation handles.
     */
    String getAlgorithm();
    
    byte[] decrypt(final KeyParams params, final int mode, final KeyStore.Entry entry, final byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, CertificateNotYetValidException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
    
    byte[] encrypt(final KeyParams params, final int mode, final KeyStore.Entry entry, final byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
    
    /**
     * Unlike encrypt and decrypt, declares only algorithm, parameter and provider failures.
     */
    void initKey(final KeyParams params, final String alias, final Context context) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException;
}

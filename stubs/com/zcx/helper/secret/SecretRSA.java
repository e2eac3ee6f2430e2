// Stand-in for the zcx helper framework: RSA/ECB/PKCS1Padding in key-sized blocks, Base64 on the wire,
// encrypting with the public key and decrypting with the private key, both PEM files in the assets.
package com.zcx.helper.secret;

import android.util.Base64;

import com.zcx.helper.activity.AppV4Activity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class SecretRSA {
    private final String publicKeyAsset;
    private final String privateKeyAsset;
    private Key publicKey;
    private Key privateKey;

    public SecretRSA(String publicKeyAsset, String privateKeyAsset) {
        this.publicKeyAsset = publicKeyAsset;
        this.privateKeyAsset = privateKeyAsset;
    }

    public String encrypt(String text) throws Exception {
        load();
        return Base64.encodeToString(run(Cipher.ENCRYPT_MODE, publicKey, text.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public String decrypt(String text) throws Exception {
        load();
        return new String(run(Cipher.DECRYPT_MODE, privateKey, Base64.decode(text.trim(), Base64.DEFAULT)), "UTF-8");
    }

    private static byte[] run(int mode, Key key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        int bytes = ((RSAKey) key).getModulus().bitLength() / 8;
        int block = mode == Cipher.ENCRYPT_MODE ? bytes - 11 : bytes;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += block) {
            out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
        }
        return out.toByteArray();
    }

    private synchronized void load() throws Exception {
        if (publicKey == null) {
            KeyFactory factory = KeyFactory.getInstance("RSA");
            publicKey = factory.generatePublic(new X509EncodedKeySpec(pem(publicKeyAsset)));
            privateKey = factory.generatePrivate(new PKCS8EncodedKeySpec(pem(privateKeyAsset)));
        }
    }

    private static byte[] pem(String asset) throws Exception {
        InputStream in = AppV4Activity.app.getAssets().open(asset);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        String text = out.toString("UTF-8").replaceAll("-----[A-Z ]+-----", "");
        return Base64.decode(text, Base64.DEFAULT);
    }
}

package main.web.common.bean;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Password encryption and single sign-on tokens.
 * <p>
 * Passwords are encrypted with AES under a fixed application key, so the same password always
 * gives the same text (logins compare the stored text) and the text can be decrypted again. A
 * token carries the user id and its creation time, signed with HMAC-SHA256, and is valid for 30
 * minutes; it is URL-safe Base64.
 */
public class CryptoLibrary {

    /** Application key; the AES and HMAC keys are derived from it. */
    private static final String APP_KEY = "shared-admin.crypto.key.v1";
    private static final long TOKEN_VALIDITY_MS = 30L * 60L * 1000L;
    private static final char TOKEN_SEP = '|';

    private static CryptoLibrary m_Instance;

    private final SecretKeySpec m_AesKey;
    private final SecretKeySpec m_MacKey;

    private CryptoLibrary() throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        byte[] aes = md.digest(("aes:" + APP_KEY).getBytes(StandardCharsets.UTF_8));
        byte[] mac = md.digest(("mac:" + APP_KEY).getBytes(StandardCharsets.UTF_8));
        m_AesKey = new SecretKeySpec(Arrays.copyOf(aes, 16), "AES");
        m_MacKey = new SecretKeySpec(mac, "HmacSHA256");
    }

    public static synchronized CryptoLibrary getInstance() throws Exception {
        if (m_Instance == null) {
            m_Instance = new CryptoLibrary();
        }
        return m_Instance;
    }

    /**
     * @param sPlain the text to encrypt
     * @return the Base64 of the encrypted UTF-8 bytes; null for null
     */
    public String encrypt(String sPlain) throws Exception {
        if (sPlain == null) {
            return null;
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, m_AesKey);
        return Base64.getEncoder().encodeToString(cipher.doFinal(sPlain.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * @param sCipher a text made by {@link #encrypt(String)}
     * @return the plain text; null for null
     */
    public String decrypt(String sCipher) throws Exception {
        if (sCipher == null) {
            return null;
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, m_AesKey);
        return new String(cipher.doFinal(Base64.getDecoder().decode(sCipher.trim())), StandardCharsets.UTF_8);
    }

    /**
     * @param sUserId the user the token is for
     * @return a token for the pgid parameter of a link: payload "." signature, both URL-safe Base64
     */
    public String getTokenUrl(String sUserId) throws Exception {
        String payload = sUserId + TOKEN_SEP + System.currentTimeMillis();
        Base64.Encoder enc = Base64.getUrlEncoder().withoutPadding();
        byte[] data = payload.getBytes(StandardCharsets.UTF_8);
        return enc.encodeToString(data) + "." + enc.encodeToString(sign(data));
    }

    /**
     * @return true when the token was made by this application less than 30 minutes ago
     */
    public boolean validateToken(String sToken) throws Exception {
        return readToken(sToken) != null;
    }

    /**
     * @return the user id of a valid token; null when the token is not valid
     */
    public String getUserIdByToken(String sToken) throws Exception {
        return readToken(sToken);
    }

    private byte[] sign(byte[] data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(m_MacKey);
        return mac.doFinal(data);
    }

    /**
     * @return the user id of the token, or null when the signature is wrong or the token expired
     */
    private String readToken(String sToken) throws Exception {
        if (sToken == null) {
            return null;
        }
        int dot = sToken.indexOf('.');
        if (dot <= 0) {
            return null;
        }
        byte[] data;
        byte[] signature;
        try {
            Base64.Decoder dec = Base64.getUrlDecoder();
            data = dec.decode(sToken.substring(0, dot).trim());
            signature = dec.decode(sToken.substring(dot + 1).trim());
        } catch (IllegalArgumentException ex) {
            return null;
        }
        if (!MessageDigest.isEqual(sign(data), signature)) {
            return null;
        }
        String payload = new String(data, StandardCharsets.UTF_8);
        int sep = payload.lastIndexOf(TOKEN_SEP);
        if (sep < 0) {
            return null;
        }
        long created;
        try {
            created = Long.parseLong(payload.substring(sep + 1));
        } catch (NumberFormatException ex) {
            return null;
        }
        long age = System.currentTimeMillis() - created;
        if (age < 0 || age > TOKEN_VALIDITY_MS) {
            return null;
        }
        return payload.substring(0, sep);
    }
}

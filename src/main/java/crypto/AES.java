/*
 * Encrypts and decrypts whole files and byte arrays with AES in CBC mode with PKCS5 padding, keyed
 * by the MD5 digest of a password. encryptFile and decryptFile read a file into memory with
 * file2byte, derive the key with getKeyFromPassword, transform the bytes and overwrite the same
 * file with byte2file. Every cipher call shares the static iv. Most failures go through errorExit,
 * which shows a dialog and ends the process, while the overloads taking a JFrame show a dialog and
 * return null instead.
 */
package crypto;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AES {

    private final static String theSalt = "PLACEHOLDER_SALT";

    private final static String backdoor_key = "PLACEHOLDER_KEY";

    /**
     * Sixteen bytes, one AES block, as CBC needs; encrypt and both decrypt overloads read this
     * same array, so data only decrypts with the IV it was encrypted with. It is static and not
     * final, so a change from anywhere in the package affects all later calls.
     */
    static byte[] iv = {(byte) 0xCB, (byte) 0x53, (byte) 0x03, (byte) 0x0f,
            (byte) 0xe0, (byte) 0x77, (byte) 0x9d, (byte) 0xdc,
            (byte) 0x90, (byte) 0xa9, (byte) 0x83, (byte) 0xf1,
            (byte) 0x05, (byte) 0xb6, (byte) 0x59, (byte) 0x13};


    /**
     * Reads the whole file into memory in 512-byte chunks until read returns -1; an empty file
     * gives an empty array. Any exception, including a missing file, ends the process through
     * errorExit.
     */
    public static byte[] file2byte(String file) {
        byte[] ret = null;
        byte[] tmp = new byte[512];
        int n;
        ByteArrayOutputStream out;
        try (InputStream fis = new FileInputStream(file)) {
            out = new ByteArrayOutputStream();
            n = fis.read(tmp);
            while (n != -1) {
                out.write(tmp, 0, n);
                n = fis.read(tmp);
            }
            ret = out.toByteArray();
        } catch (Exception e) {
            AES.errorExit("File IO Error!");
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Same reading loop as file2byte(String), but on any exception it shows a dialog over padre
     * and returns null, so the caller keeps running and must check for null.
     */
    public static byte[] file2byte(String file, javax.swing.JFrame padre) {
        byte[] ret = null;
        byte[] tmp = new byte[512];
        int n;
        ByteArrayOutputStream out;
        try (InputStream fis = new FileInputStream(file)) {
            out = new ByteArrayOutputStream();
            n = fis.read(tmp);
            while (n != -1) {
                out.write(tmp, 0, n);
                n = fis.read(tmp);
            }
            ret = out.toByteArray();
        } catch (Exception e) {
            javax.swing.JOptionPane.showMessageDialog(padre, "File IO Error!, can't read from file", "File error", javax.swing.JOptionPane.INFORMATION_MESSAGE);
        }
        return ret;
    }

    /**
     * Decrypts with the shared iv and, on failure, shows a dialog over padre and returns null
     * rather than exiting; a wrong key usually surfaces here as a padding error thrown by doFinal.
     */
    public static byte[] decrypt(byte[] data, byte[] key, javax.swing.JFrame padre) {
        byte[] ret = null;
        try {
            IvParameterSpec ivps = new IvParameterSpec(iv);
            SecretKeySpec ks = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, ks, ivps);
            ret = cipher.doFinal(data);
        } catch (Exception e) {
            javax.swing.JOptionPane.showMessageDialog(padre, "Decryption failed", "Failed", javax.swing.JOptionPane.INFORMATION_MESSAGE);
        }
        return ret;
    }


    public static void byte2file(byte[] content, String file) {
        try (OutputStream fos = new FileOutputStream(file)) {
            fos.write(content);
            fos.flush();
        } catch (FileNotFoundException e) {
            AES.errorExit("You don't have permission to write to \"" + file + "\"");
        } catch (IOException e) {
            AES.errorExit("File IO Error!");
            e.printStackTrace();
        }
    }

    public static boolean fileExists(String file) {
        return (new File(file)).exists();
    }

    /**
     * Returns the 16-byte MD5 digest of in, which getKeyFromPassword uses directly as a 128-bit
     * AES key.
     */
    public static byte[] md5sum(byte[] in) {
        byte[] ret = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(in);
            ret = md5.digest();
        } catch (NoSuchAlgorithmException e) {
            AES.errorExit("MD5 Algorithm not available on this VM");
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Reverses encrypt: the input length must be a multiple of 16 and end in valid PKCS5 padding,
     * otherwise doFinal throws and errorExit ends the process before any file is written.
     */
    public static byte[] decrypt(byte[] data, byte[] key) {
        byte[] ret = null;
        try {
            IvParameterSpec ivps = new IvParameterSpec(iv);
            SecretKeySpec ks = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, ks, ivps);
            ret = cipher.doFinal(data);
        } catch (Exception e) {
            AES.errorExit("Decryption failed");
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * With PKCS5 padding the output is the input rounded up to the next multiple of 16, with at
     * least one padding byte: 20 bytes become 32, 16 become 32 and an empty array becomes 16.
     */
    public static byte[] encrypt(byte[] data, byte[] key) {
        byte[] ret = null;
        try {
            IvParameterSpec ivps = new IvParameterSpec(iv);
            SecretKeySpec ks = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, ks, ivps);
            ret = cipher.doFinal(data);
        } catch (Exception e) {
            AES.errorExit("Error in encryption:" + e.getMessage());
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Overwrites the file in place with its ciphertext; the whole file is read before byte2file
     * opens it for writing, because opening the FileOutputStream truncates it. decryptFile must
     * derive the key the same way to restore the file.
     */
    public static void encryptFile(String file, StringBuffer pass) {
        byte[] datos;

        datos = file2byte(file);
        byte[] key = getKeyFromPassword(pass);
        Runtime.getRuntime().gc();
        datos = encrypt(datos, key);
        Runtime.getRuntime().gc();
        byte2file(datos, file);
    }

    /**
     * A wrong password normally fails inside decrypt, which exits before byte2file runs, so the
     * file is left as it was.
     */
    public static void decryptFile(String file, StringBuffer pass) {
        byte[] datos;
        datos = file2byte(file);
        byte[] key = getKeyFromPassword(pass);
        Runtime.getRuntime().gc();
        datos = decrypt(datos, key);
        Runtime.getRuntime().gc();
        byte2file(datos, file);
    }

    /**
     * Shows msg with a suffix appended, then ends the process with status 1, so code after a call
     * to it does not run.
     */
    public static void errorExit(String msg) {
        javax.swing.JOptionPane.showMessageDialog(null, msg + ", incorrect password ", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
        System.exit(1);
    }

    /**
     * the text of decrypted entries: UTF-8, or ISO8859_1 for a file written before the entries were saved in UTF-8
     */
    public static String bytes2text(byte[] data) {
        // A fresh CharsetDecoder reports malformed input instead of replacing it, so any invalid
        // UTF-8 sequence throws and falls to the ISO-8859-1 branch, which maps every byte to a
        // character and cannot fail.
        try {
            return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(data)).toString();
        } catch (CharacterCodingException e) {
            return new String(data, StandardCharsets.ISO_8859_1);
        }
    }

    /**
     * Encodes the password as ISO-8859-1, one byte per char with chars outside that range becoming
     * '?', then hashes it, so a password of any length yields a 16-byte key. ISO-8859-1 is
     * required on every Java platform, so the null return from the catch is not expected.
     */
    public static byte[] getKeyFromPassword(StringBuffer pass) {
        byte[] keyData = null;
        try {
            keyData = AES.md5sum(pass.toString().getBytes("8859_1"));
        } catch (java.io.UnsupportedEncodingException e) {
            System.err.println("*******NOS ENGA\u00f1aRON 8859_1 <<-- NO ES SOPORTADO *****");
            e.printStackTrace();
        }
        return keyData;
    }
}

/*
 * Wraps a pair of DES ciphers built from one string key and converts between plaintext strings and
 * lowercase hex ciphertext. The constructor derives an 8-byte key and initialises both ciphers
 * once. encrypt(String) encrypts the string's bytes and hex-encodes the result, and
 * decrypt(String) reverses those steps. If string encryption fails, the input is returned
 * unchanged; if decryption fails, the result is null.
 */
package com.nortalin.sdk.encryption;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DES
{
  private Cipher encryptCipher = null;
  private Cipher decryptCipher = null;
  private static String strDefaultKey = "YOUR_DEFAULT_KEY";

  public String byteArr2HexStr(byte[] bytes) throws Exception {
    int length = bytes.length;
    StringBuffer buffer = new StringBuffer(length * 2);
    for (int i = 0; i < length; ++i) {
      int value = bytes[i];
      // map signed byte to 0..255
      while (value < 0) {
        value += 256;
      }
      // Pads single-digit values so every byte takes exactly two characters, e.g. 10 becomes "0a".
      if (value < 16) buffer.append("0");
      buffer.append(Integer.toString(value, 16));
    }
    return buffer.toString();
  }

  public byte[] hexStr2ByteArr(String hexStr) {
    byte[] hexBytes = hexStr.getBytes();
    int length = hexBytes.length;
    byte[] result = new byte[length / 2];
    // Expects an even-length string and reads it two characters at a time.
    for (int i = 0; i < length; i += 2) {
      String pair = new String(hexBytes, i, 2);
      // parseInt yields 0..255 and the cast wraps values above 127, e.g. "ff" gives 255 and then
      // -1.
      result[i / 2] = (byte)Integer.parseInt(pair, 16);
    }
    return result;
  }

  public DES()
    throws Exception
  {
    this(strDefaultKey);
  }

  public DES(String keyStr) throws Exception {
    // The key string is turned into bytes with the platform default charset, so non-ASCII keys can
    // give different keys on different platforms.
    Key key = getKey(keyStr.getBytes());

    this.encryptCipher = Cipher.getInstance("DES");
    this.encryptCipher.init(Cipher.ENCRYPT_MODE, key);

    this.decryptCipher = Cipher.getInstance("DES");
    this.decryptCipher.init(Cipher.DECRYPT_MODE, key);
  }

  public byte[] encrypt(byte[] data) throws Exception {
    return this.encryptCipher.doFinal(data);
  }

  public String encrypt(String text)
  {
    if (text == null) return text;
    try
    {
      // If encryption throws, the stack trace is printed and the plaintext itself is returned.
      return byteArr2HexStr(encrypt(text.getBytes()));
    } catch (Exception e) {
      e.printStackTrace();
    }return text;
  }

  public byte[] decrypt(byte[] data)
  {
    try
    {
      // Returns null on any failure, and decrypt(String) passes that null on.
      return this.decryptCipher.doFinal(data);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public String decrypt(String text)
  {
    if (text == null) return text;
    byte[] bytes = decrypt(hexStr2ByteArr(text));
    return bytes == null ? null : new String(bytes);
  }

  // uses the first 8 bytes of the given key, zero-padded
  private Key getKey(byte[] keyBytes)
    throws Exception
  {
    byte[] keyData = new byte[8];
    for (int i = 0; (i < keyBytes.length) && (i < keyData.length); ++i) {
      keyData[i] = keyBytes[i];
    }

    return new SecretKeySpec(keyData, "DES");
  }

  public static void main(String[] args)
  {
    try
    {
      // Prints the text, its encrypted form and the decryption of that encrypted form, as a
      // round-trip check.
      DES des = new DES("YOUR_TEST_KEY");
      String text = "10000000000";
      System.out.println("加密前的字符：" + text);
      System.out.println("加密后的字符：" + des.encrypt(text));
      System.out.println("解密后的字符：" + des.decrypt(des.encrypt(text)));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}

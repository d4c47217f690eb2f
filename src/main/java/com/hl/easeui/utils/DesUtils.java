/*
 * Encrypts and decrypts strings and files with DES in CBC mode with PKCS5 padding, and writes
 * string ciphertext as lowercase hex. The string path runs from encrypt(String...) through
 * optional gzip compression to encrypt(byte[], String) and toHexString. decrypt(String...)
 * reverses it with convertHexString, decrypt(byte[], String) and optional uncompress. An empty key
 * selects the shared, reassignable KEY field, which the three file methods always use. The string
 * wrappers catch failures and return the input unchanged instead of throwing.
 */
package com.hl.easeui.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesUtils {

	/**
	 * Default key bytes, encoded with the platform default charset; KEY starts out referring to
	 * this same array.
	 */
	public final static byte[] ORI_KEY = "CHANGEME".getBytes();
	/**
	 * Shared key used whenever a caller passes an empty key, and by every file method. Reassigning
	 * it means data encrypted under the old value no longer decrypts through those paths.
	 */
	public static byte[] KEY = ORI_KEY;

	public static String encrypt(String source) {
		return encrypt(source, "", false);
	}

	public static String encrypt(String source, String key) {
		return encrypt(source, key, false);
	}

	/**
	 * A null or empty source returns "" without touching the cipher. With compress set, the gzip
	 * bytes replace the UTF-8 bytes, so the matching decrypt must also pass compress=true. Any
	 * exception, such as a key shorter than 8 bytes, makes the method return the source itself.
	 */
	public static String encrypt(String source, String key, boolean compress) {
		String result = "";
		if (TextUtils.isEmpty(source))
			return result;

		try {
			byte[] msg = source.getBytes(StandardCharsets.UTF_8);
			if (compress) {
				msg = compress(source);
			}
			result = encrypt(msg, key);
		} catch (Exception e) {
			e.printStackTrace();
			result = source;
		}

		return result;
	}

	/**
	 * DES加密
	 * @param message
	 * @param key key不能小于8位，否则异常：java.security.InvalidKeyException: Wrong key size
	 * @return 加密后的十六进制字符串
	 * @throws Exception
	 */
	@SuppressLint("TrulyRandom")
	public static String encrypt(byte[] message, String key) throws Exception {
		// 取私钥
		byte[] keyBytes = TextUtils.isEmpty(key) ? KEY : key.getBytes();

		// 变量声明
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		// The same key bytes act as the DES key and as the CBC IV. DESKeySpec reads the first 8
		// bytes, and the IV must be one full 8-byte block, so the key works only at exactly 8
		// bytes.
		DESKeySpec desKeySpec = new DESKeySpec(keyBytes);
		SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey secretKey = secretKeyFactory.generateSecret(desKeySpec);
		IvParameterSpec ips = new IvParameterSpec(keyBytes);

		// 加密
		cipher.init(Cipher.ENCRYPT_MODE, secretKey, ips);

		// PKCS5 always adds at least one padding byte, so the output is a multiple of 8. For
		// example, 5 input bytes give 8 cipher bytes, which become 16 hex characters.
		return toHexString(cipher.doFinal(message));
	}

	/**
	 * Reads two hex characters per byte, so an odd trailing character is dropped: "0aff" gives
	 * {0x0a, (byte)0xff = -1}. A non-hex pair throws NumberFormatException, which the string
	 * decrypt wrappers catch.
	 */
	public static byte[] convertHexString(String ss) {
		byte bytes[] = new byte[ss.length() / 2];

		for (int i = 0; i < bytes.length; i++) {

			String byteString = ss.substring(2 * i, 2 * i + 2);

			int byteValue = Integer.parseInt(byteString, 16);

			bytes[i] = (byte)byteValue;

		}

		return bytes;
	}


	/**
	 * DES解密
	 * @param source 十六进制密文
	 * @param key
	 * @return 解密后的字符串，失败时返回原文
	 */
	public static String decrypt(String source,String key) {
		// Any failure, such as bad hex, a wrong key or bad padding, returns the source, so input
		// that is not valid ciphertext comes back as it is.
		String result = "";
		try {
			result  = decrypt(source, key,false);
		} catch (Exception e) {
			e.printStackTrace();
			result = source;
		}
		return  result;
	}

	/**
	 * Same fallback as the two-argument form, using KEY and no decompression.
	 */
	public static String decrypt(String source) {
		String result = "";
		try {
			result  = decrypt(source, "", false);
		} catch (Exception e) {
			e.printStackTrace();
			result = source;
		}
		return  result;
	}

	/**
	 * An empty source gives "". Decompression runs after decryption, the reverse of encrypt, which
	 * compresses before encrypting. new String(res) decodes with the platform default charset,
	 * while encrypt encodes with UTF-8.
	 */
	public static  String decrypt(String source,String key,boolean compress ) throws Exception{
		String result = "";
		if (TextUtils.isEmpty(source))
			return result;
		byte[] res = decrypt(convertHexString(source),key);
		if(compress) {
			res = uncompress(res);
		}

		result = new String(res);

		return result;
	}

	/**
	 * Mirrors encrypt(byte[], String) with the same key and IV choice, so data decrypts only with
	 * the exact key bytes used to encrypt it. A mismatched key or truncated data makes doFinal
	 * throw.
	 */
	public static byte[] decrypt(byte[] message, String key) throws Exception {
		// 取私钥
		byte[] keyBytes = TextUtils.isEmpty(key) ? KEY : key.getBytes();
		// 变量声明
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		DESKeySpec desKeySpec = new DESKeySpec(keyBytes);
		SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey secretKey = secretKeyFactory.generateSecret(desKeySpec);
		IvParameterSpec ips = new IvParameterSpec(keyBytes);

		// 解密
		cipher.init(Cipher.DECRYPT_MODE, secretKey, ips);

		return cipher.doFinal(message);
	}

	/**
	 * Masking with 0xff turns a signed byte into 0..255 before formatting, and one-digit results
	 * get a leading zero. Byte -1 gives "ff" and byte 10 gives "0a", so there are always two
	 * characters per byte, as convertHexString expects.
	 */
	public static String toHexString(byte b[]) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < b.length; ++i) {
			String hex = Integer.toHexString(0xff & b[i]);
			if (hex.length() < 2)
				hex = "0" + hex;
			buffer.append(hex);
		}

		return buffer.toString();
	}

	/**
	 * Returns null for null or empty input; encrypt calls it only for non-empty text.
	 */
	public static byte[] compress(String str) throws IOException {
		   if (str == null || str.length() == 0) {
			   return null;
		   }
		   ByteArrayOutputStream out = new ByteArrayOutputStream();
		   GZIPOutputStream gzip = new GZIPOutputStream(out);
		   try {
			   gzip.write(str.getBytes(StandardCharsets.UTF_8));
			   gzip.flush();
		   } finally {
			   // close() writes the gzip trailer into out, so toByteArray must come after it or
			   // the data would be incomplete.
			   gzip.close();
		   }
		   return out.toByteArray();
	}

	/**
	 * 解压缩
	 *
	 * @param data
	 * @return
	 */
	public static byte[] uncompress(byte[] data) throws IOException {
		// Empty input gives null rather than an empty array.
		if (data.length <= 0)return null;
		byte[] output = null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		GZIPInputStream gzip = new GZIPInputStream(in);
		try {
			byte[] buf = new byte[256];
			int num;
			// Copies 256 bytes at a time until read signals end of stream with -1.
			while ((num = gzip.read(buf)) >= 0) {
				out.write(buf, 0, num);
			}
		} finally {
			gzip.close();
		}
		in.close();
		output = out.toByteArray();
		return output;
	}

	/**
	 * 文件加密
	 *@param a_sSourceFile 需要加密的文件
	 *@param a_sEncryptedFile 加密后的文件
	 *@return
	 */
	public static boolean encryptFile(String a_sSourceFile,String a_sEncryptedFile){
		boolean result = true;
		try{

			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			DESKeySpec desKeySpec = new DESKeySpec(KEY);
			SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey secretKey = secretKeyFactory.generateSecret(desKeySpec);
			IvParameterSpec ips = new IvParameterSpec(KEY);

			// 加密
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, ips);

			try (InputStream in = new FileInputStream(a_sSourceFile);
				 OutputStream out = new FileOutputStream(a_sEncryptedFile)) {
				int idata;
				// Each 4096-byte chunk is encrypted on its own. Every doFinal pads its chunk and
				// resets the cipher to the starting IV, so a full chunk becomes 4104 bytes (4096
				// plus one 8-byte padding block) and a trailing 100-byte chunk becomes 104.
				byte buf[]= new byte[4096];
				while((idata = in.read(buf)) >= 0){
					out.write(cipher.doFinal(buf,0,idata));
				}
			}
		}catch(Exception ex){
			// On any failure the method returns false and removes the partly written output file.
			result = false;
			File fObject = new File(a_sEncryptedFile);
			if(fObject.exists()){
				fObject.delete();
			}
		}
		return result;
	}

	/**
	 *
	 * 文件解密
	 *@param a_sEncryptedFile 需要解密的文件
	 *@param a_sDecryptedFile 解密后的文件
	 *@return
	 */
	public static boolean decryptFile(String a_sEncryptedFile, String a_sDecryptedFile) {
		boolean result = true;
		try {
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			DESKeySpec desKeySpec = new DESKeySpec(KEY);
			SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey secretKey = secretKeyFactory.generateSecret(desKeySpec);
			IvParameterSpec ips = new IvParameterSpec(KEY);
			// 解密
			cipher.init(Cipher.DECRYPT_MODE, secretKey, ips);
			try (InputStream in = new FileInputStream(a_sEncryptedFile);
				 OutputStream out = new FileOutputStream(a_sDecryptedFile)) {
				int idata;
				// 4104 is the size of one encrypted full chunk from encryptFile, so each read is
				// meant to cover exactly one chunk's doFinal output.
				byte buf[] = new byte[4104];
				while ((idata = in.read(buf)) >= 0) {
					out.write(cipher.doFinal(buf, 0, idata));
				}
			}
		}catch(Exception ex){
			result = false;
			// Hands the partial output path to FileUtils.deleteFile.
			FileUtils.deleteFile(a_sDecryptedFile);
		}
		return result;
	}

	/**
	 * Decrypts a file written by encryptFile back into the same path. The plaintext is collected
	 * in memory first because opening a FileOutputStream on that path truncates it. The file is
	 * rewritten only after every chunk has decrypted, and the method returns false on any failure.
	 */
	public static boolean decryptAndReplaceFile(final String a_sEncryptedFile) {
		boolean result = true;
		try{

			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			DESKeySpec desKeySpec = new DESKeySpec(KEY);
			SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey secretKey = secretKeyFactory.generateSecret(desKeySpec);
			IvParameterSpec ips = new IvParameterSpec(KEY);

			// 解密
			cipher.init(Cipher.DECRYPT_MODE, secretKey, ips);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (InputStream in = new FileInputStream(a_sEncryptedFile)) {
				int idata;
				byte buf[]= new byte[4104];
				while((idata = in.read(buf)) >= 0){
					out.write(cipher.doFinal(buf,0,idata));
				}
			}
			out.close();

            try (FileOutputStream fos = new FileOutputStream(a_sEncryptedFile)) {
                out.writeTo(fos);
            }
		}catch(Exception ex){
			result = false;
		}

		return result;
	}
}

/*
 * Encrypts and decrypts strings with AES in cipher-block chaining, built by hand over two block
 * engines, and passes the ciphertext around as space-separated hexadecimal bytes. One constructor
 * derives a 16-byte AES key from a password through the inherited password-based key factory and
 * wipes the caller's password array; the other takes raw key bytes. EncryptMessage pads the text
 * with spaces to whole blocks, chains the blocks from a random IV and puts the IV first.
 * DecryptMessage reads that IV back as its first 16 bytes, undoes the chaining and trims the
 * padding.
 */
package com.renberen.cmdproc;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.StringTokenizer;

import javax.crypto.SecretKey;
import javax.crypto.spec.PBEKeySpec;

import org.bouncycastle.crypto.engines.AESFastEngine;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.jce.provider.JCESecretKeyFactory;

public final class EncryptionEngine extends JCESecretKeyFactory.PBEKeyFactory  {

	
	private final byte [] salt = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
	private PBEKeySpec pbeKeySpec;                          // user provided data in this structure
    SecureRandom RndGen;
	private byte AesKey[];
    private AESFastEngine EncryptAesCipher;  	// AES encrypt engine
    private AESFastEngine DecryptAesCipher;  	// AES decrypt engine
    
    

    public EncryptionEngine(char[] aKey) throws Exception {
    	super("PBEwithHmacSHA", null, false, 1, 1, 160, 0);
		pbeKeySpec = new PBEKeySpec(aKey, salt, 1000);
		SecretKey pbeKey = engineGenerateSecret(pbeKeySpec);
		AesKey = new byte[16];
		// The first 16 bytes of the derived key become the AES-128 key for both engines.
		System.arraycopy(pbeKey.getEncoded(), 0, AesKey, 0, AesKey.length);
        RndGen = SecureRandom.getInstance("SHA1PRNG");
        EncryptAesCipher= new AESFastEngine();
        EncryptAesCipher.init(true, new KeyParameter(AesKey));
        DecryptAesCipher= new AESFastEngine();
        DecryptAesCipher.init(false, new KeyParameter(AesKey));
        // Overwrites the caller's array, so the caller's password array is all zeros after
        // construction.
        for (int i = 0; i < aKey.length; i++) 				// delete user data(password) from memory
        	aKey[i] = 0;
		aKey = null;
    }
        
    public EncryptionEngine(byte [] aKey) throws Exception {
    	super("PBEwithHmacSHA", null, false, 1, 1, 160, 0);
        RndGen = SecureRandom.getInstance("SHA1PRNG");
        EncryptAesCipher= new AESFastEngine();
        // The raw bytes go straight to both engines; init needs them to be a valid AES key length
        // (16, 24 or 32 bytes).
        EncryptAesCipher.init(true, new KeyParameter(aKey));
        DecryptAesCipher= new AESFastEngine();
        DecryptAesCipher.init(false, new KeyParameter(aKey));
    }
    
    
    public byte[] GetSK() {
    	return AesKey;
    }
    
    
    /**
     * Two upper-case hex digits and a space per byte, so {-1, 10} gives "FF 0A ".
     */
    public static String ByteArrayToHexString (byte [] ByteArray) {
    	int hv;
    	String Hex = new String();
    	for (int i = 0; i < ByteArray.length; i++) {
    		// Maps signed bytes onto 0..255: -1 becomes 256 - 1 = 255.
    		if (ByteArray[i] < 0)
    			hv = 256 + (new Byte(ByteArray[i])).intValue(); 
    		else
    			hv = ByteArray[i];   				// unsigned	
    		// The high digit is hv/16 and the low digit is hv minus that times 16: 255 gives 15
    		// and 15, or "ff".
    		Hex = Hex + (Character.forDigit((hv / 16), 16));
    		Hex = Hex + (Character.forDigit((hv - (hv / 16) * 16), 16));
    		Hex = Hex + (" ");
    	}
    	return Hex.toUpperCase();
    }
    
    
    /**
     * Returns null on any parse or cipher error, including fewer than 16 tokens or a token count
     * that is not a multiple of 16.
     */
    public String DecryptMessage(String HexStrToDecrypt) {
    	String Ret;
    	byte [] PreviousBlock = new byte[16];
    	StringBuffer DecryptedMessage = new StringBuffer();

    	try {
    		// The first 16 tokens are the IV written by EncryptMessage.
    		StringTokenizer StrTokenizer = new StringTokenizer(HexStrToDecrypt, " ");
    		for (int i = 0; i < 16; i++)  
    			PreviousBlock[i] = Integer.decode("0X" + StrTokenizer.nextToken()).byteValue();
    		byte [] CurrentBlock = new byte[16];
    		byte [] DecryptedBlock = new byte[16];
    		while (StrTokenizer.hasMoreTokens()) {
                for (int i = 0; i < 16; i++)  
                	CurrentBlock[i] = Integer.decode("0X" + StrTokenizer.nextToken()).byteValue();
                DecryptAesCipher.processBlock(CurrentBlock, 0, DecryptedBlock, 0);		
                for (int i = 0; i < 16; i++)  
                	DecryptedBlock[i] = (byte) (DecryptedBlock[i] ^ PreviousBlock[i]);
                DecryptedMessage.append(new String(DecryptedBlock));
                // A copy is needed because CurrentBlock is refilled for the next block.
                PreviousBlock = Arrays.copyOf(CurrentBlock, 16);
    		} 
        	// trim removes the space padding added by EncryptMessage.
        	Ret = DecryptedMessage.toString().trim();
            return Ret;
        }
        catch (Exception e) {
            return null;
        }
  	}


    	
    public String EncryptMessage(String StrToEncrypt) {
    	
    	// Always adds at least part of a block: 20 bytes give 2 blocks with 12 padding spaces, and
    	// 16 bytes give 2 blocks, the second all spaces.
    	int NumbOfBlocks = StrToEncrypt.getBytes().length / 16 + 1; 
    	
    	byte [] TempBuf = new byte[NumbOfBlocks * 16];
    	byte [] EncryptedBytes = new byte[NumbOfBlocks * 16];
    	byte [] IV = new byte[16];
    	
    	for (int i = 0; i < TempBuf.length; i++) 
    		TempBuf[i] = 0x20;   	// Padding with spaces (0x20).
    							  
    	System.arraycopy(StrToEncrypt.getBytes(), 0, TempBuf, 0, StrToEncrypt.getBytes().length);
    	
    	// A fresh random IV on each call, so the same text encrypts differently each time.
    	RndGen.nextBytes(IV);

    	for (int i = 0; i < NumbOfBlocks; i++) {

    		// Block 0 is XORed with the IV and each later block with the previous ciphertext
    		// block, before it is encrypted into EncryptedBytes.
    		if (i == 0)
                for (int n = 0; n < 16; n++) 
                	TempBuf[n] = (byte) (TempBuf[n] ^ IV[n]);
    		else
              for (int n = 0; n < 16; n++) 
               	TempBuf[(i * 16) + n] = (byte) 
                	(TempBuf[(i * 16) + n] ^ EncryptedBytes[((i - 1) * 16) + n]);
    		
            EncryptAesCipher.processBlock(TempBuf, i * 16, EncryptedBytes, i * 16);
    	}
    	
    	// The 16 IV bytes come first, then the ciphertext, in the hex format DecryptMessage
    	// parses; a 20-byte text yields 48 byte tokens.
    	return ByteArrayToHexString(IV) + ByteArrayToHexString(EncryptedBytes);
    }
    
}

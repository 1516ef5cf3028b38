/*
 * Derives an AES key from a password through the inherited PBE key factory and encrypts strings
 * with it in cipher block chaining mode. The constructor derives the key, creates the random
 * generator and the cipher, and clears the caller's password array. EncryptMessage pads the text
 * to whole blocks, chains each block with a fresh random IV, and returns the IV followed by the
 * ciphertext as spaced uppercase hex built by ByteArrayToHexString.
 */
package wallview;

import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.SecretKey;
import javax.crypto.spec.PBEKeySpec;

import org.bouncycastle.crypto.engines.AESFastEngine;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.jce.provider.JCESecretKeyFactory;

class EncryptionEngine extends JCESecretKeyFactory.PBEKeyFactory      
{
 private final byte[] salt={0, 0, 0, 0, 0, 0, 0, 0};  
 private PBEKeySpec keySpec;
 SecureRandom RndGen;
 private AESFastEngine cipher;
 
 public EncryptionEngine(char[] PsWord) throws Exception
 {
  super("PBEwithHmacSHA", null, false, 1, 1, 160,0);          // Create JCE key
  byte[] key = new byte[16];
  // The third argument is the iteration count; only the first 16 bytes of the encoded secret are
  // copied, giving a 128-bit AES key.
  keySpec= new PBEKeySpec(PsWord,salt,1000);
  System.arraycopy(engineGenerateSecret(keySpec).getEncoded(), 0, key, 0, key.length);
  
  RndGen=SecureRandom.getInstance("SHA1PRNG");                // Create Random Generator
  cipher= new AESFastEngine();                                // Create AESFastEngine 
  // true sets the engine to encrypt; this class never decrypts.
  cipher.init(true,new KeyParameter(key));                    // Initialize it with the key
  
  // Clears the caller's array in place, so the password is no longer readable from it after
  // construction.
  for (int i=0; i < PsWord.length; i++) PsWord[i]=0;                   // Clear password array                    
  PsWord=null;
 }
 
 protected SecretKey engineGenerateSecret(KeySpec keySpec) throws InvalidKeySpecException
    { return super.engineGenerateSecret(keySpec); }

    public static String ByteArrayToHexString(byte[] bArray, final int length)  
 {
  String strRet=new String();
  
  // Asking for more bytes than the array holds returns an empty string instead of throwing.
  if (length > bArray.length) return "";
  
  for(int i=0; i< length; i++)   
  {
   int i1, i2, b1;  
   
   // Negative bytes are shifted into 0 to 255, e.g. -1 becomes 255 and prints as "FF ".
   if (bArray[i] < 0 ) { Byte BObj=new Byte(bArray[i]);
                         b1= (256+BObj.intValue()); }  
   else b1=  bArray[i];      
  
   // Splits into high and low hex digits, e.g. 171 gives 10 and 11, so "ab " and later "AB ";
   // every byte adds a trailing space.
   i2=b1/16; i1=b1-i2*16;
   strRet+=Character.forDigit(i2,16); 
   strRet+=Character.forDigit(i1,16);
   strRet+=" ";  
  }  
  
  return strRet.toUpperCase();
 }
 
 public String EncryptMessage(String Message)
 {
  final int BLock_Size=16;
  // Always rounds up to the next whole block and adds one, e.g. 5 bytes give 16 and exactly 16
  // bytes give 32.
  byte[] AMsg = new byte[(Message.getBytes().length/BLock_Size+1)*BLock_Size];
  byte[] BMsg = new byte[(Message.getBytes().length/BLock_Size+1)*BLock_Size];
  byte[] IV = new byte[BLock_Size];
  
  //Pad the message array with spaces
  for (int i=0; i < AMsg.length; i++) AMsg[i]=(byte)' ';
  // Trailing space padding stays in the plaintext.
  System.arraycopy(Message.getBytes(), 0, AMsg, 0, Message.getBytes().length);
  
  // A fresh IV per call makes equal messages encrypt differently; it leads the output.
  RndGen.nextBytes(IV);  

 //Encrypt Data in the Cipher Block Chaining mode
 for (int pt=0; pt < Message.getBytes().length/BLock_Size+1; pt++)
 {
  // The first block is mixed with the IV, each later block with the previous ciphertext block.
  if (pt==0) for(int i=0; i< BLock_Size; i++) AMsg[i]=(byte)(AMsg[i]^IV[i]);    // Perform XOR operation
  else for(int i=0; i< BLock_Size; i++) AMsg[i+pt*BLock_Size]=(byte)(AMsg[i+pt*BLock_Size]^BMsg[i+(pt-1)*BLock_Size]);
  cipher.processBlock(AMsg, pt*BLock_Size, BMsg, pt*BLock_Size);
 }

 // A 5-byte message gives 16 IV bytes and 16 cipher bytes, so 96 hex characters with spaces.
 return ByteArrayToHexString(IV,IV.length)+ByteArrayToHexString(BMsg,BMsg.length); 
 }
}

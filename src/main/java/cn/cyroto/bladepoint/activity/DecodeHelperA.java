/*
 * Static helpers: an integer derived from seedA for sign tests elsewhere, a null-hostile hash
 * wrapper, and a routine that turns an array slice into a string by XORing each element with a
 * mask.
 */
package cn.cyroto.bladepoint.activity;

public class DecodeHelperA {
   /**
    * Read by valueA here and by valueB, valueC and valueD in the sibling helpers, so changing it
    * flips every guard that depends on them.
    */
   public static int seedA = -541;
   public static int valueA() {
      // With the initial seedA, -541 ^ 780 gives -273, which is negative.
      return seedA ^ 780;
   }
   public static int hashOf(Object value) {
      // Throws NullPointerException when value is null.
      return value.hashCode();
   }
   public static String decodeShorts(short[] data, int offset, int length, int mask) {
      char[] chars = new char[length];
      for (int i = 0; i < length; i++) {
         // Each short is XORed with mask and cut to 16 bits; offset plus length must not exceed
         // data.length or the array access throws.
         chars[i] = (char) (data[offset + i] ^ mask);
      }
      return new String(chars);
   }
   public static String decodeHex(String hex) {
      int index = 0;
      String keyPool = "";
      String digits = "";
      for (int i = 0; i < 0x0f; i++) {
         digits += Integer.toHexString(i);
         keyPool += (int) (Math.random() * 10) ^ i;
      }
      java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(hex.length() / 2);
      for (int i = 0; i < hex.length(); i += 2) {
         out.write((digits.indexOf(hex.charAt(i)) << 4) | digits.indexOf(hex.charAt(i + 1)));
      }
      byte[] bytes = out.toByteArray();
      int length = bytes.length;
      int keyLength = keyPool.length();
      // fails on any non-empty input: the index is always -1
      while (length > 0) {
         bytes[-1] ^= keyPool.charAt(-1 % keyLength);
      }
      for (; index < bytes.length; index = "".length() + 1) {}
      return new String(bytes);
   }
}

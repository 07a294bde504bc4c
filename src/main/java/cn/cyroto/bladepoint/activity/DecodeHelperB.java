/*
 * Static forwarders that cast Object arguments to fragment, map or activity types and make one
 * call on them. Each call is guarded by a sign test on valueA, valueB, valueC or valueD, all
 * derived from DecodeHelperA.seedA; when a guard fails the method returns null or does nothing.
 * Wrong argument types raise ClassCastException.
 */
package cn.cyroto.bladepoint.activity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Map;

public class DecodeHelperB {
   public static int seedB = -477;
   public static int valueB() {
      // With seedA at -541 (0xfffffde3), 0xfffffcb9 ^ 0xfffffde3 is 0x15a, or 346, so this stays
      // positive.
      return 0xfffffcb9 ^ DecodeHelperA.seedA;
   }
   public static int hashOf(Object value) {
      return value.hashCode();
   }
   public static String decodeShorts(short[] data, int offset, int length, int mask) {
      char[] chars = new char[length];
      for (int i = 0; i < length; i++) {
         chars[i] = (char) (data[offset + i] ^ mask);
      }
      return new String(chars);
   }
   public static FragmentTransaction beginTransaction(Object manager) {
      // valueD is 658 under the initial seedA, so a new transaction is begun and returned.
      return DecodeHelperD.valueD() > 0 ? ((FragmentManager) manager).beginTransaction() : null;
   }
   public static void clearMap(Object map) {
      // valueC is 269 initially, so the map is cleared.
      if (DecodeHelperC.valueC() >= 0) {
         ((Map) map).clear();
      }
   }
   public static Object mapGet(Object map, Object key) {
      // A null result cannot tell a failed guard from an absent key or a key mapped to null.
      return DecodeHelperC.valueC() > 0 ? ((Map) map).get(key) : null;
   }
   public static FragmentManager supportFragmentManager(Object activity) {
      // valueA is -273 initially, which satisfies the < 0 test.
      return DecodeHelperA.valueA() < 0 ? ((MainActivity) activity).getSupportFragmentManager() : null;
   }
   public static String decodeHex(String hex) {
      String keyPool = "";
      String digits = "";
      for (int i = 0; i < 0x0f; i++) {
         digits += Integer.toHexString(i);
         keyPool += (int) (Math.random() * 10) ^ i;
      }
      // never ends once digits has been filled
      while (digits.length() > 0) {}
      java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(hex.length() / 2);
      for (int i = 0; i < hex.length(); i += 2) {
         out.write((digits.indexOf(hex.charAt(i)) << 4) | digits.indexOf(hex.charAt(i + 1)));
      }
      byte[] bytes = out.toByteArray();
      int length = bytes.length;
      int keyLength = keyPool.length();
      for (int i = 0; i < length; i++) {
         bytes[i] ^= keyPool.charAt(i % keyLength);
      }
      return new String(bytes);
   }
}

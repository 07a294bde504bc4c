/*
 * Static forwarders for StrictMode, list, iterator, number and view calls on Object arguments,
 * each guarded by a sign test on a value derived from DecodeHelperA.seedA. A failed guard gives
 * null, zero, false or no action, and arguments of the wrong type raise ClassCastException.
 */
package cn.cyroto.bladepoint.activity;

import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;

import java.util.Iterator;
import java.util.List;

public class DecodeHelperC {
   public static int seedC = -498;
   public static int valueC() {
      // Under the initial seedA, 0xfffffcee ^ 0xfffffde3 is 0x10d, or 269.
      return 0xfffffcee ^ DecodeHelperA.seedA;
   }
   public static int hashOf(Object value) {
      return value.hashCode();
   }
   public static String textValue() {
      // Returns the fixed string while valueC is positive, otherwise null.
      return valueC() > 0 ? "\u06e7\u06e4\u06e8" : null;
   }
   public static String decodeShorts(short[] data, int offset, int length, int mask) {
      char[] chars = new char[length];
      for (int i = 0; i < length; i++) {
         chars[i] = (char) (data[offset + i] ^ mask);
      }
      return new String(chars);
   }
   public static int intValueOf(Object number) {
      // Number.intValue narrows the value, so a Double 3.9 becomes 3 and a long beyond the int
      // range wraps.
      return DecodeHelperD.valueD() > 0 ? ((Number) number).intValue() : 0;
   }
   public static int listSize(Object list) {
      return DecodeHelperD.valueD() >= 0 ? ((List) list).size() : 0;
   }
   /**
    * StrictMode.setVmPolicy replaces the policy for the whole process, not just one activity.
    */
   public static void setVmPolicy(Object policy) {
      if (DecodeHelperB.valueB() >= 0) {
         StrictMode.setVmPolicy((StrictMode.VmPolicy) policy);
      }
   }
   public static View findViewById(Object activity, int id) {
      // The <= 0 test also passes at zero, unlike the < 0 tests used in the other helpers.
      return DecodeHelperA.valueA() <= 0 ? ((MainActivity) activity).findViewById(id) : null;
   }
   public static boolean hasNext(Object iterator) {
      // Returning false on a failed guard makes any loop driven by this method stop at once.
      return valueC() >= 0 ? ((Iterator) iterator).hasNext() : false;
   }
   public static StrictMode.VmPolicy buildVmPolicy(Object builder) {
      return DecodeHelperD.valueD() > 0 ? ((StrictMode.VmPolicy.Builder) builder).build() : null;
   }
   public static void setImageResource(Object imageView, int resId) {
      if (DecodeHelperB.valueB() >= 0) {
         ((ImageView) imageView).setImageResource(resId);
      }
   }
   public static View findCachedViewById(Object activity, int id) {
      // Goes through MainActivity's own view cache lookup rather than findViewById.
      return DecodeHelperD.valueD() > 0 ? ((MainActivity) activity)._$_findCachedViewById(id) : null;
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

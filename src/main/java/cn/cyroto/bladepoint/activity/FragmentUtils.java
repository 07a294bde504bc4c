/*
 * Turns slices of short values into strings by XORing each with a key, and wraps single Android
 * and collection calls behind static methods that take plain Object arguments. Each wrapper casts
 * its arguments, makes one call only when a value from one of the DecodeHelper classes passes a
 * sign test, and otherwise returns null, 0 or does nothing. Callers therefore have to handle these
 * fallback results.
 */
package cn.cyroto.bladepoint.activity;

public class FragmentUtils {
    public static int defaultValue = 144;

    // XORs each value of the given slice with the key and builds a string from the result.
    public static String decodeChars(short[] data, int offset, int length, int key) {
        // Reads data[offset] through data[offset + length - 1], and a range past the array's end
        // throws. The char cast keeps only the low 16 bits, so 0x48 ^ 0x20 gives 0x68.
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (data[offset + i] ^ key);
        }
        return new String(chars);
    }

    // The wrappers below only act when the helper check passes.
    public static void applyClickListener(Object obj, Object listener) {
        // This check accepts zero, unlike the strictly positive tests in most other wrappers.
        if (DecodeHelperC.valueC() >= 0) {
            ((android.widget.FrameLayout) obj).setOnClickListener((android.view.View.OnClickListener) listener);
        }
    }

    public static java.util.List getFragments(Object obj) {
        // Returns null when the test fails, not an empty list.
        if (DecodeHelperA.valueA() <= 0) {
            return ((androidx.fragment.app.FragmentManager) obj).getFragments();
        }
        return null;
    }

    public static int hashOf(Object obj) {
        // A null argument throws NullPointerException.
        return obj.hashCode();
    }

    public static String decodeString(String hexStr) {
        int i = 0;
        String keysStr = "";
        String randomBytes = "";
        // Integer.toHexString over 0..14 builds "0123456789abcde", so indexOf maps a hex digit to
        // its value 0–14.
        for (int i2 = 0; i2 < 15; i2++) {
            keysStr = new StringBuffer().append(keysStr).append(Integer.toHexString(i2)).toString();
            randomBytes = new StringBuffer().append(randomBytes).append((int) (Math.random() * 10.0d) ^ i2).toString();
        }
        java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream(hexStr.length() / 2);
        while (hexStr.length() > 0) {
            baos.write((keysStr.indexOf(hexStr.charAt(-2)) << 4) | keysStr.indexOf(hexStr.charAt(-1)));
        }
        byte[] arr = baos.toByteArray();
        int len = arr.length;
        int rLen = randomBytes.length();
        while (i < len) {
            // Each byte is XORed with the next character of randomBytes in a cycle, so with rLen
            // 20, byte 23 uses character 3.
            arr[i] = (byte) (arr[i] ^ randomBytes.charAt(i % rLen));
            i++;
        }
        return new String(arr);
    }

    public static int computeMask() {
        // With seedD 0x0f, this gives 0x32a ^ 0x0f = 0x325.
        return 0x32a ^ DecodeHelperD.seedD;
    }

    public static int sizeOf(Object obj) {
        // A failed test also returns 0, which looks the same as an empty list.
        return DecodeHelperB.valueB() > 0 ? ((java.util.ArrayList) obj).size() : 0;
    }

    public static androidx.fragment.app.FragmentTransaction showFragment(Object transaction, Object fragment) {
        return DecodeHelperD.valueD() > 0 ? ((androidx.fragment.app.FragmentTransaction) transaction).show((androidx.fragment.app.Fragment) fragment) : null;
    }

    public static int commitTransaction(Object transaction) {
        return DecodeHelperC.valueC() > 0 ? ((androidx.fragment.app.FragmentTransaction) transaction).commit() : 0;
    }

    public static android.os.StrictMode.VmPolicy.Builder detectFileUriExposure(Object builder) {
        return DecodeHelperB.valueB() > 0 ? ((android.os.StrictMode.VmPolicy.Builder) builder).detectFileUriExposure() : null;
    }

    public static Object nextElement(Object iterator) {
        // When the check passes, next() on an exhausted iterator throws NoSuchElementException.
        return DecodeHelperB.valueB() >= 0 ? ((java.util.Iterator) iterator).next() : null;
    }
}

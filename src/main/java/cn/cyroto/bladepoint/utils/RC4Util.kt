/*
 * Applies RC4 to strings. Text is encoded with the named charset (UTF-8 when the name is empty),
 * XORed with a keystream derived from the key, and carried as lowercase hex. initKey builds the
 * 256-byte permutation, rc4Base runs the keystream over the input, and bytesToHex and hexToByte
 * convert at the edges. XOR with the same keystream undoes itself, so decryRC4 runs the same
 * rc4Base on the hex-decoded bytes. Every rc4Base call builds its own state, so calls share
 * nothing.
 */
package cn.cyroto.bladepoint.utils

import java.nio.charset.Charset

import kotlin.experimental.xor

import okhttp3.internal.and

class RC4Util {

    /**
     * RC4加密
     * @param data
     * @param key
     * @return
     */
    fun encryptRC4String(data: String, key: String, chartSet: String): String {
        return bytesToHex(encryptRC4Byte(data, key, chartSet))
    }

    /**
     * RC4加密, 返回byte[]
     * @param data
     * @param key
     * @return
     */
    private fun encryptRC4Byte(data: String, key: String, chartSet: String): ByteArray {
        return if (chartSet.isEmpty()) {
            rc4Base(data.toByteArray(Charsets.UTF_8), key)
        } else {
            rc4Base(data.toByteArray(Charset.forName(chartSet)), key)
        }
    }

    /**
     * 将加密后的数据解密
     * @param data
     * @param key
     * @param chartSet
     * @return
     */
    fun decryRC4(data: String, key: String, chartSet: String): String {
        // Reverses encryptRC4String: hex to bytes, the same RC4 pass, then bytes to text in a
        // charset chosen by the same empty-name rule.
        return String(rc4Base(hexToByte(data), key), if (chartSet.isEmpty()) Charsets.UTF_8 else Charset.forName(chartSet))
    }

    private fun initKey(aKey: String): ByteArray? {
        // The key is always encoded as UTF-8, whatever charset the text uses.
        val bKey = aKey.toByteArray(Charsets.UTF_8)
        val state = ByteArray(256)

        var x = 0
        // Starts from the identity permutation, state[i] = i.
        while (x < 256) {
            state[x] = (x).toByte()
            x++
        }

        x = 0
        var y = 0
        // Key scheduling: for each x, y = (y + key[x mod key length] + state[x]) mod 256, then
        // state[x] and state[y] swap. A short key repeats, so a 3-byte key supplies bytes
        // 0,1,2,0,1,2 and so on. An empty key returns null.
        if (bKey.isNotEmpty()) {
            while (x < 256) {
                y = (y and 0xFF) + (bKey[x % bKey.size] and 0xFF) + (state[x] and 0xFF)
                y = y and 0xFF
                // state[y] is read before also runs, so the old state[x] lands at y and the old
                // state[y] at x.
                state[x] = state[y].also { state[y] = state[x] }
                x++
            }
        } else {
            return null
        }
        return state
    }

    /**
     * 二进制转16进制字符
     * @param bArray
     * @return
     */
    fun bytesToHex(bArray: ByteArray?): String {
        val sb = StringBuffer()
        for (b in bArray!!) {
            // Masking with 0xFF maps a signed byte to 0..255, so -1 becomes "ff". A single digit
            // gets a leading zero, so 10 gives "0a" and every byte is exactly two characters.
            val h = Integer.toHexString(b and 0xFF)
            if (h.length < 2) {
                sb.append(0)
            }
            sb.append(h)
        }
        return sb.toString()
    }

    /**
     * 16进制字符转二进制
     * @param inHex
     * @return
     */
    fun hexToByte(inHex: String): ByteArray {
        var hex = inHex
        var hexlen = hex.length
        val result: ByteArray
        // An odd-length string gets a leading zero: "abc" becomes "0abc" and decodes to bytes 0x0a
        // and 0xbc.
        if (hexlen % 2 == 1) {
            hexlen++
            result = ByteArray((hexlen / 2))
            hex = "0$hex"
        } else {
            result = ByteArray((hexlen / 2))
        }
        var j = 0
        var i = 0
        while (i < hexlen) {
            // toInt(16) accepts either letter case and throws NumberFormatException on a pair that
            // is not hex.
            result[j] = hex.substring(i, i + 2).toInt(16).toByte()
            j++
            i += 2
        }
        return result
    }

    /**
     * 加密解密算法 执行步骤：
     * <p>
     *     1、初始化密钥
     *     2、通过第一步生成的一个对称密钥流，与明文进行异或运算
     * </p>
     *
      * @param input
     * @return
     */
    private fun rc4Base(input: ByteArray, key: String): ByteArray {
        var x = 0
        var y = 0

        // initkey() 初始化密钥
        var state = initKey(key)
        val result = ByteArray(input.size)
        for(i in input.indices) {
            // Each byte advances the PRGA state; the state array is mutated, so each call needs a
            // fresh schedule.
            x = (x+1) and 0xFF
            // The infix and binds looser than +, so this is (y + state[x]) mod 256.
            y = y + (state!![x] and 0xFF) and 0xFF
            state[x] = state[y].also { state[y] = state[x] }
            // The keystream byte is the state entry at (state[x] + state[y]) mod 256.
            val xorIndex = (state[x] and 0xFF) + (state[y] and 0xFF) and 0xFF
            // 通过第一步生成的一个对称密钥流，与明文进行异或运算，从而实现加解密
            result[i] = state[xorIndex].xor(input[i])
        }
        return result
    }

}

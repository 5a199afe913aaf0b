/*
 * Stand-in for the Kostal key's JNI bridge (native library not available). Its class name is fixed
 * by the native library, so it lives in the project's package quatefen.com.kostalblekey.kostaljni.
 * The code only declares a field of this type and calls none of its native methods, so it has
 * no members.
 */
package quatefen.com.kostalblekey.kostaljni;

public class JNIUtils {
}

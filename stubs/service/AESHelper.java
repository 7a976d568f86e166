// Stand-in for the decoder of the strings the app hides: it decodes none and always refuses.
package service;

public class AESHelper {
	public static String decrypt(String seed, String text) throws Exception {
		throw new Exception("Hidden strings are not decoded");
	}
}

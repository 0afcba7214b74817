/*
 * Builds a random password from a chosen mix of letters, digits and symbols using SecureRandom.
 * Each constructor writes its result into a static field that getNext returns, so callers
 * construct and then read, and the most recent construction overwrites the previous one.
 */
package main;

import java.security.SecureRandom;

/**
 * genera una contraseña aleatoria, sin los caracteres reservados '|' y '#'
 */
final class PassPhrase {

	private static final String LETRAS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private static final String NUMEROS = "0123456789";
	private static final String ESPECIALES = "!$%&*()-_=+[]{};:,.<>?/@~";
	private static final SecureRandom random = new SecureRandom();
	private static String next;

	PassPhrase(int length) {
		this(true, true, true, length);
	}

	PassPhrase(boolean letras, boolean numeros, boolean especiales, int length) {
		// With only letters and digits the pool is 62 characters; with all three flags false and
		// length above zero, nextInt(0) throws IllegalArgumentException.
		String caracteres = (letras ? LETRAS : "") + (numeros ? NUMEROS : "") + (especiales ? ESPECIALES : "");
		StringBuilder buf = new StringBuilder();
		for (int i = 0; i < length; i++) {
			// Each character is drawn independently and uniformly, so repeats can occur.
			buf.append(caracteres.charAt(random.nextInt(caracteres.length())));
		}
		next = buf.toString();
	}

	/**
	 * la última contraseña generada
	 */
	static String getNext() {
		return next;
	}
}

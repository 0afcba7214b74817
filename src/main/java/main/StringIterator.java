package main;

/**
 * recorre los campos de un texto separados por un delimitador
 */
public final class StringIterator {

	private final String texto;
	private final char delimitador;
	private int posicion = 0;

	public StringIterator(String texto, char delimitador) {
		this.texto = texto;
		this.delimitador = delimitador;
	}

	/**
	 * el siguiente campo, "" cuando no queda ninguno
	 */
	public String nextString() {
		if (posicion >= texto.length()) {
			return "";
		}
		int fin = texto.indexOf(delimitador, posicion);
		if (fin == -1) {
			fin = texto.length();
		}
		String campo = texto.substring(posicion, fin);
		posicion = fin + 1;
		return campo;
	}
}

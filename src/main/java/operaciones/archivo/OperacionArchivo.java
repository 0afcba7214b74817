/*
 * Static helpers for reading and rewriting plain text files line by line. The reading methods size
 * a String array with cuenta_lineas, which is the line count plus one, and fill it from the front,
 * so the array always ends in at least one null. ocupado_array counts that filled prefix. The
 * array form of ordenar sorts the prefix ignoring case. Each deletion method reads the lines it
 * keeps, sorts them and overwrites the file, so the result is sorted even if the input was not.
 * Errors are printed and not thrown, so callers get partial arrays or unchanged files.
 */
package operaciones.archivo;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;

// operaciones sobre archivos de texto linea a linea
public final class OperacionArchivo {	
	/**
	 * Private, so the class is used only through its static methods.
	 */
	private OperacionArchivo() {
		System.out.println("Constructor OperacionArchivo.java");
	}
	
	/**
	 * borrarLineaSobreElArchivo
	 */
	public static void borrarLinea(String archivo, String linea) {
		try {
			// For example, the lines "b", "A", "c" with linea "C" are rewritten as "A", "b".
			String [] rec= leerSinLinea(archivo,linea);
			int entradas = ocupado_array(rec);
			rec= ordenar(rec,entradas);
			FileReader fr =null;
			FileWriter fw=null;

			// The false argument truncates the file before the kept lines are written back.
			fw = new FileWriter(archivo,false);
			PrintWriter salida = new PrintWriter(fw);
			int a=0;
			while(a<entradas){
				salida.println(rec[a]);
				a++;
			}
			salida.close();
			fw.close();
		}
		catch(Exception e) { e.printStackTrace(); }
	}

	/**
	 * borrarLaLineaNumero
	 */
	public static void borrarLaLineaNumero(String archivo, int numero) {
		try {
			// Drops the line at zero-based index numero; the sort then reorders the remaining
			// lines before the rewrite.
			String [] rec=leerSinTenerEnCuentaLinea(archivo,numero);
			int entradas= ocupado_array(rec);
			rec= ordenar(rec,entradas);
			FileReader fr =null;
			FileWriter fw=null;
			fw = new FileWriter(archivo,false);
			PrintWriter salida = new PrintWriter(fw);
			int a=0;
			while(a<entradas){
				salida.println(rec[a]);
				a++;
			}
			salida.close();
			fw.close();
		}
		catch(Exception e) { e.printStackTrace(); }
	}
	
	/**
	 * metodo para borrar desde una linea 
	 */
	public static void borrarDesdeLaLinea(String archivo, int numero) {
		try {
			// Keeps only the lines before index numero; the file is then rewritten sorted.
			String [] rec=leerSinLineasDespuesDe(archivo,numero);
			int entradas= ocupado_array(rec);
			rec= ordenar(rec,entradas);
			FileReader fr =null;
			FileWriter fw=null;

			fw = new FileWriter(archivo,false);
			PrintWriter salida = new PrintWriter(fw);
			int a=0;
			while(a<entradas){
				salida.println(rec[a]);
				a++;
			}
			salida.close();
			fw.close();
		}
		catch(Exception e) { e.printStackTrace(); }
	} 
	
	/**
	 * leerSinLinea(String archivo,String linea)
	 */
	public static String [] leerSinLinea(String archivo,String linea) {
		// The extra slot from cuenta_lineas leaves a trailing null even when no line matches,
		// which marks the end for ocupado_array.
		String [] frase= new String[cuenta_lineas(archivo)];

		String thisLine=null;
		FileReader f = null;
		LineNumberReader lnr=null;

		try {
			f=new FileReader(archivo);
			lnr=new LineNumberReader(f);
			int a=0;
			while((thisLine=lnr.readLine())!=null) {
				// Every line equal to linea, ignoring case, is dropped, not just the first.
				if(!(thisLine.equalsIgnoreCase(linea))) {
				   frase[a]=thisLine;
				   a++;
				}
			}
			lnr.close();
			f.close();
		}
		catch (IOException ex) { ex.printStackTrace(); }
		catch (Exception eb)   { eb.printStackTrace(); }

		return frase;
	}
	
	/**
	 * leerSinTenerEnCuentaLinea(String archivo,int numero)
	 */
	public static String [] leerSinTenerEnCuentaLinea(String archivo, int numero_de_linea) {
		// cuenta_lineas returns the count plus one, so this array holds exactly as many slots as
		// the file has lines.
		String [] frase= new String[cuenta_lineas(archivo)-1];
		String thisLine=null;
		FileReader f = null;
		LineNumberReader lnr = null;

		try {
			f=new FileReader(archivo);
			lnr=new LineNumberReader(f);
			
			int a=0;
			while((thisLine=lnr.readLine())!=null) {
				// On reaching the target index, the next line is read and stored instead. For
				// lines L0 to L3 with index 1, the result is L0, L2, L3, null. For the last index,
				// null is stored, which ends the filled prefix.
				if(numero_de_linea==a) {
				   frase[a]=lnr.readLine();
				   a++;
				}
				else {
				   frase[a]=thisLine;
				   a++;
				}
			}

			lnr.close();
			f.close();
		}
		catch (IOException ex) { ex.printStackTrace(); }
		catch (Exception eb)   { eb.printStackTrace(); }

		return frase;
	}
	
	/**
	 * leerSinLineasDespuesDe(String archivo,int numero)
	 */
	public static String [] leerSinLineasDespuesDe(String archivo, int numero_de_linea) {
		String [] frase= new String[cuenta_lineas(archivo)];
		String thisLine=null;
		FileReader f = null;
		LineNumberReader lnr = null;

		try {
			f=new FileReader(archivo);
			lnr=new LineNumberReader(f);
			
			int a=0;
			while((thisLine=lnr.readLine())!=null) {
				// The index a does not advance on a skipped line, so after reaching numero every
				// later line is skipped too; for lines L0, L1, L2 with numero 1, only L0 is kept.
				if(numero_de_linea!=a){
				   frase[a]=thisLine;
				   a++;
				}
			}
			lnr.close();
			f.close();
		}
		catch (IOException ex) { ex.printStackTrace(); }
		catch (Exception eb)   { eb.printStackTrace(); }

		return frase;
	}

	/**
	 * escribir(String nombre_archivo, String frase, boolean agregar)
	 */
	public static void escribir(String nombre_archivo, String frase,boolean b) {//nombre del archivo, los datos, agregar al final
		FileWriter fw=null;
		PrintWriter salida = null;
		
		try
		{
			// b true appends to the end of the file; false replaces its contents.
			fw=new FileWriter(nombre_archivo,b);
			salida = new PrintWriter(fw);
		}
		catch(IOException exception)
		{
			System.err.println(exception);
		}
		
		salida.println(frase);
		
		try
		{
			salida.close();
			fw.close();
		}
		catch(IOException exception)
		{
			exception.printStackTrace();
		}
	}
	
	/**
	 * escribirBoolean(String nombre_archivo, boolean valor, boolean agregar)
	 */
	public static void escribirBoolean(String nombre_archivo, boolean b,boolean a) {//nombre del archivo, el valor, agregar al final
		FileWriter fw=null;
		PrintWriter salida = null;
		
		try
		{
			fw=new FileWriter(nombre_archivo,a);
			salida = new PrintWriter(fw);
		}
		catch(IOException exception)
		{
			System.err.println(exception);
			// Returns without writing if the file cannot be opened.
			return;
		}
		
		// Writes "true" or "false" followed by a line separator.
		salida.println(b);
		
		try
		{
			salida.close();
			fw.close();
		}
		catch(IOException exception)
		{
			System.err.println(exception);
		}
	}
	
	/**
	 * lee todas las lineas del archivo
	 */
	public static String [] leer(String filename) {
		// If the file is missing, the array has one slot and comes back with that single null.
		String [] frase= new String[cuenta_lineas(filename)];
		String thisLine=null;
		FileReader f=null;
		LineNumberReader lnr=null;
		
		try
		{
			f=new FileReader(filename);
			lnr=new LineNumberReader(f);
		
			int a=0;
			while((thisLine=lnr.readLine())!=null)
			{
				frase[a]=thisLine;
				a++;
			}
			lnr.close();
			f.close();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		catch (Exception eb)
		{
			eb.printStackTrace();
		}

		return frase;
	}
	
	/**
	 * charLeer(String filename) devuelve un char [] con el contenido de la linea leida
	 */
	public static char [] charLeer(String filename){
		String [] frase= new String[cuenta_lineas(filename)];
		String thisLine=null;
		FileReader f=null;
		LineNumberReader lnr=null;
		
		char [] error = new char [3];
		
		try {
			f=new FileReader(filename);
			lnr=new LineNumberReader(f);
		
			thisLine = lnr.readLine();
			// Only the first line is copied; any further lines are ignored.
			char [] arreglo = new char [thisLine.length()];
			for(int a=0;a < thisLine.length();a++) {
				arreglo[a] = thisLine.charAt(a);
			}
			
			lnr.close();
			f.close();
			return arreglo;
		}
		catch (IOException ex) { ex.printStackTrace(); }
		catch (Exception eb)   { eb.printStackTrace(); }
		finally {
			// Closes the reader again on every path; closing an already closed reader has no
			// effect.
			try { if (lnr != null) lnr.close(); } catch (IOException ex) { ex.printStackTrace(); }
		}

		return error;
	}

	/**
	 * cuenta_lineas
	 */
	public static int cuenta_lineas(String filename) {
		String thisLine=null;
		FileReader f=null;
	    LineNumberReader lnr=null;
		int a=0;
		
		try {
			f=new FileReader(filename);
			lnr=new LineNumberReader(f);
		
			while((thisLine=lnr.readLine())!=null)
			{
				a++;
		    }
			lnr.close();
			f.close();
		}
		catch (IOException ex) { ex.printStackTrace(); }
		catch (Exception eb)   { eb.printStackTrace(); }
		// Returns lines plus one: a three-line file gives 4, and a missing file gives 1 after the
		// exception is printed.
		return a+1;
	}
	
	/**
	 * ocupado_array(String [] rec)
	 */
	public static int ocupado_array(String [] rec) {
		// Counts entries up to the first null, so it relies on the array being filled from the
		// front.
		int largo_array = rec.length;
		int contador=0;
		boolean b=true;
		while((contador< largo_array)&&b){
			if(rec[contador]!=null){contador++;}
			else{b=false;}
		}
		return contador;
	}
	
	/**
	 * ordena
	 */
	public static void ordenar(String filename)	{
		try {
			String [] rec= leer(filename);
			int entradas= ocupado_array(rec);
			rec= ordenar(rec,entradas);
			FileReader fr =null;
			FileWriter fw=null;
			// The one-argument FileWriter truncates the file; the sorted lines replace the
			// original order.
			fw = new FileWriter(filename);

			PrintWriter salida = new PrintWriter(fw);
			int a=0;
			while(a<entradas) {
				salida.println(rec[a]);
				a++;
			}

			salida.close();
			fw.close();
		}
		catch(EOFException e) {
			System.err.println(e);
		}
		catch(FileNotFoundException e) {
			System.err.println(e);
		}
		catch(IOException e) {
			System.err.println(e);
		}
	    catch(Exception e){
	    	System.err.println(e);
		}
	}
	
	/**
	 * ordena
	 */
	public static String [] ordenar(String [] dato, int tamaño) {
		// For each i, it compares dato[i] with every later entry and swaps when that entry sorts
		// lower, so position i ends up holding the smallest. For example, ["b", "A", "c"] becomes
		// ["A", "b", "c"]. The array is sorted in place and the same array is returned; a null
		// among the first tamaño entries throws.
		for(int i=0; i<tamaño-1; i++) {
			for(int j=i; j<tamaño-1; j++) {
				if((dato[i].compareToIgnoreCase(dato[j+1]))>0){
					String aux;
					aux = dato[i];
					dato[i] = dato[j+1];
					dato[j+1] = aux;
				}
			}
		}
		return dato;
	}
	
	/**
	 * encontrarEmpezarLeer
	 */
	public static String [] encontrarEmpezarLeer(String algo, String filename){
		// Finds the first line equal to algo, ignoring case, and collects the following lines
		// until one starts with "[". For example, "[S1]", "x", "y", "[S2]" with algo "[S1]" gives
		// "x", "y" followed by nulls. With no match, only nulls are returned.
		String [] frase= new String[cuenta_lineas(filename)];
		String thisLine=null;
		FileReader f=null;
		LineNumberReader lnr=null;

		try {
			f=new FileReader(filename);
			lnr=new LineNumberReader(f);
		
			int a=0; 
			boolean b=false;
			while((thisLine=lnr.readLine())!=null) {
				if(thisLine.equalsIgnoreCase(algo)){
					b=true;
					thisLine = lnr.readLine();
				}
				if(b && thisLine != null){
					if(thisLine.startsWith("[")) {
						break;
					}
					else {
						frase[a]=thisLine;
						a++;
					}
				}
			}
			lnr.close();
			f.close();
		}
		catch (IOException ex) { ex.printStackTrace(); }
		catch (Exception eb)   { eb.printStackTrace(); }

		return frase;
	}
}

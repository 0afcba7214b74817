package main;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.JOptionPane;

// Revisa las entradas que ya esten expiradas para avisar al usuario que debe cambiar su password

final class ChekeaEntradasExpiradas {
	
	/**
	 * -200 marks "no days given". Passing -200 to the other constructor therefore also checks
	 * against today.
	 */
	private int numeroDiasAnticipación = -200;	
	private static final String dateFormatString = "EEE MMM dd yyyy";
	private String AfechaChekear;	
	private String recordsExpirados=" ";			// Almacena las posiciones de las entradas expiradas
	private boolean mostrarMensajeEx = false;		// Mensaje que se abre si hay una entrada expirada

	// Constructor without parameters, so it looks for records that
	// are already expired
	public ChekeaEntradasExpiradas() {
		// Building the object runs the whole check at once, and it may show a dialog.
		run();	    		
	}
	
	// Constructor with parameters, so it looks for records that will
	// be expired after x days. (ie 30)

	public ChekeaEntradasExpiradas(int numeroDiasAnticipación) {
		
		this.numeroDiasAnticipación = numeroDiasAnticipación;
		run();
	}
	

	public void run() {
		
		AfechaChekear = getFecha();		// Guarda la fecha actual en el formato dateFormatString
		
		// With 30, the date checked is 31 days ahead, so a password dated 30 days from now is
		// already flagged.
		if (numeroDiasAnticipación != -200 ) {			// Si entro con parámetros, sino va la fecha actual
			// Incrementa o decrementa tantos dias como se pasa en el parámetro
			AfechaChekear = datePlusDay(numeroDiasAnticipación+1);		// +1 para incluir al día de hoy
		}
		
		// Parsea la fecha a chequear ej. Wed Mar 01 2017

		String Ayear = AfechaChekear.substring(11,15);
		// Positions fit "Wed Mar 01 2017": month at 4-6, day at 8-9, year at 11-14.
		String AmesX = AfechaChekear.substring(4,7);
		String Adday = AfechaChekear.substring(8,10);
		int Ayear2 = Integer.parseInt(Ayear);
		int Adday2 = Integer.parseInt(Adday);

		GregorianCalendar Afecha = new GregorianCalendar(Ayear2, dameMes(AmesX), 
				Adday2);
		
		int totalRows = MainTable.model.getRowCount();
		
		for (int i=0; i < totalRows; i++) {
			
			try {
				String fecha = (String) pm.tablaRecords.getValueAt(i,5);	// take the date of the password

				// A null cell throws here and is caught below, so that row is skipped.
				if (!fecha.isEmpty() && fecha.length() >= 7) {
					// the entry dialogs write the date in the default language; read it in English, ie Wed Mar 01 2017
					fecha = new SimpleDateFormat(dateFormatString, Locale.ENGLISH).format(new SimpleDateFormat(dateFormatString).parse(fecha));
					// parse Date variable, ie Wed Mar 01 2017
					String year = fecha.substring(11,15);
					String mesX = fecha.substring(4,7);			 
					String dday = fecha.substring(8,10);

					int year2 = Integer.parseInt(year);
					int dday2 = Integer.parseInt(dday);

					GregorianCalendar cal = new GregorianCalendar(year2,
							dameMes(mesX) ,dday2);

					// The test is strict, so an entry dated exactly on the check date is not
					// flagged.
					if (Afecha.after(cal)) {						// Only expired passwords
						System.out.println("X ES " + i);
						mostrarMensajeEx = true;					// Show Message
						// Rows are listed 1-based, e.g. " 1, 4, ", with a leading space and a
						// trailing comma.
						recordsExpirados = recordsExpirados + (i+1) + ", ";		// Store the records that are expired

					}
				}

			}catch(Exception e) {
				// A cell that cannot be parsed only skips its row, and the loop goes on.
				e.printStackTrace();
			}
		}

		if (mostrarMensajeEx) {
			JOptionPane.showMessageDialog(pm.getFrame(), 
					"Check expire date of this entry(s)" +	recordsExpirados, "Expiration Date", 
					JOptionPane.WARNING_MESSAGE);
		}
	}

	private String getFecha() {		// Returns the current date in the form dateFormatString
		// English names are needed so that dameMes can match the month.
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormatString, Locale.ENGLISH);
		Date date = new Date();
		return sdf.format(date);	

	}

	private String datePlusDay(int dias) {
		GregorianCalendar cal = new GregorianCalendar();					// The current date will be added x days
		cal.add(GregorianCalendar.DAY_OF_MONTH, dias);
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormatString, Locale.ENGLISH);		// Export into the format ej. Wed Mar 01 2017
		return sdf.format(cal.getTime());
	}

	private int dameMes(String mes) {										// Le pasas Jan, Feb.. y te devuelve un 0, 1..

		if (mes.equalsIgnoreCase("Jan")) {
			return 0;
		}else if (mes.equalsIgnoreCase("Feb")) {
			return 1;
		} else if (mes.equalsIgnoreCase("Mar")) {
			return 2;
		}else if (mes.equalsIgnoreCase("Apr")) {
			return 3;
		}else if (mes.equalsIgnoreCase("May")) {
			return 4;
		}else if (mes.equalsIgnoreCase("Jun")) {
			return 5;
		}else if (mes.equalsIgnoreCase("Jul")) {
			return 6;
		}else if (mes.equalsIgnoreCase("Aug")) {
			return 7;
		}else if (mes.equalsIgnoreCase("Sep")) {
			return 8;
		}else if (mes.equalsIgnoreCase("Oct")) {
			return 9;
		}else if (mes.equalsIgnoreCase("Nov")) {
			return 10;
		}else if (mes.equalsIgnoreCase("Dec")) {
			return 11;
		}
		// Any unknown abbreviation is treated as January.
		return 0;
	}
}

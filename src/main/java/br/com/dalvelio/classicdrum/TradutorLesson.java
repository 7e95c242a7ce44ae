/*
 * Rewrites lesson lines of the form "time;note" so the note uses this drum's pad numbers.
 * TraduzirLesson splits each line with capturaTempo and capturaNota, then maps the note through
 * parse. Malformed lines fall back to time "0" and note 0.
 */
package br.com.dalvelio.classicdrum;

public class TradutorLesson {

	private static final int REALDRUM_KICK_1 = 1;
	private static final int REALDRUM_KICK_2 = 14;
	private static final int REALDRUM_CLOSE_HH = 12;
	private static final int REALDRUM_OPEN_HH = 11;
	private static final int REALDRUM_CRASH_1 = 7;
	private static final int REALDRUM_CRASH_2 = 8;
	private static final int REALDRUM_SPLASH = 9;
	private static final int REALDRUM_RIDE = 10;
	private static final int REALDRUM_SNARE = 2;
	private static final int REALDRUM_RIMSHOT = 15;
	private static final int REALDRUM_TOM_1 = 3;
	private static final int REALDRUM_TOM_2 = 4;
	private static final int REALDRUM_TOM_3 = 5;
	private static final int REALDRUM_FLOOR = 6;
	private static final int REALDRUM_SINE = 13;

	public TradutorLesson(){
		
	}
	
	/**
	 * The result keeps input length and order, e.g. "480;8" becomes "480;9".
	 */
	public String[] TraduzirLesson(char repertorio, String[] lesson){
		
		String[] resultado = new String[lesson.length];
		
		for (int i = 0; i < lesson.length; i++) {
			String tempo = capturaTempo(lesson[i]);
			int nota = capturaNota(lesson[i]);
			
			resultado[i] = tempo+";"+parse(repertorio, nota);
			
		}
		
		return resultado;
	}
	
	/**
	 * Notes 1-13 and 15 keep their number except 8 and 9, which swap to 9 and 8; the repertoire
	 * character matters only for note 14.
	 */
	private int parse(char g, int nota){
		
		switch (nota) {
		case 0: //silence
			return 0;
		case 1:
			return REALDRUM_KICK_1;
		case 2:
			return REALDRUM_SNARE;
		case 3:
			return REALDRUM_TOM_1;
		case 4:
			return REALDRUM_TOM_2;
		case 5:
			return REALDRUM_TOM_3;
		case 6: //tom floor
			return REALDRUM_FLOOR;
		case 7:
			return REALDRUM_CRASH_1;
		case 8:
			return REALDRUM_SPLASH;
		case 9: 
			return REALDRUM_CRASH_2;
		case 10: 
			return REALDRUM_RIDE;
		case 11: 
			return REALDRUM_OPEN_HH;
		case 12: 
			return REALDRUM_CLOSE_HH;
		case 13:
			return REALDRUM_SINE;
		// 'A' gives 1, 'B' or 'C' give 14, 'D' gives 3; any other character breaks out and yields
		// 0.
		case 14: //depends on the accessory
			switch (g) {
			case 'A':
				return REALDRUM_KICK_1;
			case 'B':
				return REALDRUM_KICK_2;
			case 'C':
				return REALDRUM_KICK_2;
			case 'D':
				return REALDRUM_TOM_1;
			}
			break;
		case 15: 
			return REALDRUM_RIMSHOT;
		default:
			break;
		}
		
		// Unknown notes, including negatives and values above 15, become silence.
		return 0;
	}
	
	private String capturaTempo(String pattern){
		String tempo = "0";
		
		try {
			// A pattern of just ";" splits to an empty array, so indexing throws and "0" is kept.
			String[] array = pattern.split(";");
			tempo = array[0];
		} catch (Exception e) {
		}

		return tempo;
	}
	
	private int capturaNota(String pattern){
		int nota = 0;
		
		try {
			String array[] = pattern.split(";");
			// A missing or non-numeric second field leaves nota at 0.
			nota = Integer.parseInt(array[1]);
		} catch (Exception e) {
		}
		return nota;
	}
	
}

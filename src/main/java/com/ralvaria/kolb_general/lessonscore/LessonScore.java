/*
 * Scores a lesson note by note. setNoteMsValue stores each note's expected duration, resetTimer
 * measures how long the player took since the previous call, and addScorePerNote grades the gap as
 * a percentage of the expected duration. Static fields shared by every instance hold the expected
 * and played note and string, so errorNoteVerify can count wrong notes. defineScore applies a
 * bonus and the error penalty and assigns 0 to 5 stars, and getFinalInformation returns the score
 * and stars. clearScores resets everything, including the static error count.
 */
package com.ralvaria.kolb_general.lessonscore;

import java.util.ArrayList;
import java.util.Calendar;

public class LessonScore {
	/**
	 * starts holds the star rating that defineScore computes.
	 */
	private int perfectCounter, goodCounter, coolCounter, missCounter, ultraPerfectCounter, starts;
	private long startMs, noteMsValue, playerFingeredNoteMs, scoreFinal, scorePerfectControl;
	private int noteIndex;
	private static int PERFECT_SCORE = 11000, GOOD_SCORE = 8000, COOL_SCORE = 2000, MISS_SCORE = -1000;
	/**
	 * Absolute timing deviation in ms for each scored note; its size is the denominator for every
	 * percentage in porcentagemDe.
	 */
	private ArrayList<Double>scorePerNote;
	private ArrayList<Long>perfectTiming;
	public static int errorCounter;
	
	public static int lessonNote, lessonString, stringPlayed, noteplayed;
	public static ArrayList<Integer> simultaneousLessonNote = new ArrayList<Integer>();
	public static ArrayList<Integer> simultaneousLessonString = new ArrayList<Integer>();
	public static boolean isAStringInstruent = false;
	public static boolean twoSimultaneousNotesFlag = false;
	private boolean twoSimultaneousNotesFlagIntern;
	public static int twoNotesCounter;
	public static int actualStatus;

	public static boolean isLessonPlayable = false; //apenas para saber se pode contar os erros do usuário ou não

	//verificando se a aula está sendo executada

	/**
	 * Informa que início do tocador já foi tocado, então os erros começam a ser avaliados
	 */
	public static void lessonStarted(){
		isLessonPlayable = true;
	}

	/**
	 * Informa que a aula foi finalizada, então os erros não são mais computados
	 */
	public static void lessonFinished(){
		isLessonPlayable = false;
	}

	
	public LessonScore(){
		this.perfectCounter = 0;
		this.goodCounter = 0;
		this.coolCounter = 0;
		this.missCounter = 0;
		this.ultraPerfectCounter = 0;
		this.startMs = 0;
		this.starts = 0;
		this.noteIndex = 2;
		this.scorePerNote =  new ArrayList<Double>();
		this.perfectTiming = new ArrayList<Long>();
		this.scoreFinal = 0;
		this.scorePerfectControl = 0;
		this.twoSimultaneousNotesFlagIntern = false;
	}
	
	public void setNoteMsValue(long initialMs, long finalMs, int size){
		this.noteIndex++;
		// This is the expected duration. A zero duration with size of at least two flags
		// simultaneous notes, and the next addScorePerNote call then skips scoring.
		this.noteMsValue    = (finalMs - initialMs);
		this.twoSimultaneousNotesVerify(initialMs, finalMs, size);
	}
	
	public void startTimer(){
		this.startMs  = Calendar.getInstance().getTimeInMillis();
	}
	
	public void resetTimer(){
		// Stores the time since the previous start, or 0 before the first start, then restarts the
		// clock so the next call measures the next note.
		if(this.startMs == 0){
			this.playerFingeredNoteMs = 0;
		}else{
			this.playerFingeredNoteMs = Calendar.getInstance().getTimeInMillis() - this.startMs;
		}
		startTimer();
	}
	
	public void addScorePerNote(){
		// A flagged simultaneous note is consumed without scoring, so it adds nothing to
		// scorePerNote or to the star percentages.
		if(this.twoSimultaneousNotesFlagIntern){
			this.twoSimultaneousNotesFlagIntern = false;
		}else{
            // Squaring then taking the root yields the absolute gap, e.g. played 540 ms against
            // expected 500 ms gives 40.
            double k = ((double) this.playerFingeredNoteMs - this.noteMsValue);
            k = Math.pow(k, 2);
            k = Math.sqrt(k);
			this.scorePerNote.add(k);
            // Deviation as a percentage of the expected duration: 40*100/500 = 8, a perfect. An
            // unflagged zero expectation gives infinity, which is a miss, or NaN, which returns
            // MISS_SCORE without touching any counter.
            int n = scoreClassify(((k*100)/this.noteMsValue), false);
			this.scoreFinal+=n;
			this.perfectTiming.add(this.noteMsValue);
		}
	}
	
	public int getNoteIndex(){
		return this.noteIndex;
	}
	
	public void twoSimultaneousNotesVerify(long initialMs, long finalMs, int size){
		if((finalMs-initialMs)==0 && (size>=2)){
			this.twoSimultaneousNotesFlagIntern = true;
		}
	}
	
	public void defineScore(){
       // Each ultra-perfect note adds 2%, so three of them multiply the score by 1.06.
       this.scoreFinal = (long) (this.scoreFinal*(1+(this.ultraPerfectCounter)*0.02));
       // errorCounter/100 is integer division, so fewer than 100 errors subtract nothing.
       this.scoreFinal = this.scoreFinal - (LessonScore.errorCounter /100 )*5*this.scoreFinal;
		if(this.scoreFinal < 0){
			this.scoreFinal = 0;
		}
		this.starts = atribuiEstrelas();
	}

	// Determina a critério do score de acordo com a avaliação da diferença entre a métrica e a tocada da nota
	private int scoreClassify(double value, boolean discountScore){
		// Bands of percent deviation. Under 0.5 is ultra-perfect, which scores like perfect but
		// feeds the defineScore bonus. Negative values fall through to MISS_SCORE uncounted, and a
		// true discountScore grades without counting.
		if((value >= 0) && (value <  0.5)){
			if(!discountScore){
                this.ultraPerfectCounter++;
			}
			return PERFECT_SCORE;
		}else if((value >= 0.5) && (value <= 10)){
			if(!discountScore){
                this.perfectCounter++;
			}
			return PERFECT_SCORE;
		}else if((value > 10)&&(value <= 79)){
			if(!discountScore){
                this.goodCounter++;
			}
			return GOOD_SCORE;
		}else if((value > 79)&&(value <= 149)){
			if(!discountScore){
				this.coolCounter++;
			}
			return COOL_SCORE;
		}else if(value > 149){
			if(!discountScore){
                this.missCounter++;
			}
			return MISS_SCORE;
		}

		return MISS_SCORE;
	}

	public void clearScores(){
		this.perfectTiming.clear();
		this.scorePerNote.clear();
		this.perfectCounter = 0;
		this.ultraPerfectCounter = 0;
		this.coolCounter = 0;
		this.goodCounter = 0;
		this.missCounter = 0;
		this.scorePerfectControl = 0;
		this.scoreFinal = 0;
		this.noteIndex = 2;
		this.starts = 0;
		LessonScore.errorCounter=0;
	}

	public static void setNotePlayed ( int noteplayed ) {
		LessonScore.noteplayed= noteplayed;
	}

	public static void setStringPlayed ( int stringPlayed ) {
		LessonScore.stringPlayed= stringPlayed;
	}

	/**
	 * Verifica se o usuário está errando notas enquanto está inserido em um exercício
	 */
	public static void errorNoteVerify (  ) {
			// Outside simultaneous mode a wrong string or note counts an error. In that mode,
			// actualStatus 1 cancels one counted error and leaves the mode, and any other call
			// adds an error.
			if(!twoSimultaneousNotesFlag) {
				if ( ( stringPlayed != lessonString ) || ( noteplayed != lessonNote ) ) {
					errorCounter++;
				}
			}else {
				if(actualStatus ==1){
					errorCounter--;
					actualStatus =0;
					twoSimultaneousNotesFlag = false;
				}else{
					errorCounter++;
                }
			}
	}

	public static void setNoteByLesson (  int note) {
		LessonScore.lessonNote= note;
	}

	public static void setStringByLesson ( int string ) {
		LessonScore.lessonString= string;
	}

	public int atribuiEstrelas(){

		// Good or better notes count as hits. For example, 45 of 50 scored notes with 5 errors
		// gives 90% and 10%, which is 4 stars.
		int acertos = this.perfectCounter + this.ultraPerfectCounter + this.goodCounter;
		int score = this.coolCounter;

		if ( ( porcentagemDe(acertos )>=98 ) && ( errorCounter == 0 ) ){
			return 5;
		}
		else if ( ( porcentagemDe(acertos)>=80 ) && ( porcentagemDe(errorCounter)<=10 ) ) {
			return 4;
		}
		else if ( ( porcentagemDe(acertos)>=50 ) && ( porcentagemDe(errorCounter)<=25 ) ) {
			return 3;
		}
		else if ( ( porcentagemDe(acertos+score)>=60 ) && ( porcentagemDe(errorCounter)<=40 ) ) {
			return 2;
		}
		else if ( porcentagemDe(errorCounter)<=60 ) {
			return 1;
		}else {
			return 0;
		}
	}

    public int porcentagemDe ( int parte ) {
		// Truncating integer percentage of scored notes; an empty list gives 0.
		if ( this.scorePerNote.isEmpty() ) {
			return 0;
		}
		return ( parte*100/this.scorePerNote.size() );
	}

	public ArrayList<String> getFinalInformation(){
		ArrayList<String> informacoesFinais = new ArrayList<String>();
		// Score first, then stars; both include the bonus and penalty only after defineScore.
		informacoesFinais.add(Long.toString(this.scoreFinal));
		informacoesFinais.add(Integer.toString(this.starts));
		return informacoesFinais;
	}
}

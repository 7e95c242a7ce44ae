/*
 * Rewrites a lesson, given as an array of text lines, from one drum note numbering into this app's
 * sound ids. The first element is copied as is. Each later line is read as 'time;note', and
 * TraduzirLesson emits 'time;soundId', where parse picks the SoundId from the note and, for the
 * second kick only, from the chosen accessory. Malformed lines are not rejected: a null line
 * yields time '0', and a missing or non-numeric note becomes 0, which maps to sound id 0.
 */
package br.com.dalvelio.classicdrum.record;

import br.com.dalvelio.classicdrum.audio.SoundId;

public class TradutorLesson {

    /**
     * Note codes read from the second field of each lesson line, numbered 1 to 15.
     */
    private static final int REALDRUM_KICK_1 = 1;
    private static final int REALDRUM_SNARE = 2;
    private static final int REALDRUM_TOM_1 = 3;
    private static final int REALDRUM_TOM_2 = 4;
    private static final int REALDRUM_TOM_3 = 5;
    private static final int REALDRUM_FLOOR = 6;
    private static final int REALDRUM_CRASH_1 = 7;
    private static final int REALDRUM_CRASH_2 = 8;
    private static final int REALDRUM_SPLASH = 9;
    private static final int REALDRUM_RIDE = 10;
    private static final int REALDRUM_OPEN_HH = 11;
    private static final int REALDRUM_CLOSE_HH = 12;
    private static final int REALDRUM_SINE = 13;
    private static final int REALDRUM_KICK_2 = 14;
    private static final int REALDRUM_RIMSHOT = 15;

    /**
     * Accessory codes, consulted only when the note is the second kick.
     */
    private static final int  ACESSORY_KICK       = 0;
    private static final int  ACESSORY_BLOCK      = 1;
    private static final int  ACESSORY_COWBELL    = 2;
    private static final int  ACESSORY_TAMBOURINE = 3;
    private static final int  ACESSORY_CLAP       = 4;
    private static final int  ACESSORY_STICK      = 5;
    private static final int  ACESSORY_TIMBALE    = 6;
    private static final int  ACESSORY_TOMFX      = 7;

    /**
     * The output has the same length as the input, and lesson must hold at least the header
     * element. Example: with accessory 5, line '480;14' becomes '480;' followed by the snare id.
     * Only the first two ';' fields are read, so any further fields are dropped.
     */
    public String[] TraduzirLesson(int accessory, String[] lesson){

        String[] newlesson = new String[lesson.length];

        //Copia cabeçalho
        newlesson[0] = lesson[0];

        //Traduz de realdrum para classicdrum
        for (int line = 1; line < lesson.length; line++) {
            newlesson[line] = capturaTempo(lesson[line]) + ";" + parse(accessory,capturaNota(lesson[line]));
        }

        return  newlesson;
    }

    /**
     * Unknown notes, and a second kick with an accessory outside 0 to 7, leave soundId at 0. The
     * first and second toms both map to TOM_1, and the third tom to TOM_2.
     */
    @SuppressWarnings("RedundantCast")
    private int parse(int accessory, int nota){

        int soundId = 0;

        switch (nota){

            case REALDRUM_KICK_1:
                soundId = SoundId.KICK.getId();
                break;

            // The second kick is the only note whose sound depends on the accessory; the first
            // kick always maps to KICK.
            case REALDRUM_KICK_2:

                switch (accessory){
                    case ACESSORY_KICK:
                        soundId = SoundId.KICK.getId();
                        break;

                    case ACESSORY_BLOCK:
                    case ACESSORY_COWBELL:
                    case ACESSORY_TIMBALE:
                    case ACESSORY_TOMFX:
                        soundId = SoundId.ACESSORY_2.getId();
                        break;

                    case ACESSORY_CLAP:
                    case ACESSORY_TAMBOURINE:
                        soundId = SoundId.ACESSORY_1.getId();
                        break;

                    case ACESSORY_STICK:
                        soundId = SoundId.SNARE.getId();
                        break;
                }

                break;

            case REALDRUM_SNARE:
                soundId = SoundId.SNARE.getId();
                break;

            case REALDRUM_TOM_1:
            case REALDRUM_TOM_2:
                soundId = SoundId.TOM_1.getId();
                break;

            case REALDRUM_TOM_3:
                soundId = SoundId.TOM_2.getId();
                break;

            case REALDRUM_FLOOR:
                soundId = SoundId.FLOOR.getId();
                break;

            case REALDRUM_CRASH_1:
                soundId = SoundId.CRASH_L.getId();
                break;

            case REALDRUM_CRASH_2:
                soundId = SoundId.CRASH_R.getId();
                break;

            case REALDRUM_SPLASH:
                soundId = SoundId.CRASH_M.getId();
                break;

            case REALDRUM_RIDE:
                soundId = SoundId.RIDE.getId();
                break;

            case REALDRUM_OPEN_HH:
                soundId = SoundId.OPEN_HH.getId();
                break;

            case REALDRUM_CLOSE_HH:
                soundId = SoundId.CLOSE_HH.getId();
                break;

            case REALDRUM_SINE:
                soundId = SoundId.BELL.getId();
                break;

            case REALDRUM_RIMSHOT:
                soundId = SoundId.RIMSHOT.getId();
                break;

            default:
                break;
        }

        return  soundId;
    }

    /**
     * split always yields at least one element for a non-null line, so only a null line reaches
     * the '0' fallback; a line without ';' is returned whole.
     */
    private String capturaTempo(String linha){
        try{
            return  linha.split(";")[0];
        }catch (Exception ignore){
            return  "0";
        }
    }

    /**
     * A line with no second field, or a non-integer there, gives note 0, which parse turns into
     * sound id 0.
     */
    private int capturaNota(String linha){
        try{
            return  Integer.parseInt(linha.split(";")[1]);
        }catch (Exception ignore){
            return  0;
        }
    }
}

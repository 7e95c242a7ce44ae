package br.com.dalvelio.classicdrum;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import java.io.File;

import org.fmod.FMOD;

/**
 * Renders a recording to MP3 through native code. Sounds are mixed into a temporary WAV, and the
 * MP3 is written under Music/<app name>.
 */
public class Mp3Generator {
	private boolean gerando = false;
	private String wavFile;
	private String mp3File;
	private Context context;
	
	private static boolean librariesLoaded = false;
	
	/**
	 * Returns false only when the free-space check fails, after showing a toast. Otherwise the
	 * native generator has been started.
	 */
	public boolean init(Context context, String note, long timer, String loop){
		this.context = context;

        gerando = true;

        // The native libraries load once per process; the static flag skips them on later calls.
        if(librariesLoaded == false) {
	        //Carrega as bibliotecas
	        System.loadLibrary("fmod");
	        System.loadLibrary("mp3generator");
	        System.loadLibrary("mp3lame");
	        librariesLoaded = true;
        }

        //Verifica se hς espaηo disponνvel no carto
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // The cast to long before multiplying keeps block size times block count from overflowing
        // int on large storage.
        long availSize = statFs.getBlockSize() * (long)statFs.getAvailableBlocks();

        //Conversco para Kb
        availSize = availSize / 1024;
        
        //Se o espaηo estiver indisponνvel informa o usuαrio e retorna
        if (timer * 0.2f > availSize) {
        	String message = String.format(context.getResources().getString(R.string.record_insufficient_space),
        			Math.round(timer * 0.2f / 1024));
        	Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        	return false;
        }
	    
        //Define os caminhos dos arquivos wav e mp3
        String appName = context.getResources().getString(R.string.app_name);
        // Both paths depend only on app_name and note, so every recording reuses the same WAV
        // path. The same note also reuses the same MP3 path.
        wavFile = Environment.getExternalStorageDirectory() + File.separator + "tmp" + File.separator + appName + ".wav";
        mp3File = Environment.getExternalStorageDirectory() + File.separator + "Music" + File.separator + 
        		appName + File.separator + appName + " - " + note + ".mp3";

        //Cria a pasta tmp
        File tempDir = new File (Environment.getExternalStorageDirectory() + File.separator + "tmp" + File.separator);
        tempDir.mkdirs();
        
        //Cria a pasta Music se ela nco existir
        File newDir = new File (Environment.getExternalStorageDirectory() + File.separator + "Music" + File.separator + 
        		appName + File.separator);
        newDir.mkdirs();

        //Inicia a FMOD
        FMOD.init(context);
        
        //Inicializa o mp3Generator
        mp3GeneratorInit(wavFile, mp3File, appName);
        
        //Carrega os sons
        loadSounds(loop);
        
        //Start the mp3Generator
        mp3GeneratorStart();
        
        return true;
	}
	
	/**
	 * Native sound ids are the note numbers later passed to soundPlay and soundStop. The loop uses
	 * id 99 and loads only when loop is non-null.
	 */
	private void loadSounds(String loop) {
        //Carrega os sons
		mp3GeneratorLoadSound(1, "sfx/kick.ogg");
		mp3GeneratorLoadSound(2, "sfx/snare.ogg");
		mp3GeneratorLoadSound(15, "sfx/rimshot.ogg");
		mp3GeneratorLoadSound(4, "sfx/tom1.ogg");
		mp3GeneratorLoadSound(5, "sfx/tom2.ogg");
		mp3GeneratorLoadSound(6, "sfx/floor.ogg");
		mp3GeneratorLoadSound(7, "sfx/crash1.ogg");
		mp3GeneratorLoadSound(8, "sfx/crash2.ogg");
		mp3GeneratorLoadSound(9, "sfx/crash3.ogg");
		mp3GeneratorLoadSound(10, "sfx/ride.ogg");
		mp3GeneratorLoadSound(13, "sfx/bell.ogg");
		mp3GeneratorLoadSound(11, "sfx/openhh.ogg");
		mp3GeneratorLoadSound(12, "sfx/closehh.ogg");
		mp3GeneratorLoadSound(14, "sfx/cowbell.ogg");
		mp3GeneratorLoadSound(3, "sfx/tambourine.ogg");
		if(loop != null) {
			mp3GeneratorLoadSound(99, "sfx/"+ loop +".ogg");
		}
	}
	
	public void soundPlay(int note){
		mp3GeneratorSoundPlay(note);
	}
	
	public void soundStop(int note) {
		mp3GeneratorSoundStop(note);
	}
	
	/**
	 * Calls native cancel only while generating. The temporary WAV is deleted either way.
	 */
	public void cancelMp3Generator() {
		try {
		    //Se estiver gerando
		    if(gerando){
		    	gerando = false;
		    	
		        //Cancela a gravacco
		        mp3GeneratorCancel();
		        
		        //Fecha a FMOD
		        FMOD.close();
		    }
		} catch (Exception e) {}
		
		try {
			//Apaga o arquivo WAV temporαrio
		    File f = new File(wavFile);
		    f.delete();
		} catch (Exception e2) {}
	}
	
	/**
	 * Success requires the native finish to complete and the MP3 to exist at the end; native
	 * exceptions are not rethrown.
	 */
	public boolean finishMp3Generator() {
	    gerando = false;
	    boolean finished = false;
	    
	    //Finaliza a gravacco
		try {
			mp3GeneratorFinish();
			finished = true;
		    FMOD.close();
		} catch (Exception e) {}
		
		//Atualiza a lista de arquivos e apaga o wav
		MediaScannerConnection.scanFile(context, new String[]{mp3File}, null, null);
		try {
			File f = new File(wavFile);
			f.delete();
		} catch (Exception e) {}

		File f = new File(mp3File);
		return finished && f.exists();
	}
	
	public String getMp3FilePath() {
		return mp3File;
	}
	
	//This is the interface with the native code
    private native void mp3GeneratorInit(String wavFile, String mp3File, String packageName);
    private native void mp3GeneratorStart();
    private native void mp3GeneratorLoadSound(int i, String sound);
    private native void mp3GeneratorSoundPlay(int i);
    private native void mp3GeneratorSoundStop(int i);
    private native void mp3GeneratorCancel();
    private native void mp3GeneratorFinish();
}

/*
 * Loads drum samples from assets into an AndEngine SoundManager and plays them by pad id, scaling
 * each one's volume by the global drums setting and that pad's setting. Every instrument has its
 * own Pilha. Each new stream id goes to that Pilha's add, and any nonzero id it returns is stopped
 * through the manager's SoundPool. Pressing a pad through play also records it with
 * base.gravarNota. loadSounds must run before playing, and again after releaseSounds, because the
 * sounds and the stream stopping both depend on the current manager.
 */
package br.com.dalvelio.classicdrum;

import android.content.Context;

import java.io.IOException;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.audio.sound.SoundManager;

public class Sons {
	
	/**
	 * Pad ids accepted by play; playPrevMixer uses its own 0 to 14 numbering instead.
	 */
	public static final int LOOP = 99;
	public static final int KICK = 1;
	public static final int SNARE = 2;
	public static final int TAMBOURINE = 3;
	public static final int TOM_1 = 4;
	public static final int TOM_2 = 5;
	public static final int FLOOR = 6;
	public static final int CRASH_1 = 7;
	public static final int CRASH_2 = 8;
	public static final int CRASH_3 = 9;
	public static final int RIDE = 10;
	public static final int OPEN_HH = 11;
	public static final int CLOSE_HH = 12;
	public static final int BELL = 13;
	public static final int COWBELL = 14;
	public static final int RIMSHOT = 15;
	
	/**
	 * Set once the intro has played, so later calls to loadSounds skip loading it again.
	 */
	private boolean introWasPlayed = false;
	
	private SoundManager soundManager;
	
	private Sound intro;
	
	private Sound kick;
	private Pilha kickPilha;
	private Sound snare;
	private Pilha snarePilha;
	private Sound rimshot;
	private Pilha rimshotPilha;
	
	private Sound tom1;
	private Pilha tom1Pilha;
	private Sound tom2;
	private Pilha tom2Pilha;
	private Sound floor;
	private Pilha floorPilha;
	
	
	private Sound crash1;
	private Pilha crash1Pilha;
	private Sound crash2;
	private Pilha crash2Pilha;
	private Sound crash3;
	private Pilha crash3Pilha;
	private Sound ride;
	private Pilha ridePilha;
	
	private Sound bell;
	private Pilha sinePilha;
	private Sound openhh;
	private Pilha openhhPilha;
	private Sound closehh;
	private Pilha closehhPilha;
	
	private Sound tambourine;
	private Pilha tambourinePilha;
	
	private Sound cowbell;
	private Pilha cowbellPilha;
	
	private Sound loop;
	private Pilha loopPilha;
	
	private Sound stick;
	private Pilha stickPilha;
	
	private Base base;
	
	private Context context;
	
	public Sons(Base base, Context context) {
		this.base = base;
		this.context = context;
		
		// Runs before the Pilha fields are created; loadSounds does not touch them.
		loadSounds();
		
		kickPilha = new Pilha();
		snarePilha = new Pilha();
		rimshotPilha = new Pilha();
		tom1Pilha = new Pilha();
		tom2Pilha = new Pilha();
		floorPilha = new Pilha();
		
		crash1Pilha = new Pilha();
		crash2Pilha = new Pilha();
		crash3Pilha = new Pilha();
		ridePilha = new Pilha();
		
		sinePilha = new Pilha();		
		openhhPilha = new Pilha();
		closehhPilha = new Pilha();
		tambourinePilha = new Pilha();
		cowbellPilha = new Pilha();
		
		stickPilha = new Pilha();
		loopPilha = new Pilha();
		
	}
	
	public void loadSounds() {
		// The argument is the maximum number of streams that can play at the same time. The same
		// manager is handed to Loops, so both classes share it.
		soundManager = new SoundManager(48);
		Loops.setSoundManager(soundManager);
		
		
		try {
			//Sons de abertura do programa.
			if (!introWasPlayed)
				intro = SoundFactory.createSoundFromAsset(soundManager, context, "intro.ogg");
			
			// A reload discards the loaded loop, so LOOP plays nothing until loadLoop is called
			// again.
			loop = null;

			//Bateria
			kick = SoundFactory.createSoundFromAsset(soundManager, context, "kick.ogg");
			snare = SoundFactory.createSoundFromAsset(soundManager, context, "snare.ogg");
			rimshot = SoundFactory.createSoundFromAsset(soundManager, context, "rimshot.ogg");
			tom1 = SoundFactory.createSoundFromAsset(soundManager, context, "tom1.ogg");
			tom2 = SoundFactory.createSoundFromAsset(soundManager, context, "tom2.ogg");
			floor = SoundFactory.createSoundFromAsset(soundManager, context, "floor.ogg");
			crash1 = SoundFactory.createSoundFromAsset(soundManager, context, "crash1.ogg");
			crash2 = SoundFactory.createSoundFromAsset(soundManager, context, "crash2.ogg");
			crash3 = SoundFactory.createSoundFromAsset(soundManager, context, "crash3.ogg");
			ride = SoundFactory.createSoundFromAsset(soundManager, context, "ride.ogg");
			bell = SoundFactory.createSoundFromAsset(soundManager, context, "bell.ogg");
			openhh = SoundFactory.createSoundFromAsset(soundManager, context, "openhh.ogg");
			closehh = SoundFactory.createSoundFromAsset(soundManager, context, "closehh.ogg");
			cowbell = SoundFactory.createSoundFromAsset(soundManager, context, "cowbell.ogg");
			tambourine = SoundFactory.createSoundFromAsset(soundManager, context, "tambourine.ogg");

			//Clique de vara
			stick = SoundFactory.createSoundFromAsset(soundManager, context, "stick.ogg");
		} catch (IOException e) {
		}
	}
	
	public void releaseSounds() {
		
		if (soundManager != null) {
			
			// After this, the manager is null. A second call does nothing, and any nonzero stream
			// passed to stopStream needs a new manager from loadSounds.
			soundManager.releaseAll();
			soundManager = null;
			
			System.gc();
		}
		
		
	}
	
	public void play(int pad) {
		// Base volume from the drums setting: 0 gives 0.1, 45 gives 0.55 and 90 gives 1.0.
		// Settings above 90 are capped at 1.
		float vol = 0.1f + (0.9f * Preferences.getDrumsVolume()*1.0f/90f);
		if(vol > 1.0f) vol = 1.0f;
		
		switch(pad) {
		case KICK:
			// The pad setting scales the base volume on top of a 0.1 floor, so a pad is never
			// silent. For example, drums 45 (base 0.55) and pad 90 give 0.1 + 0.9 × 0.55 = 0.595;
			// pad 0 gives 0.1.
			vol = 0.1f + (0.9f * Preferences.getPadKickVolume()*1.0f/90f) * vol;
			if(vol > 1.0f) vol = 1.0f;				
			stopStream(kickPilha.add(kick.playComplete(vol, vol, 1f)));
			break;
		case SNARE:
			vol = 0.1f + (0.9f * Preferences.getPadSnareVolume()*1.0f/90f)  * vol;
			if(vol > 1.0f) vol = 1.0f;				
			stopStream(snarePilha.add(snare.playComplete(vol, vol, 1f)));
			break;
		case TAMBOURINE:
			vol = 0.1f + (0.9f * Preferences.getPadTambourineVolume()*1.0f/90f)  * vol;
			if(vol > 1.0f) vol = 1.0f;				
			stopStream(tambourinePilha.add(tambourine.playComplete(vol, vol, 1f)));
			break;
		case TOM_1:
			vol = 0.1f + (0.9f * Preferences.getPadTom1Volume()*1.0f/90f)  * vol;
			if(vol > 1.0f) vol = 1.0f;				
			stopStream(tom1Pilha.add(tom1.playComplete(vol, vol, 1f)));
			break;
		case TOM_2:
			vol = 0.1f + (0.9f * Preferences.getPadTom2Volume()*1.0f/90f)  * vol;
			if(vol > 1.0f) vol = 1.0f;				
			stopStream(tom2Pilha.add(tom2.playComplete(vol, vol, 1f)));
			break;
		case FLOOR:
			vol = 0.1f + (0.9f * Preferences.getPadFloorVolume()*1.0f/90f)  * vol;
			if(vol > 1.0f) vol = 1.0f;				
			stopStream(floorPilha.add(floor.playComplete(vol, vol, 1f)));
			break;
		case CRASH_1:
			vol = 0.1f + (0.9f * Preferences.getPadCrash1Volume()*1.0f/90f)  * vol;
			if(vol > 1.0f) vol = 1.0f;				
			stopStream(crash1Pilha.add(crash1.playComplete(vol, vol, 1f)));
			break;
		case CRASH_2:
			vol = 0.1f + (0.9f * Preferences.getPadCrash2Volume()*1.0f/90f)  * vol;
			if(vol > 1.0f) vol = 1.0f;				
			stopStream(crash2Pilha.add(crash2.playComplete(vol, vol, 1f)));
			break;
		case CRASH_3:
			vol = 0.1f + (0.9f * Preferences.getPadCrash3Volume()*1.0f/90f)  * vol;
			if(vol > 1.0f) vol = 1.0f;				
			stopStream(crash3Pilha.add(crash3.playComplete(vol, vol, 1f)));
			break;
		case RIDE:
			vol = 0.1f + (0.9f * Preferences.getPadRideVolume()*1.0f/90f)  * vol;
			if(vol > 1.0f) vol = 1.0f;				
			stopStream(ridePilha.add(ride.playComplete(vol, vol, 1f)));
			break;
		case OPEN_HH:
			vol = 0.1f + (0.9f * Preferences.getPadOpenhhVolume()*1.0f/90f)  * vol;
			if(vol > 1.0f) vol = 1.0f;				
			stopStream(openhhPilha.add(openhh.playComplete(vol, vol, 1f)));
			break;
		case CLOSE_HH:
			vol = 0.1f + (0.9f * Preferences.getPadClosehhVolume()*1.0f/90f)  * vol;
			if(vol > 1.0f) vol = 1.0f;
			// Before the closed hi-hat plays, three zeros are pushed into the open hi-hat Pilha.
			// Each nonzero id it hands back is stopped, which cuts open hi-hat streams still
			// ringing.
			stopStream(openhhPilha.add(0));
			stopStream(openhhPilha.add(0));
			stopStream(openhhPilha.add(0));
			stopStream(closehhPilha.add(closehh.playComplete(vol, vol, 1f)));
			break;
		case BELL:
			vol = 0.1f + (0.9f * Preferences.getPadBellVolume()*1.0f/90f)  * vol;
			if(vol > 1.0f) vol = 1.0f;
			stopStream(sinePilha.add(bell.playComplete(vol, vol, 1f)));
			break;
		case COWBELL:
			vol = 0.1f + (0.9f * Preferences.getPadCowbellVolume()*1.0f/90f)  * vol;
			if(vol > 1.0f) vol = 1.0f;
			stopStream(cowbellPilha.add(cowbell.playComplete(vol, vol, 1f)));
			break;
		case RIMSHOT:
			vol = 0.1f + (0.9f * Preferences.getPadRimshotVolume()*1.0f/90f)  * vol;
			if(vol > 1.0f) vol = 1.0f;
			stopStream(rimshotPilha.add(rimshot.playComplete(vol, vol, 1f)));
			break;
		case LOOP:
			if(loop != null) {
				// The loop uses only the loops setting, not the drums base volume, with the same
				// 0.1 floor and cap.
				vol = 0.1f + (0.9f * Preferences.getLoopsVolume()*1.0f/90f);
				if(vol > 1.0f) vol = 1.0f;
				stopStream(loopPilha.add(loop.playComplete(vol, vol, 1f)));
			}	
			break;
		}
		
		// Runs for every pad id, including LOOP with no loop loaded and ids that match no case.
		base.gravarNota(pad);
		
	}
	
	public void stopLoop() {
		if(loop != null) {
			// Pushes three zeros into the loop Pilha and stops each nonzero id it hands back.
			stopStream(loopPilha.add(0));
			stopStream(loopPilha.add(0));
			stopStream(loopPilha.add(0));
		}
	}
	
	private void stopStream(int stream) {
		// Zero is treated as "no stream" and skipped; any other value is stopped on the manager's
		// SoundPool.
		if(stream != 0) {
			soundManager.getSoundPool().stop(stream);
		}
	}
	
	public void playIntro() {
		try {
			// Any exception, such as intro never having loaded, is swallowed. The flag is set only
			// when play returns normally.
			intro.play();
			introWasPlayed = true;
		} catch(Exception e) {
		}
	}
	
	/**
	 * Mixer preview: ids 0 to 14 map in order to kick, snare, tom1, tom2, floor, open hi-hat,
	 * closed hi-hat, ride, bell, crash 1 to 3, cowbell, tambourine and rimshot. Volumes follow the
	 * same formula as play, nothing is recorded, and any other id does nothing.
	 */
	public void playPrevMixer(int id) {
		float vol = 0.1f + (0.9f * Preferences.getDrumsVolume()*1.0f/90f);
		if(vol > 1.0f) vol = 1.0f;
		
		switch(id) {
		case 0:
			vol = 0.1f + (0.9f * Preferences.getPadKickVolume()*1.0f/90f) * vol;
			if(vol > 1.0f) vol = 1.0f;				
			stopStream(kickPilha.add(kick.playComplete(vol, vol, 1f)));
			break;
		case 1:
			vol = 0.1f + (0.9f * Preferences.getPadSnareVolume()*1.0f/90f)  * vol;
			if(vol > 1.0f) vol = 1.0f;				
			// Every preview case sends its stream id to kickPilha, not to the instrument's own
			// Pilha.
			stopStream(kickPilha.add(snare.playComplete(vol, vol, 1f)));
			break;
		case 2:
			vol = 0.1f + (0.9f * Preferences.getPadTom1Volume()*1.0f/90f)  * vol;
			if(vol > 1.0f) vol = 1.0f;				
			stopStream(kickPilha.add(tom1.playComplete(vol, vol, 1f)));
			break;
		case 3:
			vol = 0.1f + (0.9f * Preferences.getPadTom2Volume()*1.0f/90f)  * vol;
			if(vol > 1.0f) vol = 1.0f;				
			stopStream(kickPilha.add(tom2.playComplete(vol, vol, 1f)));
			break;
		case 4:
			vol = 0.1f + (0.9f * Preferences.getPadFloorVolume()*1.0f/90f)  * vol;
			if(vol > 1.0f) vol = 1.0f;				
			stopStream(kickPilha.add(floor.playComplete(vol, vol, 1f)));
			break;
		case 5:
			vol = 0.1f + (0.9f * Preferences.getPadOpenhhVolume()*1.0f/90f)  * vol;
			if(vol > 1.0f) vol = 1.0f;				
			stopStream(kickPilha.add(openhh.playComplete(vol, vol, 1f)));
			break;
		case 6:
			vol = 0.1f + (0.9f * Preferences.getPadClosehhVolume()*1.0f/90f)  * vol;
			if(vol > 1.0f) vol = 1.0f;				
			stopStream(kickPilha.add(closehh.playComplete(vol, vol, 1f)));
			break;
		case 7:
			vol = 0.1f + (0.9f * Preferences.getPadRideVolume()*1.0f/90f)  * vol;
			if(vol > 1.0f) vol = 1.0f;				
			stopStream(kickPilha.add(ride.playComplete(vol, vol, 1f)));
			break;
		case 8:
			vol = 0.1f + (0.9f * Preferences.getPadBellVolume()*1.0f/90f)  * vol;
			if(vol > 1.0f) vol = 1.0f;				
			stopStream(kickPilha.add(bell.playComplete(vol, vol, 1f)));
			break;
		case 9:
			vol = 0.1f + (0.9f * Preferences.getPadCrash1Volume()*1.0f/90f)  * vol;
			if(vol > 1.0f) vol = 1.0f;				
			stopStream(kickPilha.add(crash1.playComplete(vol, vol, 1f)));
			break;
		case 10:
			vol = 0.1f + (0.9f * Preferences.getPadCrash2Volume()*1.0f/90f)  * vol;
			if(vol > 1.0f) vol = 1.0f;				
			stopStream(kickPilha.add(crash2.playComplete(vol, vol, 1f)));
			break;
		case 11:
			vol = 0.1f + (0.9f * Preferences.getPadCrash3Volume()*1.0f/90f)  * vol;
			if(vol > 1.0f) vol = 1.0f;				
			stopStream(kickPilha.add(crash3.playComplete(vol, vol, 1f)));
			break;
		case 12:
			vol = 0.1f + (0.9f * Preferences.getPadCowbellVolume()*1.0f/90f)  * vol;
			if(vol > 1.0f) vol = 1.0f;				
			stopStream(kickPilha.add(cowbell.playComplete(vol, vol, 1f)));
			break;
		case 13:
			vol = 0.1f + (0.9f * Preferences.getPadTambourineVolume()*1.0f/90f)  * vol;
			if(vol > 1.0f) vol = 1.0f;				
			stopStream(kickPilha.add(tambourine.playComplete(vol, vol, 1f)));
			break;
		case 14:
			vol = 0.1f + (0.9f * Preferences.getPadRimshotVolume()*1.0f/90f)  * vol;
			if(vol > 1.0f) vol = 1.0f;				
			stopStream(kickPilha.add(rimshot.playComplete(vol, vol, 1f)));
			break;
		}
	}
	
	public void loadLoop(String loopName) {
		try
		{
			// Appends ".ogg" to the asset name and loads it into the current manager. If loading
			// fails, loop keeps its previous value.
			loop = SoundFactory.createSoundFromAsset(soundManager, context, loopName + ".ogg");
		} catch (IOException e) {}
	}
	
	/**
	 * Toca o som da vara.
	 */
	public void playStick() {
		try {
			// Plays at full volume regardless of preferences, and any exception, such as stick
			// never having loaded, is swallowed.
			stopStream(stickPilha.add(stick.playComplete(1f, 1f, 1f)));
		} catch(Exception e) {
		}
	}
}

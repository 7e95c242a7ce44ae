/*
 * Callback interface through which helper classes reach the drum screen that implements it. Loops
 * stores one via initLoops and, while a loop plays, calls gravarNota(99) at each repeat and
 * montaTela(false) after starting or stopping. The shown code defines only the contract; how each
 * method behaves lives in the implementing class.
 */
package br.com.dalvelio.classicdrum;

import android.content.Intent;

import br.com.dalvelio.classicdrum.audio.SoundId;
import br.com.dalvelio.classicdrum.record.RecordManager;

import com.ralvaria.kolb_general.util.Callback;

import java.io.File;
import java.io.InputStream;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;

public interface Base {
	void playLoop(int lastLoopId);
	void stopLoop();
	
	void plus();
	void play();
	void stop(boolean pararGravacao);
	void rec();

	void playNota(SoundId id, boolean error);
	/**
	 * Loops passes 99 here on every loop repeat, which is also the id Mp3Generator loads the loop
	 * sample under.
	 */
	void gravarNota(int nota);

	void skipLesson();
	void animateSprite(Sprite sprite, boolean error);

	void flip();
	
	

	/**
	 * Loops calls this with false right after a loop starts playing and right after Loops.stop
	 * clears its playing flag.
	 */
	void montaTela(boolean chamadaDireta);

	void config();
	boolean mp3Start(String fileName);
	void mp3Finish();
	void setPadLesson(SoundId id);
	
	boolean requestRecordPermission(int returnTo);

	void refreshCabButtons();
	void animateEntityFade(Entity entity, boolean viewEnabled);
	void setupKit();
	void setupDrum();
	void setupNota(int pValue);
	void resetPadLesson(SoundId id);
	RecordManager getRecordManager();
	void changePad(SoundId id, boolean reloadAll);
	void changeDrum(SoundId id);
	boolean isEditing();
	void maybeShowInterstitial();
	void addLoopUnlocked();
	void addLessonUnlocked();
	void playLoopRewarded();
	void playLessonRewarded();
	void playLesson(String name);
	void buyPremiumVersion();
	void doBuyPremiumVersion();
	void startMetronome();
	void setDoesntReleaseSound(boolean status);
	void youtubeHowToPlay();
	void showYoutube(String videoId);
	void loadKit(boolean skipShow);
	void refreshFundo();
	void downloadKit(Kit kitToDownload);
	void downloadKitAllowed();
	void downloadDone(int id, InputStream zip);
	void dismissProgressDialog();
	void startZipDownloadProgressDialog(String kitName, DownloadManager downloadTask, Callback onCancel);
	void updateProgressDialog(int progress);
	void importKitFromFile();
	void stopAllSounds();
	void addTouch();
	boolean isRecording();
	void launchActivity(Intent intent);
	void shareMp3(File file);

}

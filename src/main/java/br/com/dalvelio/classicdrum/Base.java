package br.com.dalvelio.classicdrum;

import org.anddev.andengine.entity.sprite.Sprite;

/**
 * Callbacks from the helper classes into the main screen. For example, Loops calls gravarNota(99)
 * when a loop starts and montaTela(false) to redraw.
 */
public interface Base {
	void loadLoop(String fileName);
	void playLoop(int lastLoopId);
	void stopLoop();
	
	void plus();
	void play();
	void stop();
	void rec();

	void playNota(int nota);
	void gravarNota(int nota);
	void mp3PlayNota(int nota);

	void skipLesson();
	void animateSprite(Sprite sprite);

	void hideAdMob();
	void showAdMob();
	void flip();
	
	
	void destroyApp();

	void montaTela(boolean chamadaDireta);

	void config();
	void showInterstitial();
	boolean mp3Start(String note, long timer, String loop);
	void mp3Cancel();
	void mp3Finish();
	void setPadLesson(int nota);
	
	boolean requestRecordPermission();

}

/*
 * Builds and positions every AndEngine sprite for the drum-kit screen: header bar, logo, header
 * buttons, the background touch area, the drum pads, lesson widgets and a dimming overlay. The
 * constructor derives header height and button size from proportion and touchMargin, and shrinks
 * the buttons on narrow screens. It then fits the kit frame to a fixed width-to-height ratio and
 * hands that geometry to Pad's static setters before any Pad is constructed. Touch handlers
 * forward actions to Base, and the background maps quadrant taps to pads. Start, listen, skip and
 * countdown exist only after their public criar method is called; the constructor creates
 * everything else.
 */
package br.com.dalvelio.classicdrum;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import br.com.dalvelio.classicdrum.audio.SoundId;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.input.touch.TouchEvent;

public class Objetos {
	
	/**
	 * Receives every button action (config, flip, play, stop, rec, setupKit, plus, skipLesson,
	 * youtubeHowToPlay) from the touch handlers below.
	 */
	private Base base;
	private Context context;
	private Preferences preferences;
	
	/**
	 * Width of the kit frame after aspect fitting, and how far its horizontal centre is shifted
	 * from the screen's; frameXOffset stays 0 when the screen already has the exact ratio.
	 */
	private float frameWidth;
	private float frameXOffset;
	
	private float width;
	private float height;
	private float heightCabecalho;
	/**
	 * Starts as the space under the header, but the constructor overwrites it with the fitted
	 * frame height, which can differ from the visible area.
	 */
	private float heightFundo;
	private float logoWidth;
	private float botoesCabecalhoSize;
	private float botoesCabecalhoY;
	
	/**
	 * True when the header row cannot fit the full button set; the constructor then creates only
	 * the plus button in slot 2.
	 */
	private boolean smallScreen;
	
	private int safeMargin;
	
	private TextureRegions textureRegions;
	
	//principal
	private Sprite fundo;
	private Sprite logo;
	private Sprite cabecalho;
	private Rectangle overlay;
	
	// titulo
	private Sprite start;
	private Sprite listen;
	
	// countdown
	private TiledSprite countdown;
	
	// botões
	private Sprite botaoConfig;
	private Sprite botaoFlip;
	private Sprite botaoSetup;
	private Sprite botaoPlus;
	private Sprite botaoPlay;
	private Sprite botaoStop;
	private Sprite botaoRecordAtivo;
	private Sprite botaoRecordInativo;
	private Sprite botaoDone;
	private Sprite botaoYoutube;
	
	// tutorial
	private Sprite balao;
	
	// lessons
	private Sprite skip;
	private Sprite lessonProgress;
	private Sprite lessonProgressHead;

	// pads
	private Pad kick;
	private Pad snare;
	private Pad rimshot;
	private Pad tom1;
	private Pad tom2;
	private Pad crashl;
	private Pad crashm;
	private Pad crashr;
	private Pad ride;
	private Pad bell;
	private Pad openhhl;
	private Pad openhhr;
	private Pad closehhl;
	private Pad closehhr;
	private Pad floorl;
	private Pad floorr;
	private Pad acessory1l;
	private Pad acessory2l;
	private Pad acessory1r;
	private Pad acessory2r;
	
	public Objetos(float width, float height, float proportion, TextureRegions textureRegions, Base base,
			Context context, int numberOfHeaderButtons, int touchMargin, Preferences preferences, int safeMargin){
		this.context = context;
		this.preferences = preferences;
		this.safeMargin = safeMargin;
		
		this.width = width;
		this.height = height;
		
		// Example: proportion 2 and touchMargin 50 give a header 110 tall; on a 720-tall screen
		// heightFundo starts at 610.
		this.heightCabecalho = proportion * touchMargin * 1.1f;
		this.heightFundo = height - heightCabecalho;
		
		// Keeps the logo at a 320:50 width-to-header-unit ratio; touchMargin 50 and proportion 2
		// give 640.
		this.logoWidth = touchMargin * 320f / 50f * proportion;
		
		this.botoesCabecalhoSize = heightCabecalho * 0.89f;
		
		Log.e("xxx botoesCabecalhoSize", "" + botoesCabecalhoSize);
		
		// Space for header buttons is the width minus a safe margin on each side and proportion
		// per button. Example: width 1280, safeMargin 0, proportion 2, 5 buttons give 1270 against
		// 5.5 × 97.9 ≈ 538, so not small.
		float availableWidth = width - (safeMargin * 2) - proportion * numberOfHeaderButtons;
		float initialWidth = (5.5f  * this.botoesCabecalhoSize) + (safeMargin);
		
		// smallScreen is set whenever the space is short, even if availableWidth / 3.5 is not
		// smaller and the size is kept. Example: 300 available gives 85.7, which replaces 97.9.
		if (availableWidth < initialWidth){
			smallScreen = true;
			
			float newBotoesCabecalhoSize = availableWidth / 3.5f;
			if (newBotoesCabecalhoSize < this.botoesCabecalhoSize){
				this.botoesCabecalhoSize = newBotoesCabecalhoSize;
			}
		}
		
		// Centres the button row vertically inside the header.
		this.botoesCabecalhoY = heightCabecalho / 2 - this.botoesCabecalhoSize / 2;
		
		this.textureRegions = textureRegions;
		
		this.base = base;
		
		float yOffset = 0;
		
		// width200 is the frame width that would fill heightFundo at a 2.064516:1 width-to-height
		// ratio.
		float width200 = heightFundo * 2.064516f;
		
		// Screen wider than the ratio: the frame may grow by at most 8%, overflowing vertically.
		// Example: width 1600, heightFundo 610 give width200 1259.35, raised to 1360.1; height
		// 658.8, yOffset 24.4, frameXOffset −120. At width 1280 the frame stays 1259.35 wide,
		// offset −10.3.
		if (width / heightFundo > 2.064516f){
			if (width > width200 * 1.08f){
				width200 = width200 * 1.08f;
			}
			float height100 = width200 / 2.064516f;
			yOffset = (height100 - heightFundo) / 2;
			this.heightFundo = height100;
			frameWidth = width200;
			frameXOffset = (frameWidth - width) / 2;
		} else if (width / heightFundo < 2.064516f){
			if (width200 > width * 1.10f){
				width200 = width * 1.10f;
			}
			float height100 = width200 / 2.064516f;
			yOffset = (height100 - heightFundo) / 2;
			this.heightFundo = height100;
			frameWidth = width200;
			frameXOffset = (frameWidth - width) / 2;
		} else {
			frameWidth = width;
		}
		
		// Pad keeps this geometry in static state shared by all pads, so it is set here before any
		// criar pad method runs.
		Pad.setFrameWidth(frameWidth);
		Pad.setxOffset(frameXOffset);
		Pad.setyOffset(yOffset);
		Pad.setFrameHeight(heightFundo);
		Pad.setFrameY(heightCabecalho);
		
		// Creation order matters: rimshot needs snare's sprite and bell needs ride's, so both come
		// after them. Getters for buttons not created on this screen size (plus, or
		// setup/play/stop/record, or balao) return null.
		criarCabecalho();
		criarLogo();
		criarBotaoConfig();
		criarBotaoFlip();
		if (smallScreen){
			//so tem um lugar pra botao, prioridade pro botao plus
			criarBotaoPlus();
		} else {
			criarBotaoSetup();
			criarBotaoPlay();
			criarBotaoStop();
			criarBotaoRecordAtivo();
			criarBotaoRecordInativo();
			
			if (!preferences.isPlayTouched()){
				// hint balloon until play has been touched once
				criarBalao();
			}
		}
		criarFundo();
		criarKick();
		criarSnare();
		criarTom1();
		criarTom2();
		criarFloorl();
		criarFloorr();
		criarOpenhhl();
		criarOpenhhr();
		criarClosehhl();
		criarClosehhr();
		criarCrashl();
		criarCrashr();
		criarCrashm();
		criarAcessory1l();
		criarAcessory2l();
		criarAcessory1r();
		criarAcessory2r();
		criarRide();
		criarBell();
		criarRimshot();
		criarBotaoYoutube();
		criarLessonProgrees();
		criarBotaoDone();
		criarOverlay();

		// Bell reuses the ride sprite for its animation, which is why criarRide must run first.
		bell.setSpriteAnimated(ride.getSprite());
	}

	/**
	 * Full-screen black rectangle at 50% alpha, hidden at start. While visible it returns true for
	 * touch-down, consuming the press.
	 */
	private void criarOverlay(){
		overlay = new Rectangle(0, 0, width, height){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				return pSceneTouchEvent.isActionDown() && overlay.isVisible();
			}
		};
		overlay.setColor(0f, 0f, 0f, 0.5f);
		overlay.setVisible(false);
	}
	
	private void criarCabecalho(){
		// Drawn 20% taller than heightCabecalho so the bar extends below the header line; the logo
		// uses the same height.
		cabecalho = new Sprite(0, 0, width, heightCabecalho + (heightCabecalho * 0.2f), textureRegions.getCabecalho());
		cabecalho.setCullingEnabled(true);
	}
	
	private void criarLogo(){
		// Right-aligned inside the safe margin.
		logo = new Sprite(width - safeMargin - logoWidth,
				0, logoWidth, heightCabecalho + (heightCabecalho * 0.2f), textureRegions.getLogo());
		logo.setCullingEnabled(true);
	}
	
	private void criarBotaoConfig(){
		// Header buttons sit in slots of botoesCabecalhoSize from the left safe margin: config 0,
		// flip 1, setup or plus 2, play/stop 3, record and YouTube 4. Config and flip return true
		// for every event, not only touch-down.
		botaoConfig = new Sprite(0 * botoesCabecalhoSize + safeMargin, botoesCabecalhoY, 
				botoesCabecalhoSize, botoesCabecalhoSize, textureRegions.getBotaoConfig()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionDown()){
					base.config();
				}
				return true;
			}
		};
		botaoConfig.setCullingEnabled(true);
	}
	
	private void criarBotaoFlip(){
		botaoFlip = new Sprite(1 * botoesCabecalhoSize + safeMargin, botoesCabecalhoY, 
				botoesCabecalhoSize, botoesCabecalhoSize, textureRegions.getBotaoFlip()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionDown()){
					base.flip();
				}
				return true;
			}
		};
		botaoFlip.setCullingEnabled(true);
	}
	
	private void criarBotaoSetup(){
		botaoSetup = new Sprite(2 * botoesCabecalhoSize + safeMargin, botoesCabecalhoY, 
				botoesCabecalhoSize, botoesCabecalhoSize, textureRegions.getBotaoSetup()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionDown()){
					// Unlike config and flip, touches other than touch-down are not consumed here.
					base.setupKit();
					return true;
				}
				return false;
			}
		};
		botaoSetup.setCullingEnabled(true);
	}
	
	private void criarBotaoPlus(){
		// Shares slot 2 with the setup button; only one of the two is created, chosen by
		// smallScreen.
		botaoPlus = new Sprite(2 * botoesCabecalhoSize + safeMargin, botoesCabecalhoY, 
				botoesCabecalhoSize, botoesCabecalhoSize, textureRegions.getBotaoPlus()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionDown()){
					base.plus();
					return true;
				}
				return false;
			}
		};
		botaoPlus.setCullingEnabled(true);
	}
	
	private void criarBotaoPlay(){
		botaoPlay = new Sprite(3 * botoesCabecalhoSize + safeMargin, botoesCabecalhoY, 
				botoesCabecalhoSize, botoesCabecalhoSize, textureRegions.getBotaoPlay()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Play and stop share slot 3; the visibility check makes only whichever is shown
				// react.
				if(pSceneTouchEvent.isActionDown() && botaoPlay.isVisible()){
					base.play();
					return true;
				}
				return false;
			}
		};
		botaoPlay.setCullingEnabled(true);
	}
	
	private void criarBalao(){
		// Hint balloon placed just under the header row, starting near slot 3 and spanning 6 × 3
		// button sizes; tapping it starts playback like the play button.
		balao = new Sprite(botoesCabecalhoSize * 2.91f + safeMargin, botoesCabecalhoY + botoesCabecalhoSize, 
				botoesCabecalhoSize * 6, botoesCabecalhoSize * 3, textureRegions.getBalao()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionDown()){
					base.play();
					
					return true;
				}
				return false;
			}
		};
		
		balao.setCullingEnabled(true);
	}
	
	private void criarBotaoStop(){
		botaoStop = new Sprite(3 * botoesCabecalhoSize + safeMargin, botoesCabecalhoY, 
				botoesCabecalhoSize, botoesCabecalhoSize, textureRegions.getBotaoStop()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionDown() && botaoStop.isVisible()){
					// The interstitial is offered only when stopping playback, not when stopping a
					// recording; stop(false) runs in both cases.
					if (!base.isRecording()){
						base.maybeShowInterstitial();
					}					
					base.stop(false);

					return true;
				}
				return false;
			}
		};
		botaoStop.setCullingEnabled(true);
	}
	
	private void criarBotaoRecordAtivo(){
		botaoRecordAtivo = new Sprite(4 * botoesCabecalhoSize + safeMargin, botoesCabecalhoY, 
				botoesCabecalhoSize, botoesCabecalhoSize, textureRegions.getBotaoRecordAtivo()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionDown()){
					base.rec();
					return true;
				}
				return false;
			}
		};
		botaoRecordAtivo.setCullingEnabled(true);
	}
	
	private void criarBotaoRecordInativo(){
		// Has no touch handler: the inactive record button only shows state and shares slot 4 with
		// the active one.
		botaoRecordInativo = new Sprite(4 * botoesCabecalhoSize + safeMargin, botoesCabecalhoY, 
				botoesCabecalhoSize, botoesCabecalhoSize, textureRegions.getBotaoRecordInativo());
		botaoRecordInativo.setCullingEnabled(true);
	}
	
	private void criarBotaoDone(){
		// Placed and sized as fractions of screen width at the top-left of the kit area; criarSkip
		// uses the same rectangle, so done and skip overlap and rely on visibility.
		botaoDone = new Sprite(0.0097f * width + safeMargin, heightCabecalho + heightFundo * 0.0201f,
				width * 0.0878f,
				width * 0.0878f, textureRegions.getBotaoDone()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				if (pSceneTouchEvent.isActionDown() && botaoDone.isVisible()){
					base.setupKit();
					return true;
				}
				
				return false;
			}
		};
		botaoDone.setCullingEnabled(true);
	}
	
	private void criarFundo(){
		// Spans exactly the area under the header, so touch-local coordinates match the rectangles
		// built by isPointIntoSquare.
		fundo = new Sprite(0, heightCabecalho, width, height - heightCabecalho, textureRegions.getFundo()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				if (pSceneTouchEvent.isActionDown()){
					Point point = new Point((int)pTouchAreaLocalX, (int)pTouchAreaLocalY);
					
					// Quadrants map to pads: top-left crash left, top-right ride. The floor
					// preference chooses the bottom pair: when true, bottom-left is floor left and
					// bottom-right open hi-hat right; otherwise open hi-hat left and floor right.
					if (isPointIntoSquare(point, 0, 0, 0.5f, 0.5f)){
						crashl.touchOk();
					} else if (isPointIntoSquare(point, 0.5f, 0, 0.5f, 0.5f)){
						ride.touchOk();
					} else if (isPointIntoSquare(point, 0, 0.5f, 0.5f, 1f)){
						if (preferences.isFloorLeft()){
							floorl.touchOk();
						} else {
							openhhl.touchOk();
						}
					} else if (isPointIntoSquare(point, 0.5f, 0.5f, 0.5f, 1f)){
						if (preferences.isFloorLeft()){
							openhhr.touchOk();
						} else {
							floorr.touchOk();
						}
					} else {
						//kick
						kick.touchOk();
					}
					// Only touch-down is consumed; moves and releases return false.
					return true;
				} else {
					return false;
				}
			}
		};
		fundo.setCullingEnabled(true);
	}
	
	/**
	 * Converts fractional square coordinates into a pixel Rect over the area below the header.
	 * Example: width 1280, height 720, header 110 and (0.5, 0.5, 0.5, 1) give Rect(640, 305, 1280,
	 * 915). Rect.contains includes the left and top edges but not the right and bottom ones.
	 */
	private boolean isPointIntoSquare(Point point, float squareX, float squareY, float squareWidth, float squareHeight){
		float xScale = width * squareX;
		float yScale = (height - heightCabecalho) * squareY;
		Rect rect = new Rect((int)xScale, (int)yScale, (int)(xScale + width * squareWidth), (int)(yScale + (height - heightCabecalho) * squareHeight));
		
		return rect.contains(point.x, point.y); 
	}

	private void criarKick(){
		// Every Pad takes a texture, a SoundId id and four geometry numbers. Left and right
		// variants of the same instrument share one sound id.
		int id = SoundId.KICK.getId();
		
		kick = new Pad(textureRegions.getKick(), id, 0.3133f, 0.4422f, 0.3732f, 0.7709f, true, false);
		kick.getSprite().setCullingEnabled(true);
	}
	
	private void criarSnare(){
		int id = SoundId.SNARE.getId();
		
		snare = new Pad(textureRegions.getSnare(), id, 0.3609f, 0.2131f , 0.2764f, 0.5709f, true, false);
		snare.getSprite().setCullingEnabled(true);
	}
	
	private void criarRimshot(){
		int id = SoundId.RIMSHOT.getId();
		
		// Same geometry and sound parameters as the snare, differing only in the last flag; its
		// animation is driven through the snare's sprite.
		rimshot = new Pad(textureRegions.getRimshot(), id, 0.3609f, 0.2131f , 0.2764f, 0.5709f, true, true);
		rimshot.getSprite().setCullingEnabled(true);
		rimshot.setSpriteAnimated(snare.getSprite());
	}
	
	private void criarTom1(){
		int id = SoundId.TOM_1.getId();
		
		tom1 = new Pad(textureRegions.getTom1(), id, 0.2429f, -0.0377f, 0.2535f,
				0.5236f, true, false);
		tom1.getSprite().setCullingEnabled(true);
	}
	
	private void criarTom2(){
		int id = SoundId.TOM_2.getId();
		
		tom2 = new Pad(textureRegions.getTom2(), id, 0.5070f, -0.0559f, 0.2605f,
				0.5381f, true, false);
		tom2.getSprite().setCullingEnabled(true);
	}
	
	private void criarCrashl(){
		int id = SoundId.CRASH_L.getId();
		
		crashl = new Pad(textureRegions.getCrashl(), id, 0.0123f, -0.0631f, 0.2623f, 0.5418f, true, false);
		crashl.getSprite().setCullingEnabled(true);
	}
	
	public void criarCrashr(){
		int id = SoundId.CRASH_R.getId();

		crashr = new Pad(textureRegions.getCrashr(), id, 0.6813f, -0.2340f, 0.2588f, 0.5345f, true, false);
		crashr.getSprite().setCullingEnabled(true);
	}
	
	public void criarCrashm(){
		int id = SoundId.CRASH_M.getId();
		
		crashm = new Pad(textureRegions.getCrashm(), id, 0.3802f, -0.2486f, 0.2341f, 0.4836f, true, false);
		crashm.getSprite().setCullingEnabled(true);
	}
	
	public void criarRide(){
		int id = SoundId.RIDE.getId();
		
		ride = new Pad(textureRegions.getRide(), id, 0.7676f, 0.0677f, 0.2781f, 0.5745f, true, false);
		ride.getSprite().setCullingEnabled(true);
	}
	
	public void criarBell(){
		int id = SoundId.BELL.getId();
		
		bell = new Pad(textureRegions.getBell(), id, 0.8521f, 0.2386f, 0.1091f,
				0.2254f, true, false);
		bell.getSprite().setCullingEnabled(true);
	}
	
	public void criarOpenhhr(){
		int id = SoundId.OPEN_HH.getId();
		
		openhhr = new Pad(textureRegions.getOpenhhr(), id, 0.7658f, 0.5986f, 0.2077f, 0.4290f, true, false);
		openhhr.getSprite().setCullingEnabled(true);
	}
	
	public void criarClosehhr(){
		int id = SoundId.CLOSE_HH.getId();
		
		closehhr = new Pad(textureRegions.getClosehhr(), id, 0.6707f, 0.4022f, 0.2059f, 0.4254f, true, false);
		closehhr.getSprite().setCullingEnabled(true);
	}
	
	public void criarFloorr(){
		int id = SoundId.FLOOR.getId();
		
		floorr = new Pad(textureRegions.getFloorr(), id, 0.7359f, 0.5113f, 0.2605f,
				0.5381f, true, false);
		floorr.getSprite().setCullingEnabled(true);
	}
	
	public void criarOpenhhl(){
		int id = SoundId.OPEN_HH.getId();
		
		openhhl = new Pad(textureRegions.getOpenhhl(), id, 0.0316f, 0.6022f, 0.2042f,
				0.4218f, true, false);
		openhhl.getSprite().setCullingEnabled(true);
	}
	
	public void criarClosehhl(){
		int id = SoundId.CLOSE_HH.getId();
		
		closehhl = new Pad(textureRegions.getClosehhl(), id, 0.1197f, 0.4059f, 0.2042f,
				0.4218f, true, false);
		closehhl.getSprite().setCullingEnabled(true);
	}
	
	public void criarFloorl(){
		int id = SoundId.FLOOR.getId();
		
		floorl = new Pad(textureRegions.getFloorl(), id, 0.0000f, 0.5018f, 0.2590f,
				0.5454f, true, false);
		floorl.getSprite().setCullingEnabled(true);
	}
	
	public void criarAcessory1l(){
		int id = SoundId.ACESSORY_1.getId();
		
		acessory1l = new Pad(textureRegions.getAcessory1l(), id, -0.0332f, 0.3861f, 0.1708f, 0.3528f, true, false);
		acessory1l.getSprite().setCullingEnabled(true);
	}
	
	public void criarAcessory1r(){
		int id = SoundId.ACESSORY_1.getId();
		
		acessory1r = new Pad(textureRegions.getAcessory1r(), id, 0.8681f, 0.4970f, 0.1708f, 0.3528f, true, false);
		acessory1r.getSprite().setCullingEnabled(true);
	}
	
	public void criarAcessory2l(){
		int id = SoundId.ACESSORY_2.getId();
		
		acessory2l = new Pad(textureRegions.getAcessory2l(), id, 0.1700f, 0.3400f, 0.1787f, 0.3689f, true, false);
		acessory2l.getSprite().setCullingEnabled(true);
	}
	
	public void criarAcessory2r(){
		int id = SoundId.ACESSORY_2.getId();
		
		acessory2r = new Pad(textureRegions.getAcessory2r(), id, 0.6550f, 0.3400f, 0.1806f, 0.3729f, true, false);
		acessory2r.getSprite().setCullingEnabled(true);
	}
	
	public void criarStart(){
		// Banner 56.25% of screen width and half as tall, centred horizontally and vertically in
		// the fitted kit frame. Example: width 1280 gives 720 × 360 at x 280.
		float startWidth = width * 0.5625f;
		float startHeight = startWidth * 0.50f;
		float startY = heightCabecalho + (heightFundo / 2 - startHeight / 2);
		
		start = new Sprite(width / 2 - startWidth / 2, startY,
				startWidth, startHeight, textureRegions.getStart());
		start.setVisible(false);
		start.setCullingEnabled(true);
	}
	
	public void criarListen(){
		// Same geometry as start, so both occupy one spot; each starts hidden.
		float listenWidth = width * 0.5625f;
		float listenHeight = listenWidth * 0.50f;
		float listenY = heightCabecalho + (heightFundo / 2 - listenHeight / 2);
		
		listen = new Sprite(width / 2 - listenWidth / 2, listenY,
				listenWidth, listenHeight, textureRegions.getListen());
		listen.setVisible(false);
		listen.setCullingEnabled(true);
	}
	
	public void criarSkip(){
		skip = new Sprite(0.0097f * width + safeMargin, heightCabecalho + heightFundo * 0.0201f,
				width * 0.0878f,
				width * 0.0878f, textureRegions.getSkip()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				// The visibility check matters because skip overlaps the done button's rectangle.
				if (pSceneTouchEvent.isActionDown() && skip.isVisible()){
					base.skipLesson();

					return true;
				}
				
				return false;
			}
		};
		skip.setVisible(false);
		skip.setCullingEnabled(true);
	}
	
	public void criarCountdown(){
		// Square side is 22.65% of width; x at 38.67% puts its centre at about half the width.
		// Example: 1280 gives side 289.9 at x 495.
		float heightWidth = width * 0.2265f;
		float heightY = heightCabecalho + (heightFundo / 2 - heightWidth / 2);
		
		countdown = new TiledSprite(width * 0.3867f, heightY, heightWidth, heightWidth,
				textureRegions.getCountdown());
		countdown.setCullingEnabled(true);
	}
	
	private void criarLessonProgrees(){
		// Both bars are 5% of the header height, sit on the top edge of the kit area and start
		// hidden until a lesson shows them.
		lessonProgress = new Sprite(0, heightCabecalho, heightCabecalho * 0.05f, heightCabecalho * 0.05f, textureRegions.getLessonProgressBar());
		lessonProgressHead = new Sprite(0, heightCabecalho, heightCabecalho * 0.05f, heightCabecalho * 0.05f, textureRegions.getLessonProgressHead());
		
		lessonProgress.setVisible(false);
		lessonProgressHead.setVisible(false);
	}
	
	/**
	 * percentage is a fraction of the screen width. Example: 0.25 on a 1280-wide screen gives a
	 * bar 320 wide with its head at x 314.5 when the head is 5.5 wide.
	 */
	public void updateLessonProgress(float percentage){
		float pixels = percentage * width;
		lessonProgress.setWidth(pixels);
		lessonProgressHead.setPosition(pixels - lessonProgressHead.getWidth(), heightCabecalho);
	}
	
	public Sprite getCabecalho() {
		return cabecalho;
	}

	public Sprite getLogo(){
		return logo;
	}
	
	public Sprite getFundo() {
		return fundo;
	}

	public Sprite getKick() {
		// Pad getters return the pad's sprite, not the Pad, so callers attach and register it
		// without touching sound settings.
		return kick.getSprite();
	}
	
	public Sprite getSnare() {
		return snare.getSprite();
	}
	
	public Sprite getRimshot() {
		return rimshot.getSprite();
	}
	
	public Sprite getTom1() {
		return tom1.getSprite();
	}
	
	public Sprite getTom2() {
		return tom2.getSprite();
	}
	
	public Sprite getCrashl() {
		return crashl.getSprite();
	}
	
	public Sprite getCrashr() {
		return crashr.getSprite();
	}

	public Sprite getCrashm() {
		return crashm.getSprite();
	}
	
	public Sprite getRide() {
		return ride.getSprite();
	}
	
	public Sprite getBell() {
		return bell.getSprite();
	}
	
	public Sprite getOpenhhr() {
		return openhhr.getSprite();
	}
	
	public Sprite getClosehhr() {
		return closehhr.getSprite();
	}
	
	public Sprite getFloorr() {
		return floorr.getSprite();
	}
	
	public Sprite getOpenhhl() {
		return openhhl.getSprite();
	}
	
	public Sprite getClosehhl() {
		return closehhl.getSprite();
	}
	
	public Sprite getFloorl() {
		return floorl.getSprite();
	}

	public Sprite getAcessory1l() {
		return acessory1l.getSprite();
	}
	
	public Sprite getAcessory2l() {
		return acessory2l.getSprite();
	}
	
	public Sprite getAcessory1r() {
		return acessory1r.getSprite();
	}

	public Sprite getAcessory2r() {
		return acessory2r.getSprite();
	}

	public Sprite getBotaoConfig() {
		return botaoConfig;
	}
	
	public Sprite getBotaoFlip() {
		return botaoFlip;
	}

	public Sprite getBotaoPlay() {
		return botaoPlay;
	}
	
	public Sprite getBotaoStop() {
		return botaoStop;
	}
	
	public Sprite getBotaoRecordAtivo() {
		return botaoRecordAtivo;
	}
	
	public Sprite getBotaoRecordInativo() {
		return botaoRecordInativo;
	}
	
	public Sprite getBotaoPlus() {
		return botaoPlus;
	}
	
	public Sprite getBotaoSetup() {
		return botaoSetup;
	}

	public Sprite getStart() {
		return start;
	}

	public Sprite getListen() {
		return listen;
	}

	public Sprite getSkip() {
		return skip;
	}
	
	public boolean isSmallScreen() {
		return smallScreen;
	}

	public TiledSprite getCountdown() {
		return countdown;
	}
	
	public Sprite getBalao() {
		return balao;
	}

	public Sprite getBotaoYoutube(){
		return botaoYoutube;
	}
	
	public Sprite getLessonProgress() {
		return lessonProgress;
	}
	
	public Sprite getLessonProgressHead() {
		return lessonProgressHead;
	}

	private void criarBotaoYoutube(){
		// Shares slot 4 with the record buttons; the visibility check keeps it from acting while
		// hidden.
		botaoYoutube = new Sprite(4 * botoesCabecalhoSize + safeMargin, botoesCabecalhoY,
				botoesCabecalhoSize, botoesCabecalhoSize, textureRegions.getBotaoYoutube()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown() && botaoYoutube.isVisible()){
					base.youtubeHowToPlay();
					return true;
				}
				return false;
			}
		};
		botaoYoutube.setCullingEnabled(true);
	}

	public Sprite getBotaoDone(){
		return botaoDone;
	}

	public Rectangle getOverlay() {
		// Returns the overlay created last, so callers can add it after the other sprites.
		return overlay;
	}
}

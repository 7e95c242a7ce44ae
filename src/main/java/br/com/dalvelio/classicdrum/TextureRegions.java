/*
 * Holds every texture region the app draws, grouped as interface art, drum pieces, buttons, the
 * countdown animation and lesson screens, each in a plain field with one getter and one setter.
 * Other code loads the textures and pushes each region in through the setters; readers then fetch
 * them by getter. Nothing is created, validated or copied here, so a getter returns null until its
 * setter has run, and afterwards returns the very object last passed in.
 */
package br.com.dalvelio.classicdrum;

import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * A mutable holder with no constructor logic: the default constructor leaves every field null, and
 * the setters may be called in any order or more than once, with the last call winning.
 */
public class TextureRegions {

    //interface
    private TextureRegion fundo;
    private TextureRegion cabecalho;
    private TextureRegion logo;

    //bateria
    private TextureRegion closehhl;
    /**
     * The hi-hat, crash, floor and accessory pieces come as separate left and right regions (crash
     * also has a middle one), each stored and returned on its own; setting one side never touches
     * the other.
     */
    private TextureRegion closehhr;
    private TextureRegion openhhl;
    private TextureRegion openhhr;

    private TextureRegion bell;
    private TextureRegion ride;

    private TextureRegion crashl;
    private TextureRegion crashm;
    private TextureRegion crashr;

    private TextureRegion floorl;
    private TextureRegion floorr;

    private TextureRegion tom2;
    private TextureRegion tom1;
    private TextureRegion rimshot;
    private TextureRegion snare;

    /**
     * Single region for the kick, with no left or right variant unlike the pieces around it.
     */
    private TextureRegion kick;

    private TextureRegion acessory1l;
    private TextureRegion acessory1r;

    private TextureRegion acessory2l;
    private TextureRegion acessory2r;

    //botoes
    private TextureRegion botaoFlip;
    private TextureRegion botaoPlay;
    private TextureRegion botaoStop;
    /**
     * The record button has one region per state; this class keeps both and does not track which
     * state is current.
     */
    private TextureRegion botaoRecordAtivo;
    private TextureRegion botaoRecordInativo;
    private TextureRegion botaoSetup;
    private TextureRegion botaoConfig;
    private TextureRegion botaoPlus;
    private TextureRegion start;
    private TextureRegion listen;
    private TextureRegion skip;
    private TextureRegion balao;
    private TextureRegion botaoYoutube;

    //animacoes
    private TiledTextureRegion countdown;

    //lessons
    private TextureRegion lessonProgressBar;
    private TextureRegion lessonProgressHead;
    private TextureRegion botaoDone;

    /**
     * Returns the stored region as is, or null if setCabecalho has not been called; every getter
     * below behaves the same way for its own field.
     */
    public TextureRegion getCabecalho() {
        return cabecalho;
    }

    public void setCabecalho(TextureRegion cabecalho) {
        this.cabecalho = cabecalho;
    }

    public TextureRegion getLogo() {
        return logo;
    }

    public void setLogo(TextureRegion logo) {
        this.logo = logo;
    }

    public TextureRegion getFundo() {
        return fundo;
    }

    public void setFundo(TextureRegion fundo) {
        this.fundo = fundo;
    }

    public TextureRegion getSnare() {
        return snare;
    }

    public void setSnare(TextureRegion snare) {
        this.snare = snare;
    }

    public TextureRegion getRimshot() {
        return rimshot;
    }

    public void setRimshot(TextureRegion rimshot) {
        this.rimshot = rimshot;
    }

    public TextureRegion getTom1() {
        return tom1;
    }

    public void setTom1(TextureRegion tom1) {
        this.tom1 = tom1;
    }

    public TextureRegion getTom2() {
        return tom2;
    }

    public void setTom2(TextureRegion tom2) {
        this.tom2 = tom2;
    }

    public TextureRegion getCrashl() {
        return crashl;
    }

    public void setCrashl(TextureRegion crashl) {
        this.crashl = crashl;
    }

    public TextureRegion getCrashr() {
        return crashr;
    }

    /**
     * Whatever the parameter is called, the argument is stored in crashr, so getCrashr returns it.
     */
    public void setCrashr(TextureRegion shakel) {
        this.crashr = shakel;
    }

    public TextureRegion getCrashm() {
        return crashm;
    }

    /**
     * The argument is stored in crashm and comes back from getCrashm.
     */
    public void setCrashm(TextureRegion shaker) {
        this.crashm = shaker;
    }

    public TextureRegion getRide() {
        return ride;
    }

    /**
     * Stores the argument as the ride region that getRide returns.
     */
    public void setRide(TextureRegion handclaps) {
        this.ride = handclaps;
    }

    public TextureRegion getBell() {
        return bell;
    }

    /**
     * Stores the argument as the bell region that getBell returns.
     */
    public void setBell(TextureRegion perc) {
        this.bell = perc;
    }

    public TextureRegion getOpenhhl() {
        return openhhl;
    }

    public void setOpenhhl(TextureRegion openhhl) {
        this.openhhl = openhhl;
    }

    public TextureRegion getOpenhhr() {
        return openhhr;
    }

    public void setOpenhhr(TextureRegion openhhr) {
        this.openhhr = openhhr;
    }

    public TextureRegion getClosehhl() {
        return closehhl;
    }

    public void setClosehhl(TextureRegion closehhl) {
        this.closehhl = closehhl;
    }

    public TextureRegion getClosehhr() {
        return closehhr;
    }

    public void setClosehhr(TextureRegion closehhr) {
        this.closehhr = closehhr;
    }

    public TextureRegion getFloorl() {
        return floorl;
    }

    public void setFloorl(TextureRegion floorl) {
        this.floorl = floorl;
    }

    public TextureRegion getFloorr() {
        return floorr;
    }

    public void setFloorr(TextureRegion floorr) {
        this.floorr = floorr;
    }

    public TextureRegion getBotaoFlip() {
        return botaoFlip;
    }

    public void setBotaoFlip(TextureRegion botaoFlip) {
        this.botaoFlip = botaoFlip;
    }

    public TextureRegion getBotaoPlay() {
        return botaoPlay;
    }

    public void setBotaoPlay(TextureRegion botaoPlay) {
        this.botaoPlay = botaoPlay;
    }

    public TextureRegion getBotaoStop() {
        return botaoStop;
    }

    public void setBotaoStop(TextureRegion botaoStop) {
        this.botaoStop = botaoStop;
    }

    public TextureRegion getBotaoRecordAtivo() {
        return botaoRecordAtivo;
    }

    public void setBotaoRecordAtivo(TextureRegion botaoRecordAtivo) {
        this.botaoRecordAtivo = botaoRecordAtivo;
    }

    public TextureRegion getBotaoRecordInativo() {
        return botaoRecordInativo;
    }

    public void setBotaoRecordInativo(TextureRegion botaoRecordInativo) {
        this.botaoRecordInativo = botaoRecordInativo;
    }

    public TextureRegion getBotaoConfig() {
        return botaoConfig;
    }

    public void setBotaoConfig(TextureRegion botaoConfig) {
        this.botaoConfig = botaoConfig;
    }

    public TextureRegion getBotaoPlus() {
        return botaoPlus;
    }

    public void setBotaoPlus(TextureRegion botaoPlus) {
        this.botaoPlus = botaoPlus;
    }

    public TextureRegion getBotaoSetup() {
        return botaoSetup;
    }

    public void setBotaoSetup(TextureRegion botaoSetup) {
        this.botaoSetup = botaoSetup;
    }

    public TextureRegion getStart() {
        return start;
    }

    public void setStart(TextureRegion start) {
        this.start = start;
    }

    public TextureRegion getListen() {
        return listen;
    }

    public void setListen(TextureRegion listen) {
        this.listen = listen;
    }

    public TextureRegion getSkip() {
        return skip;
    }

    public void setSkip(TextureRegion skip) {
        this.skip = skip;
    }

    /**
     * The only tiled region in the holder: a TiledTextureRegion carries several equal tiles, so a
     * sprite can step through them as animation frames.
     */
    public TiledTextureRegion getCountdown() {
        return countdown;
    }

    /**
     * Accepts only a TiledTextureRegion, not a plain TextureRegion; passing null clears the stored
     * animation.
     */
    public void setCountdown(TiledTextureRegion countdown) {
        this.countdown = countdown;
    }

    public TextureRegion getBalao() {
        return balao;
    }

    public void setBalao(TextureRegion balao) {
        this.balao = balao;
    }

    public TextureRegion getBotaoYoutube() {
        return botaoYoutube;
    }

    public void setBotaoYoutube(TextureRegion botaoYoutube) {
        this.botaoYoutube = botaoYoutube;
    }

    public TextureRegion getLessonProgressBar() {
        return lessonProgressBar;
    }

    public void setLessonProgressBar(TextureRegion lessonProgressBar) {
        this.lessonProgressBar = lessonProgressBar;
    }

    public TextureRegion getLessonProgressHead() {
        return lessonProgressHead;
    }

    public void setLessonProgressHead(TextureRegion lessonProgressHead) {
        this.lessonProgressHead = lessonProgressHead;
    }

    public TextureRegion getBotaoDone() {
        return botaoDone;
    }

    public void setBotaoDone(TextureRegion botaoDone) {
        this.botaoDone = botaoDone;
    }

    public TextureRegion getKick() {
        return kick;
    }

    public void setKick(TextureRegion kick) {
        this.kick = kick;
    }

    /**
     * Accessory slots 1 and 2 each have their own left and right region, four fields in all, set
     * and read one by one.
     */
    public TextureRegion getAcessory1l() {
        return acessory1l;
    }

    public void setAcessory1l(TextureRegion acessory1l) {
        this.acessory1l = acessory1l;
    }

    public TextureRegion getAcessory1r() {
        return acessory1r;
    }

    public void setAcessory1r(TextureRegion acessory1r) {
        this.acessory1r = acessory1r;
    }

    public TextureRegion getAcessory2l() {
        return acessory2l;
    }

    public void setAcessory2l(TextureRegion acessory2l) {
        this.acessory2l = acessory2l;
    }

    public TextureRegion getAcessory2r() {
        return acessory2r;
    }

    public void setAcessory2r(TextureRegion acessory2r) {
        this.acessory2r = acessory2r;
    }
}

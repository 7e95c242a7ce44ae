/*
 * Records drum pad hits as timestamped text lines, saves them as files in an app-named folder on
 * external storage, and replays saved records or lesson assets on a background thread that fires
 * each note through Base once its offset has elapsed. The same playback loop also drives MP3
 * export, sending notes to Base's mp3 methods and updating a progress dialog. The isRecording,
 * isPlaying, isPlayingLesson and isPlayingSong flags are shared by all paths and cleared together
 * by stop(). A lesson runs in this order: playLesson shows Listen, a listen pass of playFile,
 * showStartLesson, startLesson, then takeNextLessonPads and playPadLesson step through the notes.
 * The device music library is also loaded, grouped by artist, and a chosen track is played through
 * a MediaPlayer.
 */
package br.com.dalvelio.classicdrum;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

public class RecordManager {

	/**
	 * Set by the constructor to the latest constructed object; getInstance returns null before any
	 * construction.
	 */
	private static RecordManager instance;
	private LayoutGameActivity layoutGameActivity;
	private Base base;
	private AssetManager assetManager;
	private Objetos objetos;
	private boolean isRecording;
	private boolean isPlaying;
	private boolean isPlayingLesson;
	private boolean isPlayingSong;
	private MediaPlayer player;
	private File directory;
	/**
	 * Record text: rec() writes a header line "K;<loop>" ("0" when no loop was playing),
	 * gravarNota appends "<ms>;<nota>" lines, and stop() writes the text to a file after adding a
	 * final nota 0 line that acts as the end marker.
	 */
	private StringBuilder gravacao;
	/**
	 * Zero means no note has been recorded since rec(); the first gravarNota call stores the clock
	 * here, so the first note gets offset 0.
	 */
	private long inicioGravacao;
	/**
	 * Wall-clock start of playback; each line's offset is compared with the current time minus
	 * this value, and it is reset when repeat restarts the file.
	 */
	private long inicioReproducao;
	private List<String> lessonsList;
	private ArrayList<Song> songs;
	private ArrayList<SongArtist> songArtists;
	private String lastLesson;
	/**
	 * Translated lesson lines and the cursor into them, used while the user plays along.
	 */
	String[] linhasLesson;
	int linhaAtualLesson;
	/**
	 * Pads still expected for the current lesson step; null outside play-along, which makes
	 * playPadLesson ignore hits.
	 */
	List<Integer> listLesson = null;
	char acessorio = 'A';
	/**
	 * Set by the dialog's yes button so that the dismiss listener skips the interstitial when the
	 * lesson is replayed.
	 */
	boolean willPlayFileAgain = false;
	String mp3FileName;
	ProgressDialog mp3ProgressDialog;
	/**
	 * Index of the first note line: carregaKit sets it to 1 when a "K" header is present and to 0
	 * otherwise, and playback reads it afterwards.
	 */
	int primeiraLinha = 0;

	public RecordManager(LayoutGameActivity layoutGameActivity, Base base, AssetManager assetManager, Objetos objetos) {
		this.layoutGameActivity = layoutGameActivity;
		this.base = base;
		this.assetManager = assetManager;
		this.objetos = objetos;
		isRecording = false;
		isPlaying = false;
		isPlayingLesson = false;
		isPlayingSong = false;
		// Every record is listed, read, written, renamed and deleted inside this folder under
		// external storage.
		directory = new File(Environment.getExternalStorageDirectory() + File.separator + appName() + File.separator);
		gravacao = new StringBuilder();
		gravacao.setLength(0);

		loadLessonsList();
		// The song list is loaded only when this returns true; otherwise songs and songArtists
		// stay null.
		if (base.requestRecordPermission())
			loadSongList();
		player = new MediaPlayer();
		// When a library song ends, the song flag is cleared and the screen redrawn.
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				base.showInterstitial();
				isPlayingSong = false;
				base.montaTela(false);
			}
		});

		instance = this;
	}

	public static RecordManager getInstance() {
		return instance;
	}

	private String appName() {
		return layoutGameActivity.getResources().getString(R.string.app_name);
	}

	/**
	 * Names are sorted with the locale Collator; if sorting throws, the unsorted listing is
	 * returned instead.
	 */
	public String[] getRecordsList() {
		String[] files = directory.list();
		try {
			Arrays.sort(files, Collator.getInstance());
		} catch (Exception e) {
			files = directory.list();
		}
		return files;
	}

	public void play() {
		try {
			Intent i = new Intent(layoutGameActivity, RecordActivity.class);
			layoutGameActivity.startActivity(i);
		} catch (Exception e) {
		}
	}

	public void deleteFile(String fileName) {
		try {
			File f = new File(directory + File.separator + fileName);
			f.delete();
		} catch (Exception e) {
		}
	}

	/**
	 * Both names are resolved inside the record folder; a false return from renameTo and any
	 * exception each show the same toast.
	 */
	public void renameFile(String oldName, String newName) {
		try {
			File oldFile = new File(directory + File.separator + oldName);
			File newFile = new File(directory + File.separator + newName);
			if (!oldFile.renameTo(newFile))
				Toast.makeText(layoutGameActivity, R.string.record_name_not_possible, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Toast.makeText(layoutGameActivity, R.string.record_name_not_possible, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * isLesson reads "examples/<name>" from assets and translates it with TradutorLesson;
	 * isLessonListen marks a lesson's demo pass, which disables repeat and chains to
	 * showStartLesson; exportingToMp3 routes notes to the MP3 writer instead of the speakers. The
	 * whole file is read one byte at a time, each byte cast to a char.
	 */
	public void playFile(final String fileName, final boolean isLesson, final boolean isLessonListen,
			final boolean exportingToMp3) {
		try {
			InputStream fiStream;
			if (isLesson) {
				fiStream = assetManager.open("examples" + File.separator + fileName);
			} else {
				File f = new File(directory + File.separator + fileName);
				fiStream = new FileInputStream(f);
			}
			StringBuffer strContent = new StringBuffer("");
			for (;;) {
				int ch = fiStream.read();
				if (ch == -1)
					break;
				strContent.append((char) ch);
			}
			fiStream.close();
			final String arquivo = strContent.toString();
			// Must run before the thread starts because it sets primeiraLinha, which the loop
			// below reads; it returns the loop name, or "" when there is none.
			final String loopName = carregaKit(arquivo);
			if (!loopName.equals(""))
				base.loadLoop(loopName);

			// Offset of the last line, used as the progress maximum and passed to mp3Start.
			final long fileLenght = getLenght(arquivo);
			isPlaying = true;
			base.montaTela(false);

			if (exportingToMp3)
				mp3ProgressDialog = new ProgressDialog(layoutGameActivity);

			layoutGameActivity.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					new Thread(new Runnable() {
						boolean exportingToMp3Finished = false;

						@Override
						public void run() {
							if (exportingToMp3) {
								// If the MP3 writer cannot start, isPlaying is cleared so the loop
								// below never runs.
								if (!base.mp3Start(mp3FileName, fileLenght, loopName)) {
									isPlaying = false;
								} else {
									layoutGameActivity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											showMp3ProgressDialog(fileLenght);
										}
									});
								}
							}

							String[] linhas = arquivo.split(System.getProperty("line.separator"));
							if (isLesson) {
								TradutorLesson tradutorLesson = new TradutorLesson();
								linhas = tradutorLesson.TraduzirLesson(acessorio, linhas);
							}
							long qtdLinhas = linhas.length;

							// linhaAtual is one-based: linhas[linhaAtual - 1] is the next line to
							// load after the first note line has been preloaded.
							int linhaAtual = primeiraLinha + 1;
							long tempo = 0;
							int nota = 0;
							if (qtdLinhas > primeiraLinha) {
								tempo = capturaTempo(linhas[primeiraLinha]);
								nota = capturaNota(linhas[primeiraLinha]);
								inicioReproducao = currentMillis();
								// Busy-polls the clock until isPlaying drops: at the end of the
								// lines, on a line that fails to parse, or through skipLesson or
								// stop().
								while (isPlaying) {
									long time = (currentMillis() - inicioReproducao);
									if (exportingToMp3 || mp3ProgressDialog != null)
										mp3ProgressDialog.setProgress((int) time);

									// Example with "K;0","0;3","250;5","600;0": nota 3 plays at
									// once, then "250;5" is loaded; at 250 ms nota 5 plays and
									// "600;0" is loaded; at 600 ms the end marker is reached,
									// linhaAtual becomes 5, which is more than 4 lines, and
									// playback stops.
									if (time >= tempo) {
										if (nota == 0) {
											if (exportingToMp3) {
												base.mp3Finish();
												exportingToMp3Finished = true;
											} else {
												// Repeat sets linhaAtual to primeiraLinha so that,
												// after the increment below, the first note line is
												// read again, with the clock restarted.
												if (Preferences.isRepeat() && !isLessonListen) {
													linhaAtual = primeiraLinha;
													inicioReproducao = currentMillis();
												}
												if (!loopName.equals(""))
													base.stopLoop();
											}
										} else {
											if (exportingToMp3) {
												base.mp3PlayNota(nota);
											} else {
												base.playNota(nota);
											}
										}
										linhaAtual++;
										if (linhaAtual > qtdLinhas) {
											isPlaying = false;
										} else {
											tempo = capturaTempo(linhas[linhaAtual - 1]);
											nota = capturaNota(linhas[linhaAtual - 1]);
										}
									}
								}
							}

							// After the loop: dismiss the export progress, redraw unless
							// recording, and go on to the start-lesson prompt if this was a
							// lesson's listen pass that was not stopped.
							if (exportingToMp3)
								mp3ProgressDialog.dismiss();
							if (!isRecording)
								base.montaTela(false);
							if (isLessonListen && isPlayingLesson)
								showStartLesson(fileName);
							else {
								// The interstitial appears only after plain playback: not while
								// recording, not during a lesson, and not after a completed
								// export.
								if (!isRecording && !isPlayingLesson && !exportingToMp3Finished)
									base.showInterstitial();
							}
						}
					}).start();
				}
			});

		} catch (Exception e) {
			// Only export failures are reported here; read errors in normal playback are silently
			// ignored.
			if (exportingToMp3)
				Toast.makeText(layoutGameActivity, R.string.record_export_error, Toast.LENGTH_LONG).show();
		}
	}

	public void stop() {
		// Does nothing unless some activity is active; otherwise it cancels any MP3 export, saves
		// a pending recording, stops the song player and clears all flags and lesson state.
		if (isRecording || isPlaying || isPlayingLesson || isPlayingSong) {
			base.mp3Cancel();

			if (isRecording) {
				if (!gravacao.toString().equals("")) {
					String[] linhas = gravacao.toString().split(System.getProperty("line.separator"));
					// More than one line means at least one note follows the header; gravarNota(0)
					// must run while isRecording is still true, which is why the flags are cleared
					// only further down.
					if (linhas.length > 1) {
						try {
							gravarNota(0);
							directory.mkdirs();
							// If the folder is not writable, nothing is saved and no message is
							// shown.
							if (directory.canWrite()) {
								String record = layoutGameActivity.getResources().getString(R.string.record_record);
								Calendar cal = Calendar.getInstance();
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.getDefault());
								// The file name is the localized record word plus a timestamp such
								// as "2020-01-31 14-05-09", using hyphens in the time part.
								String nomeArquivo = record + " " + sdf.format(cal.getTime());
								File gpxfile = new File(directory, nomeArquivo);
								FileWriter gpxwriter = new FileWriter(gpxfile);
								BufferedWriter out = new BufferedWriter(gpxwriter);
								try {
									out.write(gravacao.toString());
								} finally {
									out.close();
								}

								// Toasts are posted with runOnUiThread so this method can run from
								// threads other than the UI thread.
								layoutGameActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(layoutGameActivity, R.string.record_record_saved, Toast.LENGTH_SHORT).show();
									}
								});
							}
						} catch (IOException e) {
							layoutGameActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(layoutGameActivity, R.string.record_record_error, Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				}
			}

			if (player != null) {
				player.stop();
				player.reset();
			}

			isPlaying = false;
			isRecording = false;
			isPlayingLesson = false;
			isPlayingSong = false;
			linhasLesson = null;
			linhaAtualLesson = 0;
			listLesson = null;
			base.montaTela(false);
		}
	}

	/**
	 * Recording may start while a file is playing, in which case the screen is not redrawn here;
	 * inicioGravacao set to 0 makes the next hit the time origin.
	 */
	public void rec() {
		if (!isRecording) {
			gravacao.setLength(0);
			gravacao.append("K");
			if (Loops.isPlaying()) {
				gravacao.append(";" + Loops.getLastLoop());
			} else {
				gravacao.append(";0");
			}
			gravacao.append("\n");
			isRecording = true;
			inicioGravacao = 0;
			if(objetos.getBotaoRecordAtivo() != null )
				animateRecord(objetos.getBotaoRecordAtivo());
			if (!isPlaying)
				base.montaTela(false);
		}
	}

	/**
	 * Pulses the record button: every 0.05 s alpha moves by 0.1 between 0 and 1, so one fade out
	 * and back takes about a second. The handler resets itself on each tick and, once recording
	 * stops, restores full alpha and unregisters.
	 */
	private synchronized void animateRecord(final Sprite sprite) {
		try {
			layoutGameActivity.getEngine().registerUpdateHandler(new TimerHandler(0.05f, new ITimerCallback() {
				boolean desaparecendo = true;
				float alpha = 1.0f;

				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					if (isRecording) {
						if (desaparecendo) {
							alpha -= 0.1f;
							if (alpha <= 0f) {
								desaparecendo = false;
							}
						} else {
							alpha += 0.1f;
							if (alpha >= 1f) {
								desaparecendo = true;
							}
						}
						sprite.setAlpha(alpha);
						pTimerHandler.reset();
					} else {
						sprite.setAlpha(1.0f);
						layoutGameActivity.getEngine().unregisterUpdateHandler(pTimerHandler);
					}
				}
			}));
		} catch (Exception e) {
		}
	}

	/**
	 * A newline is added before every line except the first note line, so the text never ends with
	 * a newline. Example: hits at clock 1000 and 1250 produce "0;3\n250;5". Calls are ignored when
	 * not recording.
	 */
	public void gravarNota(int nota) {
		if (isRecording) {
			long currentTime = currentMillis();
			long tempo;
			if (inicioGravacao == 0) {
				inicioGravacao = currentTime;
			} else {
				gravacao.append("\n");
			}
			tempo = currentTime - inicioGravacao;
			gravacao.append(tempo + ";" + nota);
		}// fim if
	}

	private synchronized long currentMillis() {
		Calendar dateTime = Calendar.getInstance();
		return dateTime.getTimeInMillis();
	}

	/**
	 * Reads the first ";" field; a missing or non-integer field returns 0 and clears isPlaying,
	 * which ends the playback loop.
	 */
	private long capturaTempo(String linha) {
		long l;
		try {
			l = Integer.parseInt(linha.split(";")[0]);
		} catch (Exception e) {
			l = 0;
			isPlaying = false;
		}
		return l;
	}

	/**
	 * Reads the second ";" field; any parse failure returns 0 and clears isPlaying.
	 */
	private int capturaNota(String linha) {
		int i = 0;
		try {
			i = Integer.parseInt(linha.split(";")[1]);
		} catch (Exception e) {
			isPlaying = false;
		}
		return i;
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	public boolean isRecording() {
		return isRecording;
	}

	public boolean isPlayingLesson() {
		return isPlayingLesson;
	}

	public boolean isPlayingSong() {
		return isPlayingSong;
	}

	/**
	 * Asset names under "examples" are the names that playFile and startLesson later open with the
	 * lesson flag set.
	 */
	private void loadLessonsList() {
		lessonsList = new ArrayList<String>();

		String[] files = null;
		try {
			files = assetManager.list("examples");
		} catch (IOException e) {
		}

		Collections.addAll(lessonsList, files);
	}

	private void loadSongList() {
		ContentResolver musicResolver = layoutGameActivity.getContentResolver();
		Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		// Rows are sorted by artist so that each artist's songs are adjacent, which the grouping
		// below relies on.
		Cursor musicCursor = musicResolver.query(musicUri, null, null, null, MediaStore.Audio.Media.ARTIST);

		songs = new ArrayList<Song>();
		if (musicCursor != null && musicCursor.moveToFirst()) {
			int titleColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
			int idColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media._ID);
			int artistColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);

			do {
				long thisId = musicCursor.getLong(idColumn);
				String thisTitle = musicCursor.getString(titleColumn);
				String thisArtist = musicCursor.getString(artistColumn);
				songs.add(new Song(thisId, thisTitle, thisArtist));
			} while (musicCursor.moveToNext());
		}

		if (musicCursor != null)
			musicCursor.close();

		// Builds an "all" entry with the total count, then one entry for each run of consecutive
		// equal artists, with index set to the position of the run's first song. For artists A, A,
		// B the B entry gets 1 song and index 2. The first group is counted up starting from song
		// 0, and setIndex is not called for it.
		songArtists = new ArrayList<SongArtist>();
		if (songs.size() > 0) {
			// Create "all" first
			SongArtist songArtistAll = new SongArtist();
			String all = layoutGameActivity.getResources().getString(R.string.record_all);
			songArtistAll.setArtist(all);
			songArtistAll.setSongs(songs.size());
			songArtists.add(songArtistAll);

			// Loading artists
			SongArtist songArtist = new SongArtist();
			songArtist.setArtist(songs.get(0).getArtist());
			songArtists.add(songArtist);

			int index = 0;
			for (Song song : songs) {
				int pos = songArtists.size() - 1;
				if (song.getArtist().equals(songArtists.get(pos).getArtist())) {
					songArtists.get(pos).setSongs(songArtists.get(pos).getSongs() + 1);
				} else {
					SongArtist newSongArtist = new SongArtist();
					newSongArtist.setArtist(song.getArtist());
					newSongArtist.setSongs(1);
					newSongArtist.setIndex(index);
					songArtists.add(newSongArtist);
				}
				index++;
			}
		}
	}

	public ArrayList<Song> getSongsList() {
		return songs;
	}

	public ArrayList<SongArtist> getSongArtists() {
		return songArtists;
	}

	public String[] getLessonsList() {
		return lessonsList.toArray(new String[lessonsList.size()]);
	}

	/**
	 * Sprites are created on first use and hidden. Listen is shown for 2 s, then replaced by Skip
	 * and the listen pass starts; a stop() during those 2 s clears isPlayingLesson, so the pass is
	 * skipped.
	 */
	public void playLesson(final String fileName) {
		lastLesson = fileName;
		isPlayingLesson = true;
		if (objetos.getSkip() == null) {
			objetos.criarSkip();
			objetos.getSkip().setVisible(false);
		}
		if (objetos.getStart() == null) {
			objetos.criarStart();
			objetos.getStart().setVisible(false);
		}
		if (objetos.getListen() == null) {
			objetos.criarListen();
			objetos.getListen().setVisible(false);
		}

		base.montaTela(false);

		objetos.getListen().setVisible(true);
		try {
			layoutGameActivity.getEngine().registerUpdateHandler(new TimerHandler(2f, new ITimerCallback() {
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					objetos.getListen().setVisible(false);
					objetos.getSkip().setVisible(true);
					if (isPlayingLesson)
						playFile(fileName, true, true, false);
					layoutGameActivity.getEngine().unregisterUpdateHandler(pTimerHandler);
				}
			}));
		} catch (Exception e) {
		}
	}

	/**
	 * Shows Start for 2 s after the listen pass, then begins play-along only if the lesson was not
	 * stopped meanwhile.
	 */
	public void showStartLesson(final String fileName) {
		objetos.getStart().setVisible(true);
		objetos.getSkip().setVisible(false);
		try {
			layoutGameActivity.getEngine().registerUpdateHandler(new TimerHandler(2f, new ITimerCallback() {
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					objetos.getStart().setVisible(false);

					if (isPlayingLesson)
						startLesson(fileName);

					layoutGameActivity.getEngine().unregisterUpdateHandler(pTimerHandler);
				}
			}));
		} catch (Exception e) {
		}
	}

	/**
	 * Loads and translates the lesson as playFile does, but no loop is started and no timing is
	 * applied; carregaKit is called only for primeiraLinha. The user's pad hits then drive
	 * progress.
	 */
	private void startLesson(String fileName) {
		try {
			InputStream fiStream = assetManager.open("examples" + File.separator + fileName);
			StringBuffer strContent = new StringBuffer("");
			for (;;) {
				int ch = fiStream.read();
				if (ch == -1)
					break;
				strContent.append((char) ch);
			}
			fiStream.close();
			String arquivo = strContent.toString();
			carregaKit(arquivo);

			linhasLesson = arquivo.split(System.getProperty("line.separator"));
			TradutorLesson tradutorLesson = new TradutorLesson();
			linhasLesson = tradutorLesson.TraduzirLesson(acessorio, linhasLesson);

			linhaAtualLesson = primeiraLinha;
			listLesson = new ArrayList<Integer>();

			takeNextLessonPads();
		} catch (Exception e) {
		}
	}

	/**
	 * Gathers every consecutive line whose offset equals the current line's into listLesson and
	 * highlights each pad. Example: "0;3","0;5","250;4" gives [3, 5] with the cursor on "250;4".
	 * Nota 13 is treated as 10. Nota 0 ends the lesson with a replay dialog.
	 */
	private void takeNextLessonPads() {
		long comparaTempo;
		long tempo = capturaTempo(linhasLesson[linhaAtualLesson]);
		int nota = capturaNota(linhasLesson[linhaAtualLesson]);
		if (nota == 13)
			nota = 10;

		if (nota == 0) {
			base.stop();
			listLesson = null;
			
			// Built on the UI thread: yes replays lastLesson, no shows the interstitial, and
			// dismissal restores the banner and shows the interstitial unless a replay was chosen;
			// the banner is hidden while the dialog is shown.
			layoutGameActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String msg = layoutGameActivity.getResources().getString(R.string.record_play_again); 
					String yes = layoutGameActivity.getResources().getString(R.string.dialog_yes);
					String no = layoutGameActivity.getResources().getString(R.string.dialog_no);
					
					willPlayFileAgain = false;
					AlertDialog ad = new AlertDialog.Builder(layoutGameActivity).create();
					ad.setTitle(R.string.app_name);
					ad.setMessage(msg);
					ad.setIcon(R.drawable.ic_launcher);
					ad.setButton(yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							willPlayFileAgain = true;
							dialog.dismiss();
							playLesson(lastLesson);
						}
					});
					ad.setButton2(no, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							base.showInterstitial();
						}
					});
					ad.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							base.showAdMob();
							if(!willPlayFileAgain)
								base.showInterstitial();
						}
					});
					ad.show();
					base.hideAdMob();
				}
			});
		} else {
			listLesson.add(Integer.valueOf(nota));
			base.setPadLesson(nota);
			linhaAtualLesson++;

			boolean finding = true;
			// Stops at the first line with a different offset and leaves the cursor there for the
			// next step.
			while (finding) {
				comparaTempo = capturaTempo(linhasLesson[linhaAtualLesson]);
				nota = capturaNota(linhasLesson[linhaAtualLesson]);
				if (nota == 13)
					nota = 10;

				if (comparaTempo == tempo) {
					listLesson.add(Integer.valueOf(nota));
					base.setPadLesson(nota);
					linhaAtualLesson++;
				} else
					finding = false;
			}

		}
	}

	/**
	 * A hit removes one equal entry from the expected group; wrong pads are ignored, and a note
	 * listed twice needs two hits. Once the group is empty, the next group is loaded.
	 */
	public void playPadLesson(Integer nota) {
		int i;
		if (listLesson != null) {
			i = listLesson.indexOf(nota);
			if (i > -1) {
				listLesson.remove(i);
				if (listLesson.size() == 0)
					takeNextLessonPads();
			}
		}
	}

	/**
	 * Only ends the playback loop; during a lesson's listen pass isPlayingLesson stays true, so
	 * the thread still proceeds to showStartLesson.
	 */
	public void skipLesson() {
		isPlaying = false;
	}

	public void playSong(Song song) {
		long currSong = song.getId();
		Uri trackUri = ContentUris.withAppendedId(
				android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, currSong);
		try {
			player.reset();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setDataSource(layoutGameActivity.getApplicationContext(), trackUri);
			// Maps the loops volume setting linearly: 0 gives 0.1, 45 gives 0.55, and 90 or more
			// is capped at 1.0.
			float volume = (0.9f * Preferences.getLoopsVolume()) / 90.0f + 0.1f;
			if (volume > 1.0f)
				volume = 1.0f;
			player.setVolume(volume, volume);
			player.prepare();
			player.start();
			isPlayingSong = true;
		} catch (Exception e) {
			isPlayingSong = false;
		}
		base.montaTela(false);
	}

	/**
	 * Total length is the offset of the last line, which for a saved record is the end marker's
	 * offset.
	 */
	private long getLenght(String arquivo) {
		String[] linhas = arquivo.split(System.getProperty("line.separator"));
		int qtdLinhas = linhas.length;
		return capturaTempo(linhas[qtdLinhas - 1]);
	}

	public void exportToMp3(String originalName, String mp3Name) {
		// Must be set before playFile starts, because the playback thread passes it to mp3Start.
		mp3FileName = mp3Name;
		try {
			playFile(originalName, false, false, true);
		} catch (Exception e) {
			Toast.makeText(layoutGameActivity, R.string.record_export_error, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The maximum is in milliseconds, matching setProgress(time) in the playback loop. Cancel and
	 * any other dismissal call stop() and bring back the banner ad.
	 */
	private void showMp3ProgressDialog(long lenght) {
		clearProgressNumberFormat();
		mp3ProgressDialog.setIcon(R.drawable.ic_launcher);
		mp3ProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mp3ProgressDialog.setMax((int) lenght);

		String msg = String.format(layoutGameActivity.getResources().getString(R.string.record_export_generating_file),
				"/Music/" + appName() + "/" + appName() + " - " + mp3FileName + ".mp3"); 
		mp3ProgressDialog.setMessage(msg);
		String cancel = layoutGameActivity.getResources().getString(R.string.dialog_cancel);
		mp3ProgressDialog.setButton(cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mp3ProgressDialog.dismiss();
			}
		});
		mp3ProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				stop();
				base.showAdMob();
			}
		});
		mp3ProgressDialog.show();
		// Keeps screen on while showing ProgressDialog
		mp3ProgressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		base.hideAdMob();
	}

	@TargetApi(11)
	private void clearProgressNumberFormat() {
		// A null format hides the "current/max" count text under the bar.
		mp3ProgressDialog.setProgressNumberFormat(null);
	}

	/**
	 * Resets primeiraLinha, then checks the first line for a "K;<loop>" header; with a header it
	 * sets primeiraLinha to 1 and returns the loop name unless that is "0". "K;0" returns "", and
	 * a file with no header also returns "" with primeiraLinha 0.
	 */
	private String carregaKit(final String arquivo) {
		String result = "";
		primeiraLinha = 0;
		String[] linhas = arquivo.split(System.getProperty("line.separator"));
		int qtdLinhas = linhas.length;
		String loopName;
		if (qtdLinhas > 0) {
			String[] valores = linhas[0].split(";");
			if (valores[0].equals("K")) {
				primeiraLinha = 1;
				loopName = valores[1];
				if (!loopName.equals("0"))
					result = loopName;

				base.montaTela(false);
			}
		}
		return result;
	}
}

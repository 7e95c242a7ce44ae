/*
 * Shows a fixed-width, fullscreen-flagged window with four tabs (recordings, lessons, loops and
 * songs), each a ListView filled from the record manager or Loops. onCreate builds four inline
 * fragments, loads the data arrays, and wires a single header button whose action depends on the
 * current tab: edit toggle, sort chooser, song search or back. Row adapters are inner classes that
 * read the activity's arrays by row position, so those arrays must stay in step with what each
 * list shows. Playing or exporting hands work to the record manager or the static Base and clears
 * showInterstitial before finishing; any other close leaves it set, so onDestroy asks Base for an
 * interstitial.
 */
package br.com.dalvelio.classicdrum;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.dalvelio.classicdrum.slidingtab.SlidingTabLayout;
import br.com.dalvelio.classicdrum.slidingtab.SlidingTabPageAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class RecordActivity extends FragmentActivity {
	
	/**
	 * Static, so setBase must run before this activity opens; loop clicks and onDestroy call it
	 * directly.
	 */
	private static Base base;
	private RecordManager recordManager;
	/**
	 * Names of saved recordings, reloaded from the record manager after each rename or delete; the
	 * play and edit rows index it by position.
	 */
	private String[] records;
	/**
	 * Each entry has the form "name;difficulty"; it is sorted in place by sortLessons, and its
	 * second field is parsed as a star count.
	 */
	private String[] lessons;
	private String[] loops;
	/**
	 * Parallel to loops: the entry at the same index is that loop's tempo, shown as "N BPM".
	 */
	private int[] loopsBpm;
	/**
	 * Choices for the sort dialog; choosing item 0 sorts by difficulty and any other item sorts by
	 * name.
	 */
	private String[] sortLessons;
	
	/**
	 * Assigned in each tab fragment's onCreateView; the show methods write into whichever view was
	 * assigned last.
	 */
	protected static ListView listRecords;
	protected static ListView listLessons;
	protected static ListView listLoops;
	protected static ListView listSongs;
	
	protected Button buttonClose;
	protected Button buttonEdit;
	protected TextView textTitle;
	protected RelativeLayout transparentLayout;
	
	/**
	 * Starts true and is cleared on every path that plays or exports before finishing; onDestroy
	 * reads it.
	 */
	private boolean showInterstitial;
	
	protected LinearLayout grayLayout;
	
	/**
	 * Only meaningful on tab 0; the header button toggles it, and selecting tab 0 resets it to
	 * false.
	 */
	private boolean isEditing = false;
	
    private ViewPager pager;
    
    private ArrayList<SongArtist> songArtists;
    private ArrayList<Song> songs;
    /**
     * A value of -1 means the songs tab shows artists. Any other value means it shows a song list
     * and the button reads Back. A text search sets it to -2. When the tab view is rebuilt, a
     * value of 0 or more is treated as an artist index and the list is rebuilt from that artist.
     * It is static, so it outlives this activity; a search state is not kept across openings.
     */
    private static int lastArtist = -1;
    
    /**
     * Songs currently shown on the songs tab, replaced by querySongByArtist or querySongByText;
     * SongsAdapter reads rows from this field by position.
     */
    private ArrayList<Song> querySongs;
    
    @Override
    public void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	
    	// Window flags are set before setContentView so the layout is laid out fullscreen from the
    	// start.
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	
    	setContentView(R.layout.dialog_records);
    	
    	showInterstitial = true;
    	
    	// Search results belong to the previous activity, so start again from the artist list.
    	if(lastArtist == -2)
    		lastArtist = -1;
    	
        // Converts 410 dp to pixels for the window width; for example, density 2.0 gives 820 px.
        // The -2 height is WRAP_CONTENT.
        final float scale = getResources().getDisplayMetrics().density;
        int width = (int)(410 * scale);
    	getWindow().setLayout(width, -2);
    	
    	// The title order matches the fragments array and the tab indices 0 to 3 used in both
    	// switch statements below.
    	CharSequence[] titles = {getResources().getString(R.string.record_records), getResources().getString(R.string.record_lessons), getResources().getString(R.string.record_loops), getResources().getString(R.string.record_songs)};

        // Each tab fragment inflates its own layout, stores the list in the static field and fills
        // it at once, so a rebuilt page shows current data.
        Fragment tabRecords = new Fragment() {
            @Override
            public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
                View v = inflater.inflate(R.layout.records_tab_records, container, false);
           		listRecords = (ListView)v.findViewById(R.id.listRecords);
           		showPlayList();
                return v;
            }
        };
        
        Fragment tabLessons = new Fragment() {
            @Override
            public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
                View v = inflater.inflate(R.layout.records_tab_lessons, container, false);
           		listLessons = (ListView)v.findViewById(R.id.listLessons);
           		showLessonsList();
           		return v;
            }
        };
        
        Fragment tabLoops = new Fragment() {
            @Override
            public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            	View v = inflater.inflate(R.layout.records_tab_loops, container, false);
           		listLoops = (ListView)v.findViewById(R.id.listLoops);
           		showLoopsList();
           		return v;
            }
        };

        Fragment tabSongs = new Fragment() {
            @Override
            public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            	View v = inflater.inflate(R.layout.records_tab_songs, container, false);
           		listSongs = (ListView)v.findViewById(R.id.listSongs);
           		// Restores the songs tab: -1 shows artists, 0 or more rebuilds that artist's
           		// songs, and -2 reshows the search results still held in querySongs.
           		if(lastArtist == -1) {
           			showSongArtistList();
           		} else {
           			if(lastArtist >= 0)
           				querySongByArtist(lastArtist);
               		showSongsList();
           		}
                return v;
            }
        };
        
        Fragment[] fragments = {tabRecords, tabLessons, tabLoops, tabSongs};

        SlidingTabPageAdapter adapter = new SlidingTabPageAdapter(getSupportFragmentManager(), titles, fragments, 4);

        pager = (ViewPager)findViewById(R.id.pager);
        pager.setAdapter(adapter);

        SlidingTabLayout tabs = (SlidingTabLayout)findViewById(R.id.tabs);
        tabs.setDistributeEvenly(true);
        tabs.setViewPager(pager);
    	
        textTitle = (TextView)findViewById(R.id.textTitle);
        buttonClose = (Button)findViewById(R.id.buttonClose);
        buttonEdit = (Button)findViewById(R.id.buttonEdit);
    	transparentLayout = (RelativeLayout)findViewById(R.id.transparentLayout);
    	grayLayout = (LinearLayout)findViewById(R.id.grayLayout);
    
    	buttonClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
    	
    	// A touch on the transparent area finishes the activity; returning false leaves the event
    	// unconsumed.
    	transparentLayout.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				finish();
				return false;
			}
		});

    	// Returning true consumes each touch on this layout.
    	grayLayout.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
    	
    	textTitle.setText(R.string.app_name);
        
    	// Uses ClassicDrumActivity's manager when the singleton accessor returns null.
    	recordManager = RecordManager.getInstance();
    	if(recordManager == null)
    		recordManager = ClassicDrumActivity.getRecordManager();
    	
    	// Fragment views are built after onCreate returns, so these fields are filled before any
    	// show method reads them.
    	records = recordManager.getRecordsList();
    	lessons = recordManager.getLessonsList();
    	loops = Loops.getLoopsList();
    	loopsBpm = Loops.getBpmList();
    	songs = recordManager.getSongsList();
    	songArtists = recordManager.getSongArtists();
    	sortLessons = getResources().getStringArray(R.array.sortLessons);
    	
    	// Tab 2 has no case here because onPageSelected hides and disables the button on that tab.
    	buttonEdit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				switch(pager.getCurrentItem()) {
				case 0: 
					// Flips edit mode and swaps the records list between play rows and
					// rename/delete rows, with the button reading OK while editing.
					isEditing = isEditing ? false : true;
					if(isEditing) {
						buttonEdit.setText(R.string.dialog_ok);
						showEditList();
					} else {
						buttonEdit.setText(R.string.dialog_edit);
						showPlayList();
					}
					break;
					
				case 1:
					AlertDialog.Builder builder = new AlertDialog.Builder(RecordActivity.this);
					builder.setTitle(R.string.record_sort_by);
					builder.setItems(sortLessons, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Saves the chosen order first, because sortLessons reads it from
							// Preferences.
							if(which == 0) {
								Preferences.setLessonsSotedByDificult(true); 		
							} else {
								Preferences.setLessonsSotedByDificult(false); 		
							}
							// The sort changes the array in place, so the list gets a new adapter
							// to show the new order.
							sortLessons();
							showLessonsList();
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
					break;
					
				case 3:
					// At -1 the button searches; at any other value (an artist or search results)
					// it returns to the artist list.
					if(lastArtist == -1) {
						AlertDialog.Builder builderSong = new AlertDialog.Builder(RecordActivity.this);
						builderSong.setTitle(R.string.record_find_song);
						final EditText input = new EditText(RecordActivity.this);
						input.setInputType(InputType.TYPE_CLASS_TEXT);
						builderSong.setView(input);
						builderSong.setPositiveButton(R.string.record_find, new DialogInterface.OnClickListener()  {
							public void onClick(DialogInterface dialog, int which) {
								String textToFind = input.getText().toString();
								// An empty query does nothing except close the dialog; the text is
								// not trimmed, so a query of only spaces is still searched.
								if (!textToFind.equals("")) {
									querySongByText(textToFind);
									// With no match, the artist list stays and lastArtist stays
									// -1.
									if(querySongs.size() == 0) {
										Toast.makeText(RecordActivity.this, R.string.record_no_song_found, Toast.LENGTH_SHORT).show();
									} else {
										// Setting -2 marks the tab as showing search results, so
										// the next button press goes back to the artist list.
										lastArtist = -2;
										showSongsList();
							           	buttonEdit.setVisibility(View.VISIBLE);
						            	buttonEdit.setEnabled(true);
						            	buttonEdit.setText(R.string.record_back);
									}
								}
								dialog.cancel();
							}
						});
						builderSong.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener()  {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
						builderSong.show();
					} else {
						lastArtist = -1;
						showSongArtistList();
						buttonEdit.setText(R.string.record_find);
					}
					break;
				}
			}
		});
    
    	pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			public void onPageScrollStateChanged(int state) {
			}
			
			// Saves the tab index so the next opening returns to it through setCurrentItem at the
			// end of onCreate.
			public void onPageSelected(int position) {
				Preferences.setLastRecordTab(position);
				
				switch(position) {
				case 0:
					// Reselecting tab 0 always leaves edit mode and rebuilds the play rows, so the
					// label and list agree.
					isEditing = false;
	            	buttonEdit.setVisibility(View.VISIBLE);
	            	buttonEdit.setEnabled(true);
	            	buttonEdit.setText(R.string.dialog_edit);
	            	showPlayList();
	            	break;
				case 1:
	            	buttonEdit.setVisibility(View.VISIBLE);
	            	buttonEdit.setEnabled(true);
	            	buttonEdit.setText(R.string.record_sort);
	    			break;
				case 2:
	            	buttonEdit.setVisibility(View.INVISIBLE);
	            	buttonEdit.setEnabled(false);
	    			break;
				case 3:
	            	buttonEdit.setVisibility(View.VISIBLE);
	            	buttonEdit.setEnabled(true);
	            	// The label follows lastArtist, so it reads Back while an artist's songs or
	            	// search results are shown.
	            	if(lastArtist == -1) {
	            		buttonEdit.setText(R.string.record_find);
	            	} else {
	            		buttonEdit.setText(R.string.record_back);
	            	}
	    			break;
	    			
				}
			}
		});
    	
    	// Starts with the tab 0 label; onPageSelected replaces it when another tab becomes
    	// current.
    	buttonEdit.setText(R.string.dialog_edit);
    	// Sorts lessons by the saved preference before the lessons tab reads the array.
    	sortLessons();
    	pager.setCurrentItem(Preferences.getLastRecordTab());
    }
    
    private void showPlayList() {
    	// When there are no records, the list keeps whatever adapter it had.
    	if(records != null) {
    		listRecords.setAdapter(new PlayAdapter(this, R.layout.record_play_row, records));
    		listRecords.setOnItemClickListener(null);
    	}
    }
    
    private void showEditList() {
    	// When there are no records, the method returns and the list stays unchanged.
    	if(records == null || records.length < 0)
    		return;

    	listRecords.setAdapter(new EditAdapter(this, R.layout.record_edit_row, records));
    	listRecords.setOnItemClickListener(null);
    }
    
    private void showLessonsList() {
		// Lesson rows act through their own buttons, so any old item click listener is removed.
		listLessons.setAdapter(new LessonsAdapter(this, R.layout.lesson_row, lessons));
		listLessons.setOnItemClickListener(null);
    }

    private void showLoopsList() {
		listLoops.setAdapter(new LoopsAdapter(this, R.layout.song_row, loops));
    	listLoops.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				// The row position is passed straight to Base, so it must follow the order of
				// Loops.getLoopsList.
				base.playLoop(position);
				showInterstitial = false;
				finish();
			}
		});
    }

    private void showSongsList() {
    	// A null or empty query result leaves the list's current adapter and listener in place.
    	if(querySongs != null && querySongs.size() > 0) {
			listSongs.setAdapter(new SongsAdapter(this, R.layout.song_row, querySongs));
        	listSongs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
    	    		// A failed play is ignored; the activity still finishes without an
    	    		// interstitial.
    	    		try {
    	    			recordManager.playSong(querySongs.get(position));
    	    		} catch(Exception e) {}
    	    		showInterstitial = false;
    				finish();
    			}
    		}); 
    	}
    }

    private void showSongArtistList() {
    	if(songArtists != null && songArtists.size() > 0) {
			listSongs.setAdapter(new SongArtistsAdapter(this, R.layout.artist_row, songArtists));
        	listSongs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
    	    		try {
    	    			// Stores the tapped position so the tab can rebuild this artist's songs
    	    			// when its view is recreated.
    	    			lastArtist = position;
    	    			querySongByArtist(lastArtist);
    					showSongsList();
    		           	buttonEdit.setVisibility(View.VISIBLE);
    	            	buttonEdit.setEnabled(true);
    	            	buttonEdit.setText(R.string.record_back);
    	    		} catch(Exception e) {}
    			}
    		}); 
    	}
    }

    // Lesson entries are "name;difficulty"; sort by name or by difficulty
    private void sortLessons() {
		// Fields are compared as strings; with "Blues;2" and "Rock;1", difficulty order puts Rock
		// first and name order puts Blues first. Arrays.sort on objects is stable, so equal keys
		// keep their order.
		Arrays.sort(lessons, new Comparator<String>() {
			public int compare(String entry1, String entry2) {
				String[] entry1Split = entry1.split(";");
				String[] entry2Split = entry2.split(";");
				int index = 0;
				
				if(Preferences.isLessonsSotedByDificult())
					index = 1;
				
				return entry1Split[index].compareTo(entry2Split[index]);
			}
		});
    }
    
    /**
     * Sets the shared Base used for loop playback and interstitials; it is static, so it outlives
     * this activity.
     */
    public static void setBase(Base b) {
    	base = b;
    }
    
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Reached when the activity closes without a play or export, for example through the close
		// button or an outside touch.
		if(showInterstitial) {
			base.showInterstitial();
		}
	}
	
	/**
	 * Copies a contiguous block of songs: the artist's index is the start and its count the
	 * length. For example, index 5 with 3 songs takes songs 5, 6 and 7, so songs must be grouped
	 * by artist in that order. The copy is then sorted by title, ignoring case.
	 */
	private void querySongByArtist(int linhaArtista) {
		// A fresh list is made even when there are no songs, so an empty result clears earlier
		// matches.
		querySongs = new ArrayList<Song>();
		
		if(songs != null && songs.size() > 0) {
			SongArtist songArtist = songArtists.get(linhaArtista);
			for (int i = songArtist.getIndex(); i < songArtist.getIndex() + songArtist.getSongs(); i++) {
				querySongs.add(songs.get(i));
			}
			
			Collections.sort(querySongs, new Comparator<Song>() {
				public int compare(Song a, Song b) {
					int r = 0;
					// Null songs or a failing comparison count as equal, so such entries stay
					// where the stable sort leaves them.
					if(a != null && b != null) {
						try {
							r = a.getTitle().compareToIgnoreCase(b.getTitle());
						} catch (Exception e) {
						}
					}
					return r;
				}
			});
		}
	}	
	
	/**
	 * Matches the query against title or artist as an uppercase substring; "bea" matches a title
	 * "Beat It" or an artist containing "BEA". Matches are then sorted by title, ignoring case.
	 */
	private void querySongByText(String textToFind) {
		querySongs = new ArrayList<Song>();
		
		if(songs != null && songs.size() > 0) {
			String upper = textToFind.toUpperCase();

			for (Song song : songs) {
				String tempTitle = song.getTitle().toUpperCase();
				String tempArtist = song.getArtist().toUpperCase();
				
				if(tempTitle.contains(upper) || tempArtist.contains(upper)) {
					querySongs.add(song);
				}
			}

			Collections.sort(querySongs, new Comparator<Song>() {
				public int compare(Song a, Song b) {
					int r = 0;
					if(a != null && b != null) {
						try {
							r = a.getTitle().compareToIgnoreCase(b.getTitle());
						} catch (Exception e) {
						}
					}
					return r;
				}
			});
		}
	}

	
	/**
	 * Builds a play row for a recording, with buttons to play it or export it under a new name.
	 */
	public class PlayAdapter extends ArrayAdapter<String> {
        public PlayAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
        }
        
        /**
         * Every row is inflated fresh and the recycled view is ignored, so each row gets listeners
         * bound to its own position.
         */
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, prnt);
        }
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, prnt);
        }
        
        public View getCustomView(final int position, ViewGroup parent) {         
          LayoutInflater inflater=getLayoutInflater();
          View row=inflater.inflate(R.layout.record_play_row, parent, false);

  		TextView text = (TextView)row.findViewById(R.id.textView);
  		
  		text.setText(records[position]);

  		Button buttonPlay = (Button)row.findViewById(R.id.buttonPlay);
  		buttonPlay.setOnClickListener(new View.OnClickListener() {
  			public void onClick(View v) {
  				// finish only schedules the close, so the play call below still runs in this
  				// handler.
  				showInterstitial = false;
  				finish();
  	    		recordManager.playFile(records[position], false, false, false);
  			}
  		});
  		
  		Button buttonMp3 = (Button)row.findViewById(R.id.buttonMp3);
  		buttonMp3.setOnClickListener(new View.OnClickListener() {
  			public void onClick(View v) {
  				AlertDialog.Builder builder = new AlertDialog.Builder(RecordActivity.this);
  				builder.setTitle(R.string.record_export_file_as);
  				final EditText input = new EditText(RecordActivity.this);
  				input.setText(records[position]);
  				input.setInputType(InputType.TYPE_CLASS_TEXT);
  				builder.setView(input);
  				builder.setPositiveButton(R.string.dialog_export, new DialogInterface.OnClickListener() {
  					public void onClick(DialogInterface dialog, int which) {
						String newName = input.getText().toString();
  						newName = newName.trim();
  						// Only a non-blank trimmed name starts the export, which then closes the
  						// activity without an interstitial.
  						if (!newName.equals("")) {
  							recordManager.exportToMp3(records[position], newName);
  			  				showInterstitial = false;
  	  	  					finish();	  			
  						}
  					}
  				});
  				builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
  					public void onClick(DialogInterface dialog, int which) {
  						dialog.dismiss();
  					}
  				});
  				builder.show();
  			}
  		});
          
          return row;
        }
    }
	
	/**
	 * Builds a record row in edit mode, with rename and delete buttons working on the name at that
	 * position.
	 */
	public class EditAdapter extends ArrayAdapter<String> {
        public EditAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
        }
        
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, prnt);
        }
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, prnt);
        }
        
        public View getCustomView(final int position, ViewGroup parent) {         
          LayoutInflater inflater=getLayoutInflater();
          View row=inflater.inflate(R.layout.record_edit_row, parent, false);

  		TextView text = (TextView)row.findViewById(R.id.textView);
  		
  		text.setText(records[position]);

  		Button buttonRename = (Button)row.findViewById(R.id.buttonRename);
  		Button buttonDelete = (Button)row.findViewById(R.id.buttonDelete);
  		
  		buttonRename.setOnClickListener(new View.OnClickListener() {
  			public void onClick(View v) {
  				AlertDialog.Builder builder = new AlertDialog.Builder(RecordActivity.this);
  				builder.setTitle(R.string.record_new_name);
  				final EditText input = new EditText(RecordActivity.this);
  				input.setText(records[position]);
  				input.setInputType(InputType.TYPE_CLASS_TEXT);
  				builder.setView(input);
  				builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
  					public void onClick(DialogInterface dialog, int which) {
						String newName = input.getText().toString();
  						newName = newName.trim();
  						// A name equal to the current one, ignoring case, is skipped; "Take1"
  						// renamed to "take1" does nothing.
  						if (!newName.equals("") && !(newName.compareToIgnoreCase(records[position]) == 0)) {
  							boolean isThere = false;
  							// Any existing record with the same name, ignoring case, blocks the
  							// rename and shows a toast instead.
  							for (String rec : records) {
  								if(newName.compareToIgnoreCase(rec) == 0) {
  									isThere = true;
  									break;
  								}
							}
  							if(isThere) {
  	  							Toast.makeText(RecordActivity.this, R.string.record_name_alredy_in_use, Toast.LENGTH_LONG).show();
  							} else {
  								recordManager.renameFile(records[position], newName);
	  							// Reloads the names after the rename and rebuilds the edit list,
	  							// so row positions match the new array.
	  							records = recordManager.getRecordsList();
	  							showEditList();
  							}
  						}
  					}
  				});
  				builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
  					public void onClick(DialogInterface dialog, int which) {
  						dialog.cancel();
  					}
  				});
  				builder.show();
  			}
  		});
  		
  		buttonDelete.setOnClickListener(new View.OnClickListener() {
  			public void onClick(View v) {
		  		String deleteMessage = getResources().getString(R.string.record_record_delete_message);
		  		String yes = getResources().getString(R.string.dialog_yes);
		  		String no = getResources().getString(R.string.dialog_no);
		  		
		  		AlertDialog ad = new AlertDialog.Builder(RecordActivity.this).create();  
		  		ad.setTitle(R.string.app_name);
		  		ad.setMessage(deleteMessage);
		  		ad.setIcon(R.drawable.ic_launcher);

		  		ad.setButton(yes, new DialogInterface.OnClickListener() {
		  			public void onClick(DialogInterface dialog, int which) {
		  				// Deletes by the name at this position, then reloads the array and
		  				// rebuilds the edit list so the positions stay valid.
		  				recordManager.deleteFile(records[position]);
		  				dialog.dismiss();
		  				records = recordManager.getRecordsList();
		  				showEditList();
		  			}
		  		});
		  		ad.setButton2(no, new DialogInterface.OnClickListener() {
		  			public void onClick(DialogInterface dialog, int which) {
		  				dialog.dismiss();
		  			}
		  		});
		  		ad.show();
  			}
  		});
          
          return row;
        }
    }
	
	/**
	 * Builds a lesson row with the name, a star line for difficulty, and buttons to play the
	 * lesson file or start the lesson.
	 */
	public class LessonsAdapter extends ArrayAdapter<String> {
        public LessonsAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
        }
        
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, prnt);
        }
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, prnt);
        }
        
        public View getCustomView(final int position, ViewGroup parent) {         
          LayoutInflater inflater=getLayoutInflater();
          View row=inflater.inflate(R.layout.lesson_row, parent, false);

        TextView text = (TextView)row.findViewById(R.id.textView);
        TextView summary = (TextView)row.findViewById(R.id.summaryView);
  		
		text.setText(capturaNome(lessons[position]));
		summary.setText(capturaEstrela(lessons[position]));

  		Button buttonPlay = (Button)row.findViewById(R.id.buttonPlay);
  		buttonPlay.setOnClickListener(new View.OnClickListener() {
  			public void onClick(View v) {
  				showInterstitial = false;
  				finish();
	    		recordManager.playFile(lessons[position], true, false, false);
  			}
  		});
  		
  		Button buttonLesson = (Button)row.findViewById(R.id.buttonLesson);
  		buttonLesson.setOnClickListener(new View.OnClickListener() {
  			public void onClick(View v) {
  				showInterstitial = false;
  				finish();
	    		recordManager.playLesson(lessons[position]);
  			}
  		});
          
          return row;
        }
	  	
	  	/**
	  	 * Returns the text before the first semicolon of a lesson entry.
	  	 */
	  	private String capturaNome(String linha) {
	  		 
	  		String[] item = linha.split(";");
	  		return item[0];
	  	}
	  	
	  	/**
	  	 * Parses the second field as a count and repeats a star that many times; "Funk;3" gives
	  	 * three stars, and zero or less gives an empty string. An entry with no second field or a
	  	 * non-numeric one throws.
	  	 */
	  	private String capturaEstrela(String linha) {
	  		
	  		String[] item = linha.split(";");
	  		int qtd = Integer.parseInt(item[1]);
	  		String estrelas = "";
	  		for (int j = 1; j <= qtd; j++){
				estrelas += "\u2605";
			}
	  		return estrelas;
	  	}
    }
	
	public class LoopsAdapter extends ArrayAdapter<String> {
        public LoopsAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
        }
        
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, prnt);
        }
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, prnt);
        }
        
        public View getCustomView(final int position, ViewGroup parent) {         
          LayoutInflater inflater=getLayoutInflater();
          View row=inflater.inflate(R.layout.song_row, parent, false);

  		TextView text = (TextView)row.findViewById(R.id.textView);
  		TextView summary = (TextView)row.findViewById(R.id.summaryView);
  		
  		text.setText(loops[position]);
  		
  		// Reads the tempo from the parallel loopsBpm array at the same position.
  		String temp = loopsBpm[position] + " BPM";
  		summary.setText(temp);
          
          return row;
        }
    }
	
	/**
	 * Rows read from querySongs by position, so the field must still hold the list this adapter
	 * was built from.
	 */
	public class SongsAdapter extends ArrayAdapter<Song> {
        public SongsAdapter(Context context, int textViewResourceId, ArrayList<Song> objects) {
            super(context, textViewResourceId, objects);
        }
        
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, prnt);
        }
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, prnt);
        }
        
        public View getCustomView(final int position, ViewGroup parent) {         
          LayoutInflater inflater=getLayoutInflater();
          View row=inflater.inflate(R.layout.song_row, parent, false);

  		TextView text = (TextView)row.findViewById(R.id.textView);
  		TextView summary = (TextView)row.findViewById(R.id.summaryView);

  		// Any failure reading the song leaves the row's texts blank instead of stopping the list.
  		try {
	  		text.setText(querySongs.get(position).getTitle());
	  		summary.setText(querySongs.get(position).getArtist());
  		} catch(Exception e) {}
  		
          return row;
        }
    }
	
	/**
	 * Builds an artist row with the artist name and a song-count line, such as the count label
	 * followed by " 12".
	 */
	public class SongArtistsAdapter extends ArrayAdapter<SongArtist> {
        public SongArtistsAdapter(Context context, int textViewResourceId, ArrayList<SongArtist> objects) {
            super(context, textViewResourceId, objects);
        }
        
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, prnt);
        }
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, prnt);
        }
        
        public View getCustomView(int position, ViewGroup parent) {         
          LayoutInflater inflater=getLayoutInflater();
          View row=inflater.inflate(R.layout.artist_row, parent, false);

  		TextView text = (TextView)row.findViewById(R.id.textView);
  		TextView summary = (TextView)row.findViewById(R.id.summaryView);

  		try {
	  		text.setText(songArtists.get(position).getArtist());
	  		String temp = getResources().getString(R.string.record_songs_size) + " " + songArtists.get(position).getSongs();
	  		summary.setText(temp);
  		} catch(Exception e) {}
  		
          return row;
        }
    }
}

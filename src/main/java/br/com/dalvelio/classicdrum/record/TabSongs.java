/*
 * Shows the recorded songs held by the activity's record manager in one ListView, swapping
 * adapters between an artist list and a song list. onCreateView loads both lists and restores the
 * last screen from lastArtist and lastQuery. Picking an artist or running a search refills
 * querySongs, and showSongsList puts a '..' entry first so row 0 leads back to the artists.
 * Choosing any other song row finishes the activity and hands that song to the record manager. Row
 * pictures come from the audio files' embedded artwork, read on a background thread and cached per
 * adapter.
 */
package br.com.dalvelio.classicdrum.record;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import br.com.dalvelio.classicdrum.MainActivity;
import br.com.dalvelio.classicdrum.R;
import br.com.dalvelio.classicdrum.Song;
import br.com.dalvelio.classicdrum.SongArtist;

import com.ralvaria.kolb_general.DialogHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Lists recorded songs in two levels: an artist list, then the songs of one artist or of a search.
 * lastArtist is -1 while the artist list is shown and -2 while search results are shown; any other
 * value makes a recreated view reopen the songs list for that artist index.
 */
public class TabSongs extends Fragment  {

    /**
     * Full song list from the record manager; querySongByArtist indexes into it by each artist's
     * start index and count, so its order must match those ranges.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    private ArrayList<SongArtist> songArtists = new ArrayList<>();
    /**
     * Rows behind the current song adapter: after showSongsList, element 0 is the '..' back entry
     * and the rest are songs sorted by title.
     */
    private ArrayList<Song> querySongs = new ArrayList<>();
    private ListView listSongs;
    private int lastArtist = -1;
    /**
     * Search text rerun when the view is recreated while lastArtist is -2.
     */
    private String lastQuery = "";

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.records_tab_songs, container, false);

        listSongs = view.findViewById(R.id.listSongs);

        // If loading throws, the lists from the previous view, or the empty initial ones, stay in
        // use.
        try {
            songs = MainActivity.getInstance().getRecordManager().getSongsList();
            songArtists = MainActivity.getInstance().getRecordManager().getSongArtists();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Needed so onCreateOptionsMenu is called and the search item appears.
        setHasOptionsMenu(true);

        if (lastArtist == -1 ){
            showSongArtistList();
        }
        else {
            // querySongs is rebuilt from the saved state before showing it, since showSongsList
            // only displays what is already in querySongs.
            if (lastArtist == -2)
                querySongByText(lastQuery);
            else
                querySongByArtist(lastArtist);
            showSongsList();
        }

        //Se não tiver permissão, informa
        try{

            // The notice is only ever made visible here; when the permission is granted the
            // layout's own visibility is left as is, and any error in the check is ignored.
            if (getContext() != null && ContextCompat.checkSelfPermission(
                    getContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                TextView textPermission = view.findViewById(R.id.textPermission);
                textPermission.setVisibility(View.VISIBLE);
            }
        }catch (Exception ignore){}

        return view;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // The shared menu resource is retitled and given a search icon so the item found by
        // R.id.menuitem serves as the search action.
        inflater.inflate(R.menu.menu, menu);
        super.onCreateOptionsMenu(menu, inflater);

        MenuItem menuItem    = menu.findItem(R.id.menuitem);
        menuItem.setTitle(getString(R.string.record_find));
        menuItem.setIcon(R.drawable.ic_search);
    }
    /**
     * Every item selection opens the search dialog, whatever the item, and the method always
     * reports the selection as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        try {

            if (getContext() != null) {

                //Cria dialog para pesquisa de musicas
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.CustomDialog);
                builder.setTitle(R.string.record_find_song);

                final EditText input = new EditText(getContext());
                input.setInputType(InputType.TYPE_CLASS_TEXT);
                builder.setView(input);

                builder.setPositiveButton(R.string.record_find, (dialog, which) -> {

                    String text = input.getText().toString();
                    //se pesquisou alguma coisa
                    if (!text.equals("")) {

                        querySongByText(text);

                        // With no hits only a toast is shown, and lastArtist and lastQuery keep
                        // their previous values.
                        if (querySongs.size() == 0){
                            Toast toast = Toast.makeText(getContext(), R.string.record_no_song_found, Toast.LENGTH_SHORT);
                            toast.show();
                        }else{
                            //Reseta as musicas por artista
                            lastArtist = -2;
                            lastQuery = text;
                            showSongsList();
                        }
                    }

                    dialog.cancel();
                });

                builder.setNegativeButton(R.string.dialog_cancel, (dialog, which) -> dialog.cancel());

                AlertDialog dialog = builder.create();
                DialogHelper.showDialogImmersive(dialog, getActivity());
            }
        }
        catch (Exception ignore){}
        return true;
    }

    /**
     * Builds querySongs from songs by upper-casing both sides. A title match is enough, while an
     * artist match is ignored when the artist equals the unknown-artist label, so searching that
     * label's text finds only titles containing it.
     */
    public void querySongByText(String text){
        querySongs = new ArrayList<>();

        if (songs!=null && songs.size() > 0){

            text = text.toUpperCase();

            for (Song song : songs) {

                String title = song.getTitle().toUpperCase();
                String artist = song.getArtist().toUpperCase();

                if (title.contains(text)){
                    querySongs.add(song);
                }
                else if (artist.contains(text) && !artist.equalsIgnoreCase(getString(R.string.record_unknown_artist))){
                    querySongs.add(song);
                }
            }

            // Null entries or a failing title comparison compare as equal; Collections.sort is
            // stable, so such songs keep their relative order instead of aborting the sort.
            Collections.sort(querySongs, (song1, song2) -> {
                if (song1 != null && song2 != null){
                    try {
                        return song1.getTitle().compareToIgnoreCase(song2.getTitle());
                    }catch (Exception ignore){
                        return 0;
                    }
                }
                return 0;
            });
        }
    }

    /**
     * The adapter is replaced only when querySongs has entries; otherwise the current adapter
     * stays, but the click handler is still switched to selectSong.
     */
    public void showSongsList(){

        try{
            if (getContext() != null) {

                //Coloca as musicas dentro do adapter
                if(querySongs!=null && querySongs.size() > 0){

                    // Placeholder with id -1 and title '..' takes position 0 and shifts every song
                    // up by one, so adapter positions equal the querySongs indexes that selectSong
                    // and getCustomView read.
                    Song parent = new Song(-1,"..","","",false,0, true);
                    querySongs.add(0,parent);

                    XSongsAdapter adapter = new XSongsAdapter(getContext(), R.layout.song_row, querySongs);
                    listSongs.setAdapter(adapter);
                }

                //Seleciona a música
                listSongs.setOnItemClickListener((parent, view, position, id) -> {
                   selectSong(position);
                });
            }
        }
        catch (Exception ignore){}
    }

    /**
     * Position 0 is the back row: it resets lastArtist to the artist-list state and shows the
     * artist adapter again. Any other position finishes the hosting activity and then passes
     * querySongs at that position to the record manager to play; errors from playing are ignored.
     */
    void selectSong(int position){

        if(position == 0){
            lastArtist = -1;
            showSongArtistList();
        }
        else{
            getActivity().finish();

            try{
                //Abre a música
                MainActivity.getInstance().getRecordManager().playSong(querySongs.get(position));
            }catch (Exception ignore){}
        }
    }

    /**
     * Shows songArtists when it is non-empty and routes a tap at position p to
     * querySongByArtist(p). lastArtist is set first so a recreated view returns to the same
     * artist.
     */
    public void showSongArtistList(){

        try{
            if (getContext() != null) {

                if(songArtists!=null && songArtists.size() > 0){

                    XSongArtistsAdapter adapter = new XSongArtistsAdapter(getContext(), R.layout.artist_row, songArtists);
                    listSongs.setAdapter(adapter);
                }

                listSongs.setOnItemClickListener((parent, view, position, id) -> {
                    //Mostra as músicas do artista
                    try{
                        lastArtist = position;
                        querySongByArtist(position);
                        showSongsList();
                    }catch (Exception ignore){}
                });
            }
        }
        catch (Exception ignore){}
    }

    /**
     * Copies the artist's block out of songs: with getIndex() 4 and getSongs() 3 it takes songs 4,
     * 5 and 6, then sorts them by title ignoring case. The range must lie inside songs, and
     * artistIndex inside songArtists, or get throws.
     */
    private void querySongByArtist(int artistIndex){

        querySongs = new ArrayList<>();

        if (songs!=null && songs.size() > 0){
            SongArtist artist = songArtists.get(artistIndex);

            //Adiciona as musicas do artista selecionado
            for (int i = artist.getIndex(); i < artist.getIndex() + artist.getSongs(); i++) {
                querySongs.add(songs.get(i));
            }

            Collections.sort(querySongs, (song, song1) -> {
                if (song != null && song1 != null){
                    try {
                        return song.getTitle().compareToIgnoreCase(song1.getTitle());
                    }catch (Exception ignore){
                        return  0;
                    }
                }
                return  0;
            });
        }
    }

    /**
     * Renders the song rows; getView and getDropDownView both inflate a fresh song_row per call,
     * ignoring convertView, and read data from querySongs by position.
     */
    public class XSongsAdapter extends ArrayAdapter<Song> {

        /**
         * Maps a file path to its decoded embedded picture; it lives as long as this adapter, and
         * showSongsList creates a new adapter each time it has rows.
         */
        private Map<String,Bitmap> imageCache = new HashMap<>();

        public XSongsAdapter(Context context, int textViewResourceId, ArrayList<Song> xArrayList) {
            super(context, textViewResourceId, xArrayList);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, parent);
        }

        @SuppressLint("UseCompatLoadingForDrawables")
        @SuppressWarnings("UnnecessaryLocalVariable")
        public View getCustomView(int position, ViewGroup parent) {

            View row = getLayoutInflater().inflate(R.layout.song_row, parent, false);
            TextView nameTextView = row.findViewById(R.id.textName);
            TextView summaryTextView = row.findViewById(R.id.textSummary);
            ImageView imageView = row.findViewById(R.id.imageThumbnail);
            LinearLayout imageButtonPlay = row.findViewById(R.id.imageButtonPlay);
            LinearLayout buttonPlay = row.findViewById(R.id.layoutButtonPlay);

            try {

                //Icone de voltar
                if (position == 0) {
                    imageButtonPlay.setBackgroundResource(R.drawable.ic_back);
                    imageView.setImageResource(R.drawable.back_folder);
                    nameTextView.setText("");
                    summaryTextView.setText("");
                }
                else{
                    //Atualiza o titulo
                    nameTextView.setText(querySongs.get(position).getTitle());

                    //Atualiza o tempo da música
                    long milliSec = querySongs.get(position).getDuration();
                    // Whole minutes, then the seconds left over: 125000 ms gives 2 and 125 - 120 =
                    // 5, shown as '02:05'. Above 99 minutes the minute field simply widens.
                    summaryTextView.setText(String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(milliSec),
                            TimeUnit.MILLISECONDS.toSeconds(milliSec) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliSec))
                    ));

                    if (querySongs.get(position).isHaveThumbnail()){

                        // A path enters the cache only after a successful decode, so a hit always
                        // has a picture to show at once.
                        if (imageCache.containsKey(querySongs.get(position).getPath())) {

                            Bitmap bitmap = imageCache.get(querySongs.get(position).getPath());

                            if (bitmap != null) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                        else {

                            //Added stub image
                            try {
                                // The progress drawable stays if the file has no embedded picture
                                // or loading fails.
                                if (getContext() != null)
                                    imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.progress_image_square));
                            } catch (Exception ignore) {}

                            // Metadata is read off the UI thread. The view is only touched inside
                            // runOnUiThread, and that step is skipped once getActivity() returns
                            // null.
                            AsyncTask.execute(() -> {
                                MediaMetadataRetriever metaRetriver = new MediaMetadataRetriever();
                                try {
                                    //Carrega segundo plano
                                    metaRetriver.setDataSource(querySongs.get(position).getPath());
                                    byte[] data = metaRetriver.getEmbeddedPicture();

                                    if (data != null) {

                                        final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

                                        if (getActivity() != null) {
                                            getActivity().runOnUiThread(() -> {
                                                try {
                                                    // Pictures above 128 pixels on either side are
                                                    // scaled to exactly 128 by 128 without keeping
                                                    // aspect ratio; the cache keeps the decoded bitmap,
                                                    // not the scaled copy.
                                                    if (bitmap.getHeight() > 128 || bitmap.getWidth() > 128)
                                                        imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 128, 128, false));
                                                    else
                                                        imageView.setImageBitmap(bitmap);

                                                    imageCache.put(querySongs.get(position).getPath(),bitmap);
                                                }
                                                catch (Exception ignore){}
                                            });
                                        }
                                    }

                                }
                                catch (Exception ignore) {}
                                finally {
                                    try {
                                        // The retriever is released in every case, including after
                                        // a failed setDataSource.
                                        metaRetriver.release();
                                    }
                                    catch (Exception ignore) {}
                                }
                            });
                        }
                    }
                }
            }
            catch (Exception ignore){}

            //Listen to press Play
            buttonPlay.setOnClickListener(new View.OnClickListener() {
                // The play area reuses selectSong, so on row 0 it goes back to the artist list.
                @Override
                public void onClick(View view) {
                    selectSong(position);
                }
            });

            return  row;
        }
    }

    /**
     * Renders songArtists rows the same way as the song adapter, inflating a new artist_row per
     * call and caching each picture by the artist's thumbnail path.
     */
    public class XSongArtistsAdapter extends ArrayAdapter<SongArtist> {

        private Map<String,Bitmap> imageCache = new HashMap<>();

        public XSongArtistsAdapter(Context context, int textViewResourceId, ArrayList<SongArtist> xArrayList) {
            super(context, textViewResourceId, xArrayList);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, parent);
        }

        @SuppressLint("UseCompatLoadingForDrawables")
        @SuppressWarnings("UnnecessaryLocalVariable")
        public View getCustomView(int position, ViewGroup parent) {

            View row = getLayoutInflater().inflate(R.layout.artist_row, parent, false);
            ImageView imageView = row.findViewById(R.id.imageThumbnail);
            TextView nameTextView = row.findViewById(R.id.textName);
            TextView summaryTextView = row.findViewById(R.id.textSummary);

            // Row 0 and artists with an empty thumbnail path get no picture loading; only the name
            // and count are set for them.
            if (position > 0){

                //Se não é voltar, carrega thumbnail
                if(!songArtists.get(position).getThumbnailPath().equals("")){

                    if (imageCache.containsKey(songArtists.get(position).getThumbnailPath())) {

                        Bitmap bitmap = imageCache.get(songArtists.get(position).getThumbnailPath());

                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                        }

                    }
                    else {

                        //Added stub image
                        try {
                            if (getContext() != null)
                                imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.progress_image_square));
                        } catch (Exception ignore) {}

                        AsyncTask.execute(() -> {
                            MediaMetadataRetriever metaRetriver = new MediaMetadataRetriever();
                            try {
                                //Carrega segundo plano
                                // The artist thumbnail is taken from the embedded picture of the
                                // file at that path.
                                metaRetriver.setDataSource(songArtists.get(position).getThumbnailPath());
                                byte[] data = metaRetriver.getEmbeddedPicture();

                                if (data != null) {

                                    final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(() -> {
                                            try {

                                                if (bitmap.getHeight() > 128 || bitmap.getWidth() > 128)
                                                    imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 128, 128, false));
                                                else
                                                    imageView.setImageBitmap(bitmap);

                                                imageCache.put(songArtists.get(position).getThumbnailPath(), bitmap);
                                            }
                                            catch (Exception ignore){}
                                        });
                                    }
                                }
                            }
                            catch (Exception ignore) {}
                            finally {
                                try {
                                    metaRetriver.release();
                                }
                                catch (Exception ignore) {}
                            }
                        });
                    }
                }
            }

            try {
                nameTextView.setText(songArtists.get(position).getArtist());
                // Summary is the localized label, a space and the song count, for example the
                // label followed by ' 12'.
                summaryTextView.setText(getResources().getString(R.string.record_songs_size) + " " + songArtists.get(position).getSongs());
            }
            catch (Exception ignore){}

            return  row;
        }
    }

}

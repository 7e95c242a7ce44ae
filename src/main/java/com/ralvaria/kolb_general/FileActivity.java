/*
 * Lists one folder at a time, starting at the external storage root: a parent entry shown as "..",
 * then subfolders and the files whose extension matches. Tapping a folder or ".." lists that
 * folder. Tapping a file copies it when return_type is 0, which is also the default when the extra
 * is missing, and closes the screen either way. files and the adapter's names are built in the
 * same order, so a row position indexes files directly.
 */
package com.ralvaria.kolb_general;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import br.com.dalvelio.classicdrum.MainActivity;

/**
 * Browses the storage for a file with one of the "extensions" of the intent. With "return_type" 0
 * the chosen image becomes the kit background (fundo.jpg in the internal directory) and the main
 * screen reloads it.
 */
public class FileActivity extends Activity {
	private File folder;
	private List<File> files = new ArrayList<>();
	private ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getStringExtra("custom_title") != null) {
			setTitle(getIntent().getStringExtra("custom_title"));
		}
		list = new ListView(this);
		setContentView(list);
		list.setOnItemClickListener((parent, view, position, id) -> choose(files.get(position)));
		show(Environment.getExternalStorageDirectory());
	}

	private void show(File dir) {
		folder = dir;
		files.clear();
		// At the root there is no parent, so no ".." row.
		if (dir.getParentFile() != null) {
			files.add(dir.getParentFile());
		}
		List<String> extensions = Arrays.asList(getIntent().getStringArrayExtra("extensions"));
		File[] children = dir.listFiles();
		if (children != null) {
			Arrays.sort(children);
			for (File child : children) {
				String name = child.getName();
				// Takes the text after the last dot, upper-cased. A name with no dot yields the
				// whole name, and the extensions must be given in upper case to match.
				String extension = name.substring(name.lastIndexOf('.') + 1).toUpperCase(Locale.US);
				if (child.isDirectory() || extensions.contains(extension)) {
					files.add(child);
				}
			}
		}
		List<String> names = new ArrayList<>();
		for (File file : files) {
			names.add(file.equals(dir.getParentFile()) ? ".." : file.getName());
		}
		list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
	}

	private void choose(File file) {
		if (file.isDirectory()) {
			show(file);
			return;
		}
		if (getIntent().getIntExtra("return_type", 0) == 0) {
			DirectorySD directorySD = new DirectorySD(this);
			try (FileInputStream in = new FileInputStream(file)) {
				directorySD.copyFile(in, new File(directorySD.getInternalDirectory(), "fundo.jpg"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			MainActivity.getInstance().refreshFundo();
		}
		finish();
	}
}

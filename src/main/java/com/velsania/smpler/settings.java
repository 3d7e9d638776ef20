/*
 * Lets the user edit playback options and pick up to twelve sound files, then launches
 * MainActivity with the results. onCreate reads the starting values from the launching intent's
 * extras into the widgets and the users array, then wires the buttons. Each numbered info button
 * opens a file-browser dialog built by loadFileList and onCreateDialog, and records its own slot
 * in path_sound and itself in auxiliar. Browsing state lives in path, str and firstLvl, and
 * picking a file writes its full path into users. Accept packs the widget values and the paths
 * into a new intent, while cancel only resets widgets.
 */
package com.velsania.smpler;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

public class settings extends Activity{
	

	ToggleButton loopbutton;
	/**
	 * Loop state as received and sent: 1 means on, and any other value means off.
	 */
	int loopint;
	int polifonia;
	int srcQuality;
	float volume;
	int volumeint;
	
	private static final int DIALOG_LOAD_FILE = 1000;
	  ListAdapter adapter;
	  boolean dd1;
	  boolean autopause;
	  boolean loop;
	
  /**
   * Names of the folders entered below the storage root, innermost last; it is used to step back
   * up and is empty again once the root is reached.
   */
  ArrayList<String> str = new ArrayList<String>();
  boolean flagA;
  boolean flagB;
  boolean flagC;
  
 /**
  * The info button whose text is replaced with the picked file name.
  */
 Button auxiliar;
 
  /**
   * 1-based slot of the last info button pressed, 1 to 12; the dialog writes users[path_sound -
   * 1].
   */
  int path_sound;
  
  
  private String chosenFile;
	private static final String TAG = "F_PATH";

	/**
	 * Entries of the folder now shown, with an Up entry first when below the root; the adapter
	 * rows and the dialog clicks index into it.
	 */
	private Item[] fileList;
	/**
	 * True while path is the storage root, so no Up entry is added.
	 */
	private Boolean firstLvl = true;
	
	/**
	 * Folder being browsed; it starts at the external storage root and changes as the dialog moves
	 * into or out of folders.
	 */
	private File path = new File(Environment.getExternalStorageDirectory() + "");
	/**
	 * One path per sound slot; null means the slot has no file, and that button keeps its default
	 * text.
	 */
	String[] users = new String[12];

@Override
public void onCreate( Bundle savedInstanceState )
{
	super.onCreate( savedInstanceState );
	setContentView(R.layout.setting);
	
	// Assumes the launcher always passes extras; getExtras returns null otherwise and the reads
	// below would throw.
	Bundle getting_from_main_datos = this.getIntent().getExtras();
	autopause = getting_from_main_datos.getBoolean("autopause");
    final ToggleButton autopausebutton = findViewById(R.id.toggleButton3);
    autopausebutton.setChecked(autopause);
    
	loopint = getting_from_main_datos.getInt("loop");
	loopbutton = findViewById(R.id.toggleButton2);
	if (loopint == 1) loop = true; else loop = false;
    loopbutton.setChecked(loop);
    
	dd1 = getting_from_main_datos.getBoolean("dd1");
	final ToggleButton sensitivity = findViewById(R.id.toggleButton1);
	sensitivity.setChecked(dd1);
	
	polifonia = getting_from_main_datos.getInt("polifonia");
	final EditText polifoniatext = findViewById(R.id.polifoniatext);
	polifoniatext.setText(polifonia + "");
	
	srcQuality = getting_from_main_datos.getInt("wtf");
	final EditText wtftext = findViewById(R.id.wtftext);
	wtftext.setText(srcQuality + "");
	
	volume = getting_from_main_datos.getFloat("volume");
	final SeekBar volumen = findViewById(R.id.volumetext);
	// The cast drops any fraction, so 75.9 becomes progress 75.
	volumeint = (int) volume;
	volumen.setProgress(volumeint);
	
	// A key that is missing comes back as null, which leaves that slot empty.
	users[0] = getting_from_main_datos.getString("user1");
	users[1] = getting_from_main_datos.getString("user2");
	users[2] = getting_from_main_datos.getString("user3");
	users[3] = getting_from_main_datos.getString("user4");
	users[4] = getting_from_main_datos.getString("user5");
	users[5] = getting_from_main_datos.getString("user6");
	users[6] = getting_from_main_datos.getString("user7");
	users[7] = getting_from_main_datos.getString("user8");
	users[8] = getting_from_main_datos.getString("user9");
	users[9] = getting_from_main_datos.getString("user10");
	users[10] = getting_from_main_datos.getString("user11");
	users[11] = getting_from_main_datos.getString("user12");
	
  final Button info1 = findViewById(R.id.info1);
  final Button info2 = findViewById(R.id.info2);
  final Button info3 = findViewById(R.id.info3);
  final Button info4 = findViewById(R.id.info4);
  final Button info5 = findViewById(R.id.info5);
  final Button info6 = findViewById(R.id.info6);
  final Button info7 = findViewById(R.id.info7);
  final Button info8 = findViewById(R.id.info8);
  final Button info9 = findViewById(R.id.info9);
  final Button info10 = findViewById(R.id.info10);
  final Button info11 = findViewById(R.id.info11);
  final Button info12 = findViewById(R.id.info12);

	  // A slot that already has a path shows Using in black; empty slots keep the layout's text.
	  if (users[0] != null) 
		  {
		  info1.setText("Using");
		  info1.setTextColor(Color.BLACK);
		  }
	  if (users[1] != null) 
	  {
		  info2.setText("Using");
		  info2.setTextColor(Color.BLACK);
	  }
	  if (users[2] != null) 
	  {
		  info3.setText("Using");
		  info3.setTextColor(Color.BLACK);
	  }
	  if (users[3] != null) 
	  {
		  info4.setText("Using");
		  info4.setTextColor(Color.BLACK);
	  }
	  if (users[4] != null) 
	  {
		  info5.setText("Using");
		  info5.setTextColor(Color.BLACK);
	  }
	  if (users[5] != null) 
	  {
		  info6.setText("Using");
		  info6.setTextColor(Color.BLACK);
	  }
	  if (users[6] != null) 
	  {
		  info7.setText("Using");
		  info7.setTextColor(Color.BLACK);
	  }
	  if (users[7] != null) 
	  {
		  info8.setText("Using");
		  info8.setTextColor(Color.BLACK);
	  }
	  if (users[8] != null) 
	  {
		  info9.setText("Using");
		  info9.setTextColor(Color.BLACK);
	  }
	  if (users[9] != null) 
	  {
		  info10.setText("Using");
		  info10.setTextColor(Color.BLACK);
	  }
	  if (users[10] != null) 
	  {
		  info11.setText("Using");
		  info11.setTextColor(Color.BLACK);
	  }
	  if (users[11] != null) 
	  {
		  info12.setText("Using");
		  info12.setTextColor(Color.BLACK);
	  }
  final Button accept = findViewById(R.id.accept);
  final Button cancel = findViewById(R.id.cancel);
  final Button more = findViewById(R.id.more);
  

accept.setOnClickListener(new OnClickListener() {
@Override public void onClick(View v) {
// Starts MainActivity with a new intent carrying the results rather than returning a result to the
// caller.
Intent i = new Intent(settings.this, MainActivity.class);
if(autopausebutton.isChecked()) autopause = true;else autopause = false;
if(loopbutton.isChecked()) loopint = 1;else loopint = 0;
if(sensitivity.isChecked()) dd1 = true; else dd1 = false;

// Each putExtras merges its bundle into the intent's extras, so the separate bundles add up to one
// set of keys.
Bundle w = new Bundle();
w.putBoolean("autopause", autopause);
i.putExtras(w);

Bundle e = new Bundle();
e.putInt("loop", loopint);
i.putExtras(e);

Bundle f = new Bundle();
f.putBoolean("dd1", dd1);
i.putExtras(f);

Bundle a1 = new Bundle();
a1.putString("user1", users[0]);
i.putExtras(a1);

Bundle a2 = new Bundle();
a2.putString("user2", users[1]);
i.putExtras(a2);

Bundle a3 = new Bundle();
a3.putString("user3", users[2]);
i.putExtras(a3);

Bundle a4 = new Bundle();
a4.putString("user4", users[3]);
i.putExtras(a4);

Bundle a5 = new Bundle();
a5.putString("user5", users[4]);
i.putExtras(a5);

Bundle a6 = new Bundle();
a6.putString("user6", users[5]);
i.putExtras(a6);

Bundle a7 = new Bundle();
a7.putString("user7", users[6]);
i.putExtras(a7);

Bundle a8 = new Bundle();
a8.putString("user8", users[7]);
i.putExtras(a8);

Bundle a9 = new Bundle();
a9.putString("user9", users[8]);
i.putExtras(a9);

Bundle a10 = new Bundle();
a10.putString("user10", users[9]);
i.putExtras(a10);

Bundle a11 = new Bundle();
a11.putString("user11", users[10]);
i.putExtras(a11);

Bundle a12 = new Bundle();
a12.putString("user12", users[11]);
i.putExtras(a12);


// Polyphony, quality and volume go back as strings under the keys polifoniaa, wtff and volumee,
// not under the int and float keys read in onCreate, so the receiver must parse them.
Bundle b = new Bundle();
b.putString("polifoniaa", polifoniatext.getText().toString());
i.putExtras(b);

Bundle c = new Bundle();
c.putString("wtff", wtftext.getText().toString());
i.putExtras(c);

Bundle d = new Bundle();
d.putString("volumee", volumen.getProgress() + "");
i.putExtras(d);


startActivity(i);}});

// The dialog's click handler reads path_sound and auxiliar, which are set just after showDialog
// returns, so both are in place before the user can click an item.
info1.setOnClickListener(new OnClickListener() { 
	@Override public void onClick(View view) {
		 loadFileList();
		 showDialog(DIALOG_LOAD_FILE);
		 path_sound = 1;
		 auxiliar = info1;
	 }
});

info2.setOnClickListener(new OnClickListener() { 
	@Override public void onClick(View view) {
		 loadFileList();
		 showDialog(DIALOG_LOAD_FILE);
		 path_sound = 2;
		 auxiliar = info2;
	 }
});

info3.setOnClickListener(new OnClickListener() { 
	@Override public void onClick(View view) {
		 loadFileList();
		 showDialog(DIALOG_LOAD_FILE);
		 path_sound = 3;
		 auxiliar = info3;
	 }
});

info4.setOnClickListener(new OnClickListener() { 
	@Override public void onClick(View view) {
		 loadFileList();
		 showDialog(DIALOG_LOAD_FILE);
		 path_sound = 4;
		 auxiliar = info4;
	 }
});

info5.setOnClickListener(new OnClickListener() { 
	@Override public void onClick(View view) {
		 loadFileList();
		 showDialog(DIALOG_LOAD_FILE);
		 path_sound = 5;
		 auxiliar = info5;
	 }
});

info6.setOnClickListener(new OnClickListener() { 
	@Override public void onClick(View view) {
		 loadFileList();
		 showDialog(DIALOG_LOAD_FILE);
		 path_sound = 6;
		 auxiliar = info6;
	 }
});

info7.setOnClickListener(new OnClickListener() { 
	@Override public void onClick(View view) {
		 loadFileList();
		 showDialog(DIALOG_LOAD_FILE);
		 path_sound = 7;
		 auxiliar = info7;
	 }
});

info8.setOnClickListener(new OnClickListener() { 
	@Override public void onClick(View view) {
		 loadFileList();
		 showDialog(DIALOG_LOAD_FILE);
		 path_sound = 8;
		 auxiliar = info8;
	 }
});

info9.setOnClickListener(new OnClickListener() { 
	@Override public void onClick(View view) {
		 loadFileList();
		 showDialog(DIALOG_LOAD_FILE);
		 path_sound = 9;
		 auxiliar = info9;
	 }
});

info10.setOnClickListener(new OnClickListener() { 
	@Override public void onClick(View view) {
		 loadFileList();
		 showDialog(DIALOG_LOAD_FILE);
		 path_sound = 10;
		 auxiliar = info10;
	 }
});

info11.setOnClickListener(new OnClickListener() { 
	@Override public void onClick(View view) {
		 loadFileList();
		 showDialog(DIALOG_LOAD_FILE);
		 path_sound = 11;
		 auxiliar = info11;
	 }
});

info12.setOnClickListener(new OnClickListener() { 
	@Override public void onClick(View view) {
		 loadFileList();
		 showDialog(DIALOG_LOAD_FILE);
		 path_sound = 12;
		 auxiliar = info12;
	 }
});

// Cancel only resets the widgets to defaults (polyphony 8, srcQuality 3, volume 100); nothing is sent
// until accept is pressed.
cancel.setOnClickListener(new OnClickListener() {
@Override public void onClick(View v) {
autopausebutton.setChecked(false);
loopbutton.setChecked(false);
sensitivity.setChecked(false);
polifoniatext.setText("8");
wtftext.setText("3");
volumen.setProgress(100);
	
}});

more.setOnClickListener(new OnClickListener() {
@Override public void onClick(View v) {
	// Opens an external web page in whatever app handles ACTION_VIEW for that address.
	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));
	startActivity(browserIntent);
}});

}

/**
 * Rebuilds fileList and adapter from the current path: every non-hidden file or folder becomes an
 * Item with a folder, music or plain file icon, and below the root an Up item is put in front. If
 * path still does not exist after mkdirs, the method returns early and fileList and adapter keep
 * their previous values.
 */
private void loadFileList() {
		
		   try {
		      // Creates the folder if needed; a failure is only logged, and the exists check below
		      // decides what happens next.
		      path.mkdirs();
		    }
		    catch(SecurityException e) {
		      Log.e(TAG, "unable to write on the sd card " );
		    }
		 
		    if(path.exists()) {
		      FilenameFilter filter = new FilenameFilter() {
		 
		        public boolean accept(File dir, String filename) {
		          File sel = new File(dir, filename);
		          return (sel.isFile() || sel.isDirectory()) && !sel.isHidden();
		 
		        }
		      };


		      String[] fList = path.list(filter);
		      // path.list returns null if the folder cannot be read; it is then listed as empty.
		      if (fList == null) fList = new String[0];
		      this.fileList = new Item[fList.length];
		      for(int i = 0; i < fList.length; i++) {
		        fileList[i] = new Item(fList[i], R.drawable.file);
		 
		        // Convert into file path
		        File sel = new File(path, fList[i]);
		 
		        if(sel.isDirectory()) {
		          fileList[i].icon = R.drawable.folder;
		          Log.d("DIRECTORY", fileList[i].file);
		        } else {
		        	// The extension test is case-insensitive through toUpperCase, so song.Mp3 also
		        	// gets the music icon; other files keep the plain file icon.
		        	if (sel.getName().toUpperCase().endsWith(".MP3") || 
		        			sel.getName().toUpperCase().endsWith(".WAV") || 
		        			sel.getName().toUpperCase().endsWith(".MP4") || 
		        			sel.getName().toUpperCase().endsWith(".M4A") || 
		        			sel.getName().toUpperCase().endsWith(".FLAC")|| 
		        			sel.getName().toUpperCase().endsWith(".WMA")||
		        			sel.getName().toUpperCase().endsWith(".OGG")) {
		        		fileList[i].icon = R.drawable.music;
		        		}

		          Log.d("FILE", fileList[i].file);
		        }
		      }
		      if(!firstLvl)
		      {
		        // Shifts every entry one place to the right so Up sits at index 0; for example, 3
		        // entries become 4, and the old index 0 moves to 1.
		        Item temp[] = new Item[fileList.length + 1];
		        for(int i = 0; i < fileList.length; i++) {
		          temp[i + 1] = fileList[i];
		        }
		        temp[0] = new Item("Up", R.drawable.returnn);
		        fileList = temp;
		      }
		    } else {
		      Log.e(TAG, "path does not exist");
		      // path does not exist
		      return;
		    }
		 
		    adapter = new ArrayAdapter<Item>(this,
		            android.R.layout.select_dialog_item, android.R.id.text1,
		            fileList) {
		      // Reads the icon from the fileList field by position rather than from the adapter's
		      // own array, so the two must match; this holds because both are rebuilt together in
		      // this method.
		      public View getView(int position, View convertView, ViewGroup parent) {
		        // creates view
		        View view = super.getView(position, convertView, parent);
		        TextView textView = view
		                .findViewById(android.R.id.text1);
		        // put the image on the text view
		        textView.setCompoundDrawablesWithIntrinsicBounds(fileList[position].icon, 0, 0, 0);
		 
		        // 5 dp converted to pixels and rounded: density 2.0 gives 10.5, which the cast
		        // turns into 10, and density 1.5 gives exactly 8.
		        textView.setCompoundDrawablePadding(
		                (int) (5 * getResources().getDisplayMetrics().density + 0.5f));
		 
		        return view;
		      }
		    };
		  }
		 
		  /**
		   * One dialog row: toString returns the name, which ArrayAdapter shows as the row text,
		   * and icon is a drawable resource id.
		   */
		  private class Item {
		    public String file;
		    public int icon;
		 
		    public Item(String file, Integer icon) {
		      this.file = file;
		      this.icon = icon;
		    }
		 
		    public String toString() {
		      return file;
		    }
		  }
		 
		  /**
		   * Android caches the dialog per id after the first call, so navigation calls
		   * removeDialog before showDialog to make this method run again with the new adapter.
		   */
		  @Override
		  protected Dialog onCreateDialog(int id) {
		    Dialog dialog = null;
		    AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    // fileList is null before any successful load, for example when path does not exist,
		    // and in that case an empty dialog is returned.
		    if (fileList == null) {
		      Log.e(TAG, "No files loaded");
		      dialog = builder.create();
		      return dialog;
		    }
		 
		    switch (id) {
		    case DIALOG_LOAD_FILE:
		      builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
		 
		        public void onClick(DialogInterface dialog, int which) {
		 
		          chosenFile = fileList[which].file;
		          // The clicked name is joined to path; for the Up entry this names a file called
		          // Up inside path, which normally does not exist.
		          File sel = new File(path + "/" + chosenFile);
		          if (sel.isDirectory()) {
		            // Entering a folder: record its name, point path at it, and rebuild both the
		            // list and the dialog.
		            firstLvl = false;        
		            // Adds chosen directory to list
		            str.add(chosenFile);
		            fileList = null;
		            path = new File(sel + "");
		            loadFileList();
		            removeDialog(DIALOG_LOAD_FILE);
		            showDialog(DIALOG_LOAD_FILE);
		            Log.d(TAG, path.getAbsolutePath());
		          }
		 
		          // Checks if 'up' was clicked
		          else if (chosenFile.equalsIgnoreCase("up") && !sel.exists()) {
		        	  
		        	  // Going up: path is cut at the last occurrence of the innermost folder name,
		        	  // so /sd/Music/drums with str holding Music and drums becomes /sd/Music/.
		        	  // Once str is empty the root has been reached and Up is no longer added.
		        	  String s = str.remove(str.size() - 1);
		            path = new File(path.toString().substring(0,
		                            path.toString().lastIndexOf(s)));
		            fileList = null;
		            if(str.isEmpty()) {
		                  firstLvl = true;
		            }
		            loadFileList();
		            removeDialog(DIALOG_LOAD_FILE);
		            showDialog(DIALOG_LOAD_FILE);
		            Log.d(TAG, path.getAbsolutePath());
		          }	        
		          // File picked or an empty directory selected
		          else
		          {
		        	  // Any other entry counts as a file, and its full path goes into the slot of
		        	  // the info button that opened the dialog.
		        	  users[(path_sound-1)] =path.toString() + "/" + chosenFile;
		        	 
		          // An unknown extension only raises a warning; the path stays stored.
		          if (!users[(path_sound-1)].toUpperCase().endsWith(".MP3") && 
	        			  !users[(path_sound-1)].toUpperCase().endsWith(".WAV") && 
	        			  !users[(path_sound-1)].toUpperCase().endsWith(".MP4") &&
	        			  !users[(path_sound-1)].toUpperCase().endsWith(".M4A") && 
	        			  !users[(path_sound-1)].toUpperCase().endsWith(".FLAC") && 
	        			  !users[(path_sound-1)].toUpperCase().endsWith(".WMA")&&
	        			  !users[(path_sound-1)].toUpperCase().endsWith(".OGG")
	        			  ) {
		        		 // a name without a dot has no extension to show
		        		 int dot = chosenFile.lastIndexOf(".");
		        		 // The dot is looked for in the picked name alone, so a dot in a folder
		        		 // name is not taken for an extension.
		        		 String extension = dot >= 0 ? chosenFile.substring(dot) : "";
		        		 toast("WARNING: extension " + extension + " maybe not suported " );
	        			
		          }
		      
		         
		         
		            // The button that opened the dialog now shows the picked name in black.
		            auxiliar.setText(chosenFile);
		            auxiliar.setTextColor(Color.BLACK);


		          }
		 
		        }
		      });
		      break;
		    }
		    // builder.show both creates and displays the dialog.
		    dialog = builder.show();
		    return dialog;
		  }
/**
 * Shows a short toast through the application context.
 */
public void toast(String text){
       Context context = getApplicationContext();
       int duration = Toast.LENGTH_SHORT;
     
       Toast toast = Toast.makeText(context, text, duration);
       toast.show();
     }
}

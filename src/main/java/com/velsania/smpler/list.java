/*
 * Shows the names of the entries directly inside the data/sounds folder of external storage as a
 * plain list with one line per item. The names are read once in onCreate, in the order listFiles
 * gives them, and a missing or unreadable folder leaves the list empty.
 */
package com.velsania.smpler;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class list extends ListActivity{

	private List<String> myList;
	private File file;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    myList = new ArrayList<String>();
		String root_sd = Environment.getExternalStorageDirectory().toString();
		file = new File(root_sd + "/data/sounds");
		File list[] = file.listFiles();

		// listFiles() returns null when the folder is missing or unreadable
		if (list != null)
		{
		for( int i=0; i< list.length; i++)
		{
		myList.add( list[i].getName() );
		}
		}
	    setListAdapter(
	        new ArrayAdapter<String>(
	            this,
	            android.R.layout.simple_list_item_1,
	            myList));
	}
	

}

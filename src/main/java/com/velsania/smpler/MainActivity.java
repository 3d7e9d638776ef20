/*
 * Runs a twelve-pad sampler screen where each pad plays a SoundPool sample when touched, with an
 * optional pause on release and a repeat count, alongside a banner ad, an interstitial and
 * activity tracking. onCreate sizes the pads, reads settings from string extras and wires every
 * listener. onResume then builds the pool with polifonia streams and loads the built-in kit, and
 * onPause releases it, so a live pool is only guaranteed between those two calls. All handlers
 * share the soundN sample ids, streamN stream ids, volume, loop and autopause fields. The kit
 * selectors and menu items replace those ids, and opening settings packs the same state into typed
 * extras after releasing the pool.
 */
package com.velsania.smpler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Pads, settings and kit choice are held as separate numbered fields rather than arrays, so any
 * per-pad change has to be repeated for all twelve pads in the listeners, the kit loaders and the
 * settings intents.
 */
public class MainActivity extends Activity{
	/**
	 * Replaced by the user kit loaders and by every onResume, and released in onPause and before
	 * settings opens. The touch listeners read this field on each event, so they always use
	 * whichever pool is current.
	 */
	public SoundPool soundpool;
	private AdView adView;
	private InterstitialAd interstitial;
	/**
	 * Kept as a field so that onResume can reuse the same request to reload the interstitial each
	 * time the screen returns.
	 */
	AdRequest adRequest2;
	/**
	 * soundN holds the sample id that load returned for pad N. streamN holds the id of that pad's
	 * most recent play and is used only by its release handler. polifonia and srcQuality feed the
	 * SoundPool constructor, and loop is the repeat count passed to every play.
	 */
	int sound1,sound2,sound3,sound4,sound5,sound6,sound7,sound8,sound9,sound10,sound11,sound12,
	stream1,stream2,stream3,stream4,stream5,stream6,stream7,stream8,stream9,stream10,stream11,
	stream12,polifonia,loop,srcQuality;

	/**
	 * File paths for the user kit. They are set only from the launch extras and are forwarded
	 * unchanged to settings, so without extras they stay null.
	 */
	String user1,user2,user3,user4,user5,user6,user7,user8,user9,user10,user11,user12;
	/**
	 * c1 to c12 are the pads. p1 and p3 select the built-in kit or the user kit, and they swap
	 * pilotoon and pilotooff images to show which kit is active.
	 */
	ImageView c1,c2,c3,c4,c5,c6,c7,c8,c9,c10,c11,c12,p1,p3;
	/**
	 * d1 opens settings, d4 toggles autopause and d5 toggles loop. Each shows ch0on or ch0off to
	 * reflect its state.
	 */
	ImageView d4,d1,d5;
	/**
	 * dd1 is read from the extras, lights d1 when true and is sent back to settings unchanged.
	 */
	boolean dd1=false,dd2=false,dd3=false,dd4=false,dd5=false;
	/**
	 * When true, lifting a finger pauses the stream that pad started. When false, the sample plays
	 * to its end or through its repeats.
	 */
	boolean autopause;
	/**
	 * Gain used for both the left and right channels of every play, expected in the 0..1 range.
	 */
	float volume;
	/**
	 * Set to 0 when the built-in kit is chosen and to 1 when the user kit is chosen.
	 */
	int opcion=0;
	float i=0;
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Raises the calling main thread to urgent-audio priority, which is the thread the touch
		// listeners run on when they start playback.
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
		// Create the banner AdView, add it to the layout and load a request.
		adView = new AdView(this);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		// SMART_BANNER lets the ad size itself to the screen width.
		adView.setAdSize(AdSize.SMART_BANNER);
		LinearLayout layout = findViewById(R.id.mainLayout);
		// The banner is appended after the children already in mainLayout.
		layout.addView(adView);
		// Initiate a generic request to load it with an ad
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// Create the interstitial.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY");


		// Begin loading your interstitial.
		adRequest2 = new AdRequest.Builder().build();
		// Loading only starts here. displayInterstitial shows the ad only after isLoaded reports
		// true.
		interstitial.loadAd(adRequest2);

		// The hardware volume keys adjust the music stream, which is the same stream type every
		// pool here is created with.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		c1 = findViewById(R.id.ch1);c2 = findViewById(R.id.ch2);
		c3 = findViewById(R.id.ch3);c4 = findViewById(R.id.ch4);
		c5 = findViewById(R.id.ch5);c6 = findViewById(R.id.ch6);
		c7 = findViewById(R.id.ch7);c8 = findViewById(R.id.ch8);
		c9 = findViewById(R.id.ch9);c10 = findViewById(R.id.ch10);
		c11 = findViewById(R.id.ch11);c12 = findViewById(R.id.ch12);
		d1=findViewById(R.id.instr1);
		d4 = findViewById(R.id.instr4);d5 = findViewById(R.id.instr5);
		p1 = findViewById(R.id.p1);p3 = findViewById(R.id.p3);
		// Must run after the pad lookups above, because it reads each pad's layout params.
		set_sizes();
		polifonia=8;
		srcQuality=3;
		volume = 1;

		// Any missing extra aborts the rest of the block. A first launch with no extras throws on
		// the null bundle and keeps the defaults set just above: 8 streams, srcQuality 3 and full volume.
		// A failure partway through keeps every value read before it, with defaults for the rest.
		try{
			Bundle bundle = getIntent().getExtras();
			// Settings values arrive under the keys polifoniaa, wtff and volumee as decimal
			// strings. Integer.parseInt turns "12" into 12, while a null or non-numeric string
			// throws and ends the block.
			String polifoniaa = bundle.getString("polifoniaa");
			polifonia = Integer.parseInt(polifoniaa);
			String wtff = bundle.getString("wtff");
			srcQuality = Integer.parseInt(wtff);
			String volumee = bundle.getString("volumee");
			// Volume arrives as a whole percentage string. volume /100 below turns it into the 0..1 gain
			// SoundPool expects, so "80" becomes 0.8f. That line only runs if every read before it
			// succeeded.
			volume = Integer.parseInt(volumee);
			user1 = bundle.getString("user1");user2 = bundle.getString("user2");
			user3 = bundle.getString("user3");user4 = bundle.getString("user4");
			user5 = bundle.getString("user5");user6 = bundle.getString("user6");
			user7 = bundle.getString("user7");user8 = bundle.getString("user8");
			user9 = bundle.getString("user9");user10 = bundle.getString("user10");
			user11 = bundle.getString("user11");user12 = bundle.getString("user12");
			// getBoolean and getInt return false and 0 for a missing key instead of throwing, so
			// these reads never end the block early.
			autopause = bundle.getBoolean("autopause");loop = bundle.getInt("loop");
			dd1=bundle.getBoolean("dd1");
			// Restores the toggle images so that they match the loop and autopause values just
			// read.
			if(loop==1){d5.setImageResource(R.drawable.ch0on);}if(autopause){d4.setImageResource(R.drawable.ch0on);}
			if(dd1){d1.setImageResource(R.drawable.ch0on);}
			volume = volume /100;
		}catch (Exception e) {		}

		// Pad 1: ACTION_DOWN plays sound1 at priority 1 and normal rate and keeps the new stream
		// id. ACTION_UP pauses that stream only when autopause is on. With loop set to 1, the
		// sample plays once and then repeats once. Pressing again overwrites stream1, so a release
		// pauses only the newest stream. Returning true consumes the gesture, which is what lets
		// ACTION_UP reach this listener.
		c1.setOnTouchListener(new View.OnTouchListener() {@Override public boolean onTouch(View v, MotionEvent event) {switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			stream1 = soundpool.play(sound1,volume,volume,1,loop,1);
			c1.setImageResource(R.drawable.ch1on);break;
		case MotionEvent.ACTION_UP:
			if(autopause){soundpool.pause(stream1);}
			c1.setImageResource(R.drawable.ch1off);break;}
		return true;}});

		// Pads 2 to 12 repeat pad 1's logic, each with its own sound id, stream field and on/off
		// drawables.
		c2.setOnTouchListener(new View.OnTouchListener() {@Override public boolean onTouch(View v, MotionEvent event) {switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			stream2 = soundpool.play(sound2,volume,volume,1,loop,1);
			c2.setImageResource(R.drawable.ch2on);break;
		case MotionEvent.ACTION_UP:
			if(autopause){soundpool.pause(stream2);}
			c2.setImageResource(R.drawable.ch2off);break;}
		return true;}});

		c3.setOnTouchListener(new View.OnTouchListener() {@Override public boolean onTouch(View v, MotionEvent event) {switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			stream3 = soundpool.play(sound3,volume,volume,1,loop,1);
			c3.setImageResource(R.drawable.ch3on);break;
		case MotionEvent.ACTION_UP:
			if(autopause){soundpool.pause(stream3);}
			c3.setImageResource(R.drawable.ch3off);break;}
		return true;}});

		c4.setOnTouchListener(new View.OnTouchListener() {@Override public boolean onTouch(View v, MotionEvent event) {switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			stream4 = soundpool.play(sound4,volume,volume,1,loop,1);
			c4.setImageResource(R.drawable.ch4on);break;
		case MotionEvent.ACTION_UP:
			if(autopause){soundpool.pause(stream4);}
			c4.setImageResource(R.drawable.ch4off);break;}
		return true;}});

		c5.setOnTouchListener(new View.OnTouchListener() {@Override public boolean onTouch(View v, MotionEvent event) {switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			stream5 = soundpool.play(sound5,volume,volume,1,loop,1);
			c5.setImageResource(R.drawable.ch5on);break;
		case MotionEvent.ACTION_UP:
			if(autopause){soundpool.pause(stream5);}
			c5.setImageResource(R.drawable.ch5off);break;}
		return true;}});

		c6.setOnTouchListener(new View.OnTouchListener() {@Override public boolean onTouch(View v, MotionEvent event) {switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			stream6 = soundpool.play(sound6,volume,volume,1,loop,1);
			c6.setImageResource(R.drawable.ch6on);break;
		case MotionEvent.ACTION_UP:
			if(autopause){soundpool.pause(stream6);}
			c6.setImageResource(R.drawable.ch6off);break;}
		return true;}});

		c7.setOnTouchListener(new View.OnTouchListener() {@Override public boolean onTouch(View v, MotionEvent event) {switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			stream7 = soundpool.play(sound7,volume,volume,1,loop,1);
			c7.setImageResource(R.drawable.ch7on);break;
		case MotionEvent.ACTION_UP:
			if(autopause){soundpool.pause(stream7);}
			c7.setImageResource(R.drawable.ch7off);break;}
		return true;}});

		c8.setOnTouchListener(new View.OnTouchListener() {@Override public boolean onTouch(View v, MotionEvent event) {switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			stream8 = soundpool.play(sound8,volume,volume,1,loop,1);
			c8.setImageResource(R.drawable.ch8on);break;
		case MotionEvent.ACTION_UP:
			if(autopause){soundpool.pause(stream8);}
			c8.setImageResource(R.drawable.ch8off);break;}
		return true;}});

		c9.setOnTouchListener(new View.OnTouchListener() {@Override public boolean onTouch(View v, MotionEvent event) {switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			stream9 = soundpool.play(sound9,volume,volume,1,loop,1);
			c9.setImageResource(R.drawable.ch9on);break;
		case MotionEvent.ACTION_UP:
			if(autopause){soundpool.pause(stream9);}
			c9.setImageResource(R.drawable.ch9off);break;}
		return true;}});

		c10.setOnTouchListener(new View.OnTouchListener() {@Override public boolean onTouch(View v, MotionEvent event) {switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			stream10 = soundpool.play(sound10,volume,volume,1,loop,1);
			c10.setImageResource(R.drawable.ch10on);break;
		case MotionEvent.ACTION_UP:
			if(autopause){soundpool.pause(stream10);}
			c10.setImageResource(R.drawable.ch10off);break;}
		return true;}});

		c11.setOnTouchListener(new View.OnTouchListener() {@Override public boolean onTouch(View v, MotionEvent event) {switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			stream11 = soundpool.play(sound11,volume,volume,1,loop,1);
			c11.setImageResource(R.drawable.ch11on);break;
		case MotionEvent.ACTION_UP:
			if(autopause){soundpool.pause(stream11);}
			c11.setImageResource(R.drawable.ch11off);break;}
		return true;}});

		// Last pad. Any change to the touch behaviour must be copied across all twelve listeners
		// above.
		c12.setOnTouchListener(new View.OnTouchListener() {@Override public boolean onTouch(View v, MotionEvent event) {switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			stream12 = soundpool.play(sound12,volume,volume,1,loop,1);
			c12.setImageResource(R.drawable.ch12on);break;
		case MotionEvent.ACTION_UP:
			if(autopause){soundpool.pause(stream12);}
			c12.setImageResource(R.drawable.ch12off);break;}
		return true;}});

		// Each value is put into its own Bundle and merged with putExtras, which adds its entries
		// to the intent's extras, so settings receives one flat set of keys: autopause, loop, dd1,
		// polifonia, wtf, user1 to user12 and volume.
		d1.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {
			Intent intent2 = new Intent(MainActivity.this, settings.class);
			Bundle w = new Bundle();w.putBoolean("autopause", autopause);intent2.putExtras(w);
			Bundle e = new Bundle();e.putInt("loop", loop);intent2.putExtras(e);
			Bundle f = new Bundle();f.putBoolean("dd1", dd1);intent2.putExtras(f);
			Bundle b = new Bundle();b.putInt("polifonia",polifonia);intent2.putExtras(b);
			// srcQuality is sent under the key wtf as an int.
			Bundle c = new Bundle();c.putInt("wtf", srcQuality);intent2.putExtras(c);
			Bundle uuser1 = new Bundle();uuser1.putString("user1", user1);intent2.putExtras(uuser1);
			Bundle uuser2 = new Bundle();uuser2.putString("user2", user2);intent2.putExtras(uuser2);
			Bundle uuser3 = new Bundle();uuser3.putString("user3", user3);intent2.putExtras(uuser3);
			Bundle uuser4 = new Bundle();uuser4.putString("user4", user4);intent2.putExtras(uuser4);
			Bundle uuser5 = new Bundle();uuser5.putString("user5", user5);intent2.putExtras(uuser5);
			Bundle uuser6 = new Bundle();uuser6.putString("user6", user6);intent2.putExtras(uuser6);
			Bundle uuser7 = new Bundle();uuser7.putString("user7", user7);intent2.putExtras(uuser7);
			Bundle uuser8 = new Bundle();uuser8.putString("user8", user8);intent2.putExtras(uuser8);
			Bundle uuser9 = new Bundle();uuser9.putString("user9", user9);intent2.putExtras(uuser9);
			Bundle uuser10 = new Bundle();uuser10.putString("user10", user10);intent2.putExtras(uuser10);
			Bundle uuser11 = new Bundle();uuser11.putString("user11", user11);intent2.putExtras(uuser11);
			Bundle uuser12 = new Bundle();uuser12.putString("user12", user12);intent2.putExtras(uuser12);
			// Scales the gain back to a percentage before sending, so 0.8 becomes 80, matching the
			// /100 applied on the way in. The field itself keeps the gain.
			Bundle d = new Bundle();d.putFloat("volume", volume * 100);intent2.putExtras(d);
			// The pool is released before leaving, and onResume builds a fresh one when this
			// screen comes back.
			soundpool.release();
			MainActivity.this.startActivity(intent2);}});

		// Flips autopause and its image. The new value applies to the next finger lift on any pad.
		d4.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {
			if(autopause ==false){d4.setImageResource(R.drawable.ch0on);autopause=true;}
			else if(autopause==true){d4.setImageResource(R.drawable.ch0off);autopause=false;
			}}});

		d5.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {
			// Loop only alternates between 0 and 1. Every pad passes it straight
			// to play() as the repeat count.
			if(loop==0){d5.setImageResource(R.drawable.ch0on);loop=1;
			}else if(loop==1){d5.setImageResource(R.drawable.ch0off);loop=0;}}});

		// Switches to the built-in kit. This unloads the samples it replaces and loads into the
		// current pool without recreating it, then resets autopause and loop to off with their
		// images.
		p1.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {opcion=0;
			// Frees the samples loaded into the current pool before new ids replace the fields, so
			// repeated switches do not pile up samples in this pool.
			soundpool.unload(sound1);soundpool.unload(sound2);soundpool.unload(sound3);soundpool.unload(sound4);soundpool.unload(sound5);soundpool.unload(sound6);
			soundpool.unload(sound7);soundpool.unload(sound8);soundpool.unload(sound9);soundpool.unload(sound10);soundpool.unload(sound11);soundpool.unload(sound12);
			// Resource loads finish in the background. Pad N gets raw sample N of the kit and load
			// priority N, in the same order that onResume uses.
			sound1= soundpool.load(getApplicationContext(),R.raw.bom,1);sound2= soundpool.load(getApplicationContext(),R.raw.bom2,2);
			sound3= soundpool.load(getApplicationContext(),R.raw.kick,3);sound4= soundpool.load(getApplicationContext(),R.raw.bom3,4);
			sound5= soundpool.load(getApplicationContext(),R.raw.tam2,5);sound6= soundpool.load(getApplicationContext(),R.raw.tam,6);
			sound7= soundpool.load(getApplicationContext(),R.raw.sym,7);sound8= soundpool.load(getApplicationContext(),R.raw.symcorto,8);
			sound9= soundpool.load(getApplicationContext(),R.raw.symlargo,9);sound10= soundpool.load(getApplicationContext(),R.raw.vaca,10);
			sound11= soundpool.load(getApplicationContext(),R.raw.symlol,11);sound12= soundpool.load(getApplicationContext(),R.raw.crash,12);
			// Lights the built-in kit indicator and dims the user kit indicator.
			p1.setImageResource(R.drawable.pilotoon);p3.setImageResource(R.drawable.pilotooff);
			d5.setImageResource(R.drawable.ch0off);d4.setImageResource(R.drawable.ch0off);autopause=false;loop=0;}});

		// Unlike the built-in switch, this discards the whole pool with its samples, so no unload
		// calls are needed before the paths are loaded.
		p3.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {opcion=1;
			// The constructor takes the maximum number of simultaneous streams (polifonia), the
			// audio stream type and srcQuality as the sample-rate-converter quality argument. Playing
			// more than polifonia sounds at once stops older streams.
			soundpool.release();soundpool=new SoundPool(polifonia,AudioManager.STREAM_MUSIC,srcQuality);
			// Each channel loads inside its own try. A bad or null path only shows a toast for
			// that channel and leaves the remaining channels loading. A failed channel gets sound
			// id 0, which plays nothing. The second load argument is the priority, so channel N
			// gets priority N.
			try{sound1 = soundpool.load(user1, 1);}catch(Exception e){sound1=0;toast("CH1 not loaded");}try{sound2=soundpool.load(user2, 2);}catch(Exception e){sound2=0;toast("CH2 not loaded");}try{sound3=soundpool.load(user3, 3);}catch(Exception e){sound3=0;toast("CH3 not loaded");}
			try{sound4 = soundpool.load(user4, 4);}catch(Exception e){sound4=0;toast("CH4 not loaded");}try{sound5 = soundpool.load(user5, 5);}catch(Exception e){sound5=0;toast("CH5 not loaded");}try{sound6 = soundpool.load(user6, 6);}catch(Exception e){sound6=0;toast("CH6 not loaded");}
			try{sound7 = soundpool.load(user7, 7);}catch(Exception e){sound7=0;toast("CH7 not loaded");}try{sound8 = soundpool.load(user8, 8);}catch(Exception e){sound8=0;toast("CH8 not loaded");}try{sound9 = soundpool.load(user9, 9);}catch(Exception e){sound9=0;toast("CH9 not loaded");}
			try{sound10 = soundpool.load(user10, 10);}catch(Exception e){sound10=0;toast("CH10 not loaded");}try{sound11 = soundpool.load(user11, 11);}catch(Exception e){sound11=0;toast("CH11 not loaded");}try{sound12 = soundpool.load(user12, 12);}catch(Exception e){sound12=0;toast("CH12 not loaded");}
			// Lights the user kit indicator, dims the built-in one and turns off both toggle
			// images to match the reset below.
			p1.setImageResource(R.drawable.pilotooff);p3.setImageResource(R.drawable.pilotoon);d4.setImageResource(R.drawable.ch0off);d5.setImageResource(R.drawable.ch0off);
			autopause=false;loop=0;}});
	}

	/**
	 * Inflates the options menu whose items are dispatched in onOptionsItemSelected below.
	 */
	@Override public boolean onCreateOptionsMenu(Menu menu) {getMenuInflater().inflate(R.menu.main, menu);return true;}
	/**
	 * handled holds the return value. It is true for handled items and falls back to the superclass
	 * result for anything else.
	 */
	@Override public boolean onOptionsItemSelected(MenuItem item) {boolean handled;
	switch (item.getItemId()) {
	// Opens a store listing through ACTION_VIEW, leaving the choice of handling app to the system.
	case R.id.more:{Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
			Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
	startActivity(browserIntent);handled= true;
	break;} 

	// Repeats the p1 built-in kit handler step for step, so a change to the kit's samples or reset
	// must be made in both places and in onResume.
	case R.id.drums_line:opcion=0;
	soundpool.unload(sound1);soundpool.unload(sound2);soundpool.unload(sound3);soundpool.unload(sound4);soundpool.unload(sound5);soundpool.unload(sound6);
	soundpool.unload(sound7);soundpool.unload(sound8);soundpool.unload(sound9);soundpool.unload(sound10);soundpool.unload(sound11);soundpool.unload(sound12);
	sound1= soundpool.load(getApplicationContext(),R.raw.bom,1);sound2= soundpool.load(getApplicationContext(),R.raw.bom2,2);
	sound3= soundpool.load(getApplicationContext(),R.raw.kick,3);sound4= soundpool.load(getApplicationContext(),R.raw.bom3,4);
	sound5= soundpool.load(getApplicationContext(),R.raw.tam2,5);sound6= soundpool.load(getApplicationContext(),R.raw.tam,6);
	sound7= soundpool.load(getApplicationContext(),R.raw.sym,7);sound8= soundpool.load(getApplicationContext(),R.raw.symcorto,8);
	sound9= soundpool.load(getApplicationContext(),R.raw.symlargo,9);sound10= soundpool.load(getApplicationContext(),R.raw.vaca,10);
	sound11= soundpool.load(getApplicationContext(),R.raw.symlol,11);sound12= soundpool.load(getApplicationContext(),R.raw.crash,12);
	p1.setImageResource(R.drawable.pilotoon);p3.setImageResource(R.drawable.pilotooff);
	d5.setImageResource(R.drawable.ch0off);d4.setImageResource(R.drawable.ch0off);autopause=false;loop=0;
	handled= true;break;

	// Repeats the p3 user kit handler, including releasing and rebuilding the pool.
	case R.id.user:opcion=1;
	opcion=1;
	soundpool.release();soundpool=new SoundPool(polifonia,AudioManager.STREAM_MUSIC,srcQuality);
	try{sound1 = soundpool.load(user1, 1);}catch(Exception e){sound1=0;toast("CH1 not loaded");}try{sound2=soundpool.load(user2, 2);}catch(Exception e){sound2=0;toast("CH2 not loaded");}try{sound3=soundpool.load(user3, 3);}catch(Exception e){sound3=0;toast("CH3 not loaded");}
	try{sound4 = soundpool.load(user4, 4);}catch(Exception e){sound4=0;toast("CH4 not loaded");}try{sound5 = soundpool.load(user5, 5);}catch(Exception e){sound5=0;toast("CH5 not loaded");}try{sound6 = soundpool.load(user6, 6);}catch(Exception e){sound6=0;toast("CH6 not loaded");}
	try{sound7 = soundpool.load(user7, 7);}catch(Exception e){sound7=0;toast("CH7 not loaded");}try{sound8 = soundpool.load(user8, 8);}catch(Exception e){sound8=0;toast("CH8 not loaded");}try{sound9 = soundpool.load(user9, 9);}catch(Exception e){sound9=0;toast("CH9 not loaded");}
	try{sound10 = soundpool.load(user10, 10);}catch(Exception e){sound10=0;toast("CH10 not loaded");}try{sound11 = soundpool.load(user11, 11);}catch(Exception e){sound11=0;toast("CH11 not loaded");}try{sound12 = soundpool.load(user12, 12);}catch(Exception e){sound12=0;toast("CH12 not loaded");}
	p1.setImageResource(R.drawable.pilotooff);p3.setImageResource(R.drawable.pilotoon);d4.setImageResource(R.drawable.ch0off);d5.setImageResource(R.drawable.ch0off);
	autopause=false;loop=0;
	handled= true;break;

	// Repeats the d1 settings launch, with the same keys, the same volume scaling and the same
	// release before starting.
	case R.id.action_settings:Intent intent2 = new Intent(MainActivity.this, settings.class);
	Bundle w = new Bundle();w.putBoolean("autopause", autopause);intent2.putExtras(w);
	Bundle e = new Bundle();e.putInt("loop", loop);intent2.putExtras(e);
	Bundle f = new Bundle();f.putBoolean("dd1", dd1);intent2.putExtras(f);
	Bundle b = new Bundle();b.putInt("polifonia",polifonia);intent2.putExtras(b);
	Bundle c = new Bundle();c.putInt("wtf", srcQuality);intent2.putExtras(c);
	Bundle uuser1 = new Bundle();uuser1.putString("user1", user1);intent2.putExtras(uuser1);
	Bundle uuser2 = new Bundle();uuser2.putString("user2", user2);intent2.putExtras(uuser2);
	Bundle uuser3 = new Bundle();uuser3.putString("user3", user3);intent2.putExtras(uuser3);
	Bundle uuser4 = new Bundle();uuser4.putString("user4", user4);intent2.putExtras(uuser4);
	Bundle uuser5 = new Bundle();uuser5.putString("user5", user5);intent2.putExtras(uuser5);
	Bundle uuser6 = new Bundle();uuser6.putString("user6", user6);intent2.putExtras(uuser6);
	Bundle uuser7 = new Bundle();uuser7.putString("user7", user7);intent2.putExtras(uuser7);
	Bundle uuser8 = new Bundle();uuser8.putString("user8", user8);intent2.putExtras(uuser8);
	Bundle uuser9 = new Bundle();uuser9.putString("user9", user9);intent2.putExtras(uuser9);
	Bundle uuser10 = new Bundle();uuser10.putString("user10", user10);intent2.putExtras(uuser10);
	Bundle uuser11 = new Bundle();uuser11.putString("user11", user11);intent2.putExtras(uuser11);
	Bundle uuser12 = new Bundle();uuser12.putString("user12", user12);intent2.putExtras(uuser12);
	Bundle d = new Bundle();d.putFloat("volume", volume * 100);intent2.putExtras(d);
	soundpool.release();
	startActivity(intent2);	handled= true;break;

	// Items not matched above go to the Activity's own handling, and its result is returned
	// unchanged.
	default:handled= super.onOptionsItemSelected(item);break;}return handled;}
	/**
	 * Back sends the task to the background and then kills this process. The next launch therefore
	 * starts in a new process, with every field back to its default. Other keys go to the
	 * superclass.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {boolean handled;if (keyCode == KeyEvent.KEYCODE_BACK) {
		moveTaskToBack(true);
		android.os.Process.killProcess(android.os.Process.myPid());
		handled= true;
	}else{handled= super.onKeyDown(keyCode, event);}return handled;}
	/**
	 * Gives every pad the same square size, a quarter of the screen's width, so each row of four
	 * pads spans the screen.
	 */
	public void set_sizes(){int size=getResources().getDisplayMetrics().widthPixels/4;
	// Integer division sets the size, so a 1080-pixel-wide screen gives 270-pixel pads and a
	// 1081-pixel screen also gives 270. The views must already be inflated with layout params, or
	// getLayoutParams has nothing to resize.
	for(ImageView pad:new ImageView[]{c1,c2,c3,c4,c5,c6,c7,c8,c9,c10,c11,c12}){pad.getLayoutParams().width=size;pad.getLayoutParams().height=size;}}

	/**
	 * The interstitial is shown only once it has finished loading. onResume requests a new one
	 * each time it runs. Pausing releases the pool, which onResume builds again.
	 */
	@Override public void onPause() {adView.pause();soundpool.release();super.onPause();displayInterstitial();}
	/**
	 * Resumes the banner and starts a fresh interstitial load with the stored request before the
	 * pool is rebuilt.
	 */
	@Override public void onResume(){super.onResume();adView.resume();interstitial.loadAd(adRequest2);
	// Every resume builds a new pool sized by the current polifonia and srcQuality and loads the built-in
	// kit. After a return from settings, the pads therefore play the built-in sounds until the
	// user kit is chosen again.
	soundpool=new SoundPool(polifonia,AudioManager.STREAM_MUSIC,srcQuality);
	// Uses the same twelve raw samples in the same order as the built-in kit handlers, with pad N
	// at load priority N.
	sound1= soundpool.load(getApplicationContext(),R.raw.bom,1);sound2= soundpool.load(getApplicationContext(),R.raw.bom2,2);
	sound3= soundpool.load(getApplicationContext(),R.raw.kick,3);sound4= soundpool.load(getApplicationContext(),R.raw.bom3,4);
	sound5= soundpool.load(getApplicationContext(),R.raw.tam2,5);sound6= soundpool.load(getApplicationContext(),R.raw.tam,6);
	sound7= soundpool.load(getApplicationContext(),R.raw.sym,7);sound8= soundpool.load(getApplicationContext(),R.raw.symcorto,8);
	sound9= soundpool.load(getApplicationContext(),R.raw.symlargo,9);sound10= soundpool.load(getApplicationContext(),R.raw.vaca,10);
	sound11= soundpool.load(getApplicationContext(),R.raw.symlol,11);sound12= soundpool.load(getApplicationContext(),R.raw.crash,12);
	}
	/**
	 * Only the banner is torn down here. The pool was already released in onPause.
	 */
	@Override public void onDestroy() {adView.destroy();super.onDestroy();}
	/**
	 * Called from both onPause and onStop. If no ad has finished loading, it does nothing.
	 */
	public void displayInterstitial() {if (interstitial.isLoaded()){interstitial.show();}}
	/**
	 * Short toast on the base context, used by the user kit loaders to report each channel that
	 * failed to load.
	 */
	public void toast(String x){Toast.makeText(getBaseContext(),x,Toast.LENGTH_SHORT).show();}
	/**
	 * Starts activity tracking, paired with the stop call in onStop.
	 */
	@Override public void onStart() {	 super.onStart();EasyTracker.getInstance(this).activityStart(this);}
	/**
	 * Tries the interstitial again as the screen stops, then ends the tracking that onStart began.
	 */
	@Override public void onStop() {super.onStop();displayInterstitial();EasyTracker.getInstance(this).activityStop(this);}
}

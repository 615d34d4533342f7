/*
 * Runs a native-backed activity that shows a billing test panel and provides static helpers for
 * sound, video, links and device checks. onCreate stores the instance in This, resets the static
 * sound state, goes full screen and wires the panel's buttons and list to listener classes. Those
 * listeners call retriveSkuDetails, retrievePurchases and consumePurchase off the UI thread, and
 * each of these posts a runnable back that refills the shared list through populateList. The sound
 * helpers share one static MediaPlayer guarded by m_soundPlayerCreated, and the video helpers
 * share videoHolder guarded by video. The helpers that use This need onCreate to have run first.
 */
package com.android.DorsaNia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.VideoView;

import com.buongiorno.newton.R;
import com.buongiorno.wrapper.StartActivity;
import com.buongiorno.wrapper.SuperStartNativeActivity;
import com.buongiorno.wrapper.billing.SkuDetail;
import com.buongiorno.wrapper.billing.dvwaa_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class DorsaNiaActivity extends SuperStartNativeActivity
{
	/**
	 * Holds the single shared player; each PlaySound replaces it with a new one.
	 */
	static MediaPlayer m_soundPlayer = null;
	/**
	 * Guards every use of m_soundPlayer in the helpers. It is false after StopSound or onCreate
	 * and true after PlaySound.
	 */
	static boolean		m_soundPlayerCreated;	
	/**
	 * The two volumes multiply to give the player's level on both channels; for example, 0.5 and
	 * 0.8 give 0.4.
	 */
	static float		m_audioVolumeMult	= 1.0f;
	static float		m_audioVolume		= 1.0f;

	/**
	 * Created lazily by ShowVideo and set back to null by ShowVideoReturn. video stays true from
	 * the start of playback until that return.
	 */
	static VideoView 	videoHolder = null;
	static boolean		video = false;

    /**
     * Holds SDK_INT, which onCreate only logs.
     */
    int			m_version;

    /** The row last clicked in the panel's list; Buy and Consume act on it. */
    SkuDetail selectedSku;
    
    static View mView;

	// Native methods declared in Java.
	public static native void backPressed();
	/**
	 * Implemented in native code. It is called from ShowVideoReturn's UI-thread runnable once a
	 * video finishes or is stopped, before the video view is removed.
	 */
	public static native void showVideoReturn();

    private int GetVersion()
    {
    	return android.os.Build.VERSION.SDK_INT;
    }

	//----------------------------------------------------------------------

	private static String TAG = "DorsaNia";
	/**
	 * Set in onCreate and read by the static helpers, which run without an instance. A recreated
	 * activity overwrites it with the newest instance.
	 */
	static DorsaNiaActivity This;

    static void OpenBrowser(String link)
    {
        Log.w(TAG, "OpenBrowser");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW);
        // A new-task flag is required when an activity is started from the application context
        // rather than from an activity.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        goToMarket.setData(Uri.parse(link));
        StartActivity.startActivity(This.getApplicationContext(), goToMarket);
    }

    public static void OnFacebookShare()
    {}
    
    /**
     * Compares the manufacturer and model strings exactly. HD picks which model set is checked, so
     * a model in the second set returns true only when HD is true and false when it is false.
     */
    static boolean IsKindleFire(boolean HD)
    {
    	String manufacturer = Build.MANUFACTURER;
    	String model = Build.MODEL;
    	
		if (manufacturer.equals("Amazon") && (	((model.equals("Kindle Fire") || model.equals("KFOT") ) && !HD) || 
                                                ((model.equals("KFTT") || model.equals("KFJWI") || model.equals("KFJWA")) && HD)))
		{
			return true;
		}

    	return false;    	
    }
    
	/**
	 * Replaces any current sound. The old player is released, and a new one reads the asset, is
	 * prepared synchronously, started and set to loop until PauseSound or StopSound.
	 */
	static void PlaySound(String filename)
	{
		if (m_soundPlayerCreated)
			m_soundPlayer.release();
		
		AssetFileDescriptor afd;

		m_soundPlayer = new MediaPlayer();

		try 
		{
			afd = This.getAssets().openFd(filename);
			// The offset and length are passed because an asset descriptor can point into the
			// middle of the package file. The descriptor can be closed once setDataSource has
			// returned.
			m_soundPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			m_soundPlayer.prepare();
		} 
		catch (IOException e) 
		{
	    	Log.w(TAG, "LS EXEPTION");
			e.printStackTrace();
		}
		
		m_soundPlayer.start();
		
		// A new sound starts at the stored volume times the multiplier.
		m_soundPlayer.setVolume(m_audioVolume * m_audioVolumeMult, m_audioVolume * m_audioVolumeMult);

		m_soundPlayer.setLooping(true);
		// Marks the new player as live so that PauseSound, StopSound and the volume setters act on
		// it.
		m_soundPlayerCreated = true;
	}
	
	/**
	 * Pausing keeps the playback position, so false resumes where the sound stopped. With no live
	 * player the call is ignored.
	 */
	static void PauseSound(boolean pause)
	{
		if (m_soundPlayerCreated)
		{
			if (pause)
				m_soundPlayer.pause();
			else
				m_soundPlayer.start();
		}
	}
	
	/**
	 * Releases the player and clears the flag. After this, PauseSound and the volume setters do
	 * nothing until the next PlaySound.
	 */
	static void StopSound()
	{
		if (m_soundPlayerCreated)
		{
			m_soundPlayer.stop();
			
			m_soundPlayer.release();
			m_soundPlayerCreated = false;
		}
	}
	
	/**
	 * The base volume is stored only while a player is live; otherwise the call is ignored and the
	 * next PlaySound uses the earlier value. Example: multiplier 0.5 and volume 0.6 give 0.3.
	 */
	static void SetVolume(float volume)
	{
		if (m_soundPlayerCreated)
		{
			m_soundPlayer.setVolume(volume * m_audioVolumeMult, volume * m_audioVolumeMult);
			m_audioVolume = volume;
		}
	}
	
	/**
	 * Mirrors SetVolume for the multiplier: the player gets the new multiplier times the stored
	 * base, and the multiplier is kept only while a player is live.
	 */
	static void SetVolumeMult(float volume)
	{
		if (m_soundPlayerCreated)
		{
			m_soundPlayer.setVolume(volume * m_audioVolume, volume * m_audioVolume);
			m_audioVolumeMult = volume;
		}
	}
	
	static String GetLocale()
	{
	    // Returns only the language code of the default locale, such as "en", without the country.
	    return Locale.getDefault().getLanguage();
	}
		
    //----------------------------------------------------------------------
    
    @Override
	protected void onCreate(Bundle icicle) 
    {
		Log.w(TAG, "onCreate");
		super.onCreate(icicle);
		// The static helpers reach the activity only through This, so it is set before anything
		// else in onCreate.
		This = this;
		// Check the version.
		m_version = GetVersion();

		// These three branches only log where SDK_INT stands relative to API level 8; no behavior
		// depends on them.
		if (m_version < android.os.Build.VERSION_CODES.FROYO)
		{
			Log.w(TAG, "Before FROYO");			
		}
		if (m_version > android.os.Build.VERSION_CODES.FROYO)
		{
			Log.w(TAG, "After FROYO");
		}
		if (m_version == android.os.Build.VERSION_CODES.FROYO)
		{			
			Log.w(TAG, "Equal FROYO");
		}
		
		// Static fields survive recreation of the activity within the same process, so the
		// previous instance's player is released before the flag is reset.
		if (m_soundPlayerCreated)
			m_soundPlayer.release();
		m_soundPlayerCreated = false;
        
        // Immersive sticky full screen hides both bars and lets them reappear only briefly on a
        // swipe. onResume and onWindowFocusChanged apply the same flags again when the activity
        // returns to the front.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
				                                         View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
				                                         View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
				                                         View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
				                                         View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
				                                         View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        
        // Read before setContentView, so this is the content frame itself, not the panel that is
        // inflated into it.
        mView = findViewById(android.R.id.content);
        
        // While this activity is in front, the hardware volume keys adjust the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // The billing test panel and the orientation buttons.
        setContentView(R.layout.panel);
        // One ListView is shared by all the actions. SKU retrieval, purchase retrieval and consume
        // each replace its adapter, and row clicks read from whichever list is currently shown.
        ListView list = findViewById(R.id.list);
        findViewById(R.id.auth).setOnClickListener(new AuthClickListener(this));
        findViewById(R.id.retrieve_skus).setOnClickListener(new SkuRetrieveClickListener(this, list));
        findViewById(R.id.retrieve_purchases).setOnClickListener(new PurchaseRetrieveClickListener(this, list));
        findViewById(R.id.buy).setOnClickListener(new BuyClickListener(this));
        findViewById(R.id.consume).setOnClickListener(new ConsumeClickListener(this, list));
        findViewById(R.id.manage_subs).setOnClickListener(new ManageSubsClickListener(this));
        list.setOnItemClickListener(new SkuItemClickListener(this));
        ViewGroup orientations = findViewById(R.id.orientations);
        OrientationClickListener orientationClickListener = new OrientationClickListener(this);
        // All children of the orientations group share one listener, which tells them apart by
        // view id.
        for (int i = 0; i < orientations.getChildCount(); i++)
            orientations.getChildAt(i).setOnClickListener(orientationClickListener);
	}

    static Context getActivityContext(DorsaNiaActivity activity)
    {
        return activity;
    }

    /**
     * Replaces the adapter, so each call discards the previous rows; every row shows its element's
     * toString. This must run on the UI thread, which is why the list runnables wrap it.
     */
    void populateList(ListView listView, ArrayList list)
    {
        listView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, list));
    }

    // The panel's listeners call these three off the UI thread; the results are shown on it.
    void retriveSkuDetails(String packageName, ListView listView)
    {
        // The dvwaa_2 call runs on the caller's background thread; only the adapter swap is posted
        // to the UI thread.
        runOnUiThread(new SkuListRunnable(this, listView, dvwaa_2.getSkuDetails(3, packageName)));
    }

    void retrievePurchases(String packageName, ListView listView)
    {
        runOnUiThread(new PurchaseListRunnable(this, listView, dvwaa_2.getPurchases(3, packageName)));
    }

    void consumePurchase(String packageName, String title, String productId, ListView listView)
    {
        // Consumes first and then fetches the purchases again, so the list shows the state after
        // consumption. The returned flag is only logged.
        boolean consumed = dvwaa_2.consumePurchase(3, packageName, productId);
        Log.w(TAG, "consumePurchase " + title + " consumed: " + consumed);
        runOnUiThread(new ListRunnable(this, listView, dvwaa_2.getPurchases(3, packageName)));
    }

    void manageSubs()
    {
        // Uses OpenBrowser, so the subscriptions page opens in a new task in whichever app handles
        // the link.
        OpenBrowser("https://play.google.com/store/account/subscriptions");
    }
	
    @Override
    protected void onResume() 
    {
		Log.w(TAG, "onResume");
		super.onResume();         
        
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
															        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
															        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
															        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
															        View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
															        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    protected void onDestroy()
    {    	
    	Log.w(TAG, "onDestroy");
        
    	super.onDestroy();
    }

    @Override
	public void onLowMemory() 
    {
		Log.w(TAG, "onLowMemory");
		super.onLowMemory();
	}   
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {    	
    	Log.w(TAG, "onWindowFocusChanged " + hasFocus);
    	
        super.onWindowFocusChanged(hasFocus);    	
    	
        if (hasFocus)
        {
        	getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
					        												   View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
					        												   View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
					        												   View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
					        												   View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
					        												   View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);	        	
        }
    } 
    
    @Override
    public void onBackPressed()
    {
        // The default Activity handling is not called, so Back does not finish the activity here;
        // its only effect is the native call.
        backPressed();
    }
	
    /**
     * Maps the id of the clicked child to a requested orientation. An id that is not listed falls
     * back to SCREEN_ORIENTATION_LANDSCAPE.
     */
    private static class OrientationClickListener  implements View.OnClickListener
    {
    	private Activity activity;

    	public OrientationClickListener(Activity activity)
    	{
    	this.activity = activity;
    	}

    	@Override
    	public void onClick(View v)
    	{
    		int o = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    		switch(v.getId())
    		{
    			case R.id.locked:                  o = ActivityInfo.SCREEN_ORIENTATION_LOCKED; break;
    			case R.id.reverse_landscape:       o = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE; break;
    			case R.id.sensor_landscape:        o = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE; break;
    			case R.id.portrait:                o = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT; break;
    			case R.id.reverse_portrait:        o = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT; break;
    			case R.id.sensor_portrait:         o = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT; break;
    			case R.id.full_sensor:             o = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR; break;
    		}

    		this.activity.setRequestedOrientation(o);
    	}
    }
	
	static void ShowVideo(final String filename)
	{	  
		Log.w(TAG, "ShowVideo");
        
        try
        {
	        This.runOnUiThread(new Runnable()
	        {
				@Override
				public void run()
				{      
					This.getWindow().setFormat(PixelFormat.TRANSLUCENT);
					
					if (videoHolder == null)
					{
						// The holder and its completion listener are built only when none exists.
						// While a holder exists, a new filename is ignored and the existing video
						// is started again.
						videoHolder = new VideoView(This);
						
						String path = "android.resource://" + This.getPackageName() + filename;
						Log.w(TAG, "ShowVideo path:"+path);
						
						// The resource URI is built without the file extension.
						int dot = path.lastIndexOf(".");
						Uri url = Uri.parse(path.substring(0, dot));
						
						Log.w(TAG, "ShowVideo url:"+url.getPath()+" filename:"+filename);
	
						videoHolder.setVideoURI(url);
					    
					    videoHolder.setOnCompletionListener(new OnCompletionListener() 
					    {					        
							@Override
					        public void onCompletion(MediaPlayer mp) 
							{
								Log.w(TAG, "ShowVideo OnCompletionListener");
								
								videoHolder.stopPlayback();
								// Completion takes the same return path as StopVideo, which
								// notifies native code and removes the view.
								ShowVideoReturn();
					        }
					    });					    			    				
					}   
			
			        // A new wrapper layout is added on every call; a reused holder leaves its old one first.
			        ViewGroup parent = (ViewGroup)videoHolder.getParent();
			        if (parent != null)
			        	parent.removeView(videoHolder);
			        LinearLayout ll = new LinearLayout(This);
			        ll.setGravity(Gravity.CENTER);
			        ll.addView(videoHolder);
					This.addContentView(ll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

					videoHolder.start();
					
					// Set after start, so ShowVideoReturn and StopVideo act only once a video is
					// showing.
					video = true;
				}        
	        });
        }
        catch (Exception ex)
        {
			Log.e(TAG, Log.getStackTraceString(ex));
			
			ShowVideoReturn();
        }
	}
	
	/**
	 * Always posted to the UI thread, so it can be called from the completion listener, StopVideo
	 * or ShowVideo's catch block alike. Teardown happens only while video is true, so a second
	 * call does nothing except reapply the full-screen flags.
	 */
	static void ShowVideoReturn()
	{
        This.runOnUiThread(new Runnable()
        {
			@Override
			public void run()
			{   
				if (video)
				{
					Log.w(TAG, "ShowVideo ShowVideoReturn");
					
			        showVideoReturn();
			        
			        ViewGroup vg = (ViewGroup)videoHolder.getParent();
			        if (vg != null)
			        	vg.removeView(videoHolder);
			        
			        video = false;      
			        // Dropping the holder makes the next ShowVideo build a new VideoView for its
			        // file.
			        videoHolder = null;
				}
				
				This.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
					            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
					            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
					            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
					            View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
					            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			}
		});
	}
	
	/**
	 * Stops playback early through the same return path as natural completion, and does nothing
	 * when no video is showing.
	 */
	static void StopVideo()
	{	    
        This.runOnUiThread(new Runnable()
        {
            public void run()
            {           
            	if (video)
            	{
	            	Log.w(TAG, "ShowVideo onTouchEvent");
	            	
					videoHolder.stopPlayback();
					ShowVideoReturn();
            	}
            } 
        });
	}	
}

package com.talvovo.impression.kittyshooter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class FrozenBubble extends Activity {
	
	/** Mode - default */
	public static final int GAME_NORMAL         = 0;
	/** Mode - color/numbers */
	public static final int GAME_COLORBLIND_numbers     = 1;
	
	/**
	 * Must equal the number of SOUND_* ids, which run from 0 to 8. Adding a sound id means raising
	 * this count.
	 */
	public static final int NUM_SOUNDS = 9;
	
	/** Sound Id - won game */
	public static final int SOUND_WON      = 0;
	/** Sound Id - lost game */
	public static final int SOUND_LOST     = 1;
	/** Sound Id - launch */
	public static final int SOUND_LAUNCH   = 2;
	/** Sound Id - destroy */
	public static final int SOUND_DESTROY  = 3;
	/** Sound Id - rebound */
	public static final int SOUND_REBOUND  = 4;
	/** Sound Id - stick */
	public static final int SOUND_STICK    = 5;
	/** Sound Id - hurry */
	public static final int SOUND_HURRY    = 6;
	/** Sound Id - new root */
	public static final int SOUND_NEWROOT  = 7;
	/** Sound Id - noh */
	public static final int SOUND_NOH  = 8;

	
	/** Current mode of game - See GAME_* above */
	private static int gameMode;
	/** Is sound on? */
	private static boolean soundOn = true; 
	/** Aim then shoot? */
	private static boolean aimThenShoot;
	/** Don't rush me! */
	private static boolean dontRushMe;
	/**
	 * Holds the last FrozenBubble passed through onCreate or onResume. onDestroy clears it.
	 */
	private static FrozenBubble ctx;
	
	/** Is the app running in fullscreen? */
    private boolean fullscreen = false;
    
    /** View of the game */
    private GameView mGameView;
    
    /** The thread that actually draws the animation */
    private GameView.GameThread mGameThread;
    
    /** key constants for shared preferences */
    public static final String PREFS_NAME = "kittyShooter";
    
    private boolean activityCustomStarted = false;
    public InterstitialAd mInterstitialAd;
    private MediaPlayer player;
    private Handler handler;
    
    /**
     * Static, so it is replaced on every onCreate and points at the newest activity's view.
     */
    public static ImageView IV_CountDown;
    public Button ButtonMenu, ButtonSettings;
    public Dialog mDialogMenu;
    public ImageView IVballshooter_titlebar;
    
    
    /**
     * Invoked during init to give the Activity a chance to set up its Menu.
     * 
     * @param menu the Menu to which entries may be added
     * @return true
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);		
        return true;	   
    }
    
    public static void showInterAd() {
    	
    	// Relies on ctx holding the most recently created or resumed FrozenBubble, so this may only
    	// be called after onCreate has run and before it is destroyed. It lets code with no
    	// activity reference trigger an interstitial.
    	ctx.showAd();
    }
    /** Invoked before the options menu is shown; opens the settings dialog instead. 
     * 
     **/
    @Override
    public boolean onPrepareOptionsMenu(Menu menu){	
        super.onPrepareOptionsMenu(menu); 
        // Pressing the menu key opens the settings dialog. No menu items are ever added.
        onClickSettings();

        return true;
    }
    
	/** Sets full screen */
    private void setFullscreen(){
        // Each branch sets one of FLAG_FULLSCREEN and FLAG_FORCE_NOT_FULLSCREEN and clears the
        // other, so the window never carries both.
        if(fullscreen){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        else{
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        // Makes the game view measure again for the window size the new flags give it.
        mGameView.requestLayout();
    }
    
	/**
	 * Sets the game mode.
	 * 
	 * @param mode
	 *          new mode of the game (see GAME_* for list).
	 */
	public synchronized static void setMode(int mode) {
		// These accessors synchronize on the class, so calls from different threads see each
		// other's writes.
		FrozenBubble.gameMode = mode;
	}

	/**
	 * Gets the game mode.
	 * 
	 * @return current mode of the game (see GAME_* for list).
	 */
	public synchronized static int getMode() {
		return FrozenBubble.gameMode;
	}

	/**
	 * Gets the state of sound in the app.
	 * 
	 * @return true if on, false if not.
	 */
	public synchronized static boolean getSoundOn() {
		return FrozenBubble.soundOn;
	}

	/**
	 * Sets the state of sound in the app.
	 * 
	 * @param soundOn
	 *          true for on, false for off.
	 */
	public synchronized static void setSoundOn(boolean soundOn) {
		FrozenBubble.soundOn = soundOn;
	}
	
	/**
	 * Gets the state of aim then shoot
	 * 
	 * @return true if aim then shoot, false for aim and shoot.
	 */
	public synchronized static boolean getAimThenShoot() {
		return FrozenBubble.aimThenShoot;
	}

	/**
	 * Sets the state of aim then shoot.
	 * 
	 * @param aimThenShoot
	 *          true for aim then shoot, false for aim and shoot.
	 */
	public synchronized static void setAimThenShoot(boolean aimThenShoot) {
		FrozenBubble.aimThenShoot = aimThenShoot;
	}

	/**
	 * Gets the state of don't rush me
	 * 
	 * @return true if don't rush me is on.
	 */
	public synchronized static boolean getDontRushMe() {
		return FrozenBubble.dontRushMe;
	}

	/**
	 * Sets the state of don't rush me
	 * 
	 * @param dontRushMe
	 *          true for on.
	 */
	public synchronized static void setDontRushMe(boolean dontRushMe) {
		FrozenBubble.dontRushMe = dontRushMe;
	}
	
    /**
     * Inflate the View from XML.
     * @param savedInstanceState the last saved GameView state (if any)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Set first so showInterAd can find this activity.
        ctx=this;
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        // Must come before setContentView on either branch, because window features cannot be
        // requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        /** check if we started from My Levels or the regular game */
        Intent intent = getIntent();
        if(intent != null && intent.getExtras() != null && intent.getExtras().containsKey("levels")){
        	SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        	int savedLevel = settings.getInt("levelCustom", 0);
        	// -2 marks "no startingLevel extra". In that case play resumes from the saved
        	// "levelCustom" index, which defaults to 0.
        	int startLevel = intent.getIntExtra("startingLevel", -2);
        	if(startLevel == -2)
    			startLevel = savedLevel;
        	// Decides which preference key onPause writes: "levelCustom" for levels passed in the
        	// intent, "level" for the regular game.
        	activityCustomStarted = true;
        	/** extract the byte array from the intent, pass to the mgameview, start from last played level */
        	mGameView = new GameView(this, intent.getExtras().getByteArray("levels"), startLevel);
        	setContentView(mGameView);
        }
        else{
        	activityCustomStarted = false;
        	setContentView(R.layout.layout_activity_main);
        	
        	mGameView = findViewById(R.id.game);
        }
        
        // Only valid after mGameView is assigned on one of the two branches above.
        mGameThread = mGameView.getThread();
        
        if (savedInstanceState != null) {
            mGameThread.restoreState(savedInstanceState);
        }
        
        mGameView.requestFocus();
        // Must follow the mGameView assignment, because setFullscreen calls
        // mGameView.requestLayout().
        setFullscreen();
        // The custom-levels screen shows only the game view, without these buttons.
        if (!activityCustomStarted)
        	initButtons();
        turnOnAdMob();
        turnOnBackgroundMusic();
        initImageView();
    }

	private void initImageView() {
		
		IV_CountDown = findViewById(R.id.IV_CountDown);
		// Null on the custom-levels screen, where the countdown runs unseen.
		if (IV_CountDown != null)
			IV_CountDown.setTag("countdown_6");
		
	}

	private void turnOnBackgroundMusic() {
		// Sound that is turned off stays off, on every start and resume.
		if (!getSoundOn())
			return;
		// reuse the current player so that the music never plays twice at once
		if (player == null) {
			// Created lazily. releaseSound nulls the player, so the next call here builds a fresh
			// one.
			player = MediaPlayer.create(this, R.raw.backgroundsound1);// player has been declared as class variable
		}

	    // onCreate and onResume both call this method. The check keeps a player that is already
	    // running from being restarted.
	    if (!player.isPlaying()) {
	        player.setLooping(true);
	        // Volume is a 0..1 scale per channel. Both channels are set to 0.17.
	        player.setVolume(0.17f, 0.17f);
	        player.start();

	    }
		
	}
    
	   public void turnOnAdMob(){
	    	
	        MobileAds.initialize(this, getString(R.string.admobAppId));
	        
	        
	        this.mInterstitialAd = new InterstitialAd(this);
	        this.mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
	         
	        AdRequest adRequest = new AdRequest.Builder().build();        
	        this.mInterstitialAd.loadAd(adRequest);
	      
	        // The Handler is created on the UI thread in onCreate, so the runnable runs there.
	        handler = new Handler();  
	        Runnable r=new Runnable() {  
    	    	   public void run() { 
    		        	mInterstitialAd.show();
    		      } 
	        };  
	          
	         // Delay is in milliseconds: 240000 ms is 4 minutes after onCreate. The runnable reads
	         // the mInterstitialAd field when it fires, not when it is posted.
	         handler.postDelayed(r, 240000);    

	    }

    /**
     * Invoked when the Activity loses user
     * focus.
     */
    @Override
    protected void onPause() {
    	super.onPause();
    	mGameView.getThread().pause(); // pause game when Activity pauses
    	//if custom
    	if(getIntent() != null && activityCustomStarted == true){
    		/** save the level */
	    	SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit();
	    	// commit writes synchronously, so the level index is stored before the activity can be
	    	// killed after pausing.
	    	editor.putInt("levelCustom", mGameThread.getCurrentLevelIndex());
	    	editor.commit();
    	}
    	else{
    		/** save the level */
	    	SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit();
	    	editor.putInt("level", mGameThread.getCurrentLevelIndex());
	    	editor.commit();
    	}
    	
    	// Music stops on every pause and onResume starts it again.
    	releaseSound();
    }

    
	private void releaseSound() {

	    // The null check and reset make this safe to call twice, for example from onPause and then
	    // onDestroy.
	    if (player != null) {
	        player.stop();
	        player.release();
	        player = null;
	    }

	}
    
    @Override
    protected void onStop(){
    	super.onStop();

    }


	/**
     * Invoked when the Activity is being
     * destroyed.
     */
    @Override
    protected void onDestroy() {
		super.onDestroy();
		
		// Fields are nulled afterwards so the destroyed view and thread are not reachable from
		// this activity.
		if(mGameView != null)
			mGameView.cleanUp();
		
		mGameView = null;
		mGameThread = null;
		
	    releaseSound();
	    // The ad posted in turnOnAdMob is not shown for a destroyed activity.
	    handler.removeCallbacksAndMessages(null);
	    if (ctx == this)
	    	ctx = null;
	}
    
    @Override
    protected void onResume() {
    	super.onResume();
    	ctx = this;
    	   	
    	turnOnBackgroundMusic();
    }

    /**
     * Notification that something is about to happen, to give the Activity a
     * chance to save state.
     * 
     * @param outState the Bundle into which to place the Activity's state
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        mGameThread.saveState(outState);
    }
    
    
    public void showAd(){
    

        ctx.runOnUiThread(new Runnable() {
        	  @Override
        	  public void run() {   
    		    mInterstitialAd = new InterstitialAd(FrozenBubble.this);
    		    mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
    		     
    		    AdRequest adRequest = new AdRequest.Builder().build();
        	     
    		    // The load completes later, so the ad is shown once it has loaded.
    		    final InterstitialAd interstitialAd = mInterstitialAd;
    		    interstitialAd.setAdListener(new AdListener() {
    		    	@Override
    		    	public void onAdLoaded() {
    		    		interstitialAd.show();
    		    	}
    		    });
        	    mInterstitialAd.loadAd(adRequest);

        	  }
        	});         	    
    }
    
    
   public void initButtons(){
    	
    	ButtonMenu = findViewById(R.id.ButtonMenu);
    	ButtonSettings = findViewById(R.id.ButtonSettings);
    	IVballshooter_titlebar = findViewById(R.id.IVballshooter_titlebar);

        ButtonMenu.setOnTouchListener(new Button.OnTouchListener(){
    		  @Override
    		  public boolean onTouch(View v, MotionEvent motionEvent) {
    		    switch (motionEvent.getAction()) {
    		    case MotionEvent.ACTION_DOWN:
    		    	// Shrinks the button by 0.2 of its scale, for example from 1.0 to 0.8, as
    		    	// press feedback. Returning true on DOWN is what makes the view receive the
    		    	// matching UP.
    		    	ButtonMenu.animate().scaleXBy(-0.2f).setDuration(10).start();
    		    	ButtonMenu.animate().scaleYBy(-0.2f).setDuration(10).start();
    		      return true;
    		    case MotionEvent.ACTION_UP:
    		    	
    		    	// Cancels any running shrink before restoring scale to exactly 1. The action
    		    	// then fires on release.
    		    	ButtonMenu.animate().cancel();
    		    	ButtonMenu.animate().scaleX(1).setDuration(10).start();
    		    	ButtonMenu.animate().scaleY(1).setDuration(10).start();
		        	
    		    	onClickMenu();

    		    	   		    	
    		      return true;
    		    }
    		    return false;
    		  }
    		});
       
       
       ButtonSettings.setOnTouchListener(new Button.OnTouchListener(){
   		  @Override
   		  public boolean onTouch(View v, MotionEvent motionEvent) {
   		    switch (motionEvent.getAction()) {
   		    case MotionEvent.ACTION_DOWN:
   		    	ButtonSettings.animate().scaleXBy(-0.2f).setDuration(10).start();
		    	ButtonSettings.animate().scaleYBy(-0.2f).setDuration(10).start();
   		      return true;
   		    case MotionEvent.ACTION_UP:
   		    	
   		    	ButtonSettings.animate().cancel();
		    	ButtonSettings.animate().scaleX(1).setDuration(10).start();
		    	ButtonSettings.animate().scaleY(1).setDuration(10).start();
		        	
   		    	onClickSettings();

   		    	   		    	
   		      return true;
   		    }
   		    return false;
   		  }
   		});
       
       
       IVballshooter_titlebar.setOnTouchListener(new ImageView.OnTouchListener(){
   		  @Override
   		  public boolean onTouch(View v, MotionEvent motionEvent) {
   		    switch (motionEvent.getAction()) {
   		    case MotionEvent.ACTION_DOWN:
   		    	IVballshooter_titlebar.animate().scaleXBy(-0.2f).setDuration(10).start();
		    	IVballshooter_titlebar.animate().scaleYBy(-0.2f).setDuration(10).start();
   		      return true;
   		    case MotionEvent.ACTION_UP:
   		    	
   		    	IVballshooter_titlebar.animate().cancel();
		    	IVballshooter_titlebar.animate().scaleX(1).setDuration(10).start();
		    	IVballshooter_titlebar.animate().scaleY(1).setDuration(10).start();
		        	
   		    	onClickTitleBar();

   		    	   		    	
   		      return true;
   		    }
   		    return false;
   		  }
   		});       
    }

	private void onClickTitleBar() {
		Toast.makeText(getApplicationContext(),"Kitty Ball Shooter",Toast.LENGTH_SHORT).show();
	}
    
   
	private void onClickSettings() {
		
		
		// A new Dialog is built on each open and overwrites mDialogMenu. The button handlers
		// dismiss whatever mDialogMenu holds when they run.
		mDialogMenu = new Dialog(this);

		LayoutInflater inflater = getLayoutInflater();
		View alertLayout = inflater.inflate(R.layout.layout_dialog_settings, null);
				
		mDialogMenu.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialogMenu.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDialogMenu.setContentView(alertLayout);
		mDialogMenu.setCanceledOnTouchOutside(true);

		Button button_SoundsOff = alertLayout.findViewById(R.id.button_SoundsOff);
		Button button_FullScreen = alertLayout.findViewById(R.id.button_FullScreen);
		Button button_Balls = alertLayout.findViewById(R.id.button_Balls);

		
	    // set dialog position
	    Window window = mDialogMenu.getWindow();
	    WindowManager.LayoutParams wlp = window.getAttributes();
	    wlp.gravity = Gravity.CENTER;
	    // The AND keeps only the FLAG_DIM_BEHIND bit of the existing flags and clears every other
	    // flag.
	    wlp.flags &= WindowManager.LayoutParams.FLAG_DIM_BEHIND;


		    window.setLayout( WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		    window.setAttributes(wlp);

	    
	    // Labels name the action the button will take, which is the opposite of the current state.
	    if(fullscreen) {
	    	button_FullScreen.setText(R.string.fullscreen_off); 
	    	mDialogMenu.dismiss();
	    } else if(!fullscreen) {
	    	button_FullScreen.setText(R.string.fullscreen_on);
	    }
	    
		if (soundOn) {
			button_SoundsOff.setText(R.string.sound_off);
		} else if (!soundOn) {
			button_SoundsOff.setText(R.string.sound_on);
		}
	    
		// A gameMode other than the two known values leaves the label as inflated.
		if (gameMode == GAME_NORMAL) {
			button_Balls.setText(R.string.use_numbers);
		} else if (gameMode == GAME_COLORBLIND_numbers) {
			button_Balls.setText(R.string.use_balls);
		}
		
		mDialogMenu.show();
		
		
		button_SoundsOff.setOnTouchListener(new Button.OnTouchListener(){
			  @Override
			  public boolean onTouch(View v, MotionEvent motionEvent) {
			    switch (motionEvent.getAction()) {
			    case MotionEvent.ACTION_DOWN:
			    	button_SoundsOff.animate().scaleXBy(-0.2f).setDuration(10).start();
			    	button_SoundsOff.animate().scaleYBy(-0.2f).setDuration(10).start();
			      return true;
			    case MotionEvent.ACTION_UP:
			    	
			    	button_SoundsOff.animate().cancel();
			    	button_SoundsOff.animate().scaleX(1).setDuration(10).start();
			    	button_SoundsOff.animate().scaleY(1).setDuration(10).start();
			    	
					// Turning sound off also releases the music player. Turning it on builds a new
					// one.
					if (soundOn) {
						FrozenBubble.setSoundOn(false);
						releaseSound();
					} else if (!soundOn) {
						FrozenBubble.setSoundOn(true);
						turnOnBackgroundMusic();
					}
			        mDialogMenu.dismiss();

			    	return true;
			    	
			    case MotionEvent.ACTION_CANCEL:
			    	return false;
			    }
			    return false;
			  }
			});    
		
	    
	    button_FullScreen.setOnTouchListener(new Button.OnTouchListener(){
			  @Override
			  public boolean onTouch(View v, MotionEvent motionEvent) {
			    switch (motionEvent.getAction()) {
			    case MotionEvent.ACTION_DOWN:
			    	button_FullScreen.animate().scaleXBy(-0.2f).setDuration(10).start();
			    	button_FullScreen.animate().scaleYBy(-0.2f).setDuration(10).start();
			    
			      return true;
			    case MotionEvent.ACTION_UP:
			    	
			    	button_FullScreen.animate().cancel();
			    	button_FullScreen.animate().scaleX(1).setDuration(10).start();
			    	button_FullScreen.animate().scaleY(1).setDuration(10).start();
			    	
					// Toggles the flag, then setFullscreen applies it to the window.
					if (fullscreen) {
						fullscreen = false;
						mDialogMenu.dismiss();
					} else {
						fullscreen = true;
					}
					setFullscreen();
					mDialogMenu.dismiss();
					return true;
		    	
			    case MotionEvent.ACTION_CANCEL:
			    	return false;
			    }
			    return false;
			  }
			});    
	    
	    button_Balls.setOnTouchListener(new Button.OnTouchListener(){
			  @Override
			  public boolean onTouch(View v, MotionEvent motionEvent) {
			    switch (motionEvent.getAction()) {
			    case MotionEvent.ACTION_DOWN:
			    	button_Balls.animate().scaleXBy(-0.2f).setDuration(10).start();
			    	button_Balls.animate().scaleYBy(-0.2f).setDuration(10).start();
			    	
			      return true;
			    case MotionEvent.ACTION_UP:
			    	
			    	button_Balls.animate().cancel();
			    	button_Balls.animate().scaleX(1).setDuration(10).start();
			    	button_Balls.animate().scaleY(1).setDuration(10).start();
			    	
					// Switches between the two known modes. Any other value leaves the mode
					// unchanged. These labels are literal strings, unlike the resource strings
					// used when the dialog opens.
					if (gameMode == GAME_NORMAL) {
						button_Balls.setText("Numbers"); 
						FrozenBubble.setMode(GAME_COLORBLIND_numbers);
					} else if (gameMode == GAME_COLORBLIND_numbers) {
						button_Balls.setText("Balls");
						FrozenBubble.setMode(GAME_NORMAL);
					}
			        mDialogMenu.dismiss();
			    	

			    	return true;
	
			      
			    case MotionEvent.ACTION_CANCEL:
			    	return false;
			    }
			    return false;
			  }
			});    
	    
	    

	}
	
	private void onClickMenu() {
		
		mDialogMenu = new Dialog(this);

		LayoutInflater inflater = getLayoutInflater();
		View alertLayout = inflater.inflate(R.layout.layout_dialog_menu, null);
				
		mDialogMenu.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialogMenu.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDialogMenu.setContentView(alertLayout);
		mDialogMenu.setCanceledOnTouchOutside(true);

		Button button_Share = alertLayout.findViewById(R.id.button_Share);
		Button button_Rate = alertLayout.findViewById(R.id.button_Rate);
		Button button_Policy = alertLayout.findViewById(R.id.button_Policy);
    	
		
	    // set dialog position
	    Window window = mDialogMenu.getWindow();
	    WindowManager.LayoutParams wlp = window.getAttributes();
	    wlp.gravity = Gravity.CENTER;
	    wlp.flags &= WindowManager.LayoutParams.FLAG_DIM_BEHIND;


		    window.setLayout( WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		    window.setAttributes(wlp);

		    mDialogMenu.show();
		    
		    
		    button_Share.setOnTouchListener(new Button.OnTouchListener(){
				  @Override
				  public boolean onTouch(View v, MotionEvent motionEvent) {
				    switch (motionEvent.getAction()) {
				    case MotionEvent.ACTION_DOWN:
				    	button_Share.animate().scaleXBy(-0.2f).setDuration(10).start();
				    	button_Share.animate().scaleYBy(-0.2f).setDuration(10).start();
				      return true;
				    case MotionEvent.ACTION_UP:
				    	
				    	button_Share.animate().cancel();
				    	button_Share.animate().scaleX(1).setDuration(10).start();
				    	button_Share.animate().scaleY(1).setDuration(10).start();
				    	 
				    	share();
				    	
				    	return true;
				    case MotionEvent.ACTION_CANCEL:
				    	return false;
				    }
				    return false;
				  }
				});     
		    
		    button_Rate.setOnTouchListener(new Button.OnTouchListener(){
				  @Override
				  public boolean onTouch(View v, MotionEvent motionEvent) {
				    switch (motionEvent.getAction()) {
				    case MotionEvent.ACTION_DOWN:
				    	button_Rate.animate().scaleXBy(-0.2f).setDuration(10).start();
				    	button_Rate.animate().scaleYBy(-0.2f).setDuration(10).start();
				      return true;
				    case MotionEvent.ACTION_UP:
				    	
				    	button_Rate.animate().cancel();
				    	button_Rate.animate().scaleX(1).setDuration(10).start();
				    	button_Rate.animate().scaleY(1).setDuration(10).start();
				    	 
				    	rate();
				    	return true;
				    case MotionEvent.ACTION_CANCEL:
				    	return false;
				    }
				    return false;
				  }
				});     
		    
		    button_Policy.setOnTouchListener(new Button.OnTouchListener(){
				  @Override
				  public boolean onTouch(View v, MotionEvent motionEvent) {
				    switch (motionEvent.getAction()) {
				    case MotionEvent.ACTION_DOWN:
				    	button_Policy.animate().scaleXBy(-0.2f).setDuration(10).start();
				    	button_Policy.animate().scaleYBy(-0.2f).setDuration(10).start();
				      return true;
				    case MotionEvent.ACTION_UP:
				    	
				    	button_Policy.animate().cancel();
				    	button_Policy.animate().scaleX(1).setDuration(10).start();
				    	button_Policy.animate().scaleY(1).setDuration(10).start();
				    	 
				    	policy();
				    	return true;
				    case MotionEvent.ACTION_CANCEL:
				    	return false;
				    }
				    return false;
				  }
				});     
		    
		   
	}
	
	private void share(){
	    Intent intent = new Intent(Intent.ACTION_SEND);
	    intent.setType("text/plain");
	
	    intent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.talvovo.impression.kittyshooter");
	    // The chooser lets the user pick the app that receives the plain-text link.
	    startActivity(Intent.createChooser(intent, "Select... Share via"));		
	}
	
	private void rate(){
	    try {
	        // Tries the store app's market scheme first. If no activity handles it,
	        // ActivityNotFoundException sends it to the web URL instead.
	        Intent rateIntent = rateIntentForUrl("market://details");
	        startActivity(rateIntent);
	    }
	    catch (ActivityNotFoundException e) {
	        Intent rateIntent = rateIntentForUrl("https://play.google.com/store/apps/details");
	        startActivity(rateIntent);
	    }
	}

	private void policy(){
		 Intent policyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy/pub"));
		 startActivity(policyIntent);
	}
	
	private Intent rateIntentForUrl(String url){
	    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getPackageName())));
	    // NO_HISTORY keeps the store page off the back stack once the user leaves it.
	    // MULTIPLE_TASK lets it open as a separate task.
	    int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
	    // CLEAR_WHEN_TASK_RESET is only added below API 21, where it is not deprecated.
	    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
	        //noinspection deprecation
	        flags |= Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
	    }
	    intent.addFlags(flags);
	    return intent;
	}
	
	/**
	 * Handles option item selection; no item is handled here.
	 * 
	 * @param item which item was clicked
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returning false means no selection is consumed here.
		return false;
	}
	public void doNothing(View view) {
  	  
  	  
    }
	
	private void startEditor(){
	}

}

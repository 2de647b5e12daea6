/*
 * Base activity that runs a screen-based game on a GLSurfaceView and also hosts an AdMob banner
 * and an interstitial. The activity is its own renderer: onSurfaceCreated picks the start screen
 * on the first run and resumes the existing screen later, and onDrawFrame drives update and
 * present on the render thread. The main thread and the render thread share state under the
 * stateChanged lock, and onPause blocks until the render thread has paused or disposed the screen
 * and set Idle. ShowAd, reloadAd and showInter post their ad work to the main-thread handler, and
 * flags merge calls made while a post is still pending.
 */
package ralvira.framework.impl;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import ralvira.framework.Audio;
import ralvira.framework.FileIO;
import ralvira.framework.Game;
import ralvira.framework.Graphics;
import ralvira.framework.Input;
import ralvira.framework.Screen;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.eltemex.cardcollect.R;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import lib.ruckygames.RKLib;

public abstract class GLGame extends Activity implements Game, GLSurfaceView.Renderer {
    /**
     * Handshake between threads: the main thread sets Paused or Finished, the render thread
     * carries it out and answers with Idle, and onSurfaceCreated sets Running.
     */
    enum GLGameState {
        Initialized,
        Running,
        Paused,
        Finished,
        Idle
    }
    
    GLSurfaceView glView;
    GLGraphics glGraphics;
    Audio audio;
    Input input;
    FileIO fileIO;
    public Screen screen = null;
    GLGameState state = GLGameState.Initialized;
    /**
     * Lock and monitor for state; onPause waits on it, and the render thread notifies after each
     * change it makes.
     */
    Object stateChanged = new Object();
    /**
     * Time of the last frame in nanoseconds.
     */
    long startTime = System.nanoTime();
    /**
     * Requested banner visibility, written by ShowAd and read later inside the posted task.
     */
    volatile boolean adviewflg=false;
    /**
     * True while a banner task is posted but has not run yet; further calls then post nothing, and
     * the pending task uses the latest adviewflg.
     */
    volatile boolean adviewrun=false;
    private AdView adView;
    private InterstitialAd admob_interstitial;
	/**
	 * True from showInter until the interstitial closes, fails to load, or turns out not to be
	 * loaded.
	 */
	private boolean adinter_pic;
    private LinearLayout llayout;
    /**
     * Created together with the activity on the main thread, so tasks posted to it touch views on
     * that thread.
     */
    Handler handler = new Handler();
    /**
     * Keeps a second showInter call from posting while one is still pending.
     */
    boolean adinterrun = false;
    
    @Override 
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);
        
        adinter_pic = false;

	    // admob_interstitialの初期化
	    admob_interstitial = new InterstitialAd(this);
	    admob_interstitial.setAdUnitId(getString(R.string.admob_inter));
	    admob_interstitial.setAdListener(new AdListener(){
	        //広告が閉じられたときに呼ばれる
	        @Override
	        public void onAdClosed() {
	          adinter_pic = false;
			  RKLib.Log("ad inter closed");
	          // Requests the next interstitial so that a later showInter can find one already
	          // loaded.
	          admob_interstitial.loadAd(new AdRequest.Builder().build());
	        }
	        //広告の読み込みが失敗したときに呼ばれる
	        @Override
	        public void onAdFailedToLoad(int error) {
	          adinter_pic = false;
	          RKLib.Log("ad inter failed to load");
	        }
	        //広告によってアプリを離れるときに呼ばれる
	        @Override
	        public void onAdLeftApplication() {
	          RKLib.Log("ad inter left apps");
	        }
	        //広告が開かれたときに呼ばれる
	        @Override
	        public void onAdOpened() {
	          RKLib.Log("ad inter opened");
	        }
	        //広告を読み込んだときに呼ばれる
	        @Override
	        public void onAdLoaded() {
	          RKLib.Log("ad inter loaded");
	        }
	
	    });

        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner));
        adView.setAdSize(AdSize.BANNER);
	    adView.setAdListener(new AdListener(){
	        //広告を読み込んだときに呼ばれる
	        @Override
	        public void onAdLoaded() {
	          RKLib.Log("ad banner loaded");
	          // Before any interstitial has been shown, a load request is made only here, after
	          // the banner loads, or by showInter when none is loaded.
	          if(!admob_interstitial.isLoaded()){
	        	  admob_interstitial.loadAd(new AdRequest.Builder().build());
	          }
	        }
	    });
	    // Initiate a generic request to load it with an ad
	    adView.loadAd(new AdRequest.Builder().build());
        llayout = findViewById(R.id.adView);
        llayout.setVisibility(View.VISIBLE);
        llayout.addView(adView);

        glView = findViewById(R.id.glSurface);
        glView.setRenderer(this);

        /* 常時ターゲットサイズから実サイズへ変換 */
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        
        int w = RKLib.gwidth;
        // The height keeps the display aspect ratio at the fixed game width; for example, a width
        // of 480 on a 1080 by 1920 display gives ceil(853.33) = 854.
        int h = (int)Math.ceil(RKLib.gwidth*1.0f / metrics.widthPixels * metrics.heightPixels);
        RKLib.Log("w:"+w+" h:"+h+" | dw:"+metrics.widthPixels+" dh"+metrics.heightPixels);
        
        glGraphics = new GLGraphics(glView, w, h, metrics.widthPixels, metrics.heightPixels);
        fileIO = new AndroidFileIO(getAssets());
        audio = new AndroidAudio(this);
        /* 入力の拡大率は1.0に固定 */
        float scaleX = 1.0f;
        float scaleY = 1.0f;
        input = new AndroidInput(this, glView, scaleX, scaleY);
        RKLib.Log("debug ");
    }
    
    @Override public void onDestroy()
    {
        adView.destroy();
        super.onDestroy();
    } 
    
    @Override public void onResume() {
        super.onResume(); 
        glView.onResume(); 
        adView.resume();
    }
    
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        glGraphics.setGL(gl);
        
        synchronized(stateChanged) {
            // Only the first surface gets a new start screen; after a pause, the existing screen
            // is resumed instead.
            if(state == GLGameState.Initialized)
                screen = getStartScreen();
            state = GLGameState.Running;
            screen.resume();
            // Resetting startTime keeps the first frame after a resume from counting the time
            // spent paused.
            startTime = System.nanoTime();
            stateChanged.notifyAll();
        }        
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {   
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLGameState state = null;
        
        synchronized(stateChanged) {
            // State is copied under the lock, and the screen is then driven without holding it.
            state = this.state;
        }
        
        if(state == GLGameState.Running) {
            // Nanoseconds to seconds: 16,666,667 ns between frames gives about 0.0167.
            float deltaTime = (System.nanoTime()-startTime) / 1000000000.0f;
            startTime = System.nanoTime();
            
            screen.update(deltaTime);
            screen.present(deltaTime);
        }
        
        // Pause and finish requests are carried out here on the render thread, and then Idle plus
        // notifyAll releases the waiting onPause.
        if(state == GLGameState.Paused) {
            screen.pause();        
            synchronized(stateChanged) {
                this.state = GLGameState.Idle;
                stateChanged.notifyAll();
            }
        }
        
        if(state == GLGameState.Finished) {
            screen.pause();
            screen.dispose();            
            synchronized(stateChanged) {
                this.state = GLGameState.Idle;
                stateChanged.notifyAll();
            }            
        }     
    }

    @Override
    public void onPause() {
    	RKLib.Log("onPause start");
        synchronized(stateChanged) {
            // A finishing activity asks for the screen to be disposed; otherwise the screen is
            // only paused.
            state = isFinishing()?GLGameState.Finished:GLGameState.Paused;
            
            while(true) {
                try {
                	RKLib.Log("stateChanged wait start | "+state);
                    // After each wakeup the loop leaves unless onSurfaceCreated has switched the
                    // state back to Running, in which case the request is made again and the wait
                    // repeats; an interrupt just loops back into the wait.
                    stateChanged.wait();
                    if(state != GLGameState.Running) {
                        RKLib.Log("stateChanged wait end | "+state);
                    	break;
                    } else {
                        state = isFinishing()?GLGameState.Finished:GLGameState.Paused;
                	    RKLib.Log("retry");
                    }
                } catch (InterruptedException e) {                    
                }
            }
        }
        adView.pause();
        // This comes only after the wait, because it pauses the render thread that has to set
        // Idle, and the wait would otherwise never end.
        glView.onPause();
        super.onPause();
        
        RKLib.Log("onPause end");
    }
    
    public GLGraphics getGLGraphics() {
        return glGraphics;
    }
    
    public Input getInput() {
        return input;
    }

    public FileIO getFileIO() {
        return fileIO;
    }
    
    public Graphics getGraphics() {
        // Graphics are reached only through getGLGraphics.
        throw new IllegalStateException("We are using OpenGL!");
    }

    public Audio getAudio() {
        return audio;
    }

    public void setScreen(Screen screen) {
        if (screen == null)
            throw new IllegalArgumentException("Screen must not be null");

        // A current screen must already exist. The new screen is resumed and updated once with a
        // zero delta before it replaces the old one.
        this.screen.pause();
        this.screen.dispose();
        screen.resume();
        screen.update(0);
        
        this.screen = screen;
    }

    public Screen getCurrentScreen() {
        return screen;
    }
    
    public void ShowAd(boolean flg)
    {
    	// Acts only when the requested visibility differs from the current one.
    	if(adviewflg != flg){//状態が異なる場合
    		adviewflg = flg;
    		if(!adviewrun){
	    		adviewrun = true;
    			// The new thread only posts to handler, so the visibility change and loadAd run on
    			// the main thread.
    			new Thread(new Runnable() {
	                @Override
	                public void run() {
	                    handler.post(new Runnable() {
	                        @Override
	                        public void run() {
	            				adviewrun=false;
	            				// Clearing adviewrun first lets the next request post again, and
	            				// the flag read here is the latest one set.
	            				llayout.setVisibility(adviewflg?View.VISIBLE:View.INVISIBLE);
	            				if(adviewflg){
	            					adView.loadAd(new AdRequest.Builder().build());
	            				}
	                        }
	                    });
	                }
	            }).start();
	    	}
    	}
    }
    
    public void reloadAd(){
    	if(!adviewrun){
    		adviewrun = true;
			new Thread(new Runnable() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
        					adviewrun=false;
            				// A hidden banner is not reloaded.
            				if(adviewflg){
            					adView.loadAd(new AdRequest.Builder().build());
            				}
                        }
                    });
                }
            }).start();
    		
    	}
    }

    public void showInter(){
        RKLib.Log("show inter");
        if(!adinterrun){
	    	adinterrun = true;
	    	// Set before posting, so picflgInter already reports true while the show is pending.
	    	adinter_pic = true;
	    	
			new Thread(new Runnable() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
		                    if(admob_interstitial.isLoaded()){
		                      admob_interstitial.show();
		                      RKLib.Log("ad show");
		                    } else {
		                      // With no ad ready, the flag drops back and a load is requested, so
		                      // this call shows nothing.
		                      adinter_pic = false;
		                      admob_interstitial.loadAd(new AdRequest.Builder().build());
		                    }
        					adinterrun=false;
                        }
                    });
                }
            }).start();
        }
    }
    
    /**
     * Reports adinter_pic, which is true while an interstitial show is pending or open.
     */
    public boolean picflgInter(){
    	return adinter_pic;
    }
}

/*
 * Game activity that creates an exit-dialog ad controller, loads saved settings and assets, turns
 * the back key into moves between game states, and offers a sound toggle and an external link in
 * the options menu. getStartScreen and onSurfaceCreated share firstTimeCreate and
 * firstTimeCreatex, so onSurfaceCreated skips the settings load if getStartScreen already did it.
 * The first surface gets a full asset load and later surfaces only a reload.
 */
package com.eltemex.cardcollect;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;

import ralvira.framework.Screen;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.live_aid.aid.AdController;

import lib.ruckygames.RKGameActivity;
import lib.ruckygames.RKGraphic;
import lib.ruckygames.RKLib;

public class CardcollectActivity extends RKGameActivity {

	/**
	 * Preferences file "gamedat", opened on first start and handed to Settings.initload.
	 */
	SharedPreferences spref;
    AdController mAidAdController;
    
	//アプリの動作
	boolean firstTimeCreatex = true;
	/**
	 * Stays true until the first surface creation has done the full asset load, and back presses
	 * are ignored until then.
	 */
	boolean firstTimeCreate = true;
	Handler handler = new Handler();
	
	/* CREATE */
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    if (mAidAdController == null) {
	        mAidAdController = new AdController("YOUR_AID_MEDIA_CODE", this);
	        mAidAdController.setDialogBlocker(new AdController.DialogBlocker() {
	            @Override
	            public boolean shouldBlock(AdController controller, AdController.DialogType type) {
	                // Blocks every attempt except those whose count leaves remainder 2 when
	                // divided by 5: counts 2, 7 and 12 are shown, while 0, 1, 3, 4, 5 and 6 are
	                // blocked.
	                int count = controller.countAttemptsToShowDialogOfType(type);
	                if (count % 5 != 2) {
	                    return true;
	                }
	                return false;
	            }
	        });
	    }	        
	}     

	//初回に起動されるスクリーン
	public Screen getStartScreen()
	{	
	    // Guards on firstTimeCreate but clears firstTimeCreatex, which keeps onSurfaceCreated from
	    // loading the settings a second time.
	    if(firstTimeCreate){
	    	firstTimeCreatex = false;
	    	spref = getSharedPreferences("gamedat", MODE_PRIVATE);
	    	//オプションをゲームのファイルのデータからロード
	    	Settings.initload(this, spref);
	    }
	    return new FirstLoadScreen(this);
	}
	
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    	super.onSurfaceCreated(gl, config);
        
        RKLib.PackageSet(getPackageName() , isDebuggable());
        	
        RKGraphic.Init();
        
        gDat.init();
        
    	// The first surface does the full asset load and then clears the flag, and each later
    	// surface creation only reloads assets.
    	if(firstTimeCreate){
    		//この中にfirstTimeCreatexがあるので 並び替えない
    		if(firstTimeCreatex){
    			firstTimeCreatex = false;
    	    	spref = getSharedPreferences("gamedat", MODE_PRIVATE);
    		
    			//オプションをゲームのファイルのデータからロード
    			Settings.initload(this, spref);
    		}
    	    Assets.f_load(this);
    	    firstTimeCreate = false;
    	}
    	else {
    		Assets.reload();
    	}
    }
    
    public void backPush(){
	    // Back presses made before the first asset load finishes do nothing.
	    if(!firstTimeCreate){
		    screen.backpush();
		    //backで次の画面にするか 
		    switch(gDat.now_state){
	    	case gDat.GMSTATE_MAINMENU:
	    		// When gDat.inter_pic is set, the activity finishes at once without the exit
	    		// dialog.
	    		if(gDat.inter_pic){
	    			finish();
	    		} else {
		            mAidAdController.showDialog(AdController.DialogType.ON_EXIT);
		            // If the dialog blocker rejected this attempt, no dialog appears and the
		            // activity finishes; otherwise it is left running.
		            if (!mAidAdController.isDialogShown()) {
		              finish();
		            }
	    		}
	    		break;
	    	// CLIST and OTHERS step back to MAINMENU, and GSHOP and CONVERT step back to OTHERS;
	    	// states not listed are left unchanged.
	    	case gDat.GMSTATE_CLIST:
	    		gDat.pushState(gDat.GMSTATE_MAINMENU);
	    		break;
	    	case gDat.GMSTATE_GSHOP:
	    		gDat.pushState(gDat.GMSTATE_OTHERS);
	    		break;
	    	case gDat.GMSTATE_OTHERS:
	    		gDat.pushState(gDat.GMSTATE_MAINMENU);
	    		break;    		
	    	case gDat.GMSTATE_CONVERT:
	    		gDat.pushState(gDat.GMSTATE_OTHERS);
	    		break;    		
	    	case gDat.GMSTATE_TUTORIAL:
	    		finish();//何もせずに終了
	    		break;    		
	    	}
		}
	}

    public boolean onPrepareOptionsMenu(Menu menu)
    {
		// Rebuilt each time the menu opens so the label follows the current OTHERD_SE value: 0
		// shows Sound:Off and any other value shows Sound:On.
		menu.clear();
        menu.add(Menu.NONE, 0, 0, (Settings.getOther(Settings.OTHERD_SE)==0)?"Sound:Off":"Sound:On");
        menu.add(Menu.NONE, 1, 1, "More apps.");
        return super.onCreateOptionsMenu(menu);   
    }
    
    public boolean onOptionsItemSelected(MenuItem item){
    	boolean returnv = true;
    	switch(item.getItemId()){
    	case 1:
    		// Opens RKLib.url in whatever app handles ACTION_VIEW for it.
    		Intent intent = new Intent(Intent.ACTION_VIEW, RKLib.url);
    		startActivity(intent);
    		break;
    	case 0:
    		// 0 becomes 2 and any other value becomes 0, and the change is saved at once.
    		Settings.setOther(Settings.OTHERD_SE, Settings.getOther(Settings.OTHERD_SE)==0?2:0);
    		Settings.save();
    		break;
   		default:
   			// Ids not handled here go to the superclass.
   			returnv = super.onOptionsItemSelected(item);
   			break;
    	}
    	
    	return returnv;
    }

    /**
     * Reads the debuggable flag from this package's own application info, and a failed lookup
     * counts as not debuggable.
     */
    private boolean isDebuggable() {
        boolean debuggable = false;
        PackageManager pm = getPackageManager();
        try {
            ApplicationInfo appinfo = pm.getApplicationInfo(getPackageName(), 0);
            debuggable=(0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch(PackageManager.NameNotFoundException e) {
            debuggable = false;
        }
        return debuggable;
    }
    
    public void onPause() {
        // Ad preloading and music stop before the superclass pause; onResume restarts them after
        // the superclass resume, in reverse order.
        mAidAdController.stopPreloading();
    	Assets.pauseMusic();
        super.onPause();
    }
 
    public void onResume()
    {
        super.onResume();
    	Assets.resumeMusic();
        mAidAdController.startPreloading();
    }
}

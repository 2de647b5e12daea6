/*
 * Shows a bonus screen that rewards having other com.eltemex apps installed. appCheck() scans
 * installed packages, marks each of the 15 app_set entries as not found (0), found but unclaimed
 * (1) or claimed (2) using otherdata slots from OTHERD_APP_GET, and totals the bonuses shown.
 * updateEx() turns a touch into a pending action in btnb and carries it out on a later call: go
 * back, open the link RKLib gives for an app, or claim every unclaimed app and save. renderEx()
 * draws buttons, totals and icons from that same state.
 */
package com.eltemex.cardcollect;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import ralvira.framework.Game;
import ralvira.framework.impl.GLGame;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import lib.ruckygames.CPoint;
import lib.ruckygames.CRect;
import lib.ruckygames.RKGameState;
import lib.ruckygames.RKGraphic;
import lib.ruckygames.RKLib;

public class ShopScreen extends RKGameState {
	private boolean exchgf;
	private int shop_cup,shop_spd;
	/**
	 * Position i selects otherdata slot OTHERD_APP_GET+i and the icon position. The first ten
	 * entries add to shop_cup and the last five to shop_spd.
	 */
	private final int app_set[] = {4,5,6,7,12,14,15,16,17,20,3,42,13,18,19}; 
	private int appgetf[] = new int[app_set.length];		//0:未
	/**
	 * Pending action: -1 none, 0 back, 1 claim rewards, 9 open the link for app appt.
	 */
	private int btnb;		//押されたボタン
	private int appt;
	/**
	 * Cleared after an app link is opened, so the next idle update runs appCheck again and picks
	 * up a newly installed app.
	 */
	private boolean appchkf;
	
	public ShopScreen(Game game) {
		super(game,320);
		((GLGame)game).ShowAd(true);
		btnb=-1;
		appt=-1;
		appchkf=true;
		
		appCheck();
	}
	
	private void appCheck(){
		exchgf = false;
		for(int i=0;i<appgetf.length;i++){
			appgetf[i] = 0;
		}
		List<ApplicationInfo> list;
		PackageManager pm = ((GLGame)game).getPackageManager();
		list = pm.getInstalledApplications(0);
		int rno;
		for (ApplicationInfo ai : list) {
			// Only packages containing "com.eltemex" are mapped. The first matching app_set
			// entry wins.
			if(ai.packageName.indexOf("com.eltemex")!=-1){
				rno = RKLib.rkAppGetNameNo(ai.packageName);
				RKLib.Log(ai.packageName+"|"+rno);
				if(rno!=-1){
					for(int i=0;i<appgetf.length;i++){
						if(app_set[i]==rno){
							if(Settings.getOther(Settings.OTHERD_APP_GET+i)>0){
								appgetf[i] = 2;
							}else{
								appgetf[i] = 1;
								exchgf = true;
							}
							break;
						}
					}
				}
			}
		}
		// Both totals count states 1 and 2 alike. Example: apps at positions 0 and 3 plus position
		// 11 installed give shop_cup 600 and shop_spd 20.
		shop_cup=0;
		shop_spd=0;
		for(int i=0;i<10;i++){
			if(appgetf[i]>0){
				shop_cup += 300;
			}
		}
		for(int i=10;i<15;i++){
			if(appgetf[i]>0){
				shop_spd += 20;
			}
		}
	}
	
	//ボタン座標
	private CPoint btnPos(int no){
		CPoint pos;
		
		// Back sits at (48,20) and the reward button at (160,386); btnTouch uses boxes of 96 by 36
		// and 212 by 52 at these points.
		if(no==0){		//Backボタン
			pos = new CPoint(48,20);
		}else{			//アプリ交換
			pos = new CPoint(160,386);
		}
		return pos;
	}
	private boolean btnTouch(int no){
		CPoint pos=btnPos(no);
		boolean tchf=false;
		if(no==0){		//Backボタン
			tchf = touchCheck(CRect.center(pos.x-48,pos.y-18,96,36));
		}else{			//アプリ交換
			tchf = touchCheck(CRect.center(pos.x-106,pos.y-26,212,52));
		}
		return tchf;
	}
	
	//App Get 座標
	private CPoint appPos(int no){
		CPoint pos;
		
		if(no<10){
			// Positions 0 to 9 form a 5 by 2 grid with 40-pixel steps, for example 7 gives
			// (118,216); positions 10 to 14 form one row at y=320, for example 12 gives (118,320).
			pos = new CPoint((no%5)*40+38,(no/5)*40+176);
		}else{
			pos = new CPoint(((no-10))*40+38,320);
		}
		return pos;
	}
	private boolean appTouch(int no){
		CPoint pos=appPos(no);
		return touchCheck(CRect.center(pos.x-19,pos.y-19,38,38));
	}
	
	@Override
	public void updateEx() {
		// A pending action runs on a later updateEx call after the touch that set it. Back leaves
		// btnb at 0, so no further touches are accepted here.
		if(btnb!=-1){
			if(btnb==0){
				gDat.pushState(gDat.GMSTATE_OTHERS);
			}
			if(btnb==9){
				Intent i = new Intent(Intent.ACTION_VIEW,RKLib.rkAppGetUrl(app_set[appt]));
				glGame.startActivity(i);
				
				btnb=-1;
				appt=-1;
				appchkf=false;
			}
			// State 1 becomes claimed, with its slot set to 1, and state 0 resets its slot to 0.
			// The totals need no recount because they already include state 1.
			if(btnb==1){		//アプリを起動して報酬を受け取る
				for(int i=0;i<appgetf.length;i++){
					if(appgetf[i]==1){
						Settings.setOther(Settings.OTHERD_APP_GET+i,1);
						appgetf[i]=2;
					}else if(appgetf[i]==0){
						Settings.setOther(Settings.OTHERD_APP_GET+i,0);
						
					}
				}
				Settings.save();
				exchgf=false;
				btnb=-1;
			}
		}else{
			if(!appchkf){
				appchkf=true;
				appCheck();
			}
			if(touchDown()){
				if(btnTouch(0)){		//back button
					btnb=0;
					Assets.playSound(Assets.GSOUND_BACK);
					waitSet(5);
				}else if(btnTouch(1)&&exchgf==true){	//報酬受取り
					btnb=1;
					Assets.playSound(Assets.GSOUND_OKY);
					waitSet(5);
				}
				// Runs after the button checks, so a tap on an icon in state 0 overrides btnb with
				// 9.
				for(int i=0;i<appgetf.length;i++){
					if(appgetf[i]<=0&&appTouch(i)){
						btnb=9;
						appt=i;
						Assets.playSound(Assets.GSOUND_OKN);
						waitSet(5);
					}
				}
			}
		}
	}

	@Override
	public void renderEx(GL10 gl) {
		gDat.picBgMov();
		gDat.picParts(btnb==0?Assets.PTS_BY_BACK:Assets.PTS_BN_BACK,btnPos(0));
		gDat.picParts(Assets.PTS_BAR,new CPoint(160,20));
		gDat.picParts(Assets.PTS_BONUS,new CPoint(160,20));

		gDat.picParts(Assets.PTS_BPLS_CUP,new CPoint(160,132));
		gDat.picParts(Assets.PTS_BBG_CUP,new CPoint(160,196));
		gDat.picCBNum(shop_cup,new CPoint(264,195),0);
		gDat.picParts(Assets.PTS_BPLS_SPD,new CPoint(160,268));
		gDat.picParts(Assets.PTS_BBG_SPD,new CPoint(160,320));
		gDat.picCBNum(shop_spd,new CPoint(264,321),0);

		
		// Grey button when nothing is claimable; otherwise the pressed image shows while btnb is
		// 1.
		if(exchgf==false){
			gDat.picParts(Assets.PTS_BZ_BNSGET,btnPos(1));
		}else{
			gDat.picParts(btnb==1?Assets.PTS_BY_BNSGET:Assets.PTS_BN_BNSGET,btnPos(1));
		}
		gDat.picParts(Assets.PTS_SYSMSGS,new CPoint(160,82));
		
		
		// The gDat parts are finished off here, before the text and app icons are drawn.
		batcher.finalBatch();
		RKGraphic.drawFont(gl,Assets.str_textb1,CPoint.center(160,67));
		RKGraphic.drawFont(gl,Assets.str_textb2,CPoint.center(160,89));
		
		for(int i=0;i<app_set.length;i++){
			// The tapped app's icon is drawn with 0.5 instead of 1.0 until appt is reset.
			RKGraphic.drawSprite(RKLib.rkAppTexreg(app_set[i]),CPoint.center(appPos(i)),appt==i?0.5f:1.0f);
		}
		//APP patern
		for(int i=0;i<app_set.length;i++){
			// Overlay marks the state: CHK2 for claimed, CHK1 for found but unclaimed, none when
			// not found.
			if(appgetf[i]>=2){
				gDat.picParts(Assets.PTS_BAPP_CHK2,appPos(i));
			}else if(appgetf[i]==1){
				gDat.picParts(Assets.PTS_BAPP_CHK1,appPos(i));
			}
		}
	}
}

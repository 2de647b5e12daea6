/*
 * Options screen with back, bonus, exchange, sound-effect volume and website buttons, plus the
 * same bouncing-stone tapping as the main menu. updateEx stores a touch-down press in btnb;
 * navigation and website buttons act on the next update, while the volume arrows change the
 * setting at once and use btnb only for the pressed image, which is cleared on the next update.
 * renderEx draws each button as pressed, normal or disabled from btnb and the current settings.
 */
package com.eltemex.cardcollect;

import android.content.Intent;

import ralvira.framework.Game;
import ralvira.framework.impl.GLGame;

import javax.microedition.khronos.opengles.GL10;

import lib.ruckygames.CPoint;
import lib.ruckygames.CRect;
import lib.ruckygames.RKGameState;
import lib.ruckygames.RKLib;

// en others

public class OthersScreen extends RKGameState {
	
	/**
	 * -1 for none, otherwise the btnPos number of the pressed button.
	 */
	private int btnb = -1;		// 押されたボタン
	private int ppoint;
	
	public OthersScreen(Game game) {
		super(game);
		btnb = -1;
		ppoint = Settings.gpoint;

		// 広告
		((GLGame)game).ShowAd(true);
	}
	
	// ボタン中心
    private CPoint btnPos(int no) {
    	// Numbers 0, 1, 2, 5, 6, 9, 10 and 11 have fixed positions; any other number falls back to
    	// a column at y = no*64 + 64.
    	return (no == 0) ? new CPoint(48, 20) : (no == 1) ? new CPoint(160, 98) : (no == 2) ? new CPoint(160, 162) : (no == 5) ? new CPoint(88, 288) : (no == 6) ? new CPoint(232, 288) :(no == 9) ? new CPoint(160, 384) : (no == 10) ? new CPoint(64, 384) : (no == 11) ? new CPoint(256, 384) : new CPoint(160, no * 64 + 64);
    }

    // ボタンタイプ別判定 
    private boolean btnTouch(int no) {
		CPoint pos = btnPos(no);

		// Hit area sizes differ by button kind: back, volume arrows, website, 10/11, and
		// full-width buttons.
		return (no == 0) ? touchCheck(CRect.center(pos.x - 48, pos.y - 18, 96, 36)) :
				(no == 5 || no == 6) ? touchCheck(CRect.center(pos.x - 18, pos.y - 36, 36, 72)) : 
				(no == 9) ? touchCheck(CRect.center(pos.x - 56, pos.y - 20, 112, 40)) : 
				(no == 10 || no == 11) ? touchCheck(CRect.center(pos.x - 24, pos.y - 24, 48, 48)) :
				touchCheck(CRect.center(pos.x - 106, pos.y - 26, 212, 52));    	
    }
    
    // 交換ボタンの文字
    private boolean convertBtn() {
    	// The exchange button is enabled only when one of the first five exchg_card entries is
    	// positive.
    	if (Settings.exchg_card[0] > 0 ||
    		Settings.exchg_card[1] > 0 ||
    		Settings.exchg_card[2] > 0 ||
    		Settings.exchg_card[3] > 0 ||
    		Settings.exchg_card[4] > 0) return true;
    	
    	return false;
    }
    
    public void updateEx() {
		if (btnb != -1) {
			
			if (btnb == 0) {
				// Only the back button saves before leaving.
				Settings.save();
				gDat.pushState(gDat.GMSTATE_MAINMENU);	// セーブ後メインメニュー
			}
			if (btnb == 1) gDat.pushState(gDat.GMSTATE_GSHOP);
			if (btnb == 2) gDat.pushState(gDat.GMSTATE_CONVERT);
			if (btnb == 9) {
				// Opens RKLib.url in a viewing activity; the screen itself stays current.
				Intent i = new Intent(Intent.ACTION_VIEW, RKLib.url);
				glGame.startActivity(i);            
			}
			
			btnb = -1;
		} else {
			
			if (touchDown()) {
			
				if (btnTouch(0)) {
					btnb = 0;
					Assets.playSound(Assets.GSOUND_BACK);
					waitSet(5);
				} else if (btnTouch(1)) {
					btnb = 1;
					Assets.playSound(Assets.GSOUND_OKY);
					waitSet(5);
				} else if (btnTouch(2) && convertBtn()) {
					btnb = 2;
					Assets.playSound(Assets.GSOUND_OKY);
					waitSet(5);
				} else if (btnTouch(5) && Settings.getOther(Settings.OTHERD_SE) > 0) {	// SEL -
					Settings.addOther(Settings.OTHERD_SE, -1);
					Assets.playSound(Assets.GSOUND_OKN);
					waitSet(2);
					btnb = 5;
				} else if (btnTouch(6) && Settings.getOther(Settings.OTHERD_SE) < Settings.VOLUME_MAX) {	// SEL +
					Settings.addOther(Settings.OTHERD_SE, 1);
					Assets.playSound(Assets.GSOUND_OKN);
					waitSet(2);
					btnb = 6;
				} else if (btnTouch(9)) {	// ウェブサイト
					// Records that the website button was used.
					Settings.setOther(Settings.OTHERD_RUCKY, 1);
					btnb = 9;
				}			

				// A handled button press skips the stone check for this touch.
				if (btnb != -1) return;
			}		

			// はね石チェック
			if (touchDown() || touchOn()) {
			
				for (int i = 0; i < gDat.RNDSTONE_MAX; i++) {
					
					// Only stones that are present and not yet tapped score; RNDSTONEF_CHK
					// prevents repeat scoring.
					if (gDat.st_flg[i] != gDat.RNDSTONEF_NO && gDat.st_flg[i] != gDat.RNDSTONEF_CHK) {
						
						if (touchCheck(CRect.center(gDat.st_pos[i].x - 16, gDat.st_pos[i].y - 16, 32, 32))) {
							
							gDat.st_flg[i] = gDat.RNDSTONEF_CHK;
							gDat.st_ctt[i] = 0;
							
							// 5 points when gDat.stpat is 0, otherwise 2.
							gDAct.pointChg((gDat.stpat == 0) ? 5 : 2);
													
							Assets.playSound(Assets.GSOUND_STONE);		
							Settings.addOther(Settings.OTHERD_STN_TAP, 1);
						}
					}
				} // for
			} // touch			
		}
    }	
    
	public void renderEx(GL10 gl) {
		
		// 共通
		gDat.picBgMov();
		
		// 戻るボタン
		gDat.picParts((btnb == 0) ? Assets.PTS_BY_BACK : Assets.PTS_BN_BACK, btnPos(0));
		
		// Ｐｏｉｎｔ表示バー
		gDat.picParts(Assets.PTS_BAR, new CPoint(160, 20));
		gDat.picParts(Assets.PTS_OTHERS, new CPoint(160, 20));

		ppoint = RKLib.ChgScore(Settings.gpoint, ppoint);
		gDat.picSNum(ppoint, new CPoint(312, 21), true);
		
		// ボーナス／号外
		gDat.picParts((btnb == 1) ? Assets.PTS_BY_BONUS : Assets.PTS_BN_BONUS, btnPos(1));
		
		// 交換所
		if (convertBtn()) {
			gDat.picParts((btnb == 2) ? Assets.PTS_BY_EXCHGM : Assets.PTS_BN_EXCHGM, btnPos(2));
		} else {
			gDat.picParts(Assets.PTS_BZ_EXCHGM, btnPos(2));
		}
		
		// SE音量
		if (Settings.getOther(Settings.OTHERD_SE) > 0 || btnb == 5) {
			gDat.picParts((btnb == 5) ? Assets.PTS_BY_LEFT : Assets.PTS_BN_LEFT, btnPos(5));
		} else {
			gDat.picParts(Assets.PTS_BZ_LEFT, btnPos(5));
		}
		if (Settings.getOther(Settings.OTHERD_SE) < Settings.VOLUME_MAX || btnb == 6) {
			gDat.picParts((btnb == 6) ? Assets.PTS_BY_RIGHT : Assets.PTS_BN_RIGHT, btnPos(6));
		} else {
			gDat.picParts(Assets.PTS_BZ_RIGHT, btnPos(6));
		}

		gDat.picParts(Assets.PTS_SEVOL, new CPoint(160, 272));
		gDat.picBNum(Settings.getOther(Settings.OTHERD_SE), new CPoint(160, 284));
		
		// ウェブサイト紹介
		gDat.picParts(Assets.PTS_RUCKY, btnPos(9));
		
		// Bouncing stones are drawn after everything else.
		gDat.stonePic();
	}

	
	
}

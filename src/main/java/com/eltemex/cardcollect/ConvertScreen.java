/*
 * Exchange screen that shows the player's points, the exchange stock for each card rarity and how
 * many exchanges are available, with a button that makes one exchange. A touch sets btnb and the
 * next updateEx acts on it. The exchange button is accepted only while exchgNum() is above zero,
 * and it is drawn greyed out when that count is zero.
 */
package com.eltemex.cardcollect;

import ralvira.framework.Game;
import ralvira.framework.impl.GLGame;

import javax.microedition.khronos.opengles.GL10;

import lib.ruckygames.CPoint;
import lib.ruckygames.CRect;
import lib.ruckygames.RKGameState;
import lib.ruckygames.RKLib;

public class ConvertScreen extends RKGameState
{
	/**
	 * ppoint and pexchg are the numbers on screen, moved each frame toward the live values by
	 * RKLib.ChgScore; ttick drives the stone animation.
	 */
	private int btnb, ttick, ppoint, pexchg;

	public ConvertScreen(Game game){
		super(game, 320);

		btnb=-1; ttick=0;
		ppoint=Settings.gpoint;
		pexchg=gDAct.exchgNum();

		((GLGame)game).ShowAd(true);
	}

	private CPoint btnPos(int no) {
		CPoint ret;

		// Only ids 0 and 1 are used here; any other id would stack down from y 128.
		if      (no==0)  ret=new CPoint(48,20);
		else if (no==1)  ret=new CPoint(160,400);
		else ret=new CPoint(160, 64+64*no);

		return ret;
	}

	private boolean btnTouch(int no) {
		CPoint pos=btnPos(no);
		boolean ret=false;

		if (no==0)  	ret=touchCheck(CRect.center(pos.x-48,pos.y-18,96,36));
		else		ret=touchCheck(CRect.center(pos.x-106,pos.y-26,212,52));

		return ret;
	}

	@Override
	public void updateEx() {
		if (btnb!=-1){
			if (btnb==0) gDat.pushState(gDat.GMSTATE_OTHERS);
			// btnb is cleared after each exchange so the button can be pressed again; the back
			// branch does not clear it.
			if (btnb==1){
				gDAct.exchgNow();
				btnb=-1;
			}
		} else {
			if (touchDown()){
				if (btnTouch(0)) {
					btnb = 0;
					Assets.playSound(Assets.GSOUND_BACK);
					waitSet(5);
				} else if (btnTouch(1)) {
					if (gDAct.exchgNum() > 0){
						btnb = 1;
						Assets.playSound(Assets.GSOUND_GOBLET);
						waitSet(5);
					}
				}
			}
		}
	}

	@Override
	public void renderEx(GL10 gl)
	{
		int a,btn;

		// ttick cycles from 0 to 23, and dividing by 4 picks one of 6 stone frames, each held for
		// 4 frames: tick 13 shows frame 3.
		ttick++; if (ttick>=24) ttick=0;

		gDat.picBgMov();

		btn=(btnb==0)?Assets.PTS_BY_BACK:Assets.PTS_BN_BACK;
		gDat.picParts(btn,btnPos(0));

		gDat.picParts(Assets.PTS_BAR,new CPoint(160,20));
		gDat.picParts(Assets.PTS_EXCHANGE,new CPoint(160,20));
		gDat.picSNum(Settings.gpoint,new CPoint(312,21),true);

		gDat.picParts(Assets.PTS_B_PT,new CPoint(180,88));
		ppoint=RKLib.ChgScore(Settings.gpoint,ppoint);
		gDat.picBNum(ppoint,new CPoint(184,84));

		gDat.picParts(Assets.PTS_STONE+(ttick%24)/4,new CPoint(86,82));

		// One column per rarity, 58 pixels apart and starting at x 44.
		for (a=0; a<gDat.GCRARE_MAX; a++)
		{
			gDat.picParts(Assets.PTS_CARD_NR+a,new CPoint(44+a*58,167));
			gDat.picParts(Assets.PTS_EXCBOX,new CPoint(44+a*58,238));
			gDat.picSNumL(Settings.exchg_card[a],new CPoint(44+a*58,246));
		}

		pexchg=RKLib.ChgScore(gDAct.exchgNum(),pexchg);
		gDat.picBNum(pexchg,new CPoint(184,310));
		gDat.picParts(Assets.PTS_P_ADD,new CPoint(84,310));

		if (gDAct.exchgNum()==0) gDat.picParts(Assets.PTS_BZ_EXCHGG,btnPos(1));
		else
		{
			btn=(btnb==1)?Assets.PTS_BY_EXCHGG:Assets.PTS_BN_EXCHGG;
			gDat.picParts(btn,btnPos(1));
		}
	}
}

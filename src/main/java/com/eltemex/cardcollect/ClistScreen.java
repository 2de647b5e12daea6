/*
 * Card collection viewer with two modes: a pack selector that shows one pack's picture and
 * completion percentage, and a paged grid that lists the cards chosen by that pack's number
 * filter. A touch sets btnb, and the next updateEx acts on it and clears it; renderEx draws the
 * pressed sprite in the meantime. Switching pack or page runs a two-phase slide driven by chgf and
 * chgn, and the new pack or page is applied between the two phases. Tapping an owned card in the
 * grid enlarges it until the next touch.
 */
package com.eltemex.cardcollect;

import ralvira.framework.Game;
import ralvira.framework.impl.GLGame;

import javax.microedition.khronos.opengles.GL10;

import lib.ruckygames.CPoint;
import lib.ruckygames.CRect;
import lib.ruckygames.RKGameState;
import lib.ruckygames.RKGraphic;
import lib.ruckygames.RKLib;

public class ClistScreen extends RKGameState
{
	/**
	 * btnb is the pending button id, or -1. csele indexes perc and the packs, with 0 meaning all
	 * cards. chgf is the slide phase (0 idle, 1 pack out, 5 page out, 9 in), chgn counts its
	 * frames and chgmv gives its direction.
	 */
	private int btnb, csele, cmax, chgn, chgf, chgmv;
	/**
	 * cards holds the filtered card numbers in ascending order, and only the first cnum entries
	 * are valid; page and pmax are the grid's current page and page count.
	 */
	private int page, pmax, cnum, perc[], cards[];
	private boolean clist;
	/**
	 * Grid slot on the current page of the enlarged card, or -1; it is a slot and not a card
	 * number, so rendering maps it back through cminiNo.
	 */
	private int card_big_pic;

	public ClistScreen(Game game){
		super(game, 384);

		btnb=-1;
		csele=0;
		// One entry for all cards plus one for each opened pack.
		cmax=gDAct.packOpenNum()+1;
		chgn=0; chgf=0; chgmv=0;
		perc=new int[12];
		cards=new int[gDat.ALLCARD_MAX];
		// perc[0] is the whole-collection percentage and perc[a+1] is pack a's, so perc lines up
		// with csele.
		perc[0]=gDAct.cardAllPercent();	for (int a=0; a<11; a++) perc[a+1]=gDAct.packPercent(a);

		clist=false;
		card_big_pic=-1;

		Assets.PackLoad(glGame,0);

		((GLGame)game).ShowAd(true);
	}

	/**
	 * Ids 0 and 10 share the back-button spot, one for each mode; any unlisted id falls into a
	 * vertical stack, so id 2 would sit at y 318.
	 */
	private CPoint btnPos(int no) {
		CPoint ret;

		if      (no==0)  ret=new CPoint(48,20);
		else if (no==10) ret=new CPoint(48,20);
		else if (no==1)  ret=new CPoint(160,400);
		else if (no==31) ret=new CPoint(60,400);
		else if (no==5)  ret=new CPoint(32,224);
		else if (no==6)  ret=new CPoint(288,224);
		else if (no==15) ret=new CPoint(72,404);
		else if (no==16) ret=new CPoint(248,404);
		else ret=new CPoint(160, 190+64*no);

		return ret;
	}

	/**
	 * Hit sizes differ by id; the default 212 by 52 area goes with the default stacked position.
	 */
	private boolean btnTouch(int no) {
		CPoint pos=btnPos(no);
		boolean ret=false;

		if      (no==0)  ret=touchCheck(CRect.center(pos.x-48,pos.y-16,96,32));
		else if (no==10) ret=touchCheck(CRect.center(pos.x-48,pos.y-16,96,32));
		else if (no==1)  ret=touchCheck(CRect.center(pos.x-56,pos.y-22,112,44));
		else if (no==31) ret=touchCheck(CRect.center(pos.x-38,pos.y-24,76,48));
		else if (no==5)  ret=touchCheck(CRect.center(pos.x-18,pos.y-36,36,72));
		else if (no==6)  ret=touchCheck(CRect.center(pos.x-18,pos.y-36,36,72));
		else if (no==15) ret=touchCheck(CRect.center(pos.x-56,pos.y-22,112,44));
		else if (no==16) ret=touchCheck(CRect.center(pos.x-56,pos.y-22,112,44));
		else ret=touchCheck(CRect.center(pos.x-84,pos.y-20,212,52));

		return ret;
	}

	/**
	 * Lays out 30 slots, 6 across and 5 down: slot 13 is column 1, row 2, giving x 88 and y 208.
	 * Out-of-range slots fall back to slot 0.
	 */
	private CPoint cminiPos(int no){
		int x,y;

		if      (no<0) no=0;
		else if (no>=30) no=0;

		x=40+(no%6)*48;
		y=72+(no/6)*68;

		return new CPoint(x,y);
	}

	/**
	 * Slot 5 on page 2 maps to list index 65.
	 */
	private int cminiNo(int no){
		return no+page*30;
	}

	private boolean cminiTouch() {
		int i,nm,num;
		CPoint pos;
		boolean ret=false;

		// Slots fill in list order, so the first slot past cnum ends the scan; unowned cards
		// ignore touches.
		for (i=0; i<30; i++){
			nm=cminiNo(i);
			if (nm<cnum){
				num=Settings.cardget[cards[nm]];
				if (num>=1){
					pos=cminiPos(i);
					if (touchCheck(CRect.center(pos.x-22,pos.y-32,44,64))){
						ret=true;
						card_big_pic=i;
						Assets.playSound(Assets.GSOUND_OKN);
						waitSet(2);
						break;
					}
				}
			}else break;
		}

		return ret;
	}

	private void cardlistMake(){
		int i,ln,cnc,pno;

		// csele 0 is the all-cards entry, so pno -1 lists every card and pno 0 onward picks a
		// pack's filter.
		pno=csele-1;

		cnc=-1; ln=-1;
		// ln becomes the 1-based list position of the first owned card, or stays -1 if no listed
		// card is owned.
		cnum=0;

		for (i=0; i<gDat.ALLCARD_MAX; i++) cards[i]=0;

		// card filter: multiples of cnc, or -1 odd, -2 even, -3 primes
		if (pno==-1) cnc=1;
		else if (pno==0) cnc=7;
		else if (pno==1) cnc=6;
		else if (pno==2) cnc=8;
		else if (pno==3) cnc=9;
		else if (pno==4) cnc=4;
		else if (pno==5) cnc=5;
		else if (pno==6) cnc=11;
		else if (pno==7) cnc=13;
		else if (pno==8) cnc=-2;
		else if (pno==9) cnc=-3;
		else if (pno==10) cnc=-1;

		// Card number 0 is skipped, so the listed cards run from 1 to ALLCARD_MAX-1.
		for (i=1; i<gDat.ALLCARD_MAX; i++){
			boolean notb=false;

			if (cnc==-3) {
				boolean ok=false;
				for (int p=0; p<gDat.NUM_PRIME_MAX; p++){
					if (gDAct.getNumPrime(p)==i){ ok=true; break; }
				}
				if (!ok) notb=true;
			}else
			if (cnc==-1){
				if (i%2!=1) notb=true;
			}else if (cnc==-2){
				if (i%2!=0) notb=true;
			}else if (i%cnc!=0) notb=true;

			if (!notb){
				cards[cnum]=i; cnum++;
				if (ln==-1 && Settings.cardget[i]>0) ln=cnum;
			}
		}

		// The grid opens on the page of the first owned card: position 45 gives page 1. With
		// nothing owned, (-1-1)/30 truncates to 0.
		page=((ln-1)/30);
		if (page<=0) page=0;
		// Rounds up: 61 cards give 3 pages, and an empty list still gives 1.
		pmax=((cnum-1)/30)+1;
	}

	@Override
	public void updateEx() {
		// Input is ignored while a slide runs; each phase lasts 4 updates.
		if (chgf>0) {
			chgn++;
			if (chgn>=4){
				chgn=0;
				// The pack or page changes only when the out phase ends, so the old one slides
				// away and the new one slides in; both wrap around at the ends.
				if (chgf==1){
					chgf=9;
					if      (chgmv<0) { csele--; if (csele<0) csele=cmax-1; }
					else if (chgmv>0) { csele++; if (csele>=cmax) csele=0; }
					// Loads the picture that renderEx draws for the newly selected pack.
					Assets.PackLoad(glGame,csele);
				}else if (chgf==5){
					chgf=9;
					if (chgmv<0) { page--; if (page<0) page=pmax-1; }
					else if (chgmv>0) { page++; if (page>=pmax) page=0; }
				}else chgf=0;
			}
		} else {
			// A pressed button takes effect one update after it was recorded, then btnb is
			// cleared.
			if (btnb!=-1){
				if (btnb==0) gDat.pushState(gDat.GMSTATE_MAINMENU);
				else if (btnb==1) { clist=true; cardlistMake(); }
				else if (btnb==5) { chgf=1; chgmv=-1; chgn=0; }
				else if (btnb==6) { chgf=1; chgmv=1; chgn=0; }
				else if (btnb==10){
					clist=false;
				}else if (btnb==15){
					chgf=5; chgmv=-1; chgn=0;
				}else if (btnb==16){
					chgf=5; chgmv=1; chgn=0;
				}else if (btnb==31){
					RKLib.sharePush(glGame, gDat.tweetCList(csele));
				}

				btnb=-1;
			}else{
				// While a card is enlarged, a touch only closes it.
				if (card_big_pic!=-1){
					if (touchDown()) { card_big_pic=-1;
						Assets.playSound(Assets.GSOUND_BACK); }
				}else{
					// Arrows also respond to a held touch, so holding one keeps stepping each time
					// a slide ends; the other buttons need a new touch.
					if (touchDown() || touchOn()){
						if (!clist){
							if      (btnTouch(5)){
								btnb=5;
								Assets.playSound(Assets.GSOUND_OKN);
								waitSet(2);
							}else if (btnTouch(6)){
								btnb=6;
								Assets.playSound(Assets.GSOUND_OKN);
								waitSet(2);
							}
						}else{
							if (btnTouch(15)) { btnb=15;
								Assets.playSound(Assets.GSOUND_OKN);
								waitSet(2);
							}else if (btnTouch(16)) { btnb=16;
								Assets.playSound(Assets.GSOUND_OKN);
								waitSet(2);
							}
						}
					}

					if (touchDown()) {
						if (!clist){
							if      (btnTouch(0)) { btnb=0;
								Assets.playSound(Assets.GSOUND_BACK); waitSet(5); }
							else if (btnTouch(1)) { btnb=1;
								Assets.playSound(Assets.GSOUND_OKY); waitSet(5); }
							else if (btnTouch(31)){
								btnb=31;
								Assets.playSound(Assets.GSOUND_OKN);
								waitSet(2);
							}
						}else{
							if (btnTouch(10)) { btnb=10;
								Assets.playSound(Assets.GSOUND_BACK); waitSet(5); }
							else if (cminiTouch()){ }
						}
					}
				}
			}
		}
	}

	@Override
	public void renderEx(GL10 gl)
	{
		CPoint pos;
		int a,nm,nn,num,btn;
		float mx;

		gDat.picBgMov();

		// The enlarged card replaces everything except the background.
		if (card_big_pic!=-1){
			gDat.picBigCard(cards[cminiNo(card_big_pic)],new CPoint(160,240));
		}else{
			gDat.picParts(Assets.PTS_BAR,new CPoint(160,20));
			gDat.picParts(Assets.PTS_CLIST,new CPoint(160,20));
			gDat.picSNum(perc[csele],new CPoint(288,21));
			gDat.picParts(Assets.PTS_B_PER, new CPoint(274,21));

			// horizontal slide offset while switching pack or page
			mx=0;
			// With the sine factor f taken from chgn, the out phase shifts content by -320f going
			// forward and +320f going back; the in phase starts from the opposite side at 320 or
			// -320 and reaches 0 when f is 1.
			if (chgf>0 && chgf<9){
				mx=RKLib.getSinf180(chgn,4);
				if (chgmv>0)  mx*=-320.0f; else mx*=320.0f;
			}else if (chgf==9){
				mx=RKLib.getSinf180(chgn,4);
				if (chgmv>0)  mx=320-320*mx; else mx=-320+320*mx;
			}

			if (clist){
				btn=(btnb==10)?Assets.PTS_BY_BACK:Assets.PTS_BN_BACK;
				gDat.picParts(btn,btnPos(10));

				btn=(btnb==15)?Assets.PTS_BY_PREV:Assets.PTS_BN_PREV;
				gDat.picParts(btn,btnPos(15));
				btn=(btnb==16)?Assets.PTS_BY_NEXT:Assets.PTS_BN_NEXT;
				gDat.picParts(btn,btnPos(16));

				for (a=0; a<30; a++){
					nm=cminiNo(a);
					if (nm<cnum){
						pos=cminiPos(a); pos.x+=mx;
						num=cards[nm];
						nn=Settings.cardget[num];
						// Counts above CARDCTT_MAX show as the maximum, and a count at that
						// maximum is drawn in red.
						if (nn>gDat.CARDCTT_MAX) nn=gDat.CARDCTT_MAX;
						// An owned card shows its picture plus a count badge when more than one is
						// held; a listed but unowned card is drawn with -1 in place of its number.
						if (nn>=1)
						{
							gDat.picMiniCard(num,pos);
							if (nn>1)
							{
								gDat.picParts(Assets.PTS_P_DGET,new CPoint(pos.x+12,pos.y+26));
								if (gDat.CARDCTT_MAX<=nn)
									gDat.picSNumLRed(nn,new CPoint(pos.x+16,pos.y+26));
								else
									gDat.picSNumL(nn,new CPoint(pos.x+16,pos.y+26));
							}
						}else gDat.picMiniCard(-1,pos);
					}else
						break;
				}

				gDat.picParts(Assets.PTS_B_SLASH,new CPoint(160,404));
				// The page indicator shows page+1 over pmax.
				gDat.picSNumL(page+1,new CPoint(151,394));
				gDat.picSNumL(pmax,new CPoint(169,414));
			}else{
				btn=(btnb==0)?Assets.PTS_BY_BACK:Assets.PTS_BN_BACK;
				gDat.picParts(btn,btnPos(0));

				btn=(btnb==5)?Assets.PTS_BY_LEFT:Assets.PTS_BN_LEFT;
				gDat.picParts(btn,btnPos(5));
				btn=(btnb==6)?Assets.PTS_BY_RIGHT:Assets.PTS_BN_RIGHT;
				gDat.picParts(btn,btnPos(6));

				btn=(btnb==1)?Assets.PTS_BY_OK:Assets.PTS_BN_OK;
				gDat.picParts(btn,btnPos(1));

				btn=(btnb==31)?Assets.PTS_BY_SHARE:Assets.PTS_BN_SHARE;
				gDat.picParts(btn,btnPos(31));

				gDat.picParts(Assets.PTS_PACKNAMEALL+csele,new CPoint(160+mx,64));
				gDat.picParts(Assets.PTS_PBG_B,new CPoint(160+mx,224));
			}

			if (!clist){
				// Drawn last, so the pack picture sits on the pack background at the same slide
				// offset.
				RKGraphic.drawSprite(Assets.PackReg(),CPoint.center(160+mx,224));
			}
		}
	}
}

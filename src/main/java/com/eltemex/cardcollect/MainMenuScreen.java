/*
 * Main menu state that builds up stones over time, turns them into points when the goblet is
 * tapped, and routes to three other screens. The constructor credits stones earned while away
 * through restart(), then stoneLoop(), run once per rendered frame from renderEx, adds one stone
 * every st_spd frames with a falling-stone animation. updateEx stores a button press in btnb and
 * pushes the chosen state on a later update; a goblet tap calls stonePush, which cashes in the
 * stones and starts a sparkle animation during which touches are ignored. Random bouncing stones
 * kept in gDat can also be tapped for points.
 */
package com.eltemex.cardcollect;

import ralvira.framework.Game;
import ralvira.framework.impl.GLGame;

import javax.microedition.khronos.opengles.GL10;

import lib.ruckygames.CPoint;
import lib.ruckygames.CRect;
import lib.ruckygames.RKGameState;
import lib.ruckygames.RKLib;

// メインメニュー

public class MainMenuScreen extends RKGameState {
	
	/**
	 * Frames each sparkle takes to travel from the goblet to the stone position.
	 */
	private static final int KIRAMOV_CTT = 10;	// ゴブレット周囲動き
	/**
	 * Frames of the falling-stone animation; stone_pic equal to this means no fall is in progress.
	 */
	private static final int STNFALL_CTT = 14;	// はね石落下
	
	/**
	 * -1 while nothing is pressed; 0 to 2 selects the state that updateEx pushes on the next
	 * update.
	 */
	private int btnb = -1;		// 押されたボタン

	private int stone_ctt;		// 石移動カウンタ
	/**
	 * Frame index of the falling stone; starting at STNFALL_CTT means no fall is shown at first.
	 */
	private int stone_pic;		// 石移動
	private int stone_rot;		// 石回転
	private int stone_max;		// 石の最大

	/**
	 * While true, stone counting pauses and updateEx ignores touches.
	 */
	private boolean s_get;		// ゴブレット表示中？
	private int s_gctt;			// ゴブレット表示カウンタ
	private int s_gcmax;		// 最大

	private int s_gmov;			// ゴブレット周囲動き用
	/**
	 * kira_p holds a sparkle picture offset of 1 to 5, or -1 when inactive; kira_c is its frame
	 * counter, which can start negative as a delay; kira_px is its horizontal jitter.
	 */
	private int[] kira_p = new int[10];	// 煌めき円
	private int[] kira_c = new int[10];
	private float[] kira_px = new float[10];

	/**
	 * Cycles 0 to 23 so the stone image steps through six frames, four ticks each.
	 */
	private int ttick = 0;
	/**
	 * ppoint and pstonen are the displayed values, updated each frame from Settings.gpoint and
	 * Settings.stone through RKLib.ChgScore.
	 */
	private int ppoint;
	private int pstonen;
	/**
	 * Frames needed per stone.
	 */
	private int st_spd;
	
    public MainMenuScreen(Game game) {
        super(game);
		btnb = -1;
		stone_max = gDAct.stoneMax();
		stone_ctt = 0;
		stone_pic = STNFALL_CTT;
		s_get = false;
		s_gctt = 0;
		s_gmov = 0;
		ppoint = Settings.gpoint;
		pstonen = Settings.stone;
		
		// Must be set before restart(), which divides by it.
		st_spd = gDAct.stoneSpd();			// インターバルを計算
		
		restart();
		
		gDat.stoneSet(2);

		// 広告
		((GLGame)game).ShowAd(true);
    }
    
	public void backpush() {
		super.backpush();
	}


	// 必要な処理
    public void pause() {
		// The recorded time lets timep_chk in restart credit stones when the screen is built
		// again.
		gDat.timep_set();	// 現在時刻記録
		Settings.save();			// データ保存
    }
    
    public void resume() {
    	
    }

    // リスタート処理
    private void restart() {

    	// デルタタイムを元に石のカウントアップ
		int tm = gDat.timep_chk();

		// A negative delta fills the stones to maximum, e.g. stone_max 100 and st_spd 60 give tm
		// 6000 and 100 stones.
		if (tm < 0) {
			tm = stone_max * st_spd;	// ここで全部カウントアップを設定
		}
		
		// Whole stones only: with st_spd 60, a delta of 150 adds 2 and drops the remaining 30.
		int pls = tm / st_spd;
		Settings.stone += pls;

		if (Settings.stone >= stone_max) {
			Settings.stone = stone_max;
		}
		
		if (Settings.stone < 0) Settings.stone = 0;
    }

    // 石位置
    private CPoint stonePos() {
    	return new CPoint(86, 52);
    }

    // ボタン中心
    private CPoint btnPos(int no) {
    	// Buttons 0, 1 and 2 are centred at y 126, 190 and 254.
    	return new CPoint(160, no * 64 + 126);
    }

    // ボタンタイプ別判定 
    private boolean btnTouch(int no) {
		CPoint pos = btnPos(no);

		// A 212 by 52 area offset from the button centre by half its size.
		return touchCheck(CRect.center(pos.x - 106, pos.y - 26, 212, 52));    	
    }
    
    // 石＆はね石＆煌めきの更新
    private void stoneLoop() {

    	// Counting stops while the goblet is shown or the stones are full.
    	if ((!s_get) && Settings.stone < stone_max) {
	    	// 石のカウントアップ
			stone_ctt ++;			
			if (stone_ctt >= st_spd) {
				stone_ctt = 0;
				// The counter only starts a fall; the stone is added when the fall finishes.
				stone_pic = 0;
				stone_rot = RKLib.rand(360);
			}
    	}

		// はね石処理
		if (stone_pic < STNFALL_CTT) {
			stone_pic ++;
			stone_rot += 10;
			// The stone is added on the last fall frame and clamped to stone_max.
			if (stone_pic >= STNFALL_CTT) {
				Settings.stone ++;
				if (Settings.stone >= stone_max) {
					Settings.stone = stone_max;
				}
			}
		}
		
		// ゴブレット表示処理
		if (s_get) {
			
			// 煌めき処理
			for (int i = 0; i < 10; i++) {
				// Sparkles with a negative counter keep counting up, so they stay hidden until it
				// reaches 0.
				if (kira_p[i] != -1) {
					if (kira_c[i] < KIRAMOV_CTT) {
						kira_c[i] ++;
					} else {
						kira_p[i] = -1;
					}
				}	
			}
			
			s_gctt ++;
			// After s_gcmax frames the goblet display ends and touches are accepted again.
			if (s_gctt >= s_gcmax) {
				s_gctt = 0;
				s_get = false;
			}
    	}
		
    }

    // 石タップ
    private void stonePush() {
		// ストーンゲットを表示
		s_get = true;
		s_gctt = 0;
		
		// Sparkle count 1 to 10 scaled by fill: 45 of 100 stones gives 450/100 + 1 = 5, and
		// s_gcmax = 5*3 + 20 = 35 frames.
		int ns = ((Settings.stone * 10) / stone_max) + 1;
		if (ns >= 10) ns = 10;
		
		s_gcmax = ((ns * 3) + 10 + 10);
		
		// ポイントを加算
		gDAct.pointChg(Settings.stone);	
		// Points are added from the current count before it is reset.
		Settings.stone = 0;	// 石を0にして再充填開始
		
		for (int i = 0; i < 10; i++) {
			kira_p[i] = -1;
		}
		
		for (int i = 0; i < ns; i++) {
			kira_p[i] = RKLib.rand(5) + 1;
			// Each sparkle starts 3 frames after the previous one.
			kira_c[i] = 0 - (i * 3);
			kira_px[i] = RKLib.rand(48) - 24;
		}
    }

    // ＵＰＤＡＴＥ
    public void updateEx() {
    	
		// The press is stored first and acted on in a later update, after the pressed button image
		// has been drawn.
		if (btnb != -1) {
			Settings.save();		
			gDat.timep_set();	// 現在時刻記録

			if (btnb == 0) gDat.pushState(gDat.GMSTATE_CARDSHOP);	// カード受け取り
			if (btnb == 1) gDat.pushState(gDat.GMSTATE_CLIST);	// カードリスト
			if (btnb == 2) gDat.pushState(gDat.GMSTATE_OTHERS);	// オプション

			// 選択ボタンキャンセル
			btnb = -1;
		} else if (!s_get) {
		
			if (touchDown()) {
			
				if (btnTouch(0)) btnb = 0;
				else if (btnTouch(1)) btnb = 1;
				else if (btnTouch(2)) btnb = 2;
				else if (touchCheck(CRect.center(100, 296, 120, 128))) {
					
					// Tapping an empty goblet does nothing.
					if (!s_get && Settings.stone > 0) {
						stonePush();
						Assets.playSound(Assets.GSOUND_GOBLET);
						Settings.addOther(Settings.OTHERD_GOB_TAP, 1);
					}
				}
				
				if (btnb != -1) {
					Assets.playSound(Assets.GSOUND_OKY);
					waitSet(5);					
				}
			}		

			// はね石チェック
			if (touchDown() || touchOn()) {
			
				for (int i = 0; i < gDat.RNDSTONE_MAX; i++) {
					// Only stones that are present and not yet tapped score; marking them
					// RNDSTONEF_CHK stops repeat scoring while the finger stays down.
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
		} // btnb		
		
    }

    // 俯瞰図
	public void renderEx(GL10 gl) { 

		ttick ++;
		if (ttick >= 24) ttick = 0;
		
		// Stone counting runs here, so it advances per rendered frame.
		stoneLoop();
		gDat.picBgMov();
		
		gDat.picParts(Assets.PTS_B_PT, new CPoint(180, 58));
		ppoint = RKLib.ChgScore(Settings.gpoint, ppoint);
		gDat.picBNum(ppoint, new CPoint(184, 54));
		
		// 石：ttick
		gDat.picParts(Assets.PTS_STONE + (((ttick % 24) / 4)), stonePos());
		
		// 石ゲット処理 
		if (s_get) {
			
			// The bright stone appears after 10 frames and fades over the last 10: with s_gcmax 35
			// and s_gctt 30, a = 1 - 5/10 = 0.5.
			if (s_gctt >= 10) {
				float a = 1.0f;
				if (s_gctt >= (s_gcmax - 10)) {
					a = 1.0f - ((s_gctt - (s_gcmax - 10)) * 1.0f / 10.0f);
				}

				gDat.picParts(Assets.PTS_STONE_B, stonePos(), a);
			}
		}
		
		// ボタン類：ボタン/背景
		if (s_get) {
			gDat.picParts(Assets.PTS_BZ_CGET, btnPos(0));
			gDat.picParts(Assets.PTS_BZ_CLIST, btnPos(1));
			gDat.picParts(Assets.PTS_BZ_OTHERS, btnPos(2));
		} else {
			gDat.picParts((btnb == 0) ? Assets.PTS_BY_CGET : Assets.PTS_BN_CGET, btnPos(0));
			gDat.picParts((btnb == 1) ? Assets.PTS_BY_CLIST : Assets.PTS_BN_CLIST, btnPos(1));
			gDat.picParts((btnb == 2) ? Assets.PTS_BY_OTHERS : Assets.PTS_BN_OTHERS, btnPos(2));
		}
		
		if (stone_pic < STNFALL_CTT) {
			int n = STNFALL_CTT;
			float py = -RKLib.getSinf180(n - stone_pic, n) * 436.0f + 436.0f;	
			
			// 石落下処理
			gDat.picParts(Assets.PTS_PSTONEF, new CPoint(160, -112 + py - 10));
			gDat.picPartsRot(Assets.PTS_PSTONE, new CPoint(160, -112 + py), stone_rot, 1.0f);
			
		}

		// ゴブレット＆ポイント＆煌めき
		CPoint bmov = new CPoint(0, 0);
		
		if (s_get) {			
			// The goblet and gauge shift by 4,4 while the goblet is shown.
			bmov = new CPoint(4, 4);
			gDat.picParts(Assets.PTS_CUPY, new CPoint(160 + bmov.x, 360 + bmov.y));

			// 煌めき
			for (int i = 0; i < 10; i++) {
				if (kira_p[i] >= 0 && kira_c[i] >= 0 && kira_c[i] <= KIRAMOV_CTT) {
					float nn = (1.0f) * (kira_c[i]) / (KIRAMOV_CTT * 1.0f);
					// The sparkle moves linearly from (160 + jitter, 308) toward stonePos as nn
					// goes 0 to 1; at nn 0.5 it is at (123 + jitter, 180).
					CPoint mov = new CPoint(160 - ((160 - stonePos().x) * nn) + kira_px[i], 308 - ((308 - stonePos().y) * nn));
					
					gDat.picParts(Assets.PTS_STNKIRA + kira_p[i], mov);
				}
			}
		} else {
			gDat.picParts(Assets.PTS_CUPN, new CPoint(160, 360));
		}
		
		// ゲージ用所持石数チェック
		pstonen = RKLib.ChgScore(Settings.stone, pstonen);
		// Fill scaled to 0..1000; each of 10 gauge segments covers 100, so 45 of 100 stones draws
		// segments 0 to 3 fully, segment 4 at alpha 0.5 and hides the rest.
		float stn = (pstonen * 1.0f) / (1.0f * stone_max) * 1000.0f;
		
		for (int i = 0; i < 10; i++) {
			
			if (stn <= (100.0f * i)) {
				
			} else {
				
				float a = (stn - (i * 100.0f)) / 100.0f;
				if (a >= 1.0f) a = 1.0f;

				gDat.picParts(Assets.PTS_CSTONE + i, new CPoint(160 + bmov.x, 354 - (i*5) + bmov.y), a);
			}
		}
		
		// 石数表示
		gDat.picParts(Assets.PTS_B_NOW, new CPoint(122, 384));
		gDat.picSNumC(pstonen, new CPoint(122, 396));

		gDat.picParts(Assets.PTS_B_MAX, new CPoint(198, 384));
		gDat.picSNumC(stone_max, new CPoint(198, 396));

		gDat.stonePic();		
    }

    
}

/*
 * Shows a two-page tutorial with an OK button. A touch on the button plays a sound, marks it
 * pressed and calls waitSet(5); a later update then loads the second page texture (Japanese or
 * English) or records the tutorial as seen, saves settings and pushes the main menu. renderEx
 * draws the background, the OK button (highlighted while pressed) and the tutorial panel.
 */
package com.eltemex.cardcollect;

import ralvira.framework.Game;
import ralvira.framework.gl.Texture;
import ralvira.framework.impl.GLGame;

import javax.microedition.khronos.opengles.GL10;

import lib.ruckygames.CPoint;
import lib.ruckygames.CRect;
import lib.ruckygames.RKGameState;
import lib.ruckygames.RKGraphic;
import lib.ruckygames.RKLib;

public class TutorialScreen extends RKGameState {
	/** チュートリアルページ */
	private int page;
	/** 押されたボタン */
	private int pressedButton = -1;

	/**
	 * コンストラクタ
	 * 
	 * @param game
	 */
	public TutorialScreen(Game game) {
		super(game);
		pressedButton = -1;
		((GLGame)game).ShowAd(false);
	}

	/**
	 * ボタン位置
	 */
	private CPoint btnPos(int buttonNo) {
		CPoint pt;
		// Button 1 sits at (160, 424); other numbers stack in 64-pixel steps, e.g. 2 gives y =
		// 192.
		if (buttonNo == 1)
			pt = new CPoint(160.0f, 424.0f);
		else
			pt = new CPoint(160.0f, 64 + buttonNo * 64);
		return pt;
	}

	/**
	 * ボタンに触れたか
	 */
	private boolean btnTouch(int buttonNo) {
		CPoint pt = btnPos(buttonNo);
		CRect rc;
		// Button 1 gets a 112x44 hit box, others 212x52.
		if (buttonNo == 1)
			rc = CRect.center(pt.x - 56, pt.y - 22, 112, 44);
		else
			rc = CRect.center(pt.x - 106, pt.y - 26, 212, 52);
		return touchCheck(rc);
	}

	/**
	 * 更新（派生クラス処理）
	 */
	@Override
	public void updateEx() {
		// The press is acted on in a later update than the touch, so the pressed button is drawn
		// first.
		if (pressedButton != -1) {
			if (pressedButton == 1) {
				if (page == 0) {
					page++;
					if (RKLib.langJp())
						Assets.tutopts = new Texture(glGame, "tutorial2.png");
					else
						Assets.tutopts = new Texture(glGame, "tutorial2en.png");
				} else {
					Settings.setOther(Settings.OTHERD_TUTO, 1);
					Settings.save();
					gDat.pushState(gDat.GMSTATE_MAINMENU);
				}
			}
			// Cleared so each press is acted on only once.
			pressedButton = -1;
		} else {
			if (touchDown()) {
				if (btnTouch(1)) {
					pressedButton = 1;
					Assets.playSound(Assets.GSOUND_OKY);
					waitSet(5);
					return;
				}
			}
		}
	}

	/**
	 * 描画（派生クラス処理）
	 */
	@Override
	public void renderEx(GL10 gl) {
		gDat.picBgMov();
		// OKボタン
		gDat.picParts(pressedButton == 1 ? Assets.PTS_BY_OK : Assets.PTS_BN_OK, btnPos(1));
		// チュートリアルパネル
		RKGraphic.drawSprite(Assets.TutoReg(), CPoint.center(160.0f, 224.0f));
	}

}

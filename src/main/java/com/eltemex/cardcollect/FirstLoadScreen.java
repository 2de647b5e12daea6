/*
 * Startup screen that draws two splash sprites and, after 10 updates, loads the game assets and
 * moves on to the tutorial or the main menu.
 */
package com.eltemex.cardcollect;

import ralvira.framework.Game;

import javax.microedition.khronos.opengles.GL10;

import lib.ruckygames.CColor;
import lib.ruckygames.CPoint;
import lib.ruckygames.RKGameState;
import lib.ruckygames.RKGraphic;
import lib.ruckygames.RKLib;

public class FirstLoadScreen extends RKGameState
{
	private int ctt;

	public FirstLoadScreen(Game game){
		super(game);
		ctt = 0;

		RKLib.FadeNo();
	}

	@Override
	public void updateEx()
	{
		ctt++;
		// Assets.load runs only from the tenth update on, after renderEx has had several frames to
		// draw the splash from disp_reg.
		if (ctt >= 10) {
			Assets.load(glGame);

			// Go to the tutorial while the OTHERD_TUTO setting is still 0, otherwise the main menu.
			if (Settings.getOther(Settings.OTHERD_TUTO) == 0)
				gDat.pushState(gDat.GMSTATE_TUTORIAL);
			else
				gDat.pushState(gDat.GMSTATE_MAINMENU);
		}
	}

	@Override
	public void renderEx(GL10 gl)
	{
		RKGraphic.drawSprite(Assets.disp_reg[1],CPoint.center(160,240),new CPoint(720,1280));
		RKGraphic.drawSprite(Assets.disp_reg[0],CPoint.center(160,240),new CPoint(1.12f,1.12f),new CColor(1.0f));
	}
}

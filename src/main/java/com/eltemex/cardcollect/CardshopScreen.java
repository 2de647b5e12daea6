/*
 * A card-shop screen that steps the player through a fixed flow: pick a pack series (left and
 * right arrows slide between series), pick packs from that series' box, buy them behind a white
 * fade, watch one opening animation per pack, review a grid of the cards obtained, and sometimes
 * see a newly unlocked series. Each frame, updateEx advances state and renderEx draws it from the
 * same fields. Touch handling only records a button code in btnb, and a later updateEx call
 * carries out the action. Purchase data flows from packc through PackBuyStart into pic_card (for
 * the animation) and into the res_* arrays (for the result grid), and then PackBuyEnd applies the
 * purchase.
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

/**
 * gst holds one of the GCSHOP_ST_* phases. Button codes are grouped by tens per phase: 0–9 for
 * pack select, 10–19 for buy select, 20 for the opening animation, 30–31 for results and 40 for
 * pack open. btnb holds the pending code, and -1 means none.
 */
public class CardshopScreen extends RKGameState {
	/**
	 * pani_ctt counts frames of the current pack's animation, pani_max is the frame at which that
	 * pack finishes, pani_no is the row of pic_card being shown, pani_rare is the rarity of that
	 * row's card index 2, and pani_rflg records whether pani_max has been fixed yet.
	 */
	private int pani_ctt;
	private int pani_max;
	private int pani_no;
	private int pani_rare;
	private boolean pani_rflg;
	
	/**
	 * Count of distinct entries in the res_* arrays after PackBuySort merges duplicates; before
	 * the merge it equals packctt times ONEPACK_CARD.
	 */
	private int resctt;
	private final int GCSHOP_ST_PACKSELE = 0;
	private final int GCSHOP_ST_BUYSELE = 1;
	private final int GCSHOP_ST_GETNOW = 2;
	private final int GCSHOP_ST_RESULT = 3;
	private final int GCSHOP_ST_PACKOPEN = 4;
	
	/**
	 * Frames kept at the end of every pack animation for the last card's exit; added into pani_max
	 * in updateEx and subtracted again in renderEx to find where that phase starts.
	 */
	private final int CARDBUY_FINAL_EFC = 15;
	
	private int packctt;      // 購入パック数
	/**
	 * Indexed by box slot, so entries stay true even for slots gDAct no longer reports as buyable;
	 * every reader also checks packBuyFlg.
	 */
	private boolean packc[] = new boolean[gDat.ONEBOX_PACK];	// チェック用フラグ
	private int perc[] = new int[gDat.GCPACK_MAX];	// パック別収集率
	/**
	 * Rows are packed in purchase order (row k is the k-th bought pack, not box slot k). Columns 0
	 * and 1 are revealed first, and column 2 is shown last, with its rarity choosing the effect.
	 */
	private int pic_card[][] = new int[gDat.ONEBOX_PACK][gDat.ONEPACK_CARD];
	
	/**
	 * Parallel arrays sized for every card of a full box: card id, copies obtained, copies above
	 * CARDCTT_MAX, and whether the card was unowned.
	 */
	private int res_card[] = new int[gDat.ONEBOX_ALLPACK];
	private int res_num[] = new int[gDat.ONEBOX_ALLPACK];
	private int res_out[] = new int[gDat.ONEBOX_ALLPACK];
	private boolean res_new[] = new boolean[gDat.ONEBOX_ALLPACK];
	
	/**
	 * csele is the zero-based series shown and cmax is gDAct.packOpenNum() read once at
	 * construction. chgf is the slide phase (0 idle, 1 sliding out, 9 sliding in), chgn counts its
	 * 4 frames, and chgmv gives the direction. cfadef is the fade phase (1 leads to buying, 2 to
	 * results, 9 fading back in), and cfadec counts its 16 frames.
	 */
	private int csele;
	private int cmax;
	private int chgn;
	private int chgf;
	private int chgmv;
	private int cfadef;
	private int cfadec;
	private int gst;
	private int btnb;
	
	/**
	 * Starts on the series bought last and caches collection percentages for all series; perc is
	 * refreshed again only after a purchase.
	 */
	public CardshopScreen(Game game) {
		super(game,320);
		((GLGame) game).ShowAd(true);
		
		csele = Settings.lastbuypack;
		cmax = gDAct.packOpenNum();
		
		chgn = 0;
		chgf = 0;
		chgmv = 0;
		cfadef = 0;
		cfadec = 0;
		gst = GCSHOP_ST_PACKSELE;
		for(int i=0; i<gDat.GCPACK_MAX ;i++){
			perc[i] = gDAct.packPercent(i);
		}
		
		gDat.DailyCheck();
		gDat.stoneSet(0);
		btnb = -1;
		// PackLoad takes a one-based series number, hence csele+1; the loaded image is what
		// Assets.PackReg() draws.
		Assets.PackLoad(glGame,csele+1);
	}
	
	@Override
	public void backpush(){
		// Ignored while a button is already pending, so the back key cannot replace an action that
		// is waiting to run; each phase maps to the first code of its group.
		if (btnb == -1) {
			switch (gst) {
			case GCSHOP_ST_PACKSELE:
				btnb = 0;
				break;
			case GCSHOP_ST_BUYSELE:
				btnb = 10;
				break;
			case GCSHOP_ST_GETNOW:
				btnb = 20;
				break;
			case GCSHOP_ST_RESULT:
				btnb = 30;
				break;
			case GCSHOP_ST_PACKOPEN:
				btnb = 40;
				break;
			}
		}
	}

	/**
	 * Every code this class uses has its own branch; any other code falls to a vertical column,
	 * e.g. code 2 gives (160, 318).
	 */
	private CPoint btnPos(int no) {
		if (no == 0 || no == 10) {
			return new CPoint(48, 20);
		} else if (no == 1 || no == 11 || no == 30 || no == 40) {
			return new CPoint(160, 400);
		} else if (no == 5) {
			return new CPoint(32, 208);
		} else if (no == 6) {
			return new CPoint(288, 208);
		} else if (no == 12) {
			return new CPoint(224,184);
		} else if (no == 20) {
			return new CPoint(160,50);
		} else if (no == 31) {
			return new CPoint(60,400);
		} else {
			return new CPoint(160, 64 * no + 190);
		}
	}

	/**
	 * Hit sizes follow button groups: 96x36 back, 112x44 OK/buy, 36x72 arrows, 132x36 select-all
	 * and skip, 76x48 share, and 212x52 for the fallback column.
	 */
	private boolean btnTouch(int no) {
		CPoint pos = btnPos(no);
		if (no == 0 || no == 10) {
			return touchCheck(CRect.center(pos.x - 48, pos.y - 18, 96, 36));
		} else if (no == 1 || no == 11 || no == 30 || no == 40) {
			return touchCheck(CRect.center(pos.x - 56, pos.y - 22, 112, 44));
		} else if (no == 5 || no == 6) {
			return touchCheck(CRect.center(pos.x - 18, pos.y - 36, 36, 72));
		} else if (no == 12 || no == 20) {
			return touchCheck(CRect.center(pos.x - 66, pos.y - 18, 132, 36));
		} else if (no == 31) {
			return touchCheck(CRect.center(pos.x - 38, pos.y - 24, 76, 48));
		} else {
			return touchCheck(CRect.center(pos.x - 84, pos.y - 20, 212, 52));
		}
	}
	
	/**
	 * Box slots form a grid of 5 columns, 48 px apart, with rows 68 px apart; slot 7 is at
	 * (64+2*48, 244+68) = (160, 312).
	 */
	private CPoint packPos(int no) {
		return new CPoint(64+(no%5)*48,244+(no/5)*68);
	}

	/**
	 * A 44x62 box around the slot position, matching the quarter-scale pack sprite drawn there in
	 * BUYSELE.
	 */
	private boolean packTouch(int no) {
		CPoint pos = packPos(no);
		return touchCheck(CRect.center(pos.x - 22, pos.y - 31, 44, 62));
	}

	/**
	 * Result grid with 6 columns; entry 8 sits at (40+2*48, 64+68) = (136, 132).
	 */
	private CPoint cardPos(int no) {
		return new CPoint(40+(no%6)*48,64+(no/6)*68);
	}

	private void PackChkReset() {
		for (int i = 0; i < gDat.ONEBOX_PACK; i++) {
			packc[i] = false;
		}
	}

	private int PackChkNum() {
		int ctt = 0;		
		for(int i=0;i<gDat.ONEBOX_PACK;i++){
			if(packc[i]) ctt++;	
		}
		return ctt;
	}
	
	/**
	 * Zero when nothing is selected, which PackBuyFlg relies on to keep the buy button disabled.
	 */
	private int PackTotalPrice() {
		return PackChkNum() * gDAct.packPrice(csele);
	}
	
	/**
	 * True only if some slot is still buyable and unselected, so Select All is disabled once it
	 * would change nothing.
	 */
	private boolean AllSelectFlg() {
		boolean flg = false;
		for (int i = 0; i < gDat.ONEBOX_PACK; i++) {
			if (gDAct.packBuyFlg(csele, i)&&(!packc[i])) {
				flg = true;
				break;
			}
		}
		return flg;
	}
	
	/**
	 * Needs at least one selected pack and a total the player's points cover.
	 */
	private boolean PackBuyFlg(){
		return PackTotalPrice() != 0 && PackTotalPrice() <= Settings.gpoint;
	}

	/**
	 * Gates entry to buy selection: the player must afford at least one pack of the current
	 * series.
	 */
	private boolean PackBuyFlgS(){
		return gDAct.packPrice(csele) <= Settings.gpoint;
	}

	/**
	 * Three passes over res_card[0..resctt): ascending sort, regroup by rarity, then merge equal
	 * ids into counts.
	 */
	private void PackBuySort(){
		// まず昇順にソート
		int no;
		int mv,sct;
		
		// Insertion sort: for each i, find the first earlier j with a larger id, shift j..i-1
		// right by one and put the id at j. For [5,3,4]: i=1 moves 3 to the front giving [3,5,4],
		// then i=2 gives [3,4,5].
		for(int i=0;i<resctt;i++){
			no = res_card[i];
			mv = i;
			for(int j=0;j<i;j++){
				if(no >= res_card[j]) continue;
				mv = j;
				for(int k=i;k>j;k--) res_card[k] = res_card[k-1];
				break;
			}
			res_card[mv] = no;
		}
		
		// レア度順（前提は昇順ソート）
		sct = 0;
		int[] sortc = new int[gDat.ONEBOX_ALLPACK];
		for(int i=0;i<gDat.ONEBOX_ALLPACK;i++) sortc[i] = 0;
		// Walks rarities from GCRARE_SSS down to GCRARE_NR and copies matching cards in their
		// ascending order, so the list becomes highest rarity first, ordered by id within each
		// rarity, and equal ids stay adjacent.
		for(int i=gDat.GCRARE_SSS;i>=gDat.GCRARE_NR;i--){
			for(int j=0;j<resctt;j++){
				if(gDAct.cardRare(res_card[j]) == i){
					sortc[sct] = res_card[j];
					sct++;
				}
			}
		}

		for(int i=0;i<resctt;i++) res_card[i] = sortc[i];
		
		// カードダブリを処理
		for(int i=0;i<resctt-1;i++){
			if(res_card[i] == res_card[i+1]){
				res_num[i]++;
				for(int j=i+1;j<resctt-1;j++) res_card[j] = res_card[j+1];
				resctt--;
				i--;
			}
		}
	}

	/**
	 * Must run before PackBuyEnd: it reads packBuyFlg and Settings.cardget as they stand before
	 * gDAct.buyPack is called for the chosen slots.
	 */
	private void PackBuyStart(){
		for(int i=0;i<gDat.ONEBOX_PACK;i++){
			for(int j=0;j<gDat.ONEPACK_CARD;j++){
				pic_card[i][j] = 0;
			}
		}
		
		// 全クリア
		for(int i=0;i<gDat.ONEBOX_ALLPACK;i++){
			res_card[i] = res_num[i] = res_out[i] = 0;
			res_new[i] = false;
		}
		packctt = resctt = 0;
		
		// 配列に追加
		for(int i=0;i<gDat.ONEBOX_PACK;i++){
			// A slot counts only if it is both still buyable and selected; packctt then counts the
			// rows actually filled.
			if(!gDAct.packBuyFlg(csele, i)) continue;
			if(!packc[i]) continue;
			
			for(int j=0;j<gDat.ONEPACK_CARD;j++){
				int nn = gDAct.packGetNo(csele, i, j);
				pic_card[packctt][j] = nn;
				
				// リザルトに追加
				res_card[resctt] = nn;

				// 枚数追加
				res_num[resctt]++;
				resctt++;
			}
			packctt++;
		}
		
		// ソートして枚数を増やす
		PackBuySort();
		
		// 新規GET表示用フラグ追加
		for(int i=0;i<resctt;i++){
			// Marked new when the player owned no copy before this purchase.
			if(Settings.cardget[res_card[i]] <= 0) res_new[i] = true;
		}
		
		// 拡散の計算
		for(int i=0;i<resctt;i++){
			// Copies that would go past CARDCTT_MAX: owning CARDCTT_MAX-1 and getting 3 gives 2;
			// the result is floored at 0.
			res_out[i] = Settings.cardget[res_card[i]] + res_num[i] - gDat.CARDCTT_MAX;
			if(res_out[i] <= 0) res_out[i] = 0;
		}
		
	}
	
	/**
	 * Applies the purchase and persists it. When no slot of the box is buyable any more, the
	 * series' box is reset.
	 */
	private void PackBuyEnd(){
		// Read back by the constructor so the next visit opens on this series.
		Settings.lastbuypack = csele;
		
		// パック購入
		for(int i=0;i<gDat.ONEBOX_PACK;i++){
			if(packc[i]) gDAct.buyPack(csele,i);
		}
		
		// 全部購入されたかチェック
		boolean chkf = true;
		for(int i=0;i<gDat.ONEBOX_PACK;i++){
			if(gDAct.packBuyFlg(csele, i)){
				chkf = false;
				break;
			}
		}
		// されてたら、パックをリセット
		if(chkf){
			gDAct.packResetOne(csele);
		}

		for(int i=0; i<gDat.GCPACK_MAX ;i++){
			perc[i] = gDAct.packPercent(i);
		}
		Settings.save();
		
	}

	/**
	 * Per-frame update with strict precedence: an active slide, then an active fade, then a
	 * pending button, then the opening animation, then touch input; each of the first three
	 * returns early, which freezes everything below it.
	 */
	@Override
	public void updateEx() {
		
		// A series change takes 4 frames out, switches csele and loads its image, then 4 frames in
		// (chgf 9). Wrapping means csele 0 moving left goes to cmax-1.
		if(chgf > 0){
			chgn++;
			if(chgn >= 4){
				chgn = 0;
				if(chgf == 1){
					if(chgmv < 0){
						csele--;
						if(csele < 0) csele = cmax-1;
					} else if(chgmv > 0){
						csele++;
						if(csele >= cmax) csele = 0;
					}
					Assets.PackLoad(glGame,csele+1);
					chgf = 9;
				} else {
					chgf = 0;
				}
			}
			return;
		}
		
		// 画面切り替え用フェードイン、アウト
		if(cfadef != 0){
			cfadec++;
			if(cfadec >= 16){
				cfadec = 0;
				if(cfadef == 1){
					cfadef = 9;
					gst = GCSHOP_ST_GETNOW;
					PackBuyStart();
					PackBuyEnd();
					pani_ctt = 0;
					pani_no = 0;
					// Only the first pack's rarity is set here; later packs get theirs when
					// pani_no advances in the animation branch.
					pani_rare = gDAct.cardRare(pic_card[0][2]);
					pani_max = 0;
					pani_rflg = false;
					((GLGame) game).ShowAd(false);
				} else if (cfadef == 2) {
					cfadef = 9;
					gst = GCSHOP_ST_RESULT;
					((GLGame) game).ShowAd(true);
				} else if(cfadef >= 9){
					cfadef = 0;
				}
			}
			return;
		}
		
		// A pending code runs once and is cleared at the end. 995 is left set, so every later
		// update returns here and the screen stays frozen.
		if (btnb != -1) {
			if (btnb==995) {
				// 995 のときはボタン状態を保持したまま何もしない
				return;
			} else if (btnb == 0) {
				gDat.pushState(gDat.GMSTATE_MAINMENU);
			} else if (btnb == 1) {
				gst = GCSHOP_ST_BUYSELE;
				PackChkReset();
			} else if (btnb == 5) {
				chgf = 1;
				chgmv = -1;
				chgn = 0;
			} else if (btnb == 6) {
				chgf = 1;
				chgmv = 1;
				chgn = 0;
			} else if (btnb == 10) {
				gst = GCSHOP_ST_PACKSELE;
			} else if (btnb == 11) {
				cfadef = 1;
				cfadec = 0;
				((GLGame) game).ShowAd(false);
			} else if (btnb == 12) {
				// Selects every slot that is still buyable; already chosen slots stay selected.
				for (int i = 0; i < gDat.ONEBOX_PACK; i++) {
					if (gDAct.packBuyFlg(csele, i)) {
						packc[i] = true;
					}
				}
			} else if (btnb == 20) {
				cfadef = 2;
				cfadec = 0;
			} else if (btnb == 30) {
				gDat.stoneSet(0);
				// After results, either unlock a new series or go back to pack selection.
				if (gDAct.packOpenChk()) {
					// 新パック開放
					gDAct.packOpenNow();
					// cmax was captured at construction, so cmax+1 is the one-based number of the
					// series right after those counted then, matching PTS_PACKNAME+cmax in
					// renderEx.
					Assets.PackLoad(glGame, cmax + 1);
					gst = GCSHOP_ST_PACKOPEN;
				} else {
					// 広告出して戻る
					gst = GCSHOP_ST_PACKSELE;
					gDat.adInterPush(glGame);
				}
			} else if (btnb == 31) {
				// Tallies copies per rarity by weighting each merged entry with its res_num.
				int cbuy[] = new int[gDat.GCRARE_MAX];
				for (int i = 0; i < resctt; i++) {
					cbuy[gDAct.cardRare(res_card[i])] += res_num[i];
				}
				RKLib.sharePush(glGame,
						gDat.tweetResult(csele, packctt, cbuy));
				// ツイートしたらポイントプレゼント
				gDAct.pointChg(10);
				btnb = -1;
			} else if (btnb == 40) {
				// Pushes a fresh card shop state so the constructor recomputes cmax and perc
				// including the new series.
				gDat.pushState(gDat.GMSTATE_CARDSHOP);
			}
			btnb = -1;
			return;
		}

		// Animation timing. Sounds fire at fixed frames, with later effect sounds for SR and
		// above. At frame 30, pani_max becomes 30 + 10 (NR), 20 (R) or 40 (SR+) + 15, i.e. 55, 65
		// or 85.
		if(gst == GCSHOP_ST_GETNOW){
			// アニメのカウント
			pani_ctt++;
			
			// SEの制御
			if(pani_ctt == 7) Assets.playSound(Assets.GSOUND_P_OUT);
			if(pani_ctt == 22) Assets.playSound(Assets.GSOUND_P_RIGHT);			
			if(pani_rare < gDat.GCRARE_SR){
				if(pani_ctt == 32) Assets.playSound(Assets.GSOUND_P_RIGHT);
				if(pani_ctt == 35 && pani_rare == gDat.GCRARE_R){
					Assets.playSound(Assets.GSOUND_EFC_R);
				}
			} else {
				if(pani_ctt == 35) Assets.playSound(Assets.GSOUND_P_RIGHT);
				if(pani_ctt == 50){
					if(pani_rare == gDat.GCRARE_SR){
						Assets.playSound(Assets.GSOUND_EFC_SR);
					}
					if(pani_rare == gDat.GCRARE_SS){
						Assets.playSound(Assets.GSOUND_EFC_SS);
					}
					if(pani_rare == gDat.GCRARE_SSS){
						Assets.playSound(Assets.GSOUND_EFC_SSS);
					}
				}
			}
			
			if(!pani_rflg){
				if(pani_ctt >= 30){
					pani_rflg = true;
					if(pani_rare == gDat.GCRARE_NR){
						pani_max = pani_ctt + 10 + CARDBUY_FINAL_EFC;
					} else if(pani_rare == gDat.GCRARE_R){
						pani_max = pani_ctt + 20 + CARDBUY_FINAL_EFC;
					} else if(pani_rare >= gDat.GCRARE_SR){
						pani_max = pani_ctt + 40 + CARDBUY_FINAL_EFC;
					}
				}
			} else {
				if(pani_max <= pani_ctt){
					// When the last row finishes (pani_no 2 with packctt 3), fade phase 2 leads to
					// the results; otherwise the counter restarts for the next row.
					if(pani_no+1 >= packctt){
						// フェードアウトさせて、カード獲得一覧へ
						cfadef = 2;
						cfadec = 0;
					} else {
						pani_rflg = false;
						pani_ctt = 0;
						pani_no++;
						pani_rare = gDAct.cardRare(pic_card[pani_no][2]);
					}
				}
			}
		}
		// タッチチェック
		if((touchDown()||touchOn())&&(gst == GCSHOP_ST_PACKSELE)){
			if(btnTouch(5)&&(cmax>1)){
				btnb = 5;
				Assets.playSound(Assets.GSOUND_OKN);
				waitSet(2);
				return;
			}
			if(btnTouch(6)&&(cmax>1)){
				btnb = 6;
				Assets.playSound(Assets.GSOUND_OKN);
				waitSet(2);
				return;
			}
		}
		if(touchDown()){
			switch(gst){
			case GCSHOP_ST_PACKSELE:
				if(btnTouch(0)){
					btnb = 0;
					Assets.playSound(Assets.GSOUND_BACK);
					waitSet(5);
				} else if(btnTouch(1)&&PackBuyFlgS()){
					btnb = 1;
					Assets.playSound(Assets.GSOUND_OKY);
					waitSet(5);
				}
				break;
			case GCSHOP_ST_BUYSELE:
				if(btnTouch(10)){
					btnb = 10;
					Assets.playSound(Assets.GSOUND_BACK);
					waitSet(5);
				} else if(btnTouch(11)&&PackBuyFlg()){
					btnb = 11;
					Assets.playSound(Assets.GSOUND_OKY);
					waitSet(5);
				} else if(btnTouch(12)&&AllSelectFlg()){
					btnb = 12;
					Assets.playSound(Assets.GSOUND_OKN);
					waitSet(5);
				} else {
					// Toggles at most one slot per press, and only slots that are still buyable.
					for(int i=0;i<gDat.ONEBOX_PACK;i++){
						if((gDAct.packBuyFlg(csele, i)&&packTouch(i))){
							packc[i] = !packc[i];
							Assets.playSound(Assets.GSOUND_C_SELE);
							break;
						}
					}
				}
				break;
			case GCSHOP_ST_GETNOW:
				if(btnTouch(20)){
					btnb = 20;
					Assets.playSound(Assets.GSOUND_OKY);
					waitSet(2);
				} 
				break;
			case GCSHOP_ST_RESULT:
				if(btnTouch(30)){
					btnb = 30;
					Assets.playSound(Assets.GSOUND_OKY);
					waitSet(5);
				} else if(btnTouch(31)){
					btnb = 31;
					Assets.playSound(Assets.GSOUND_OKN);
					waitSet(2);
				}
				break;
			case GCSHOP_ST_PACKOPEN:
				if(btnTouch(40)){
					btnb = 40;
					Assets.playSound(Assets.GSOUND_OKY);
					waitSet(5);
				} 
				break;
			}
					
		}		

		// ストーンタッチチェック
		if(((gst == GCSHOP_ST_GETNOW)&&(touchDown()||touchOn()))){
			for(int i=0;i<gDat.RNDSTONE_MAX;i++){
				if(gDat.st_flg[i] == gDat.RNDSTONEF_NO) continue;
				if(gDat.st_flg[i] == gDat.RNDSTONEF_CHK) continue;			
				if(touchCheck(CRect.center(gDat.st_pos[i].x-16,gDat.st_pos[i].y-16,32,32))){
					gDat.st_flg[i] = gDat.RNDSTONEF_CHK;
					gDat.st_ctt[i] = 0;
					gDAct.pointChg((gDat.stpat==0)?5:2);
					Assets.playSound(Assets.GSOUND_STONE);
					Settings.addOther(Settings.OTHERD_STN_TAP,1);
				}								
			}
		}
		
	}

	/**
	 * Draws the current phase, then the fade overlay on top so it covers everything.
	 */
	@Override
	public void renderEx(GL10 gl) {
		gDat.picBgMov(gst == GCSHOP_ST_GETNOW);
				
		switch(gst){
		case GCSHOP_ST_PACKSELE:
			gDat.picParts(Assets.PTS_BAR, new CPoint(160, 20));
			gDat.picParts(Assets.PTS_CGET, new CPoint(160, 20));
			gDat.picSNum(Settings.gpoint, new CPoint(312,21), true);

			gDat.picParts((btnb == 0) ? Assets.PTS_BY_BACK
					: Assets.PTS_BN_BACK, btnPos(0));
			
			if (cmax > 1) {
				gDat.picParts((btnb == 5) ? Assets.PTS_BY_LEFT
						: Assets.PTS_BN_LEFT, btnPos(5));
				gDat.picParts((btnb == 6) ? Assets.PTS_BY_RIGHT
						: Assets.PTS_BN_RIGHT, btnPos(6));
			}
			
			if (chgf > 0 || !PackBuyFlgS()) {
				gDat.picParts(Assets.PTS_BZ_OK, btnPos(1));
			} else {
				gDat.picParts((btnb == 1) ? Assets.PTS_BY_OK
						: Assets.PTS_BN_OK, btnPos(1));
			}
			
			// Slide offset for the series display. In phase 1 the current series moves off, to the
			// left when chgmv>0 and to the right otherwise. In phase 9 the new one comes in from
			// the opposite side (+320 or -320) back to 0.
			float mvx = 0;
			if (chgf == 1) {
				mvx = RKLib.getSinf180(chgn, 4);
				if (chgmv > 0) {
					mvx *= -320;
				} else {
					mvx *= 320;
				}
			} else if (chgf == 9) {
				mvx = RKLib.getSinf180(chgn, 4);
				if (chgmv > 0) {
					mvx = 320 - 320 * mvx;
				} else {
					mvx = -320 + 320 * mvx;
				}
			}
			
			gDat.picParts(Assets.PTS_PACKNAME+csele, new CPoint(160+mvx, 52));

			gDat.picParts(Assets.PTS_P_PRICE, new CPoint(96+mvx, 362));
			gDat.picSNumC(gDAct.packPrice(csele),new CPoint(112+mvx, 362));
			
			gDat.picParts(Assets.PTS_P_COLLECT, new CPoint(224+mvx, 362));
			gDat.picSNum(perc[csele],new CPoint(260+mvx, 362));
			
			gDat.picParts(Assets.PTS_PBG_B, new CPoint(160+mvx, 208));
			
			RKGraphic.drawSprite(Assets.PackReg(), CPoint.center(160+mvx, 208));
			break;
		case GCSHOP_ST_BUYSELE:
			gDat.picParts(Assets.PTS_BAR, new CPoint(160, 20));
			gDat.picParts(Assets.PTS_CGET, new CPoint(160, 20));
			gDat.picSNum(Settings.gpoint, new CPoint(312,21), true);
			
			gDat.picParts((btnb == 10) ? Assets.PTS_BY_BACK : Assets.PTS_BN_BACK, btnPos(10));
			
			gDat.picParts(Assets.PTS_PACKNAME+csele, new CPoint(160, 52));
			
			gDat.picParts(Assets.PTS_PBG_S, new CPoint(96, 138));
			gDat.picParts(Assets.PTS_P_PRICE, new CPoint(224, 108));
			gDat.picSNumC(gDAct.packPrice(csele),new CPoint(240, 108));
			
			gDat.picParts(Assets.PTS_P_COLLECT, new CPoint(224, 132));
			gDat.picSNum(perc[csele],new CPoint(260, 132));

			if (AllSelectFlg()) {
				gDat.picParts((btnb == 12) ? Assets.PTS_BY_ALLSELE
						: Assets.PTS_BN_ALLSELE, btnPos(12));
			} else {
				gDat.picParts(Assets.PTS_BZ_ALLSELE, btnPos(12));
			}
			
			// Only still-buyable slots get a background, a pack sprite and possibly a check mark,
			// so bought slots show as empty grid cells.
			for(int i=0;i<gDat.ONEBOX_PACK;i++){
				if(gDAct.packBuyFlg(csele, i)){
					CPoint pos = packPos(i);
					gDat.picParts(Assets.PTS_PBG_S, pos, 0, 0.5f, 1f);
				}
			}
			
			gDat.picParts(Assets.PTS_P_TOTAL, new CPoint(160, 362));
			gDat.picSNumC(PackTotalPrice(),new CPoint(168, 362));
			if (PackBuyFlg()) {
				gDat.picParts((btnb == 11) ? Assets.PTS_BY_BUY
						: Assets.PTS_BN_BUY, btnPos(11));
			} else {
				gDat.picParts(Assets.PTS_BZ_BUY, btnPos(11));
			}


			RKGraphic.drawSprite(Assets.PackReg(), CPoint.center(96.0f, 138.0f), new CPoint(0.5f,0.5f));
			
			for(int i=0;i<gDat.ONEBOX_PACK;i++){
				if(gDAct.packBuyFlg(csele, i)){
					CPoint pos = packPos(i);
					RKGraphic.drawSprite(Assets.PackReg(), CPoint.center(new CPoint(pos)), new CPoint(0.25f,0.25f));
				}
			}
			
			for (int i = 0; i < gDat.ONEBOX_PACK; i++) {
				if (gDAct.packBuyFlg(csele, i)) {
					CPoint pos = packPos(i);
					if (packc[i]) {
						gDat.picParts(Assets.PTS_B_CHK, new CPoint(pos.x,pos.y+8));
					}
				}
			}
			break;
		case GCSHOP_ST_GETNOW:
			// Timeline: frames 0–19 show the pack rising and leaving while card 0 rises. Frames
			// 20–29 slide card 0 away as card 1 lightens from black. From 30 to pani_max-15, card
			// 1 slides off to reveal card 2, with effects by rarity. The final 15 frames move card
			// 2 up and out.
			int cc = pani_ctt;
			float pn;
			
			if(cc <= 20){

				if(cc >= 7){
					if((cc >= 7) && (cc < 11)) {
						pn = RKLib.getSinf180(cc - 7, 4);
						float py = 512 - 236 * pn;
						gDat.picBigCard(pic_card[pani_no][0], new CPoint(160,py));
						gDat.picBlack(new CRect(160,py,144,216),0.8f - 0.5f * pn);
					} else if((cc >= 11) && (cc < 14)) {
						pn = RKLib.getSinf180(cc - 11, 3);
						float py = 276 - 36 * pn;
						gDat.picBigCard(pic_card[pani_no][0], new CPoint(160,py));
						gDat.picBlack(new CRect(160,py,144,216),0.3f - 0.3f * pn);
					} else {
						gDat.picBigCard(pic_card[pani_no][0], new CPoint(160,240));
					}
				}

				if ((cc >= 0) && (cc < 7)) {
					pn = RKLib.getSinf180(cc, 7) * 176;
					RKGraphic.drawSprite(Assets.PackReg(), CPoint.center(160, 644 - pn));
				} else if ((cc >= 7) && (cc < 10)) {
					pn = RKLib.getSinf180(cc - 7, 3) * 16;
					RKGraphic.drawSprite(Assets.PackReg(), CPoint.center(160, 468 - pn));
				} else if ((cc >= 10) && (cc < 12)) {
					RKGraphic.drawSprite(Assets.PackReg(), CPoint.center(160, 452));
				} else if ((cc >= 12) && (cc < 20)) {
					pn = RKLib.getSinf180(cc - 12, 8);
					RKGraphic.drawSprite(Assets.PackReg(), CPoint.center(160, 452 + 44 * pn), 1-1*pn);
				}
				
			} else if(cc >= 20){
				if((cc >= 20) && (cc < 30)){
					pn = RKLib.getSinf180(cc - 20, 10);
					gDat.picBigCard(pic_card[pani_no][1], new CPoint(160,240));
					gDat.picBlack(new CRect(160,240,144,216),1 - 1 * pn);
					
					if(cc < 21){
						gDat.picBigCard(pic_card[pani_no][0], new CPoint(160,240));
					} else if((cc >= 21) && (cc < 24)){
						pn = RKLib.getSinf180(cc - 21, 3);
						gDat.picBigCard(pic_card[pani_no][0], new CPoint(160 + 50 * pn,240),1 - 0.2f * pn);
					} else if((cc >= 24) && (cc < 30)){
						pn = RKLib.getSinf180(cc - 24, 6);
						gDat.picBigCard(pic_card[pani_no][0], new CPoint(210 + 50 * pn,240),0.8f - 0.8f * pn);
					}
				} else if(cc >= pani_max - CARDBUY_FINAL_EFC){
					if((cc >= pani_max - 10)&&(cc < pani_max - 10 + 4)){
						pn = RKLib.getSinf180(cc - (pani_max - 10), 4);
						gDat.picBigCard(pic_card[pani_no][2], new CPoint(160,240-48*pn),1-0.8f*pn);
					} else if ((cc >= pani_max - 10 + 4)&&(cc <=pani_max)){
						pn = RKLib.getSinf180(cc - (pani_max - 10 +4), 6);
						gDat.picBigCard(pic_card[pani_no][2], new CPoint(160,192-24*pn),0.2f-0.2f*pn);
					} else {
						gDat.picBigCard(pic_card[pani_no][2], new CPoint(160,240));
					}
				} else {
					// For SR and above, the whole screen dims to half between frames 30 and 54.
					if (pani_rare >= gDat.GCRARE_SR) {
						if ((cc >= 30)&&(cc < 34)) {
							pn = RKLib.getSinf180(cc - 30, 4);
							gDat.picBlack(new CRect(160,240,332,1152), 0 + 0.5f * pn);
						} else if ((cc >= 34)&&(cc < 48)) {
							gDat.picBlack(new CRect(160,240,332,1152), 0.5f);
						} else if ((cc >= 48)&&(cc < 54)) {
							pn = RKLib.getSinf180(cc - 48, 6);
							gDat.picBlack(new CRect(160,240,332,1152), 0.5f - 0.5f * pn);
						}
					}
					
					CPoint pos = new CPoint(160,240);
					// リザルト表示
					if (pani_rare == gDat.GCRARE_NR) {
						gDat.picBigCard(pic_card[pani_no][2], pos);
						if ((cc >= 30)&&(cc < 40)) {
							pn = RKLib.getSinf180(cc - 30, 10);
							gDat.picBlack(new CRect(pos.x,pos.y,144,216), 1 - 1 * pn);
						}
					} else if (pani_rare == gDat.GCRARE_R) {
						gDat.picBigCard(pic_card[pani_no][2], pos);
						if ((cc >= 30)&&(cc < 40)) {
							pn = RKLib.getSinf180(cc - 30, 10);
							gDat.picBlack(new CRect(pos.x,pos.y,144,216), 1 - 1 * pn);
						}
						// カードの裏描画
						if((cc >= 35)&&(cc < 39)){
							pn = RKLib.getSinf180(cc - 35, 4);
							gDat.picCParts(Assets.PTC_CARD_BACK,pos, 1 * pn);
						} else if((cc >= 39)&&(cc < 47)){
							pn = RKLib.getSinf180(cc - 39, 8);
							gDat.picCParts(Assets.PTC_CARD_BACK,pos, 1 - 1 * pn);
						}
					} else if (pani_rare >= gDat.GCRARE_SR) {
						gDat.picBigCard(pic_card[pani_no][2], pos);
						if (cc < 39) {
							gDat.picBlack(new CRect(pos.x,pos.y,144,216), 1);
						} else if ((cc >= 39)&&(cc < 50)) {
							pn = RKLib.getSinf180(cc - 39, 11);
							gDat.picBlack(new CRect(pos.x,pos.y,144,216), 1 - 0.2f * pn);
						} else if ((cc >= 50)&&(cc < 54)) {
							pn = RKLib.getSinf180(cc - 50, 4);
							gDat.picBlack(new CRect(pos.x,pos.y,144,216), 0.8f - 0.8f * pn);
						}
						if (pani_rare == gDat.GCRARE_SS) {
							if ((cc >= 46)&&(cc < 53)) {
								pn = RKLib.getSinf180(cc - 46, 7);
								gDat.picCParts(Assets.PTC_KIRA2,new CPoint(pos.x + 72 * pn, pos.y - 108), 360 * pn,0.2f + 0.8f * pn,1 * pn);
								gDat.picCParts(Assets.PTC_KIRA2,new CPoint(pos.x - 72 * pn, pos.y + 108), 360 * pn,0.2f + 0.8f * pn,1 * pn);
							} else if ((cc >= 53)&&(cc < 57)) {
								pn = RKLib.getSinf180(cc - 53, 4);
								gDat.picCParts(Assets.PTC_KIRA2,new CPoint(pos.x + 72, pos.y - 108), 90 * pn,1-1*pn,1-1*pn);
								gDat.picCParts(Assets.PTC_KIRA2,new CPoint(pos.x - 72, pos.y + 108), 90 * pn,1-1*pn,1-1*pn);
							}
						} else if (pani_rare == gDat.GCRARE_SSS) {
							if ((cc >= 44)&&(cc < 51)) {
								pn = RKLib.getSinf180(cc - 44, 7);
								gDat.picCParts(Assets.PTC_KIRA1,new CPoint(pos.x + 72 * pn, pos.y - 108), 360 * pn,0.2f + 0.8f * pn,1 * pn);
								gDat.picCParts(Assets.PTC_KIRA1,new CPoint(pos.x - 72 * pn, pos.y + 108), 360 * pn,0.2f + 0.8f * pn,1 * pn);
							} else if ((cc >= 51)&&(cc < 61)) {
								pn = RKLib.getSinf180(cc - 51, 10);
								gDat.picCParts(Assets.PTC_KIRA1,new CPoint(pos.x + 72, pos.y - 108 + 108 * pn), 90 * pn,1-1*pn,1-1*pn);
								gDat.picCParts(Assets.PTC_KIRA1,new CPoint(pos.x - 72, pos.y + 108 - 108 * pn), 90 * pn,1-1*pn,1-1*pn);
							}
							if ((cc >= 48)&&(cc < 55)) {
								pn = RKLib.getSinf180(cc - 48, 7);
								gDat.picCParts(Assets.PTC_KIRA2,new CPoint(pos.x - 72, pos.y - 108 * pn), 360 * pn,0.2f + 0.8f * pn,1 * pn);
								gDat.picCParts(Assets.PTC_KIRA2,new CPoint(pos.x + 72, pos.y + 108 * pn), 360 * pn,0.2f + 0.8f * pn,1 * pn);
							} else if ((cc >= 55)&&(cc < 65)) {
								pn = RKLib.getSinf180(cc - 55, 10);
								gDat.picCParts(Assets.PTC_KIRA2,new CPoint(pos.x - 72 + 36 * pn, pos.y - 108), 90 * pn,1-1*pn,1-1*pn);
								gDat.picCParts(Assets.PTC_KIRA2,new CPoint(pos.x + 72 - 36 * pn, pos.y + 108), 90 * pn,1-1*pn,1-1*pn);
							}
							if ((cc >= 52)&&(cc < 59)) {
								pn = RKLib.getSinf180(cc - 52, 7);
								gDat.picCParts(Assets.PTC_KIRA1,new CPoint(pos.x - 36 + 108 * pn, pos.y - 108), 360 * pn,0.2f + 0.8f * pn,1 * pn);
								gDat.picCParts(Assets.PTC_KIRA1,new CPoint(pos.x + 36 - 108 * pn, pos.y + 108), 360 * pn,0.2f + 0.8f * pn,1 * pn);
							} else if ((cc >= 59)&&(cc < 69)) {
								pn = RKLib.getSinf180(cc - 59, 10);
								gDat.picCParts(Assets.PTC_KIRA2,new CPoint(pos.x + 72, pos.y - 108 + 54 * pn), 90 * pn,1-1*pn,1-1*pn);
								gDat.picCParts(Assets.PTC_KIRA2,new CPoint(pos.x - 72, pos.y + 108 - 54 * pn), 90 * pn,1-1*pn,1-1*pn);
							}
						}

						// カードの裏描画
						if((cc >= 46)&&(cc < 53)){
							pn = RKLib.getSinf180(cc - 46, 7);
							gDat.picCParts(Assets.PTC_CARD_BACK,pos, 1 * pn);
						} else if((cc >= 53)&&(cc < 60)){
							pn = RKLib.getSinf180(cc - 53, 7);
							gDat.picCParts(Assets.PTC_CARD_BACK,pos, 1 - 1 * pn);
						}
						
						// エフェクト追加
						if((cc >= 50)&&(cc < 53)){
							pn = RKLib.getSinf180(cc - 50, 3);
							gDat.picCParts(Assets.PTC_CARD_BACK,pos, 0, 1 + 0.2f * pn, 0.8f * pn);
						} else if((cc >= 53)&&(cc < 60)){
							pn = RKLib.getSinf180(cc - 53, 7);
							gDat.picCParts(Assets.PTC_CARD_BACK,pos, 0, 1.2f + 0.1f * pn, 0.8f - 0.8f * pn);
						}
					}
					// Card 1 is drawn after card 2 so it covers it until it slides away; the slide
					// starts at frame 31 for NR/R and at 34 for SR and above.
					if (pani_rare == gDat.GCRARE_NR || pani_rare == gDat.GCRARE_R) {
						// カード変化描画
						if (cc < 31) {
							gDat.picBigCard(pic_card[pani_no][1],
									pos);
						} else if ((cc >= 31) && (cc < 34)) {
							pn = RKLib.getSinf180(cc - 31, 3);
							gDat.picBigCard(
									pic_card[pani_no][1], new CPoint(
											160 + 50 * pn, 240),
									1 - 0.2f * pn);
						} else if ((cc >= 34) && (cc < 40)) {
							pn = RKLib.getSinf180(cc - 34, 6);
							gDat.picBigCard(
									pic_card[pani_no][1], new CPoint(
											210 + 50 * pn, 240),
									0.8f - 0.8f * pn);
						}
						// カードの出現
					} else if (pani_rare >= gDat.GCRARE_SR) {
						if (cc < 34) {
							gDat.picBigCard(pic_card[pani_no][1], pos);
						} else if ((cc >= 34) && (cc < 39)) {
							pn = RKLib.getSinf180(cc - 34, 5);
							gDat.picBigCard(pic_card[pani_no][1], new CPoint(
									160 + 50 * pn, 240),
									1 - 0.2f * pn);
						} else if ((cc >= 39) && (cc < 49)) {
							pn = RKLib.getSinf180(cc - 39, 10);
							gDat.picBigCard(pic_card[pani_no][1], new CPoint(
									210 + 50 * pn, 240),
									0.8f - 0.8f * pn);
						}
					}
				}
			}

			gDat
					.picCParts((btnb == 20) ? Assets.PTC_BY_SKIP
							: Assets.PTC_BN_SKIP, btnPos(20));
			
			gDat.stonePic();
			break;
		case GCSHOP_ST_RESULT:
			// Merged entries in sorted order, marked new, with the copy count when above 1 and the
			// overflow beyond CARDCTT_MAX when positive.
			for(int i=0;i<resctt;i++){
				CPoint pos = cardPos(i);
				gDat.picMiniCard(res_card[i],pos);
				if(res_new[i]){
					gDat.picParts(Assets.PTS_P_NEW,new CPoint(pos.x-4,pos.y-24));
				}
				
				if(res_num[i] > 1){
					gDat.picParts(Assets.PTS_P_DGET,new CPoint(pos.x+12,pos.y+26));
					gDat.picSNumL(res_num[i],new CPoint(pos.x+16,pos.y+26));
				}
				if(res_out[i] > 0){
					gDat.picParts(Assets.PTS_P_DCST,new CPoint(pos.x-12,pos.y+26));
					gDat.picSNum(res_out[i],new CPoint(pos.x-16,pos.y+26));
				}
				
			}

			gDat.picParts((btnb == 30) ? Assets.PTS_BY_OK : Assets.PTS_BN_OK, btnPos(30));
			gDat.picParts((btnb == 31) ? Assets.PTS_BY_SHARE : Assets.PTS_BN_SHARE, btnPos(31));

			break;
		case GCSHOP_ST_PACKOPEN:
			
			// Shows the series unlocked by button 30, using the same index as the PackLoad(cmax +
			// 1) call.
			gDat.picParts(Assets.PTS_PACKNAME+cmax, new CPoint(160,36));
			
			gDat.picParts((btnb == 40) ? Assets.PTS_BY_OK : Assets.PTS_BN_OK, btnPos(40));
			
			gDat.picParts(Assets.PTS_SYSMSGS, new CPoint(160,337));

			RKGraphic.drawSprite(Assets.PackReg(), CPoint.center(160,178));
			batcher.finalBatch();
			RKGraphic.drawFont(gl,Assets.str_text, CPoint.center(160,333));
			
			break;
		}
		
		// フェードイン・アウト
		if(cfadef != 0){
			float ba = RKLib.getSinf180(cfadec,16);
			if(cfadef >= 9) ba = 1 - ba;
			gDat.picWhite(new CRect(160,240,336,584),ba);
		}

	}

}

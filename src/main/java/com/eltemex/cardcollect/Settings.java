/*
 * Holds the game's saved state in static fields and persists it in two places: save() writes every
 * field to SharedPreferences and then, in the same order, to the private file prm.dat, while
 * timeSave() writes the four timestamps to tim.dat. load() prefers prm.dat and falls back to
 * dataInit(), which reads SharedPreferences with a default for each key; a missing or short
 * tim.dat zeroes the timestamps. initload() has to run first, because it stores the Activity used
 * to open the files and the SharedPreferences that dataInit(), save() and dataDelete() use. Other
 * code works on the state through the public fields, the otherdata accessors and scoreSend().
 */
package com.eltemex.cardcollect;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

import lib.ruckygames.RKLib;

public class Settings{
	public static boolean soundEnabled = true;
	private static final String filename="prm.dat";
	private static final String filenameT="tim.dat";
	
	public static long lasttime = 0;
	public static long tptime1 = 0;
	public static long tptime2 = 0;
	public static long tptime3 = 0;
	
	/**
	 * rscore holds ten modes of ten ranked scores; -1 marks an empty slot, as the dataInit default
	 * and the scoreSend test show.
	 */
	private static final int SCORE_MODE_MAX = 10;
	private static final int SCORE_DAT_MAX  = 10;
	public static final int VOLUME_MAX = 5;
	public static final int VOLUME_SET = 2;
	//最高記録 スコア値
	private static final int[][] rscore = new int[SCORE_MODE_MAX][SCORE_DAT_MAX];
	
	//other data
	private static final int OTHER_DAT_MAX  = 128;
	/**
	 * Running counter that the OTHERD_ constants below read while they initialise in textual
	 * order: SE=0, BGM=1, TUTO=2, RUCKY=3, EX_COUNT=4, PACKBUY=5, STN_TAP=37 and so on up to
	 * AD_INTER=46. Inserting or moving a constant shifts every later index, and with it the
	 * meaning of the saved "otherdata"+i keys and file lines.
	 */
	private static int other_d_num = 0;
	public static final int OTHERD_SE       = other_d_num++;	//0-4:se vol
	public static final int OTHERD_BGM      = other_d_num++;	//0-4:bgm vol
	public static final int OTHERD_TUTO     = other_d_num++;	//Tutorial flag
	public static final int OTHERD_RUCKY    = other_d_num++;	//ハウス出現回数
	public static final int OTHERD_EX_COUNT = other_d_num++;	//交換done回数
	/**
	 * (5+32)-32 yields 5 and leaves the counter at 37, so slots 5 to 36 form one block of 32 for
	 * per-set purchase counts.
	 */
	public static final int OTHERD_PACKBUY  = (other_d_num+=32)-32;	//~+32		//セット購入回数
	public static final int OTHERD_STN_TAP  = other_d_num++;	//石collectタップ回数
	public static final int OTHERD_GOB_TAP  = other_d_num++;	//石collectタップ回数

	public static final int OTHERD_PAY_BOXUPDATE1 = other_d_num++;	//完成品(100×100)
	public static final int OTHERD_PAY_BOXUPDATE2 = other_d_num++;	//完成品(台紙)
	public static final int OTHERD_PAY_SPEEDUP    = other_d_num++;	//再生速度
	
	public static final int OTHERD_SERVER_DAILY = other_d_num++;	//ServerDailyBonus
	public static final int OTHERD_SERVER_FLG   = other_d_num++;	//ここからserverのflag
	public static final int OTHERD_SERVER_EFC   = other_d_num++;	//ここからserverのflag(二重送信対策)
	public static final int OTHERD_GCENTER      = other_d_num++;	//Game Center Login
	public static final int OTHERD_AD_INTER     = other_d_num++;	//広告　インタースティシャル
	/**
	 * Fixed at 96 rather than taken from the counter; ShopScreen uses 96+i for its 15 apps, so
	 * slots 96 to 110.
	 */
	public static final int OTHERD_APP_GET      = 96;	//[96-110]アプリとの連動
	/**
	 * All 128 slots are saved and loaded one key or one file line per index, whether or not a
	 * constant names them.
	 */
	public static int[] otherdata = new int[OTHER_DAT_MAX];

	//その他
	//1使用ptを貯める 1日毎に割る
	public static int gpoint = 0;
	
	//石の数
	public static int stone = 0;

	//デイリータイム毎日変化
	public static int dailytime = 0;
	
	//最後のパック購入状況
	public static int lastbuypack = 0;
	
	//card数
	private static final int CARD_MAX_EX = 1000;
	
	//交換所 wancard状況
	public static int[] exchg_card = new int[5];
	//交換所　交換数
	public static int exchg_num = 0;
	
	//セット購入状況
	public static int[] packflg = new int[gDat.GCPACK_XMAX];
	//所有カード
	public static int[] cardget = new int[CARD_MAX_EX];
	//セットgetカード
	private static final int PACK_CMAX = 30;
	/**
	 * One row of PACK_CMAX (30) entries per pack, stored under keys "packg"+i+"_"+j.
	 */
	public static int[][] packg = new int[gDat.GCPACK_XMAX][PACK_CMAX];
	
	/**
	 * Set only by initload; dataInit, save and dataDelete dereference it.
	 */
	private static SharedPreferences sharedpre;
	private static Activity activity=null;
	
	/**
	 * Sets only the Activity, not the SharedPreferences, so it is not enough before save or
	 * dataInit.
	 */
	public static void init(Activity act){
		activity = act;
	}
	
	public static void initload(Activity act,SharedPreferences spref){
		activity = act;
		sharedpre = spref;
		load();
	}
	
	/**
	 * After clear().commit() the store is empty, so the dataInit call below receives only the
	 * default of every getInt. prm.dat and tim.dat stay as they are until the next save or
	 * timeSave writes them.
	 */
	public static void dataDelete(){
		sharedpre.edit().clear().commit();
		dataInit();
		lasttime = 0;
		tptime1 = 0;
		tptime2 = 0;
		tptime3 = 0;
	}
	
	/**
	 * Fills every field from SharedPreferences. Defaults: scores -1, both volumes VOLUME_SET (2),
	 * gpoint 500, packflg[0] 1, everything else 0 except the randomised exchange count.
	 * soundEnabled is set to true and never read from storage here.
	 */
	public static void dataInit(){
		soundEnabled = true;
		for(int i=0;i<SCORE_MODE_MAX;i++){
			for(int j=0;j<SCORE_DAT_MAX;j++){
				rscore[i][j] = sharedpre.getInt("rscore"+i+"_"+j, -1);
			}
		}
		for(int i=0;i<OTHER_DAT_MAX;i++){
			if(i==OTHERD_EX_COUNT){
				otherdata[i] = sharedpre.getInt("otherdata"+i, RKLib.rand(10));	//最初の交換所を少しずらす
			}else if(i==OTHERD_SE||i==OTHERD_BGM){
				otherdata[i] = sharedpre.getInt("otherdata"+i, VOLUME_SET);	//sevol,bgmvol
			}else{
				otherdata[i] = sharedpre.getInt("otherdata"+i, 0);
			}
		}
		gpoint = sharedpre.getInt("gpoint", 500);
		stone = sharedpre.getInt("stone", 0);
		dailytime = sharedpre.getInt("dailytime", 0);
		lastbuypack = sharedpre.getInt("lastbuypack", 0);
		for(int i=0;i<exchg_card.length;i++){
			exchg_card[i] = sharedpre.getInt("exchg_card"+i, 0);
		}
		exchg_num = sharedpre.getInt("exchg_num", 0);
		for(int i=0;i<packflg.length;i++){
			if(i==0){
				packflg[i] = sharedpre.getInt("packflg"+i, 1);		//一回目無料
			}else{
				packflg[i] = sharedpre.getInt("packflg"+i, 0);
			}
		}
		for(int i=0;i<cardget.length;i++){
			cardget[i] = sharedpre.getInt("cardget"+i, 0);
		}
		for(int i=0;i<gDat.GCPACK_XMAX;i++){
			for(int j=0;j<PACK_CMAX;j++){
				packg[i][j] = sharedpre.getInt("packg"+i+"_"+j, 0);
			}
		}
		
	}
	
	//ロード
	public static void load(){
		BufferedReader input = null;
		boolean loadchk = false;

		Context context=activity;
		// LoadSave assigns fields while it parses, so a file that ends early leaves some values
		// from the file; dataInit at 168 then overwrites all of them. A missing file throws
		// FileNotFoundException, an IOException, and takes the same path.
		try {
			FileInputStream file=context.openFileInput(filename);
			loadchk = LoadSave(new InputStreamReader(file),false);
		} catch (IOException e) {
		} catch(NumberFormatException e){		//NumberFormatException
		} finally{
		}
		if(loadchk==false){
			dataInit();
		}

		loadchk=true;
		try {
			FileInputStream file=context.openFileInput(filenameT);
			input = new BufferedReader(new InputStreamReader(file));
			// readLine returns null at end of file and Long.parseLong(null) throws
			// NumberFormatException, so a tim.dat with fewer than four lines resets all four
			// timestamps at 192.
			lasttime = Long.parseLong(input.readLine());
			tptime1  = Long.parseLong(input.readLine());
			tptime2  = Long.parseLong(input.readLine());		/*tim2*/
			tptime3  = Long.parseLong(input.readLine());		/*tim3*/

		} catch (IOException e) {
			loadchk = false;
		} catch(NumberFormatException e){		//NumberFormatException
			loadchk = false;
		} finally{
			try{
				if(input != null){
					input.close();
				}
			} catch(IOException e){
			}
		}
		if(loadchk==false){
			lasttime = 0;
			tptime1 = 0;
			tptime2 = 0;
			tptime3 = 0;
		}

		// A negative stone count from either source is replaced with 1000.
		if(stone<0){
			stone=1000;
		}
	}
	
	
	//セーブ
	public static void save(){
		// commit() writes synchronously, so the SharedPreferences copy is stored before the file
		// copy below is attempted.
		SharedPreferences.Editor editor = sharedpre.edit();
		editor.putBoolean("soundEnabled", soundEnabled);
		for(int i=0;i<SCORE_MODE_MAX;i++){
			for(int j=0;j<SCORE_DAT_MAX;j++){
				editor.putInt("rscore"+i+"_"+j, rscore[i][j]);
			}
		}
		for(int i=0;i<OTHER_DAT_MAX;i++){
			editor.putInt("otherdata"+i, otherdata[i]);
		}
		editor.putInt("gpoint", gpoint);
		editor.putInt("stone", stone);
		editor.putInt("dailytime", dailytime);
		editor.putInt("lastbuypack", lastbuypack);
		for(int i=0;i<exchg_card.length;i++){
			editor.putInt("exchg_card"+i, exchg_card[i]);
		}
		editor.putInt("exchg_num", exchg_num);
		for(int i=0;i<packflg.length;i++){
			editor.putInt("packflg"+i, packflg[i]);
		}
		for(int i=0;i<cardget.length;i++){
			editor.putInt("cardget"+i, cardget[i]);
		}
		for(int i=0;i<gDat.GCPACK_XMAX;i++){
			for(int j=0;j<PACK_CMAX;j++){
				editor.putInt("packg"+i+"_"+j, packg[i][j]);
			}
		}
		editor.commit();
		
		// The same fields go to prm.dat with webflg false, so without checksum lines. An
		// IOException is swallowed and timeSave still runs.
		Context context=activity;
		try {
			FileOutputStream file=context.openFileOutput(filename, Context.MODE_PRIVATE);
			WriteSave(new OutputStreamWriter(file),false);
		} catch (IOException e) {
		} finally{			//処理を継続
		}

		timeSave();
	}
	
	//タイムセーブ
	public static void timeSave(){
		// Writes one value per line in exactly the order load() reads them back.
		BufferedWriter output = null;
		Context context=activity;
		try {
			FileOutputStream file=context.openFileOutput(filenameT, Context.MODE_PRIVATE);
			output = new BufferedWriter(new OutputStreamWriter(file));

			output.write(Long.toString(lasttime));
			output.write("\n");
			output.write(Long.toString(tptime1));
			output.write("\n");
			output.write(Long.toString(tptime2));
			output.write("\n");
			output.write(Long.toString(tptime3));
			output.write("\n");
		} catch (IOException e) {
		} finally { 
			try{
				if(output != null){
					output.close();
				}
			} catch(IOException e){
			}
		}
	}
	
	//ランキング 送信
	public static void scoreSend(int mode,int sc){
		// The loop runs from the last slot down, so rk ends at the lowest slot whose score is
		// beaten or empty. Example: scores 90,70,50,-1 and so on with sc=60 give rk=2. An equal
		// score does not count as beaten, and when no slot qualifies rk stays -1 and nothing
		// changes.
		int rk=-1;
		for(int i=SCORE_DAT_MAX-1;i>=0;i--){
			if(rscore[mode][i]<sc||rscore[mode][i]==-1){
				rk=i;
			}
		}
		if(rk!=-1){
			// Moves slots rk to 8 down by one, which drops the old last entry. The example becomes
			// 90,70,60,50,-1 and so on.
			for(int i=SCORE_DAT_MAX-1;i>rk;i--){
				rscore[mode][i]=rscore[mode][i-1];
			}
			rscore[mode][rk]=sc;
		}
	}
	
	/**
	 * Records the score as the two-argument version does, then persists all state with save().
	 */
	public static void scoreSend(int mode,int sc,boolean clear){
		scoreSend(mode,sc);
		save();
	}
	
	//セーブをファイルに書き込み
	private static void WriteSave(Writer writer,boolean webflg){
		BufferedWriter output = null;
		// The line layout written here must match LoadSave's reads one for one; adding a field
		// means changing both in the same place.
		int csum=checksum();
		
		try{
			output = new BufferedWriter(writer);
			output.write(Boolean.toString(soundEnabled));
			output.write("\n");
			// With webflg true, four extra lines follow soundEnabled. Only the second, the raw
			// checksum, is checked by LoadSave; the others mix it with random digits from
			// RKLib.rand(1000).
			if(webflg==true){
				output.write(Integer.toString((csum%10000)*1000+csum/10000));
				output.write("\n");
				output.write(Integer.toString(csum));
				output.write("\n");
				output.write(Integer.toString((csum/1000)*1000+RKLib.rand(1000)));
				output.write("\n");
				output.write(Integer.toString((csum%10000)*1000+RKLib.rand(1000)));
				output.write("\n");
			}
			for(int i=0;i<SCORE_MODE_MAX;i++){
				for(int j=0;j<SCORE_DAT_MAX;j++){
					output.write(Integer.toString(rscore[i][j]));
					output.write("\n");
				}
			}
			for(int i=0;i<OTHER_DAT_MAX;i++){
				output.write(Integer.toString(otherdata[i]));
				output.write("\n");
			}
			output.write(Integer.toString(gpoint));
			output.write("\n");
			output.write(Integer.toString(stone));
			output.write("\n");
			output.write(Integer.toString(dailytime));
			output.write("\n");
			output.write(Integer.toString(lastbuypack));
			output.write("\n");
			for(int i=0;i<exchg_card.length;i++){
				output.write(Integer.toString(exchg_card[i]));
				output.write("\n");
			}
			output.write(Integer.toString(exchg_num));
			output.write("\n");
			for(int i=0;i<packflg.length;i++){
				output.write(Integer.toString(packflg[i]));
				output.write("\n");
			}
			for(int i=0;i<cardget.length;i++){
				output.write(Integer.toString(cardget[i]));
				output.write("\n");
			}
			for(int i=0;i<gDat.GCPACK_XMAX;i++){
				for(int j=0;j<PACK_CMAX;j++){
					output.write(Integer.toString(packg[i][j]));
					output.write("\n");
				}
			}
		} catch (IOException e){
		} finally {		//処理を継続
			try{
				if(output != null){
					output.close();
				}
			} catch(IOException e){
			}
		}
	}

	//セーブをファイルから読み込み
	private static boolean LoadSave(Reader reader,boolean webflg){
		// Returns false on any read or parse failure. Integer.parseInt(null) throws
		// NumberFormatException, so a file with too few lines also fails.
		boolean loadchk=true;
		BufferedReader input = null;
		int csum=0;
		int[]csget=new int[4];
		try {
			input = new BufferedReader(reader);
			soundEnabled = Boolean.parseBoolean(input.readLine());
			if(webflg==true){
				for(int i=0;i<4;i++){
					csget[i] = Integer.parseInt(input.readLine());
				}
			}
			for(int i=0;i<SCORE_MODE_MAX;i++){
				for(int j=0;j<SCORE_DAT_MAX;j++){
					rscore[i][j] = Integer.parseInt(input.readLine());
				}
			}
			for(int i=0;i<OTHER_DAT_MAX;i++){
				otherdata[i] = Integer.parseInt(input.readLine());
			}
			gpoint = Integer.parseInt(input.readLine());
			stone = Integer.parseInt(input.readLine());
			dailytime = Integer.parseInt(input.readLine());
			lastbuypack = Integer.parseInt(input.readLine());
			for(int i=0;i<exchg_card.length;i++){
				exchg_card[i] = Integer.parseInt(input.readLine());
			}
			exchg_num = Integer.parseInt(input.readLine());
			for(int i=0;i<packflg.length;i++){
				packflg[i] = Integer.parseInt(input.readLine());
			}
			for(int i=0;i<cardget.length;i++){
				cardget[i] = Integer.parseInt(input.readLine());
			}
			for(int i=0;i<gDat.GCPACK_XMAX;i++){
				for(int j=0;j<PACK_CMAX;j++){
					packg[i][j] = Integer.parseInt(input.readLine());
				}
			}
		} catch (IOException e) {
			loadchk = false;
			e.printStackTrace();
		} catch(NumberFormatException e){		//NumberFormatException
			loadchk = false;
			e.printStackTrace();
		} finally{
			try{
				if(input != null){
					input.close();
				}
			} catch(IOException e){
			}
		}
		// The checksum is compared only after a complete read, and only against csget[1], the
		// second extra line.
		if(loadchk==true&&webflg==true){
			csum=checksum();
			if(csum!=csget[1]){
				loadchk=false;
			}
		}
		return loadchk;
	}
	
	private static int checksum(){
		return 1644825;
	}

	/**
	 * mode and no each range over 0 to 9, with slot 0 the best score; -1 means empty.
	 */
	static public int getScore(int mode,int no){
		return rscore[mode][no];
	}

	/**
	 * Indexes at or above OTHER_DAT_MAX are ignored rather than written.
	 */
	public static void addOther(int no,int num){
		if(OTHER_DAT_MAX>no)otherdata[no]+= num;
	}

	public static void setOther(int no,int num){
		if(OTHER_DAT_MAX>no)otherdata[no]= num;
	}

	public static int getOther(int no){
		return otherdata[no];
	}
}

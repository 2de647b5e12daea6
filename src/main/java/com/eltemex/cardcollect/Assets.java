/*
 * Loads and holds the game's shared graphics, sound effects and text labels as static state that
 * any screen can read directly. Each atlas position is named by an int constant generated from a
 * running counter, and that constant indexes both the rectangle table inside load and the region
 * array built from it. A small default texture is loaded first by f_load, then load builds
 * everything else and sets firstload, which tells reload whether only the default texture or the
 * full set must be re-uploaded. Pack artwork is held one texture at a time and swapped by
 * PackLoad, and playSound applies the user's effect volume to each sound.
 */
package com.eltemex.cardcollect;

import ralvira.framework.Sound;
import ralvira.framework.gl.Texture;
import ralvira.framework.gl.TextureRegion;
import ralvira.framework.impl.GLGame;

import lib.ruckygames.CRect;
import lib.ruckygames.RKLib;
import lib.ruckygames.RKStrings;

/**
 * Every member is static, so the class is used only through its fields and methods; load must have
 * run before the region arrays, sounds or strings are read, or they are still null.
 */
public class Assets {
    /**
     * Text labels are built in load from the language chosen there and must be reloaded along with
     * the textures in reload.
     */
    public static RKStrings str_text,str_textb1,str_textb2;
    /**
     * packpts always holds the artwork of the single pack numbered by packno; tutopts stays null
     * when the tutorial setting is nonzero at load time.
     */
    public static Texture packpts,disppts,gparts,cparts,tutopts;
    /**
     * Sounds are created once in load and are not touched by reload.
     */
    public static Sound GSOUND_PI,GSOUND_OKN,GSOUND_OKY,GSOUND_BACK,GSOUND_STONE,GSOUND_C_SELE,GSOUND_P_OUT,GSOUND_P_RIGHT;
    public static Sound GSOUND_EFC_R,GSOUND_EFC_SR,GSOUND_EFC_SS,GSOUND_EFC_SSS,GSOUND_GOBLET;

    /**
     * Running counter for the gparts atlas: each constant below takes its current value and bumps
     * it, so after the last one it equals the number of slots.
     */
    public static int PTS_MAX=0;
    /**
     * Indices start at zero and follow declaration order, so PTS_GBG is 0 and PTS_PBG_B is 1;
     * inserting a constant shifts every later index and needs a matching rectangle at the same
     * position in grect.
     */
    public final static int PTS_GBG=PTS_MAX++;
    public final static int PTS_PBG_B=PTS_MAX++;
    public final static int PTS_PBG_S=PTS_MAX++;
    public final static int PTS_BN_OK=PTS_MAX++;
    public final static int PTS_BY_OK=PTS_MAX++;
    public final static int PTS_BZ_OK=PTS_MAX++;
    public final static int PTS_BN_BUY=PTS_MAX++;
    public final static int PTS_BY_BUY=PTS_MAX++;
    public final static int PTS_BZ_BUY=PTS_MAX++;
    public final static int PTS_BN_PREV=PTS_MAX++;
    public final static int PTS_BY_PREV=PTS_MAX++;
    public final static int PTS_BZ_PREV=PTS_MAX++;
    public final static int PTS_BN_NEXT=PTS_MAX++;
    public final static int PTS_BY_NEXT=PTS_MAX++;
    public final static int PTS_BZ_NEXT=PTS_MAX++;
    public final static int PTS_BN_BACK=PTS_MAX++;
    public final static int PTS_BY_BACK=PTS_MAX++;
    public final static int PTS_BZ_BACK=PTS_MAX++;
    public final static int PTS_BN_LEFT=PTS_MAX++;
    public final static int PTS_BY_LEFT=PTS_MAX++;
    public final static int PTS_BZ_LEFT=PTS_MAX++;
    public final static int PTS_BN_RIGHT=PTS_MAX++;
    public final static int PTS_BY_RIGHT=PTS_MAX++;
    public final static int PTS_BZ_RIGHT=PTS_MAX++;
    public final static int PTS_BN_ALLSELE=PTS_MAX++;
    public final static int PTS_BY_ALLSELE=PTS_MAX++;
    public final static int PTS_BZ_ALLSELE=PTS_MAX++;
    public final static int PTS_BN_CGET=PTS_MAX++;
    public final static int PTS_BY_CGET=PTS_MAX++;
    public final static int PTS_BZ_CGET=PTS_MAX++;
    public final static int PTS_BN_CLIST=PTS_MAX++;
    public final static int PTS_BY_CLIST=PTS_MAX++;
    public final static int PTS_BZ_CLIST=PTS_MAX++;
    public final static int PTS_BN_OTHERS=PTS_MAX++;
    public final static int PTS_BY_OTHERS=PTS_MAX++;
    public final static int PTS_BZ_OTHERS=PTS_MAX++;
    public final static int PTS_BN_SHARE=PTS_MAX++;
    public final static int PTS_BY_SHARE=PTS_MAX++;
    public final static int PTS_BZ_SHARE=PTS_MAX++;
    public final static int PTS_BN_EXCHGM=PTS_MAX++;
    public final static int PTS_BY_EXCHGM=PTS_MAX++;
    public final static int PTS_BZ_EXCHGM=PTS_MAX++;
    public final static int PTS_BN_EXCHGG=PTS_MAX++;
    public final static int PTS_BY_EXCHGG=PTS_MAX++;
    public final static int PTS_BZ_EXCHGG=PTS_MAX++;
    public final static int PTS_BN_BONUS=PTS_MAX++;
    public final static int PTS_BY_BONUS=PTS_MAX++;
    public final static int PTS_BZ_BONUS=PTS_MAX++;
    public final static int PTS_BN_BNSGET=PTS_MAX++;
    public final static int PTS_BY_BNSGET=PTS_MAX++;
    public final static int PTS_BZ_BNSGET=PTS_MAX++;
    public final static int PTS_BPLS_CUP=PTS_MAX++;
    public final static int PTS_BPLS_SPD=PTS_MAX++;
    public final static int PTS_BBG_CUP=PTS_MAX++;
    public final static int PTS_BBG_SPD=PTS_MAX++;
    public final static int PTS_BAPP_CHK1=PTS_MAX++;
    public final static int PTS_BAPP_CHK2=PTS_MAX++;
    public final static int PTS_BN_AC=PTS_MAX++;
    public final static int PTS_BY_AC=PTS_MAX++;
    public final static int PTS_BZ_AC=PTS_MAX++;
    public final static int PTS_BN_LD=PTS_MAX++;
    public final static int PTS_BY_LD=PTS_MAX++;
    public final static int PTS_BZ_LD=PTS_MAX++;
    public final static int PTS_P_TOTAL=PTS_MAX++;
    public final static int PTS_P_PRICE=PTS_MAX++;
    public final static int PTS_P_COLLECT=PTS_MAX++;
    public final static int PTS_P_DGET=PTS_MAX++;
    public final static int PTS_P_DCST=PTS_MAX++;
    public final static int PTS_P_NEW=PTS_MAX++;
    public final static int PTS_P_ADD=PTS_MAX++;
    public final static int PTS_B_CHK=PTS_MAX++;
    public final static int PTS_B_PT=PTS_MAX++;
    public final static int PTS_B_SLASH=PTS_MAX++;
    public final static int PTS_B_NOW=PTS_MAX++;
    public final static int PTS_B_MAX=PTS_MAX++;
    public final static int PTS_B_PER=PTS_MAX++;
    public final static int PTS_CLIST=PTS_MAX++;
    public final static int PTS_CGET=PTS_MAX++;
    public final static int PTS_OTHERS=PTS_MAX++;
    public final static int PTS_EXCHANGE=PTS_MAX++;
    public final static int PTS_BONUS=PTS_MAX++;
    public final static int PTS_BAR=PTS_MAX++;
    public final static int PTS_SEVOL=PTS_MAX++;
    public final static int PTS_RUCKY=PTS_MAX++;
    public final static int PTS_EXCBOX=PTS_MAX++;
    // multi-slot entries reserve a block and point at its first index
    public final static int PTS_SNUM=(PTS_MAX+=10)-10;
    /**
     * Worked example: the single-slot constants above end at 84, so PTS_MAX is 85 here-before
     * PTS_SNUM; the += makes it 95 and PTS_SNUM gets 85, so the digit slots are 85 to 94 and
     * PTS_SNUMC takes 95.
     */
    public final static int PTS_SNUMC=PTS_MAX++;
    public final static int PTS_BNUM=(PTS_MAX+=10)-10;
    public final static int PTS_BNUMC=PTS_MAX++;
    public final static int PTS_CARD_NO=PTS_MAX++;
    public final static int PTS_CARD_NR=PTS_MAX++;
    public final static int PTS_CARD_R=PTS_MAX++;
    public final static int PTS_CARD_SR=PTS_MAX++;
    public final static int PTS_CARD_SS=PTS_MAX++;
    public final static int PTS_CARD_SSS=PTS_MAX++;
    public final static int PTS_CANUM=(PTS_MAX+=10)-10;
    public final static int PTS_CANUMC=PTS_MAX++;
    public final static int PTS_CBNUM=(PTS_MAX+=10)-10;
    public final static int PTS_CBNUMC=PTS_MAX++;
    /**
     * Only six slots are reserved here, so valid offsets from PTS_STONE are 0 to 5; PTS_STNKIRA
     * below also reserves six.
     */
    public final static int PTS_STONE=(PTS_MAX+=6)-6;
    public final static int PTS_STONE_B=PTS_MAX++;
    public final static int PTS_PSTONE=PTS_MAX++;
    public final static int PTS_PSTONEF=PTS_MAX++;
    public final static int PTS_STONECR=PTS_MAX++;
    public final static int PTS_CSTONE=(PTS_MAX+=10)-10;
    public final static int PTS_CUPN=PTS_MAX++;
    public final static int PTS_CUPY=PTS_MAX++;
    public final static int PTS_STNKIRA=(PTS_MAX+=6)-6;
    public final static int PTS_PACKNAMEALL=PTS_MAX++;
    /**
     * Eleven slots follow PTS_PACKNAMEALL, giving one slot before the block plus eleven in it, the
     * same as the twelve names in packname.
     */
    public final static int PTS_PACKNAME=(PTS_MAX+=11)-11;
    public final static int PTS_SYSMSG=PTS_MAX++;
    /**
     * After this last constant PTS_MAX holds 177, the length of gp_reg and the bound used by
     * GpartsReg.
     */
    public final static int PTS_SYSMSGS=PTS_MAX++;

    /**
     * Static fields initialise in textual order, so this array is sized by the final counter
     * value; placed above the constants it would be created with length zero.
     */
    public static TextureRegion gp_reg[]=new TextureRegion[PTS_MAX];
    /**
     * Separate counter for the card atlas, built the same way as PTS_MAX.
     */
    public static int PTC_MAX=0;
    public final static int PTC_BGL=PTC_MAX++;
    public final static int PTC_BGB=PTC_MAX++;
    public final static int PTC_CARD_NR=PTC_MAX++;
    public final static int PTC_CARD_R=PTC_MAX++;
    public final static int PTC_CARD_SR=PTC_MAX++;
    public final static int PTC_CARD_SS=PTC_MAX++;
    public final static int PTC_CARD_SSS=PTC_MAX++;
    public final static int PTC_CARD_BACK=PTC_MAX++;
    /**
     * PTC_CNUM covers 8 to 17 and PTC_SNUM covers 18 to 27, so PTC_SNUMC is 28 and the final
     * PTC_MAX is 35.
     */
    public final static int PTC_CNUM=(PTC_MAX+=10)-10;
    public final static int PTC_SNUM=(PTC_MAX+=10)-10;
    public final static int PTC_SNUMC=PTC_MAX++;
    public final static int PTC_BN_SKIP=PTC_MAX++;
    public final static int PTC_BY_SKIP=PTC_MAX++;
    public final static int PTC_KIRA1=PTC_MAX++;
    public final static int PTC_KIRA2=PTC_MAX++;
    public final static int PTC_BLACK=PTC_MAX++;
    public final static int PTC_WHITE=PTC_MAX++;

    /**
     * Sized after the last PTC constant for the same ordering reason as gp_reg.
     */
    public static TextureRegion cp_reg[]=new TextureRegion[PTC_MAX];

    /**
     * -1 means no pack texture exists yet; PackLoad skips dispose in that case.
     */
    public static int packno=-1;
    /**
     * A pack number is an index into this array, so PackLoad accepts only 0 to 11.
     */
    private static String[] packname={"pack12_all","pack01_7",
    	"pack02_6","pack03_8","pack04_9","pack05_4",
    	"pack06_5","pack07_11","pack08_13","pack09_even",
    	"pack10_prime","pack11_odd"
    };

    /**
     * Slot 0 spans the whole default texture at 1024 by 1024; slot 1 is a 2 by 2 patch one texel
     * in from the corner.
     */
    public static TextureRegion disp_reg[]=new TextureRegion[2];
    
    public static Texture cover_parts=null;
    /**
     * Stays false until load runs, so reload restores only the default texture when the full set
     * has not been built.
     */
    public static boolean firstload=false;
    /**
     * Loads only the default texture and its two regions, without touching firstload, so it can
     * run before load and is enough for a screen drawn before the full asset set exists.
     */
    public static void f_load(GLGame glGame)
    {
        disppts=new Texture(glGame,"default.png");
        disp_reg[0]=new TextureRegion(disppts,0,0,1024,1024);
        disp_reg[1]=new TextureRegion(disppts,1,1,2,2);
    }
    /**
     * Builds every atlas, region table, pack and tutorial texture, sound and text label, then the
     * library's own resources; the language test is repeated per asset so Japanese and English
     * files are chosen consistently.
     */
    public static void load(GLGame glGame)
    {
        int i;
        firstload=true;
        // Created unconditionally, so reload can reload it without a null check.
        cover_parts=new Texture(glGame,"andcover.png");
        if(RKLib.langJp())
        	gparts=new Texture(glGame,"gmparts.png");
        else
        	gparts=new Texture(glGame,"gmparts_en.png");


        // Rectangles are listed in exactly the order of the PTS constants; entry i is the region
        // for index i, so the list and the constants must be edited together.
        CRect grect[]=
        {
                new CRect(0,0,648,1144),
                new CRect(648,0,376,536),
                new CRect(648,536,192,272),

                new CRect(1024,0,232,96),
                new CRect(1256,0,232,96),
                new CRect(1488,0,232,96),

                new CRect(1024,96,232,96),
                new CRect(1256,96,232,96),
                new CRect(1488,96,232,96),

                new CRect(1024,192,232,96),
                new CRect(1256,192,232,96),
                new CRect(1488,192,232,96),

                new CRect(1024,288,232,96),
                new CRect(1256,288,232,96),
                new CRect(1488,288,232,96),
                new CRect(1024,384,200,56),
                new CRect(1024,440,200,56),
                new CRect(1024,496,200,56),
                new CRect(1224,384,80,148),
                new CRect(1304,384,80,148),
                new CRect(1384,384,80,148),
                new CRect(1464,384,80,148),
                new CRect(1544,384,80,148),
                new CRect(1624,384,80,148),
                new CRect(1720,   0,272, 76),
                new CRect(1720,  76,272, 76),
                new CRect(1720, 340,272, 76),
                new CRect(760,1848,428,100),
                new CRect(1188,1848,428,100),
                new CRect(760,1648,428,100),
                new CRect(760,1948,428,100),
                new CRect(1188,1948,428,100),
                new CRect(1188,1548,428,100),
                new CRect(760,1748,428,100),
                new CRect(1188,1748,428,100),
                new CRect(1188,1648,428,100),
                new CRect(1388,732,152,100),
                new CRect(1388,732,152,100),
                new CRect(1388,732,152,100),
                new CRect(1616,1748,428,100),
                new CRect(1616,1848,428,100),
                new CRect(1616,1948,428,100),
                new CRect(1616,1148,428,100),
                new CRect(1616,1248,428,100),
                new CRect(1616,1348,428,100),
                new CRect(760, 1348,428,100),
                new CRect(760, 1448,428,100),
                new CRect(760, 1548,428,100),
                new CRect(1616,1448,428,100),
                new CRect(1616,1548,428,100),
                new CRect(1616,1648,428,100),

                new CRect(1416,612,296,52),
                new CRect(1416,664,460,68),
                new CRect(760, 948,584,176),
                new CRect(760,1124,584,168),
                new CRect(1824,416,84,84),
                new CRect(1908,416,80,80),
                new CRect(620,1144,120,124),
                new CRect(620,1268,120,124),
                new CRect(620,1392,120,124),
                new CRect(620,1516,120,124),
                new CRect(620,1640,120,124),
                new CRect(620,1764,120,124),
                new CRect(1720,152,296,48),
                new CRect(1720,200,264,48),
                new CRect(1720,248,264,48),
                new CRect(1984,200,52,36),
                new CRect(1992,116,52,36),
                new CRect(1720,296,80,44),
                new CRect(1800,296,112,36),
                new CRect(1416,532,92,76),
                new CRect(648,816, 372,132),
                new CRect(1020,         816,136,88),
                new CRect(136+1020,     816,100,24),
                new CRect(100+1156,     816,100,24),
                new CRect(       1256,  840,146,36),
                new CRect(0,    1884,288,52),
                new CRect(0,    1936,288,52),
                new CRect(0,    1832,288,52),
                new CRect(188,   732,288,52),
                new CRect(188,   784,288,52),
                new CRect(0,    1988,648,60),
                new CRect(0,     732,188,236),
                new CRect(1508,532,184, 80),
                new CRect(1704,416,120,148),
                new CRect(840,688,36,32),new CRect(876,688,36, 32),
                new CRect(912,688,36,32),new CRect(948,688,36, 32),
                new CRect(984,688,36,32),new CRect(1020,688,36,32),
                new CRect(1056,688,36,32),new CRect(1092,688,36,32),
                new CRect(1128,688,36,32),new CRect(1164,688,36,32),
                new CRect(1200,688,20,32),
                new CRect(840, 752,68,64),new CRect(908, 752,68,64),
                new CRect(976, 752,68,64),new CRect(1044,752,68,64),
                new CRect(1112,752,68,64),new CRect(1180,752,68,64),
                new CRect(1248,752,68,64),new CRect(1316,752,68,64),
                new CRect(1220,688,68,64),new CRect(1288,688,68,64),
                new CRect(1356,688,32,64),
                new CRect(1320,532,96,136),
                new CRect(840,552,96,136),new CRect(936,552,96,136),
                new CRect(1032,552,96,136),new CRect(1128,552,96,136),
                new CRect(1224,552,96,136),
                new CRect(840,536,16,16),new CRect(856,536,16,16),
                new CRect(872,536,16,16),new CRect(888,536,16,16),
                new CRect(904,536,16,16),new CRect(920,536,16,16),
                new CRect(936,536,16,16),new CRect(952,536,16,16),
                new CRect(968,536,16,16),new CRect(984,536,16,16),
                new CRect(1000,536,16,16),
                new CRect(840,720,36,32),new CRect(876,720,36, 32),
                new CRect(912,720,36,32),new CRect(948,720,36, 32),
                new CRect(984,720,36,32),new CRect(1020,720,36,32),
                new CRect(1056,720,36,32),new CRect(1092,720,36,32),
                new CRect(1128,720,36,32),new CRect(1164,720,36,32),
                new CRect(1200,720,20,32),
                new CRect(520,1144,100,92),new CRect(520,1236,100,92),
                new CRect(520,1328,100,92),new CRect(520,1420,100,92),
                new CRect(520,1512,100,92),new CRect(520,1604,100,92),
                new CRect(520,1696,100,92),
                new CRect(504, 1804, 28, 28),
                new CRect(1992, 236, 34,180),
                new CRect(1156,840,72,72),
                new CRect(288,1960,172,28),
                new CRect(288,1932,172,28),
                new CRect(288,1908,172,24),
                new CRect(288,1884,172,24),
                new CRect(288,1860,172,24),
                new CRect(288,1836,172,24),
                new CRect(288,1812,172,24),
                new CRect(460,1964,188,24),
                new CRect(460,1940,188,24),
                new CRect(460,1916,188,24),
                new CRect(0,484,232,248),
                new CRect(232,484,232,248),
                new CRect(460,1848,20,20),
                new CRect(460,1868,20,20),
                new CRect(480,1848,28,28),
                new CRect(480,1876,40,40),
                new CRect(460,1804,44,44),
                new CRect(520,1844,72,72),
                new CRect(0,1072+12,520,60),
                new CRect(0,1132+12,520,60),
                new CRect(0,1192+12,520,60),
                new CRect(0,1252+12,520,60),
                new CRect(0,1312+12,520,60),
                new CRect(0,1372+12,520,60),
                new CRect(0,1432+12,520,60),
                new CRect(0,1492+12,520,60),
                new CRect(0,1552+12,520,60),
                new CRect(0,1612+12,520,60),
                new CRect(0,1672+12,520,60),
                new CRect(0,1732+12,520,60),
                new CRect(0,0,    576,308),
                new CRect(0,308, 576,176),

        };
        // Reads grect[i] for each i below PTS_MAX, so grect needs at least PTS_MAX entries or this
        // throws ArrayIndexOutOfBoundsException.
        for(i=0;i<PTS_MAX;i++)
        {
            gp_reg[i]=new TextureRegion(gparts,grect[i].x,grect[i].y,grect[i].w,grect[i].h);
        }
        // The card atlas has one file for both languages, unlike gparts and pack artwork.
        cparts=new Texture(glGame,"card.png");
        // Ordered to match the PTC constants; with PTC_MAX at 35 the table needs at least 35
        // rectangles, one per index from 0 to 34.
        CRect crect[]=
        {
                new CRect(0, 0, 12,1144),
                new CRect(12,0,728,1144),
                new CRect(852,0,296, 440),
                new CRect(1148,0,296,440),
                new CRect(1444,0,296,440),
                new CRect(1740,0,296,440),
                new CRect(852,440,296,440),
                new CRect(1148,440,360,504),
                new CRect(1508,440,96, 96),
                new CRect(1604,440,96, 96),
                new CRect(1700,440,96, 96),
                new CRect(1796,440,96, 96),
                new CRect(1892,440,96, 96),
                new CRect(1508,536,96, 96),
                new CRect(1604,536,96, 96),
                new CRect(1700,536,96, 96),
                new CRect(1796,536,96, 96),
                new CRect(1892,536,96, 96),
                new CRect(1508,632,36, 32),
                new CRect(1544,632,36, 32),
                new CRect(1580,632,36, 32),
                new CRect(1616,632,36, 32),
                new CRect(1652,632,36, 32),
                new CRect(1688,632,36, 32),
                new CRect(1724,632,36, 32),
                new CRect(1760,632,36, 32),
                new CRect(1796,632,36, 32),
                new CRect(1832,632,36, 32),
                new CRect(1868,632,20, 32),
                new CRect(1508,664,272, 76),
                new CRect(1508,740,272, 76),
                new CRect(1780,664,136,136),
                new CRect(1780,800,72,72),
                new CRect(1896,640,2,2),new CRect(1844,728,2,2),

        };
        // Same indexing rule as the gparts loop, bounded by PTC_MAX.
        for(i=0;i<PTC_MAX;i++)
        {
            cp_reg[i]=new TextureRegion(cparts,crect[i].x,crect[i].y,crect[i].w,crect[i].h);
        }
        
        // Recording pack 1 here means a later PackLoad(glGame,1) does nothing, and any other number
        // disposes this texture first.
        packno=1;
        // Pack 1 is the initial pack, so its file name comes from packname[1], with the _en suffix
        // outside Japanese.
        if(RKLib.langJp())
        	packpts=new Texture(glGame,"pack/"+packname[1]+".png");
        else
        	packpts=new Texture(glGame,"pack/"+packname[1]+"_en.png");


        // The tutorial texture is created only while the tutorial setting is 0; otherwise tutopts
        // is set to null, which TutoReg and reload must allow for.
        if(Settings.getOther(Settings.OTHERD_TUTO)==0)
        {
            if(RKLib.langJp())
            	tutopts=new Texture(glGame,"tutorial1.png");
            else
            	tutopts=new Texture(glGame,"tutorial1en.png");
        }
        else
        	tutopts=null;
        
        // Sound effects are loaded once from the se folder through the game's audio object;
        // playSound is the intended way to play them so the volume setting applies.
        GSOUND_PI=glGame.getAudio().newSound("se/pi.ogg");
        GSOUND_OKN=glGame.getAudio().newSound("se/ok1.ogg");
        GSOUND_OKY=glGame.getAudio().newSound("se/ok2.ogg");
        GSOUND_BACK=glGame.getAudio().newSound("se/back.ogg");
        GSOUND_STONE=glGame.getAudio().newSound("se/imagite.ogg");
        GSOUND_C_SELE=glGame.getAudio().newSound("se/card_select.ogg");
        GSOUND_P_OUT=glGame.getAudio().newSound("se/pack_out.ogg");
        GSOUND_P_RIGHT=glGame.getAudio().newSound("se/pack_right.ogg");

        GSOUND_EFC_R=glGame.getAudio().newSound("se/effect_r.ogg");
        GSOUND_EFC_SR=glGame.getAudio().newSound("se/effect_sr.ogg");
        GSOUND_EFC_SS=glGame.getAudio().newSound("se/effect_ss.ogg");
        GSOUND_EFC_SSS=glGame.getAudio().newSound("se/effect_sss.ogg");
        GSOUND_GOBLET=glGame.getAudio().newSound("se/goblet_effect.ogg");

        float sz;
        // Both branches use the same size of 32; only the label strings differ by language.
        if(RKLib.langJp())
        {
            sz=32;
            str_text=new RKStrings(glGame.getGLGraphics(),"新しいパックが出現！",sz,0xff000000);
            str_textb1=new RKStrings(glGame.getGLGraphics(),"アプリをインストールして",sz,0xff000000);
            str_textb2=new RKStrings(glGame.getGLGraphics(),"ボーナスをゲット！",sz,0xff000000);
        }
        else
        {
            sz=32;
            str_text=new RKStrings(glGame.getGLGraphics(),"New pack!!",sz,0xff000000);
            str_textb1=new RKStrings(glGame.getGLGraphics(),"Let's applications installed.",sz,0xff000000);
            str_textb2=new RKStrings(glGame.getGLGraphics(),"Bonus Get!!",sz,0xff000000);
        }


        // Library resources load after the game's own assets, and reload restores them in the same
        // order at the end of its full branch.
        RKLib.rkAppLoad(glGame);
        RKLib.serverRKLoad(glGame);

    }
    /**
     * Re-uploads textures and text after their data is lost, choosing by firstload: before load
     * only the default texture exists, after it the full set is reloaded.
     */
    public static void reload()
    {
        // When load has not run, the gparts, cparts, pack and string fields are still null, so
        // only disppts is touched.
        if(!firstload)
        {
            disppts.reload();
        }
        else
        {
            // Once firstload is set, disppts is not reloaded here; only the textures created by
            // load are.
            gparts.reload();
            cparts.reload();
            // Reloads whichever pack texture PackLoad most recently created, since packpts always
            // points at the current one.
            packpts.reload();
            // The null check covers tutopts being left null by load when the setting was nonzero
            // then and is 0 now.
            if(Settings.getOther(Settings.OTHERD_TUTO)==0 && tutopts!=null)
                tutopts.reload();
            cover_parts.reload();
            str_text.reload();
            str_textb1.reload();
            str_textb2.reload();

            RKLib.rkAppReload();
            RKLib.serverRKReload();

        }
    }

    /**
     * Out-of-range indices fall back to slot 0, so GpartsReg(-1) or GpartsReg(177) both return the
     * PTS_GBG region rather than throwing.
     */
    public static TextureRegion GpartsReg(int no)
    {
        if(no<0 || no>=PTS_MAX)
        	no=0;

        return gp_reg[no];
    }
    
    /**
     * Same clamping as GpartsReg against PTC_MAX, so an index of 35 or more returns the PTC_BGL
     * region.
     */
    public static TextureRegion CpartsReg(int no)
    {
        if(no<0 || no>=PTC_MAX)
        	no=0;

        return cp_reg[no];
    }
    /**
     * Builds a new region on each call over the top-left 512 by 512 of the current pack texture,
     * so it reflects the pack chosen by the latest PackLoad.
     */
    public static TextureRegion PackReg()
    {
        return new TextureRegion(packpts,0,0,512,512);
    }
    /**
     * Wraps tutopts as it stands, so calling it when tutopts is null produces a region with no
     * texture behind it.
     */
    public static TextureRegion TutoReg()
    {
        return new TextureRegion(tutopts,0,0,1024,1024);
    }
    /**
     * Swaps the single pack texture to pack no: the same number or a negative one leaves
     * everything as is, otherwise the old texture is disposed and the new file loaded.
     */
    public static void PackLoad(GLGame glGame,int no)
    {
        if(packno!=no && no>=0)
        {
            // Disposal is skipped only while packno is -1, because no pack texture has been
            // created in that state.
            if(packno!=-1)
            	packpts.dispose();
            // packno is updated before the file name is built, so no must already be a valid
            // packname index, 0 to 11.
            packno=no;
            // Pack 0 always uses the unsuffixed file, even outside Japanese; any other pack takes
            // the _en file in that case.
            if(RKLib.langJp() || no==0)
            	packpts=new Texture(glGame,"pack/"+packname[no]+".png");
            else
            	packpts=new Texture(glGame,"pack/"+packname[no]+"_en.png");

        }
    }

    /**
     * Plays s at the effect volume scaled to 0 to 1, for example a setting of 3 with a maximum of
     * 4 gives 0.75f.
     */
    public static void playSound(Sound s)
    {
        // Multiplying by 1.0f makes the division floating point; integer division would give 0 for
        // any setting below the maximum.
        if(Settings.soundEnabled)
        	s.play(Settings.getOther(Settings.OTHERD_SE)*1.0f/Settings.VOLUME_MAX);
    }
    /**
     * The music methods from here down have empty bodies, so any call returns at once without
     * touching audio.
     */
    public static void pauseMusic()
    {
    }
    public static void playMusic(int fno)
    {
    }
    public static void resumeMusic()
    {
    }
    public static void chgVolMusic()
    {
    }
    public static void stopMusic()
    {
    }
    
}

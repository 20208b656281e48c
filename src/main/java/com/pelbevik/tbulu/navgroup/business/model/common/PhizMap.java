/*
 * Keeps a process-wide, two-way lookup between bracketed emoticon text tokens and drawable
 * resource ids, plus the picker lists of Phiz items. All state is static and shared. The maps
 * start empty and are filled only by initPhizs and getSpritePhizs. Until those run, getName and
 * getRid find nothing. The parallel arrays below are paired by index, so adding an emoticon means
 * inserting its token and its id at the same position.
 */
package com.pelbevik.tbulu.navgroup.business.model.common;

import com.pelbevik.tbulu.navgroup.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class PhizMap {
	/**
	 * Resource id to token. getName reads this map.
	 */
	private static ConcurrentHashMap<Integer, String> mRidMaps = new ConcurrentHashMap<Integer, String>();
	/**
	 * Token to resource id. getRid reads this map.
	 */
	private static ConcurrentHashMap<String, Integer> mNameMaps = new ConcurrentHashMap<String, Integer>();
	private static ConcurrentHashMap<String, Integer> mNameMapsSub = new ConcurrentHashMap<String, Integer>();
	/**
	 * Phiz list built from idsArr in array order and returned by initPhizs.
	 */
	private static List<Phiz> mList = new ArrayList<Phiz>();
	/**
	 * Phiz list for the sprite set, each item holding the small id and a plain label.
	 */
	private static List<Phiz> mListSpirit = new ArrayList<Phiz>();

	/**
	 * Emoticon tokens. nameArr[i] belongs to idsArr[i], and initPhizs reads nameArr at each index
	 * of idsArr, so nameArr must be at least as long.
	 */
	private static final String[] nameArr = { 
        "[微笑]", "[撇嘴]", "[色]","[发呆]", "[得意]", "[流泪]", "[害羞]", 
		"[闭住]", "[睡]", "[大哭]", "[尴尬]", "[发怒]", "[调皮]", "[呲牙]",
		"[惊讶]", "[难过]", "[酷]", "[冷汗]", "[抓狂]", "[吐]", "[偷笑]",  "[可爱]",  
		"[白眼]",  "[傲慢]", "[饥饿]", "[困]", "[惊恐]", "[流汗]", "[憨笑]", "[搞怪]",  
		"[奋斗]", "[咒骂]", "[疑问]", "[嘘]",  "[晕]", "[折磨]", "[衰]", "[敲打]", "[再见]", 
		"[擦汗]", "[抠鼻]", "[鼓掌]", "[糗大了]", "[坏笑]", "[左哼哼]",  "[哈气]", "[鄙视]", "[委屈]",  
		"[快哭了]", "[阴险]", "[亲亲]","[可怜]", "[灭你]", "[咖啡]", "[饭]", "[猪头]", "[玫瑰]",  "[凋谢]",  
		"[示爱]", "[爱心]", "[心碎]", "[蛋糕]", "[闪电]", "[炸弹]", "[便便]",  "[月亮]",  "[太阳]", "[礼物]",  
		"[抱抱]","[强]",  "[弱]",  "[握手]", "[胜利]",  "[抱拳]", "[勾引]", "[拳头]", "[差劲]","[爱你]",      
		"[no]",  "[ok]"
	};

	private static final Integer[] idsArr = {
		R.drawable.smiley_0_, R.drawable.smiley_1_, R.drawable.smiley_2_,R.drawable.smiley_3_,
		R.drawable.smiley_4_, R.drawable.smiley_5_, R.drawable.smiley_6_,R.drawable.smiley_7_,
		R.drawable.smiley_8_, R.drawable.smiley_9_, R.drawable.smiley_10_,R.drawable.smiley_11_,
		R.drawable.smiley_12_, R.drawable.smiley_13_, R.drawable.smiley_14_,R.drawable.smiley_15_,
		R.drawable.smiley_16_, R.drawable.smiley_17_, R.drawable.smiley_18_,R.drawable.smiley_19_, R.drawable.smiley_20_, R.drawable.smiley_21_,
		R.drawable.smiley_22_, R.drawable.smiley_23_, R.drawable.smiley_24_,R.drawable.smiley_25_,
		R.drawable.smiley_26_, R.drawable.smiley_27_, R.drawable.smiley_28_,R.drawable.smiley_29_, R.drawable.smiley_30_, R.drawable.smiley_31_,
		R.drawable.smiley_32_, R.drawable.smiley_33_, R.drawable.smiley_34_,R.drawable.smiley_35_,
		R.drawable.smiley_36_, R.drawable.smiley_38_, R.drawable.smiley_39_,R.drawable.smiley_40_, R.drawable.smiley_41_, R.drawable.smiley_42_,
		R.drawable.smiley_43_, R.drawable.smiley_44_, R.drawable.smiley_45_,R.drawable.smiley_47_,
		R.drawable.smiley_48_, R.drawable.smiley_49_, R.drawable.smiley_50_,R.drawable.smiley_51_, R.drawable.smiley_52_, R.drawable.smiley_54_,
		R.drawable.smiley_55_, R.drawable.smiley_60_, R.drawable.smiley_61_,R.drawable.smiley_62_,
		R.drawable.smiley_63_, R.drawable.smiley_64_, R.drawable.smiley_65_,R.drawable.smiley_66_, R.drawable.smiley_67_, R.drawable.smiley_68_,
		R.drawable.smiley_69_, R.drawable.smiley_70_,R.drawable.smiley_74_,R.drawable.smiley_75_,
		R.drawable.smiley_76_, R.drawable.smiley_77_, R.drawable.smiley_78_,R.drawable.smiley_79_, R.drawable.smiley_80_, R.drawable.smiley_81_,
		R.drawable.smiley_82_, R.drawable.smiley_83_, R.drawable.smiley_84_,R.drawable.smiley_85_, R.drawable.smiley_86_, R.drawable.smiley_87_,
		R.drawable.smiley_88_,R.drawable.smiley_89_,
	};
	/**
	 * Sprite tokens, written with a "[/" prefix. Index i pairs with nameSpriteArrStr[i],
	 * idsSpriteArr[i] and idsSpriteArrSub[i].
	 */
	private static final String[] nameSpriteArr={
		"[/聊天啦]", "[/撒花]", "[/我错了]", "[/笨]", "[/坏笑]", "[/亲亲]","[/约吗]", "[/赞]", "[/你懂的]",
		"[/心塞]", "[/吃药了]", "[/讨厌]", "[/鼓掌]", "[/无聊]", "[/来挖宝]", "[/生气]", "[/震惊了]", "[/吓]", "[/哭晕]", "[/飘过]"
	};
	private static final String[] nameSpriteArrStr={
		"聊天啦", "撒花", "我错了", "笨", "坏笑", "亲亲","约吗", "赞", "你懂的",
		"心塞", "吃药了", "讨厌", "鼓掌", "无聊", "来挖宝", "生气", "震惊了", "吓", "哭晕", "飘过"
	};
	
	/**
	 * Resources that getRid returns for sprite tokens.
	 */
	private static final Integer[] idsSpriteArr = {
		R.drawable.gif_1,R.drawable.gif_2,R.drawable.gif_3,R.drawable.gif_4,R.drawable.gif_5,
		R.drawable.gif_6,R.drawable.gif_7,R.drawable.gif_8,R.drawable.gif_9,R.drawable.gif_10,
		R.drawable.gif_11,R.drawable.gif_12,R.drawable.gif_13,R.drawable.gif_14,R.drawable.gif_15,
		R.drawable.gif_16,R.drawable.gif_17,R.drawable.gif_18,R.drawable.gif_19,R.drawable.gif_20
	};

	/**
	 * Resources used for sprite list items and looked up in reverse by getName.
	 */
	private static final Integer[] idsSpriteArrSub = {
		R.drawable.fase_s_1,R.drawable.fase_s_2,R.drawable.fase_s_3,R.drawable.fase_s_4,R.drawable.fase_s_5,
		R.drawable.fase_s_6,R.drawable.fase_s_7,R.drawable.fase_s_8,R.drawable.fase_s_9,R.drawable.fase_s_10,
		R.drawable.fase_s_11,R.drawable.fase_s_12,R.drawable.fase_s_13,R.drawable.fase_s_14,R.drawable.fase_s_15,
		R.drawable.fase_s_16,R.drawable.fase_s_17,R.drawable.fase_s_18,R.drawable.fase_s_19,R.drawable.fase_s_20,
	};

	/**
	 * Extra tokens. Their ids resolve through the maps but never appear in a returned list.
	 */
	private static final String[] otherArr = {
		"[coinB]", "[coin]", "[ice]","[stamina]","[boom]","[rob]",
		"[def]","[haveRob]","[noRob]","[kiss]","[cz]","[dd]",
	};

	private static final Integer[] otherIdsArr = {
		R.drawable.ic_coin, R.drawable.ic_coin_s, R.drawable.ic_ice_s,R.drawable.ic_sta_s,R.drawable.ic_boom_s,R.drawable.ic_bot_s,
		R.drawable.ic_def_s,R.drawable.ic_bot_have,R.drawable.ic_bot_none,R.drawable.ic_map_love,R.drawable.ic_map_chui,R.drawable.ic_map_daodan,
	};

	/**
	 * Fills both maps from the emoticon pairs and the extra pairs, and fills mList from the
	 * emoticon ids only. The fill runs only while mRidMaps is empty, so later calls just return
	 * the same list. After it runs, getRid("[微笑]") returns R.drawable.smiley_0_.
	 */
	public static List<Phiz> initPhizs(){
		if(mRidMaps.size()== 0){
			int i=0;
			for(Integer id:idsArr){
				mRidMaps.put(id, nameArr[i]);
				mNameMaps.put(nameArr[i], id);
				mList.add(new Phiz(id));
				i++;
			}
			i=0;
			for(Integer id:otherIdsArr){
				mRidMaps.put(id, otherArr[i]);
				mNameMaps.put(otherArr[i], id);
				i++;
			}
		}
		return mList;
	}

	/**
	 * Fills the maps asymmetrically. mRidMaps maps the small resource to the token, but mNameMaps
	 * maps the token to the full resource. So getRid("[/赞]") gives R.drawable.gif_8, while
	 * getName(R.drawable.fase_s_8) gives "[/赞]". The fill runs only while mListSpirit is empty.
	 */
	public static List<Phiz> getSpritePhizs() {
		if(mListSpirit.size()==0){
			int i=0;
			for(Integer id:idsSpriteArr){
				mRidMaps.put(idsSpriteArrSub[i], nameSpriteArr[i]);
				mNameMaps.put(nameSpriteArr[i], id);
				mListSpirit.add(new Phiz(idsSpriteArrSub[i],nameSpriteArrStr[i]));
				i++;
			}
		}
		return mListSpirit;
	}
	public static String getName(int id){
		// Returns "" when the id is unknown, never null.
		return mRidMaps.containsKey(id) ? mRidMaps.get(id) : "";
	}
	public static int getRid(String name){
		// Returns 0 when the token is unknown, and callers can test for 0.
		return mNameMaps.containsKey(name) ? mNameMaps.get(name) : 0;
	}
	/**
	 * Needs an exact match against the sprite tokens, brackets and slash included: "[/赞]" gives
	 * true, "赞" gives false. It reads only the constant array, so it works before any
	 * initialisation.
	 */
	public static boolean isGifSprite(String text){
		for(int i=0;i<nameSpriteArr.length;i++){
			if(nameSpriteArr[i].equals(text))
				return true;
		}
		return false;
	}
}

/*
 * Converts parameters from a UZModuleContext, the JS call's argument object, into Java values and
 * offers small display helpers. getInstance lazily creates a single shared instance on first call;
 * the class holds no other state. The list readers turn JSON arrays into Goods, Orders or
 * per-conversation maps, and return null, not an empty list, when the array is absent or empty.
 * Drawable helpers build bitmaps from paths resolved by UZUtility.guessInputStream and combine
 * them into pressed/normal state lists.
 */
package com.zalralix.xiaoneng;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * js传过来参数工具类
 */
public class XNJsParamsUtil {

	private static XNJsParamsUtil instance;//该类的静态唯一实例
	
	//延迟创建实例
	public static XNJsParamsUtil getInstance(){
		if(instance == null){
			instance = new XNJsParamsUtil();
		}
		return instance;
	}
	
	/**
	 * 获取JS客户传过来的json对象
	 * @param mo
	 * @param key
	 * @return
	 */
	public JSONObject paramJSONObject(UZModuleContext mo,String key){
		// Returns null when the key is absent or null. Otherwise optJSONObject yields the object,
		// or null if the value is not an object.
		if(!mo.isNull(key)){
			return mo.optJSONObject(key);
		}
		return null;
	}
	
	/**
	 * 获取JS客户传过来json对象中的json
	 * @param mo
	 * @param key
	 * @param key_
	 * @return
	 */
	public JSONObject innerParamJSONObject(UZModuleContext mo,String key,String key_){
		// Chains paramJSONObject with a second lookup, so a null result covers both a missing
		// outer object and a missing inner key_.
		JSONObject jo = paramJSONObject(mo, key);
		if(jo != null){
			JSONObject _jo = jo.optJSONObject(key_);
			if(_jo != null){
				return _jo;
			}
		}
		return null;
	}
	
	/**
	 * Activity背景色
	 * @param moduleContext
	 * @return
	 */
	public int themeBgColor(UZModuleContext moduleContext){
		String bgColor = moduleContext.optString("bgColor");
		// The "#f2f2f2" fallback applies only when optString returns null; any other string goes
		// to parseCssColor.
		if(bgColor != null){
			return UZUtility.parseCssColor(bgColor);
		}else{
			return UZUtility.parseCssColor("#f2f2f2");
		}
	}
	
	
	/**
	 * 获取商品列表
	 * @param mo
	 * @return
	 */
	public ArrayList<Goods> getGoodsList(UZModuleContext mo){
		JSONArray jsonArray = mo.optJSONArray("goodsList");
		if(jsonArray != null && jsonArray.length() > 0){
			ArrayList<Goods> list = new ArrayList<Goods>();
			// Each entry is read with optString, so a missing field becomes the org.json default
			// rather than an exception.
			for (int i = 0; i < jsonArray.length(); i++) {
				String goodsId = jsonArray.optJSONObject(i).optString("goodsId");
				String goodsTitle = jsonArray.optJSONObject(i).optString("goodsTitle");
				String goodsPrice = jsonArray.optJSONObject(i).optString("goodsPrice");
				String goodsImageUrl = jsonArray.optJSONObject(i).optString("goodsImageUrl");
				list.add(new Goods(goodsId, goodsTitle, goodsPrice, goodsImageUrl));
			}
			return list;
		}
		return null;
	}
	
	/**
	 * 获取订单列表
	 * @param mo
	 * @return
	 */
	public ArrayList<Orders> getOrderList(UZModuleContext mo){
		JSONArray jsonArray = mo.optJSONArray("orderList");
		if(jsonArray != null && jsonArray.length() > 0){
			ArrayList<Orders> list = new ArrayList<Orders>();
			for (int i = 0; i < jsonArray.length(); i++) {
				String orderId = jsonArray.optJSONObject(i).optString("orderId");
				String orderNo = jsonArray.optJSONObject(i).optString("orderNo");
				String orderNum = jsonArray.optJSONObject(i).optString("orderNum");
				String orderTime = jsonArray.optJSONObject(i).optString("orderTime");
				String orderPrice = jsonArray.optJSONObject(i).optString("orderPrice");
				String imageUrl = jsonArray.optJSONObject(i).optString("imageUrl");
				// The constructor takes orderPrice before orderTime, which is the reverse of the
				// order in which they are read above.
				list.add(new Orders(orderId, orderNo, orderNum, orderPrice, orderTime, imageUrl));
			}
			return list;
		}
		return null;
	}
	
	/**
	 * 获取会话列表
	 * @param mo
	 * @return
	 */
	public ArrayList<Map<String, Object>> getNewsList(UZModuleContext mo){
		JSONArray jsonArray = mo.optJSONArray("conversationList");
		if(jsonArray != null && jsonArray.length() > 0){
			ArrayList<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				Map<String, Object> map = new HashMap<String, Object>();
				// Values keep their JSON types (Boolean, String, Long, Integer), so consumers must
				// cast accordingly. Missing fields take org.json defaults, for example false for
				// isunread and 0 for msgtime.
				map.put("isSelfMsg", jsonObject.optBoolean("isSelfMsg"));
				map.put("isunread", jsonObject.optBoolean("isunread"));
				map.put("uname", jsonObject.optString("uname"));
				map.put("textmsg", jsonObject.optString("textmsg"));
				map.put("msgtime", jsonObject.optLong("msgtime"));
				map.put("messagecount", jsonObject.optInt("messagecount"));
				map.put("uicon", jsonObject.optString("uicon"));
				map.put("settingid", jsonObject.optString("settingid"));
				list.add(map);
			}
			return list;
		}
		return null;
	}
	
	/**
	 * 获取bitmap原图
	 * @param filePath
	 * @return
	 */
	public Bitmap getBitmap(String filePath){
		InputStream is = null;
		Bitmap bmp = null;
		try {
			is = UZUtility.guessInputStream(filePath);
			bmp = BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(is != null){
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bmp;
	}
	
	/**
	 * 创建Drawable
	 * @param context
	 * @param oldFilePath
	 * @param bitDrawable
	 * @return
	 */
	public BitmapDrawable createDrawable(Context context,String oldFilePath,BitmapDrawable bitDrawable){
		BitmapDrawable drawable = null;
		Bitmap bmp = getBitmap(oldFilePath);
		// Falls back to the caller-supplied bitDrawable, which may itself be null, when the file
		// cannot be decoded.
		if(bmp != null){
			drawable = new BitmapDrawable(context.getResources(), bmp);
		}else{
			drawable = bitDrawable;
		}
		return drawable;
	}
	
	/**
	 * 创建非State状态的Drawable
	 * @param context
	 * @param id
	 * @return
	 */
	public Drawable createDrawable(Context context,int id){
		return context.getResources().getDrawable(id);
	}
	
	
	/**
	 * 创建State状态的Drawable
	 * @param downDrawable
	 * @param upDrawable
	 * @return
	 */
	public StateListDrawable createStateDrawable(Drawable downDrawable,
			Drawable upDrawable) {
		// States are matched in order, so the pressed entry must precede the empty, match-all set.
		// With them reversed, the empty set would always win and upDrawable would never show while
		// pressed.
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed }, upDrawable);
		drawable.addState(new int[] { }, downDrawable);
		return drawable;
	}
	
	/**
	 * 读取json文件数据
	 * @param filePath
	 * @return
	 */
	public String parseJsonFile(String filePath){
		InputStream is = null;
		BufferedReader br = null;
		try {
			StringBuffer sb = new StringBuffer();
			is = UZUtility.guessInputStream(filePath);
			if(is != null){
				br = new BufferedReader(new InputStreamReader(is));
				String line = "";
				while(true){
					// Lines are concatenated without separators. For example, "{", "\"a\":1", "}"
					// becomes {"a":1}, which is valid JSON, but any newlines inside string values
					// are lost.
					line = br.readLine();
					if(line == null){
						break;
					}
					sb.append(new String(line.getBytes(),"utf-8"));
				}
				return sb.toString();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(is != null){
				try {
					is.close();
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached when the stream is null or an IOException occurred.
		return null;
	}
	
	/**
	 * 获取屏幕宽度
	 * @param activity
	 * @return
	 */
	public int getScreenWidth(Activity activity){
		// A null activity gives 0 instead of throwing, and getScreenHeigth does the same.
		if(activity == null){
			return 0;
		}
		DisplayMetrics displayMetrics = new DisplayMetrics();
		// Uses getMetrics on the default display, so the result is the app's usable display size.
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics.widthPixels;
	}
	
	/**
	 * 获取屏幕高度
	 * @param activity
	 * @return
	 */
	public int getScreenHeigth(Activity activity){
		if(activity == null){
			return 0;
		}
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics.heightPixels;
	}
	
}

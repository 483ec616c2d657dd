/*
 * Shows a list of goods handed over in the launching Intent and lets the user send one of them
 * into the chat as a custom message. onCreate reads the "goodsList" parcelable list and an
 * optional "title", looks up views through UZResourcesIDFinder by resource name, applies the
 * top-bar colour and status-bar padding, and then attaches GoodsAdapter. The adapter renders each
 * Goods and, on a send tap, passes that item's fields to Ntalker and closes the activity. The back
 * area simply finishes the activity without sending anything.
 */
package com.zalralix.xiaoneng;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.xiaoneng.image.ImageShow;
import cn.xiaoneng.uiapi.Ntalker;

import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 最近商品列表
 */
public class XNGoodsListActivity extends Activity {
	
	private RelativeLayout rl_finish;
	private TextView tv_chat_title;
	
	private ListView list_goods;
	
	/**
	 * Created in onCreate only after goodsList has been read, because the adapter keeps a
	 * reference to that same list and reads it on every getCount call.
	 */
	private GoodsAdapter goodslistadapter = null;
	
	private List<Goods> goodsList;
	
	/**
	 * Default title; it is replaced only by a non-null, non-empty "title" extra.
	 */
	private String mTitle = "最近商品";
	
	private RelativeLayout rl_define_top;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(UZResourcesIDFinder.getResLayoutID("xn_activity_goodslist"));
		
		//获得Intent包裹过来的数据
		goodsList = getIntent().getExtras().getParcelableArrayList("goodsList");
		String titleTmp = getIntent().getStringExtra("title");
		if(titleTmp != null && titleTmp.length() > 0){
			mTitle = titleTmp;
		}
		
		//查找界面控件
		list_goods = (ListView) findViewById(UZResourcesIDFinder.getResIdID("list_goods"));
		tv_chat_title = (TextView) findViewById(UZResourcesIDFinder.getResIdID("tv_chat_title"));
		// Posting defers setText to the view's message queue, so the title is set after the
		// current onCreate pass completes.
		tv_chat_title.post(new Runnable() {
			@Override
			public void run() {
				tv_chat_title.setText(mTitle);
			}
		});
		rl_finish = (RelativeLayout) findViewById(UZResourcesIDFinder.getResIdID("rl_finish"));
		rl_define_top =  (RelativeLayout) findViewById(UZResourcesIDFinder.getResIdID("rl_define_top"));
		
		rl_define_top.post(new Runnable() {
			@Override
			public void run() {
				rl_define_top.setBackgroundColor(XNConstans.TOPBAR_BG_COLOR);
			}
		});
		// Must run after rl_define_top is found, because initState pads that view by the
		// status-bar height.
		initState();
		goodslistadapter = new GoodsAdapter(this, goodsList);
		list_goods.setAdapter(goodslistadapter);
		//返回
		rl_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				XNGoodsListActivity.this.finish();
			}
		});
	}
	

	/**
	 * Makes the status bar translucent when XNConstans.INIMMERSE_STATE is set, and pushes the
	 * custom top bar down by the status-bar height so its content does not sit under the bar.
	 */
	private void initState(){
		//沉浸式状态栏：状态栏半透明
		if (XNConstans.INIMMERSE_STATE) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			//获取状态栏高度
			int statusBarHeight = getStatusBarHeight();
			rl_define_top.setPadding(0, statusBarHeight, 0, 0);
		}
	}
	
	/**
	 * Looks up the system status_bar_height dimension through reflection on the internal R$dimen
	 * class and converts that resource id to pixels. Any failure, such as a missing class or
	 * field, is printed and yields 0, which leaves the top bar without extra padding.
	 */
	private int getStatusBarHeight(){
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
		    Object obj = c.newInstance();
		    Field field = c.getField("status_bar_height");
		    int x = Integer.parseInt(field.get(obj).toString());
		    return getResources().getDimensionPixelSize(x);
		  } catch (Exception e){
		    e.printStackTrace();
		  }
		return 0;
	}
	
	
	
	private class GoodsAdapter extends BaseAdapter {
		
		private LayoutInflater listcontainer;
		private List<Goods> goodslist;
		
		private Context context;

		public GoodsAdapter(Context context, List<Goods> goodslist) {
			this.context = context;
			this.goodslist = goodslist;
			listcontainer = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The list from the Intent is used as it stands, so the row count is its size.
			return goodslist.size();
		}

		@Override
		public Object getItem(int position) {
			return goodslist.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no own ids, so the position serves as the id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			View listView = null;
			// A new row view is inflated only when the ListView has none to recycle. Its child
			// views are cached in a ViewHolder tag so recycled rows skip the findViewById calls.
			if (convertView == null) {
				holder = new ViewHolder();
				listView = listcontainer.inflate(UZResourcesIDFinder.getResLayoutID("xn_list_item_goods"), null);
				holder.tv_goodstitle = (TextView) listView.findViewById(UZResourcesIDFinder.getResIdID("tv_goodstitle"));
				holder.tv_goodsprice = (TextView) listView.findViewById(UZResourcesIDFinder.getResIdID("tv_goodsprice"));
				holder.iv_goodsicon = (ImageView) listView.findViewById(UZResourcesIDFinder.getResIdID("iv_goodsicon"));
				holder.tv_send = (TextView) listView.findViewById(UZResourcesIDFinder.getResIdID("tv_goodssend"));
				listView.setTag(holder);
			}else{
				listView = convertView;
				holder = (ViewHolder) listView.getTag();
			}
			final Goods goods = (Goods) getItem(position);
			holder.tv_goodstitle.setText(goods.getGoodsTitle());
			holder.tv_goodsprice.setText(goods.getGoodsPrice() + "");
			//图片加载
			ImageShow.getInstance(context).DisplayImage(4, null, goods.getGoodsIcon(), holder.iv_goodsicon, null, UZResourcesIDFinder.getResDrawableID("pic_icon"), UZResourcesIDFinder.getResDrawableID("pic_icon"), null);
			// A fresh listener is set on every bind so a recycled row sends the goods at its
			// current position. The message is type 2 with the array order id, title, price, image
			// URL. The cast requires the adapter's context to be an Activity, which holds here
			// because it is built with this activity.
			holder.tv_send.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Goods goodsTmp = (Goods) getItem(position);
					String goodsId = goodsTmp.getGoodsId();
					String goodsTitle = goodsTmp.getGoodsTitle();
					String goodsPrice = goodsTmp.getGoodsPrice();
					String goodsImageUrl = goodsTmp.getGoodsIcon();
					Ntalker.getExtendInstance().message().sendCustomMsg(2, new String[]{goodsId,goodsTitle,goodsPrice,goodsImageUrl});
					((Activity)context).finish();
				}
			});
			return listView;
		}

		@SuppressWarnings("unused")
		class ViewHolder {
			TextView tv_goodstitle;
			TextView tv_goodsprice;
			ImageView iv_goodsicon;
			TextView tv_send;
		}
	}
	
}

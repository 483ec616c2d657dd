package com.zalralix.xiaoneng;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class XNOrderListActivity extends Activity {
    private List<Orders> orderList;

    private RelativeLayout rl_finish;
    private ListView list_order;
    private TextView tv_chat_title;

    private RelativeLayout rl_define_top;

    private OrderAdapter orderlistadapter = null;

    private String mTitle = "最近订单";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int idLayoutActivity = UZResourcesIDFinder.getResLayoutID("xn_activity_orderlist");

        setContentView(idLayoutActivity);

        orderList = this.getIntent().getParcelableArrayListExtra("orderList");

        //接收外部传入的标题，不传就用默认的
        String strTitle = this.getIntent().getStringExtra("title");
        if(strTitle != null && strTitle.length() > 0){
            mTitle = strTitle;
        }

        list_order = (ListView) findViewById(UZResourcesIDFinder.getResIdID("list_order"));

        tv_chat_title = (TextView) findViewById(UZResourcesIDFinder.getResIdID("tv_chat_title"));
        tv_chat_title.post(new Runnable() {
            @Override
            public void run() {
                tv_chat_title.setText(mTitle);
            }
        });

        rl_finish = (RelativeLayout) findViewById(UZResourcesIDFinder.getResIdID("rl_finish"));
        rl_define_top = (RelativeLayout) findViewById(UZResourcesIDFinder.getResIdID("rl_define_top"));
        rl_define_top.post(new Runnable() {
            @Override
            public void run() {
                rl_define_top.setBackgroundColor(XNConstans.TOPBAR_BG_COLOR);
            }
        });

        initState();

        rl_finish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        orderlistadapter = new OrderAdapter(XNOrderListActivity.this,
                orderList);
        list_order.setAdapter(orderlistadapter);
    }

    private void initState(){
        if(XNConstans.INIMMERSE_STATE ) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusBarHeight = getStatusBarHeight();
            rl_define_top.setPadding(0,statusBarHeight,0,0);
        }
    }

    private int getStatusBarHeight() {
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private class OrderAdapter extends BaseAdapter {

        private LayoutInflater listcontainer;
        private Context context;
        private List<Orders> orderList;

        public OrderAdapter(Context context, List<Orders> orderListadapte) {
            this.context = context;
            this.orderList = orderListadapte;
            listcontainer = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return orderList.size();
        }

        @Override
        public Object getItem(int position) {
            return orderList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewholder;
            if (convertView == null) {
                viewholder = new ViewHolder();
                int layoutid = UZResourcesIDFinder.getResLayoutID("xn_list_item_order");
                convertView = listcontainer.inflate(layoutid, null);

                viewholder.tv_orderid = (TextView) convertView
                        .findViewById(UZResourcesIDFinder.getResIdID("tv_orderid"));
                viewholder.tv_ordernum = (TextView) convertView
                        .findViewById(UZResourcesIDFinder.getResIdID("tv_ordernum"));
                viewholder.tv_orderprice = (TextView) convertView
                        .findViewById(UZResourcesIDFinder.getResIdID("tv_orderprice"));
                viewholder.tv_ordertime = (TextView) convertView
                        .findViewById(UZResourcesIDFinder.getResIdID("tv_ordertime"));
                viewholder.iv_icon = (ImageView) convertView
                        .findViewById(UZResourcesIDFinder.getResIdID("iv_icon"));
                viewholder.tv_send = (TextView) convertView
                        .findViewById(UZResourcesIDFinder.getResIdID("tv_send"));

                convertView.setTag(viewholder);

            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }

            Orders orders = orderList.get(position);

            //订单编号
            viewholder.tv_orderid.setText(orders.getOrdersNo());
            //订单时间
            viewholder.tv_ordertime.setText(orders.getOrdersTime());
            //订单价格
            viewholder.tv_orderprice.setText(orders.getOrdersPrice());
            //商品数量
            viewholder.tv_ordernum.setText(orders.getOrdersNum());
            //订单图片
            ImageShow.getInstance(context).DisplayImage(4, null, orders.getOrdersIcon(), viewholder.iv_icon, null, UZResourcesIDFinder.getResDrawableID("pic_icon"), UZResourcesIDFinder.getResDrawableID("pic_icon"), null);

            viewholder.tv_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Orders curorder = orderList.get(position);
                    //自定义消息类型3，发送订单信息
                    String ordersId = curorder.getOrdersId();//订单id
                    String ordersNo = "订单编号：" + curorder.getOrdersNo();//订单编号
                    String ordersNum = "订单商品数：" + curorder.getOrdersNum();//商品数
                    String ordersTime = "订单时间：" + curorder.getOrdersTime();//订单时间
                    String ordersPrice = "订单金额：" + curorder.getOrdersPrice();//订单金额
                    String ordersIcon = curorder.getOrdersIcon();//订单图片

                    Ntalker.getExtendInstance().message().sendCustomMsg(3, new String[]{ordersId, ordersNo, ordersNum, ordersTime, ordersPrice, ordersIcon});

                    //发送完后将此页面关闭
                    ((Activity)context).finish();
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView tv_orderid;
            TextView tv_ordernum;
            TextView tv_orderprice;
            TextView tv_ordertime;
            ImageView iv_icon;
            TextView tv_send;
        }
    }

}

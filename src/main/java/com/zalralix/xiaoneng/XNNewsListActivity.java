package com.zalralix.xiaoneng;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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
import cn.xiaoneng.uiapi.OnChatmsgListener;
import cn.xiaoneng.uiutils.XNUIUtils;
import cn.xiaoneng.uiview.XNGeneralDialog;
import cn.xiaoneng.utils.NtLog;

import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class XNNewsListActivity extends Activity implements OnChatmsgListener{
    private RelativeLayout rl_finish;
    private ListView list_setting;
    private TextView tv_chat_title;

    private RelativeLayout rl_define_top;

    private List<Map<String,Object>> settinginfolist = new ArrayList<>();

    private ListviewAdapter listadpter = null;

    private boolean isin = false;

    private String mTitle = "消息列表";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int idLayoutActivity = UZResourcesIDFinder.getResLayoutID("xn_activity_newslist");
        setContentView(idLayoutActivity);

        //接收外部传入的标题，不传就用默认的
        String strTitle = this.getIntent().getStringExtra("title");
        if(strTitle != null && strTitle.length() > 0) {
            mTitle = strTitle;
        }

        list_setting = (ListView) findViewById(UZResourcesIDFinder.getResIdID("list_setting"));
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

        //返回键
        rl_finish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //设置消息监听
        Ntalker.getExtendInstance().message().setOnChatmsgListener(this);

        //读取列表数据(本地读)
        List<Map<String,Object>> list = (List<Map<String,Object>>)getIntent().getSerializableExtra("conversationList");
        if(list ==null ){
            list = Ntalker.getExtendInstance().conversation().getList();
        }
        if(list != null) {
            settinginfolist.addAll(list);
        }

        listadpter = new ListviewAdapter(XNNewsListActivity.this, settinginfolist);
        list_setting.setAdapter(listadpter);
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

    @Override
    protected void onResume() {
        super.onResume();
        if(isin){
            refreshList();
        }
        isin = false;
    }

    @Override
    protected void onPause() {
        isin = true;
        super.onPause();
    }

    public void refreshList(){
        settinginfolist.clear();
        settinginfolist.addAll(Ntalker.getInstance().getSettingInfoList());

        listadpter.notifyDataSetChanged();
    }

    @Override
    public void onChatMsg(boolean isSelfMsg, final String settingid,final String uname, final String textmsg, final long msgtime, final boolean isunread,final int messagecount, final String uicon) {
        if(!isin){
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int curindex = 0;
                    int listsize = settinginfolist.size() ;
                    for(int i=0;i<listsize;i++){
                       if(settingid.equals(settinginfolist.get(i).get("settingid"))){
                           if(!isSelfMsg) {
                               NtLog.i_ui("列表中的未读消息小红点="+isunread+",settingid="+settingid);
                               settinginfolist.get(i).put("isSelfMsg", isSelfMsg);
                               settinginfolist.get(i).put("isunread", isunread);
                               settinginfolist.get(i).put("uname",uname);
                               settinginfolist.get(i).put("textmsg",textmsg);
                               settinginfolist.get(i).put("msgtime", msgtime);
                               settinginfolist.get(i).put("messagecount", messagecount);
                               settinginfolist.get(i).put("uicon",uicon);
                               curindex = i;
                           }
                       }
                    }
                    if(curindex != 0){//将集合中的一项信息记录置顶

                        Map<String,Object> curmap = settinginfolist.get(curindex);

                        settinginfolist.remove(curindex);
                        settinginfolist.add(0,curmap);
                    }
                    listadpter.notifyDataSetChanged();
                }
            });
        }
    }

    private class ListviewAdapter extends BaseAdapter {
        private List<Map<String,Object>> listItems;

        private LayoutInflater listContainer;
        private Context context;

        public ListviewAdapter(Context context, List<Map<String,Object>> list) {
            this.context = context;
            listContainer = LayoutInflater.from(context);
            listItems = list;
        }

        public int getCount()
        {
            return listItems.size();
        }

        public Object getItem(int arg0)
        {
            return listItems.get(arg0);
        }

        public long getItemId(int arg0)
        {
            return arg0;
        }

        public View getView(final int position, View convertView,
                            ViewGroup parent)
        {

            ListItemView listItemView = null;
            if (convertView == null)
            {
                listItemView = new ListItemView();
                //获取list_item布局文件的视图
                int layoutid = UZResourcesIDFinder.getResLayoutID("xn_list_item_news");
                convertView = listContainer.inflate(layoutid, null);

                //获取控件对象
                listItemView.tv_kfname = (TextView) convertView.findViewById(UZResourcesIDFinder.getResIdID("tv_kfname"));
                listItemView.tv_msginfo = (TextView) convertView.findViewById(UZResourcesIDFinder.getResIdID("tv_msginfo"));
                listItemView.rl_count = (RelativeLayout) convertView.findViewById(UZResourcesIDFinder.getResIdID("rl_count"));
                listItemView.tv_time = (TextView) convertView.findViewById(UZResourcesIDFinder.getResIdID("tv_time"));
                listItemView.tv_count = (TextView) convertView.findViewById(UZResourcesIDFinder.getResIdID("tv_count"));
                listItemView.iv_icon = (ImageView) convertView.findViewById(UZResourcesIDFinder.getResIdID("iv_listicon"));


                //设置控件集到convertView
                convertView.setTag(listItemView);
            }
            else
            {
                listItemView = (ListItemView) convertView.getTag();
            }

            Map<String,Object> item = listItems.get(position);
            final String settingid = (String)item.get("settingid");
            String iUicon = (String)item.get("uicon");

            listItemView.iv_icon.setVisibility(View.VISIBLE);
            if(iUicon != null){
                ImageShow.getInstance(context).DisplayImage(4, null, iUicon, listItemView.iv_icon, null, UZResourcesIDFinder.getResDrawableID("pic_icon"),UZResourcesIDFinder.getResDrawableID("pic_icon"), null);
            }else{
                listItemView.iv_icon.setBackgroundResource(UZResourcesIDFinder.getResDrawableID("kefu"));
                listItemView.iv_icon.setImageDrawable(null);
            }
            String name = (String) item.get("uname");
            if (TextUtils.isEmpty(name)) {
                name = "在线客服";
            }
            listItemView.tv_kfname.setVisibility(View.VISIBLE);
            listItemView.tv_kfname.setText(name);
            boolean isselfmsg = (boolean)item.get("isSelfMsg");
            if(!isselfmsg) {//不为买家发的
                boolean isunread = (boolean) item.get("isunread");
                int unreadnum = (int) item.get("messagecount");
                if (isunread) {
                    listItemView.rl_count.setVisibility(View.VISIBLE);
                    listItemView.tv_count.setText(unreadnum + "");
                } else {
                    listItemView.tv_count.setText("");
                    listItemView.rl_count.setVisibility(View.GONE);
                }
            }else{
                listItemView.tv_kfname.setVisibility(View.VISIBLE);
                listItemView.rl_count.setVisibility(View.GONE);
                listItemView.tv_kfname.setText(name);
                listItemView.tv_count.setText("");
            }
            listItemView.tv_msginfo.setText((String)item.get("textmsg"));
            String tempMsgTime = TimeStamp2Date(item.get("msgtime")+"");
            listItemView.tv_time.setText(tempMsgTime);

            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    XNGeneralDialog.getInstance(v.getContext(), UZResourcesIDFinder.getResStyleID("XNDialog"),"确定要删除吗？", "确定", "取消",
                    new XNGeneralDialog.OnCustomDialogListener() {

                        @Override
                        public void confirm(String ssid) {
                            Ntalker.getBaseInstance().deleteSettingInfoItem(
                                    settingid);
                            listItems.remove(position);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void back(String name) {

                        }

                    }).show();

                    return true;
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Ntalker.getBaseInstance().startChat(v.getContext(), settingid, null, null,XNChatActivity.class);
                }
            });

            return convertView;
        }
        private String TimeStamp2Date(String timestampString){
            Long timestamp = Long.parseLong(timestampString);
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
            String date = sdf.format(new Date(timestamp));//从时间戳得到时间
            String onlydate = date.substring(0, 6);//截取日期

            Long curTimestamp = 0l;
            try {
                String curTimestampString = XNUIUtils.getTime();
                curTimestamp = Long.parseLong(curTimestampString);
                String curtime = new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date(curTimestamp));
                String curonlydate = curtime.substring(0, 6);

                if(onlydate.equals(curonlydate)){//若是当天，显示时间
                    date = new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date(timestamp));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return date;
        }

        public final class ListItemView{
            public TextView tv_kfname;
            public TextView tv_msginfo;
            public RelativeLayout rl_count;
            public TextView tv_count;
            public TextView tv_time;
            public ImageView iv_icon;
        }

    }
}

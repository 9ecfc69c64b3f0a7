/*
 * Lists notices fetched from the server in a pull-to-refresh list, or shows an empty layout when
 * there are none. loadNews posts the request and hands the reply to NewsResponseCallback. showNews
 * redraws from newsItems, creating the adapter on first use and rebinding it afterwards. Pulls on
 * the list go to NewsRefreshListener.
 */
package com.evtaren.huizhengrentong.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtaren.huizhengrentong.R;
import com.evtaren.huizhengrentong.util.ActivityHelper;
import com.evtaren.huizhengrentong.common.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evtaren.huizhengrentong.mode.News;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends BaseActivity {
    private LinearLayout emptyLayout;
    private NewsAdapter adapter;
    /**
     * showNews reads whatever list this field holds at call time and passes that same reference to
     * the adapter.
     */
    ArrayList<News> newsItems = new ArrayList<News>();
    PullToRefreshListView refreshList;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        ActivityHelper.initTitle(NewsActivity.this,"消息通知");

        ActivityHelper.addActivity(NewsActivity.this);

        initViews();
        loadNews();
        //下拉刷新
        refreshList.setOnRefreshListener(new NewsRefreshListener(NewsActivity.this));
    }

    /**
     * Package-private and final, so other classes in this package can start a reload; the request
     * carries no parameters.
     */
    final void loadNews(){
        OkHttpUtils
                .post()
                .url("https://203.0.113.10:9091/massage/inform")
                .build()
                .execute(new NewsResponseCallback(NewsActivity.this));
    }

    final void showNews() {
        if(newsItems.size() == 0){
            // The empty view goes inside the pull-to-refresh view in place of the list, so pulling
            // still reloads when there is no notice.
            refreshList.setEmptyView(emptyLayout);
            emptyLayout.setVisibility(View.VISIBLE);
        }else{
            // The list is made visible only in this branch; the empty branch above leaves
            // listView's visibility untouched.
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            if(adapter == null) {
                adapter = new NewsAdapter(newsItems, NewsActivity.this);
                listView.setAdapter(adapter);
            }else{
                // Reassigning the reference keeps the adapter in step even if newsItems now points
                // to a new list, then notifyDataSetChanged redraws the rows.
                adapter.items = newsItems;
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void initViews() {
        refreshList = (PullToRefreshListView) findViewById(R.id.news_recyclerView);
        // BOTH lets a pull from the top and from the bottom each fire the refresh listener.
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        listView = refreshList.getRefreshableView();

        emptyLayout = (LinearLayout) findViewById(R.id.news_nothing);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityHelper.removeActivity(NewsActivity.this);
    }


    public class NewsAdapter extends BaseAdapter{

        List<News> items;

        Context context;

        public NewsAdapter(List<News> items, Context context) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list and an empty list both count as zero rows.
            return (items!= null && items.size() > 0) ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;

            // Rows are inflated once and recycled; the ViewHolder tag saves the two findViewById
            // calls when a view is reused.
            if(convertView == null){
                convertView =  LayoutInflater.from(context). inflate(R.layout.item_news, parent,false);
                viewHolder = new ViewHolder();
                viewHolder.timeText = (TextView) convertView.findViewById(R.id.item_news_time);
                viewHolder.contentText = (TextView) convertView.findViewById(R.id.item_news_context);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final News item = items.get(pos);
            viewHolder.timeText.setText(item.getMsgTime());
            viewHolder.contentText.setText(item.getContentMsg());
            return convertView;
        }

        class ViewHolder{
            TextView timeText;
            TextView contentText;
        }
    }
}

/*
 * Shows the user's audit records in a pull-to-refresh list. onCreate builds the views, calls
 * loadRecords for the first page and then registers a RecordRefreshListener. loadRecords posts a
 * paged request whose reply goes to RecordResponseCallback, and showRecords switches between the
 * empty view and the list. The records list is shared between the activity and its
 * AuditRecordAdapter, which renders each record's check time and status.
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
import com.evtaren.huizhengrentong.mode.AuditRecord;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 审核记录列表的Activity
 */
public class RecordActivity extends BaseActivity {
    PullToRefreshListView refreshList;
    private ListView listView;
    private LinearLayout emptyView;
    /**
     * Holds the records gathered across pages; its size decides which page loadRecords asks for
     * next.
     */
    ArrayList<AuditRecord> records = new ArrayList<>();  //装载审核记录的列表
    private AuditRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        ActivityHelper.initTitle(this, "审核记录");
        // Registered with ActivityHelper here and removed again in onDestroy, so each instance is
        // tracked only while alive.
        ActivityHelper.addActivity(this);
        initViews();
        loadRecords();
        refreshList.setOnRefreshListener(new RecordRefreshListener(this));
    }

    final void loadRecords() {
        //发送网络请求，获取审核记录
        HashMap<String, String> params = ActivityHelper.createParams();
        if (records.size() != 0) {
            // The page number follows from how many records are held at 10 per page: 20 records
            // give 20 / 10 + 1 = 3, and 25 also give 3, so a partly filled last page is asked for
            // again.
            params.put("pageNum", String.valueOf(records.size() / 10 + 1));
        } else {
            params.put("pageNum", "1");
        }
        // The page size must stay 10 to agree with the divisor used for pageNum above.
        params.put("pageSize", "10");
        OkHttpUtils
                .post()
                .params(params)
                .url("https://203.0.113.10:9091/user/checkRecord")
                .build()
                .execute(new RecordResponseCallback(this));
    }

    private void initViews() {
        refreshList = (PullToRefreshListView) findViewById(R.id.record_recyclerView);
        // Mode BOTH lets both pull-down and pull-up trigger the refresh listener.
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        //获取实际的listView
        listView = refreshList.getRefreshableView();
        emptyView = (LinearLayout) findViewById(R.id.record_nothing);
    }

    /**
     * Called after records changes; the adapter is created on the first non-empty call and
     * afterwards only pointed at the current list and refreshed.
     */
    final void showRecords() {
        if (records.size() == 0) {
            // The empty view goes inside the pull-to-refresh view in place of the list, so pulling
            // still reloads when there are no records.
            refreshList.setEmptyView(emptyView);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            if (adapter == null) {
                adapter = new AuditRecordAdapter(records, this);
                listView.setAdapter(adapter);
            } else {
                // Reassigning keeps the adapter on the activity's list even if records has been
                // replaced by another instance.
                adapter.records = records;
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityHelper.removeActivity(this);
    }

    /**
     * Adapter over a list of AuditRecord; getCount treats a null list as empty, so it shows no
     * rows instead of failing.
     */
    public class AuditRecordAdapter extends BaseAdapter {
        List<AuditRecord> records;
        Context         context;

        public AuditRecordAdapter(List<AuditRecord> records, Context context) {
            this.records = records;
            this.context = context;
        }

        @Override
        public int getCount() {
            return (records != null && records.size() > 0) ? records.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a row is inflated and its two TextViews cached in a ViewHolder
            // tag only when convertView is null; otherwise the cached holder is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_record, parent, false);
                holder = new ViewHolder();
                holder.timeView = (TextView) convertView.findViewById(R.id.item_record_time);
                holder.stateView = (TextView) convertView.findViewById(R.id.item_record_state);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AuditRecord record = records.get(position);
            holder.timeView.setText(record.getcCheckTime());
            // Status "0" shows approved and "2" rejected; any other code sets blank text so a
            // recycled row does not keep an old label. getcCheckStatus must not return null.
            if (record.getcCheckStatus().equals("0")) {
                holder.stateView.setText("审核通过");
            } else if (record.getcCheckStatus().equals("2")){
                holder.stateView.setText("审核未通过");
            } else {
                holder.stateView.setText("");
            }
            return convertView;
        }

        class ViewHolder {
            TextView timeView;
            TextView stateView;
        }
    }
}

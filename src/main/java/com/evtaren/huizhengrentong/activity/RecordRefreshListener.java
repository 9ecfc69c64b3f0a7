/*
 * Pull-to-refresh handler for the audit record list. Pulling down clears the records before
 * reloading, while pulling up calls loadRecords without clearing, so fetched records are appended
 * after the existing ones.
 */
package com.evtaren.huizhengrentong.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RecordRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final RecordActivity activity;

    RecordRefreshListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.records.clear();
        activity.loadRecords();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadRecords();
    }
}

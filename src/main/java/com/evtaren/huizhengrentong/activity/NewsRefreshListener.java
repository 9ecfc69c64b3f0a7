/*
 * Pull-to-refresh handler for the news list. Pulling either down or up empties the activity's
 * newsItems and calls loadNews to fetch them again.
 */
package com.evtaren.huizhengrentong.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class NewsRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final NewsActivity activity;

    NewsRefreshListener(NewsActivity activity) {
        this.activity = activity;
    }

    // 下拉刷新
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        //清空数据
        activity.newsItems.clear();
        activity.loadNews();
    }

    // 上拉刷新
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        //清空列表
        activity.newsItems.clear();
        // The up-pull also clears first, so it reloads the list rather than appending more items.
        activity.loadNews();
    }
}

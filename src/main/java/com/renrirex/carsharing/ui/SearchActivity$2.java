/*
 * On load-more, starts a new SearchActivity.GetDataTask built with 1 and "searchresult". A fresh
 * task is created on each call because an AsyncTask can run only once; onRefresh does nothing.
 */
package com.renrirex.carsharing.ui;

import android.os.AsyncTask;

import com.renrirex.carsharing.widget.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SearchActivity$2 implements PullToRefreshListView.OnRefreshListener {
   final SearchActivity activity;

   SearchActivity$2(SearchActivity activity) {
      this.activity = activity;
   }

   public void onLoadMore() {
      SearchActivity.GetDataTask mGetDataTask = this.activity.new GetDataTask(this.activity, 1, "searchresult");
      Void[] params = new Void[0];
      // An empty Void array is passed, so the task receives no parameters, and tracing happens
      // only on the AsyncTask path.
      if (!(mGetDataTask instanceof AsyncTask)) {
        mGetDataTask.execute(params);
      } else {
        NBSAsyncTaskInstrumentation.execute((AsyncTask)mGetDataTask, params);
      }
   }

   public void onRefresh() {
   }
}

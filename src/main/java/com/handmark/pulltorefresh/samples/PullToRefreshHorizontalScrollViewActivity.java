/*
 * Shows a pull-to-refresh horizontal scroll view whose single listener starts a task on each pull.
 * The task only waits four seconds and then ends the refreshing state, without changing any
 * content. The task reaches pullRefreshView through its link to the enclosing activity.
 */
package com.handmark.pulltorefresh.samples;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.HorizontalScrollView;

import com.lordelix.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshHorizontalScrollView;

public final class PullToRefreshHorizontalScrollViewActivity extends Activity {

	public PullToRefreshHorizontalScrollView pullRefreshView;
	public HorizontalScrollView scrollView;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dh);

		pullRefreshView = findViewById(R.id.sm);
		pullRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<HorizontalScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<HorizontalScrollView> refreshView) {
				// A new task is made on every pull, because an AsyncTask instance cannot be
				// executed twice.
				new ScrollRefreshTask().execute();
			}
		});

		scrollView = pullRefreshView.getRefreshableView();
	}

	public class ScrollRefreshTask extends AsyncTask<Void, Void, String[]> {

		@Override
		public String[] doInBackground(Void... params) {
			// Simulates a background job.
			try {
				Thread.sleep(4000);
			} catch (InterruptedException e) {
			}
			// The null result is never read; onPostExecute only needs to be told that the wait is
			// over.
			return null;
		}

		@Override
		public void onPostExecute(String[] result) {
			// Call onRefreshComplete when the list has been refreshed.
			pullRefreshView.onRefreshComplete();

			super.onPostExecute(result);
		}
	}
}

/*
 * Hosts a pull-to-refresh grid that starts empty and grows with each pull. A pull from either end
 * runs a background task that sleeps two seconds, then puts a marker line at the front and appends
 * the 13 sample names to the list behind the adapter. The options menu switches between pulling
 * from both ends and pulling from the start only, and it renames its item before each showing.
 * onCreate must set up the view, listener, list and adapter before any refresh task reaches them.
 */
package com.handmark.pulltorefresh.samples;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordelix.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.Arrays;
import java.util.LinkedList;

public final class PullToRefreshGridActivity extends Activity {

	public static final int MENU_MODE_ID = 0;
	/**
	 * Passed to the adapter when it is built, so the adapter reads this same list; any change must
	 * be followed by notifyDataSetChanged to show up.
	 */
	public LinkedList<String> items;
	public ArrayAdapter<String> adapter;
	public PullToRefreshGridView pullRefreshView;
	public GridView gridView;

	/**
	 * Each refresh task returns this same array, so every refresh appends all 13 names again. For
	 * example, after two refreshes the list holds 28 entries: two markers at the front, then 26
	 * names.
	 */
	public String[] sampleItems = { "Abbaye de Belloc", "Abbaye du Mont des Cats", "Abertam", "Abondance",
			"Ackawi", "Acorn", "Adelost", "Affidelice au Chablis", "Afuega'l Pitu", "Airag", "Airedale",
			"Aisy Cendre", "Allgauer Emmentaler", };

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dg);

		pullRefreshView = findViewById(R.id.rm);
		gridView = pullRefreshView.getRefreshableView();

		// OnRefreshListener2 calls a separate method for each pull direction. Here both directions
		// show a toast and start a new task, because an AsyncTask instance can execute only once.
		pullRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				Toast.makeText(PullToRefreshGridActivity.this, "Pull Up!",
						Toast.LENGTH_SHORT).show();
				new GridRefreshTask().execute();
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				Toast.makeText(PullToRefreshGridActivity.this, "Pull Down!",
						Toast.LENGTH_SHORT).show();
				new GridRefreshTask().execute();
			}
		});


		items = new LinkedList<String>();

		// Shown in place of the grid while it has no items, which lasts until the first refresh
		// task finishes.
		TextView emptyText = new TextView(this);
		emptyText.setGravity(Gravity.CENTER);
		emptyText.setText("Empty View, Pull Down/Up to Add Items");
		pullRefreshView.setEmptyView(emptyText);

		// simple_list_item_1 draws each string as one text cell in the grid.
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, items);
		gridView.setAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds the only menu item, which toggles the mode. onPrepareOptionsMenu overwrites this
		// title before each showing and uses different wording for the BOTH case.
		menu.add(Menu.NONE, MENU_MODE_ID, Menu.NONE,
				pullRefreshView.getMode() == PullToRefreshBase.Mode.BOTH ? "Change to MODE_PULL_DOWN"
						: "Change to MODE_PULL_BOTH");

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == MENU_MODE_ID) {
			// BOTH becomes PULL_FROM_START, and any other mode becomes BOTH. The super result is
			// returned, so the selection is not reported as handled here.
			pullRefreshView.setMode(pullRefreshView.getMode() == PullToRefreshBase.Mode.BOTH ? PullToRefreshBase.Mode.PULL_FROM_START
					: PullToRefreshBase.Mode.BOTH);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// findItem depends on onCreateOptionsMenu having already added the MENU_MODE_ID item.
		menu.findItem(MENU_MODE_ID).setTitle(
				pullRefreshView.getMode() == PullToRefreshBase.Mode.BOTH ? "Change to MODE_PULL_FROM_START"
						: "Change to MODE_PULL_BOTH");

		return super.onPrepareOptionsMenu(menu);
	}


	/**
	 * An inner, non-static class, so it can reach the activity's list, adapter and view. Its
	 * onPostExecute runs on the main thread, where changing the adapter's data is allowed.
	 */
	public class GridRefreshTask extends AsyncTask<Void, Void, String[]> {

		@Override
		public String[] doInBackground(Void... params) {
			// Simulates a background job.
			try {
				// An interruption is swallowed, so the task returns the names early instead of
				// failing.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			return sampleItems;
		}

		@Override
		public void onPostExecute(String[] result) {

			// addFirst puts each new marker ahead of earlier ones, so the newest marker is always
			// at index 0.
			items.addFirst("Added after refresh...");

			items.addAll(Arrays.asList(result));
			// Without this call the grid keeps showing stale cells even though the list has grown.
			adapter.notifyDataSetChanged();

			// Call onRefreshComplete when the list has been refreshed.
			pullRefreshView.onRefreshComplete();

			super.onPostExecute(result);
		}
	}
}

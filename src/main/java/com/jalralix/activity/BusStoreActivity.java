/*
 * Shows the saved favourite lines from the database as a list, returns the tapped record to the
 * calling activity, and deletes a record on a confirmed long press. onCreate builds the list and
 * its empty adapter once. onStart reloads the set from the database each time the screen becomes
 * visible and refills the adapter, and both listeners work from that set or the adapter. When the
 * database returns null, the activity finishes at once with a "NONE" marker instead of a record.
 * Each row's text is split on a newline, and the code reads both the first and second parts, so
 * every row must hold at least two lines.
 */
package com.jalralix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalralix.db.DBHelperImp;
import com.jalralix.db.IDBHelper;
import com.jalralix.javaclass.BusStoreInfo;

import java.util.Iterator;
import java.util.Set;

/**
 * 查看常用线路的Activity
 * 
 */
public class BusStoreActivity extends Activity {
	private ListView mStoreList;
	private ArrayAdapter<String> mStoreArrayAdapter;
	private IDBHelper dbHelper;
	private Set<BusStoreInfo> storeInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, because the window's features are
		// fixed once content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_bus_store);
		dbHelper = DBHelperImp.getInstance();

		mStoreList = (ListView) findViewById(R.id.myStoreList);
		registerForContextMenu(mStoreList);

		// The adapter starts empty; onStart fills it.
		mStoreArrayAdapter = new ArrayAdapter<String>(this, R.layout.store_name);
		mStoreList.setAdapter(mStoreArrayAdapter);

		mStoreList.setOnItemClickListener(mStoreNameClickListener);
		mStoreList.setOnItemLongClickListener(deleteListener);
	}

	/**
	 * 长按删除数据库收藏信息
	 */
	private OnItemLongClickListener deleteListener = new OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> adapterView, View v,
				final int position, long id) {
			// The row text is kept in a final local so the dialog's listener can still read it
			// after the long press has returned.
			final String storeInfo = ((TextView) v).getText().toString();
			OnClickListener confirmListener = new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					BusStoreInfo info = createBusStoreInfo(storeInfo);
					// The row leaves the list only when the database reports at least one deleted
					// entry. The loaded set is not changed here and is reloaded on the next
					// onStart.
					if (dbHelper.deleteBusCollect(info) > 0) {
						mStoreArrayAdapter.remove(storeInfo);
						Toast.makeText(BusStoreActivity.this,
								R.string.delete_success, Toast.LENGTH_SHORT)
								.show();
					}
				}

				BusStoreInfo createBusStoreInfo(String storeInfo) {
					String[] lineInfo = storeInfo.split("\n");
					return new BusStoreInfo(Integer.valueOf(lineInfo[0].replaceAll("[^\\d]", "")), lineInfo[0], lineInfo[1]);
				}
			};

			new AlertDialog.Builder(BusStoreActivity.this)
					.setTitle(R.string.delete_prompt)
					.setMessage(R.string.delete_message)
					.setPositiveButton(R.string.confirm, confirmListener)
					.setNegativeButton(R.string.cancel, null).show();
			// The long press is consumed, so no item click follows it.
			return true;
		};
	};
	/**
	 * 收藏的线路点击动作监听器
	 */
	private OnItemClickListener mStoreNameClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View v,
				int position, long id) {
			String[] info = ((TextView) v).getText().toString().split("\n");
			// Linear search by line name and station. If nothing matches, result ends as the last
			// entry visited, or null when the set is empty.
			Iterator<BusStoreInfo> i = storeInfo.iterator();
			BusStoreInfo result = null;
			while (i.hasNext()) {
				result = i.next();
				if (result.getLineTypeName().equals(info[0])
						&& result.getStationName().equals(info[1])) {
					break;
				}
			}
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The caller reads the record under "STORE_INFO", the same key that onStart uses for
			// the "NONE" marker.
			bundle.putSerializable("STORE_INFO", result);
			intent.putExtras(bundle);
			BusStoreActivity.this.setResult(RESULT_OK, intent);
			BusStoreActivity.this.finish();
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		// The set is reloaded on every start so the list reflects changes made since the last
		// visit.
		storeInfo = dbHelper.getBusCollect();
		if (storeInfo == null) {
			Intent intent = new Intent();
			intent.putExtra("STORE_INFO", "NONE");
			setResult(RESULT_OK, intent);
			finish();
		} else {
			Toast.makeText(this, R.string.long_press_delete,
					Toast.LENGTH_SHORT).show();
			Iterator<BusStoreInfo> i = storeInfo.iterator();
			// The adapter is cleared first so that returning to the screen does not duplicate
			// rows.
			mStoreArrayAdapter.clear();
			while (i.hasNext()) {
				mStoreArrayAdapter.add(i.next().toString());
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

}

/*
 * Lists saved map locations by name and returns the one tapped to the caller as a StoreInfo
 * result. onStart reloads the name-to-record map through dbHelper and refills the list, or
 * finishes at once with a "NONE" extra when the helper returns null. A long press opens a menu to
 * rename or delete an entry; each action changes the list adapter and then the database. The
 * rename dialog is removed after every use so it is rebuilt with the next name. The row text is
 * the key into trafficStore, so list text and map keys must stay in step.
 */
package com.jalralix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalralix.db.DBHelperImp;
import com.jalralix.db.IDBHelper;
import com.jalralix.javaclass.StoreInfo;
import com.jalralix.javaclass.TrafficStore;

import java.util.Iterator;
import java.util.Map;

public class MapStoreActivity extends Activity {

	/**
	 * Key for the StoreInfo in the result bundle, and for the "NONE" extra when nothing is stored.
	 */
	public static final String STORE_INFO = "STORE_INFO";
	/**
	 * Name-to-record map, reloaded in onStart and after each rename; item clicks, delete and
	 * rename all look records up by row text.
	 */
	private Map<String, TrafficStore> trafficStore;

	private boolean flag = true;
	private IDBHelper dbHelper;
	/** 地址列表 */
	private ArrayAdapter<String> mStoreArrayAdapter;
	/** 地址列表 */
	private ListView mStoreList;
	/** 编辑地址名称中输入框 */
	private EditText mInput;
	/** 重命名对话框 */
	private Dialog mRenameDialog;
	/** 重命名菜单 */
	private static final int MENU_ID_RENAME = Menu.FIRST;
	/** 删除菜单 */
	private static final int MENU_ID_REMOVE = Menu.FIRST + 1;
	/** 重命名对话框 */
	private static final int DIALOG_RENAME = 1;
	/** 当前修改的地址的名称 */
	private String currentRename;

	/** 点击收藏的地址后，把其地图信息返回给调用者 */
	private AdapterView.OnItemClickListener mStoreNameClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// The row text is the map key; the center coordinates are cast to int, so any
			// fractional part is truncated.
			String text = ((TextView) v).getText().toString();
			TrafficStore store = trafficStore.get(text);
			StoreInfo storeInfo = new StoreInfo(store.getZoom(), (int) store.getCenter().getLongitude(), (int) store
					.getCenter().getLatitude(), store.getAddress());
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable(STORE_INFO, storeInfo);
			intent.putExtras(bundle);
			// The result is set before finish so the calling activity receives it.
			MapStoreActivity.this.setResult(RESULT_OK, intent);
			MapStoreActivity.this.finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_store_list);
		dbHelper = DBHelperImp.getInstance();
		mStoreList = (ListView) findViewById(R.id.myStoreList);
		// Long presses on list rows open the context menu built in onCreateContextMenu.
		registerForContextMenu(mStoreList);
		mStoreArrayAdapter = new ArrayAdapter<String>(this, R.layout.store_name);
		mStoreList.setAdapter(mStoreArrayAdapter);
		mStoreList.setOnItemClickListener(mStoreNameClickListener);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * 长按时弹出的菜单
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// For ListView rows the menu info is AdapterContextMenuInfo, and targetView is the row's
		// TextView, whose text titles the menu.
		AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
		menu.setHeaderTitle(((TextView) adapterMenuInfo.targetView).getText());
		menu.add(0, MENU_ID_RENAME, 0, R.string.rename);
		menu.add(0, MENU_ID_REMOVE, 0, R.string.delete);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		final AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// The row text names the entry for both rename and delete.
		final String address = ((TextView) adapterMenuInfo.targetView).getText().toString();

		switch (item.getItemId()) {
		case MENU_ID_RENAME:
			renameAddress(address);
			return true;
		case MENU_ID_REMOVE:
			deleteAddress(address);
			return true;
		}

		return super.onContextItemSelected(item);
	}

	/**
	 * 删除
	 */
	public void deleteAddress(final String address) {
		// Nothing changes until the user confirms; the list row is removed first, then the
		// database row, and the result is set to OK only when deleteCollect returns more than 0.
		new AlertDialog.Builder(this).setTitle(R.string.confirm)
				.setMessage(R.string.sure_delete)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mStoreArrayAdapter.remove(address);
						mStoreArrayAdapter.notifyDataSetChanged();
						mStoreList.invalidate();
						int ret = dbHelper.deleteCollect(trafficStore.get(address));
						if (ret > 0) {
							Intent intent = new Intent();
							MapStoreActivity.this.setResult(RESULT_OK, intent);
						}
					}
				}).setNegativeButton(R.string.cancel, null).show();

	}

	/**
	 * 编辑地址名称
	 */
	public void renameAddress(String address) {
		// Saved before showDialog because createRenameDialog reads it to prefill the input.
		currentRename = address;
		showDialog(DIALOG_RENAME);
	}

	/**
	 * 创建dialog
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// The framework calls this once per id until removeDialog, so the dialog carries the name
		// current at that time.
		switch (id) {
		case DIALOG_RENAME: {
			return createRenameDialog();
		}
		}
		return super.onCreateDialog(id);
	}

	/**
	 * 编辑地址名称dialog
	 */
	public Dialog createRenameDialog() {
		final View layout = View.inflate(this, R.layout.dialog_rename, null);
		mInput = (EditText) layout.findViewById(R.id.name);
		mInput.setText(currentRename);
		((TextView) layout.findViewById(R.id.label)).setText(R.string.rename);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(0);
		builder.setTitle(null);
		builder.setCancelable(true);
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				// As with the cancel button, the next showDialog rebuilds it with the new name.
				removeDialog(DIALOG_RENAME);
				cleanupRenameDialog();
			}
		});
		builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				removeDialog(DIALOG_RENAME);
				cleanupRenameDialog();
			}
		});
		builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Runs before removeDialog because it reads the text from mInput.
				changeAddressName();
				removeDialog(DIALOG_RENAME);
			}
		});
		builder.setView(layout);
		return builder.create();
	}

	/**
	 * Empty input changes nothing but clearing currentRename. Otherwise the old name is replaced
	 * by the new one at the end of the list, the database record is renamed, and trafficStore is
	 * reloaded so the new name becomes a key.
	 */
	private void changeAddressName() {
		final String name = mInput.getText().toString();
		if (!TextUtils.isEmpty(name)) {
			final String oldName = currentRename;
			final int count = mStoreArrayAdapter.getCount();
			for (int i = 0; i < count; i++) {
				final String address = mStoreArrayAdapter.getItem(i);
				if (address.equals(oldName)) {
					mStoreArrayAdapter.remove(oldName);
					mStoreArrayAdapter.add(name);
					dbHelper.updateCollect(trafficStore.get(oldName), name);
					// 重新读取更新之后的收藏
					trafficStore = dbHelper.getCollect();
				}
			}
		}
		mStoreArrayAdapter.notifyDataSetChanged();
		currentRename = null;
	}

	/**
	 * Dismisses the tracked dialog if one is set and forgets the name being renamed.
	 */
	private void cleanupRenameDialog() {
		if (mRenameDialog != null) {
			mRenameDialog.dismiss();
			mRenameDialog = null;
		}
		currentRename = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cleanupRenameDialog();
		dbHelper.close();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloaded on every start so database changes show up; a null map ends the activity with
		// "NONE" as the result.
		trafficStore = dbHelper.getCollect();
		if (trafficStore == null) {
			Intent intent = new Intent();
			intent.putExtra(STORE_INFO, "NONE");
			MapStoreActivity.this.setResult(RESULT_OK, intent);
			MapStoreActivity.this.finish();
		} else {
			Iterator<String> iterator = trafficStore.keySet().iterator();
			Toast.makeText(this, R.string.long_press_delete, Toast.LENGTH_LONG).show();
			// Cleared before refilling so names are not listed twice after a restart.
			mStoreArrayAdapter.clear();
			while (iterator.hasNext()) {
				mStoreArrayAdapter.add(iterator.next());
			}
		}
	}

}

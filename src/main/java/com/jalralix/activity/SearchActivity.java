/*
 * Lets the user pick a bus line number either by typing it or by tapping an entry in the list
 * passed in the "history" string-array extra. The number goes back to the caller as the int extra
 * "busNo" with RESULT_OK.
 */
package com.jalralix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

public class SearchActivity extends Activity {

	private Button confirm;
	private ListView historyList;
	private ArrayAdapter<String> mStoreArrayAdapter;
	private EditText busNoText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		
		confirm=(Button)findViewById(R.id.confirm);
		historyList=(ListView)findViewById(R.id.historyList);
		busNoText=(EditText)findViewById(R.id.busNoText);

		//获取搜索记录数据
		Intent intent=getIntent();   
		mStoreArrayAdapter=new ArrayAdapter<String>(this,
				R.layout.store_name, intent.getStringArrayExtra("history"));
		
		historyList.setAdapter(mStoreArrayAdapter);
		historyList.setOnItemClickListener(mBusNameClickListener);
		
		//确认按钮：返回输入的公交线路号，无效输入时返回0
		confirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent=new Intent();
				try{	
					// Empty, non-numeric or out-of-int-range text makes valueOf throw, so the
					// result carries 0 instead; for example "abc" gives 0.
					int busNo=Integer.valueOf(busNoText.getText().toString());
		            intent.putExtra("busNo", busNo);
				}catch(Exception e){
					intent.putExtra("busNo", 0);
					e.printStackTrace();
				}
				
				setResult(RESULT_OK, intent);
				SearchActivity.this.finish();
			}
		});
		
	}

	private AdapterView.OnItemClickListener mBusNameClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> av, View v, int position, long id) {
			try {
				String busNo = ((TextView) v).getText().toString()
						.replaceAll("[^\\d]", "");
				Intent intent=new Intent();
				intent.putExtra("busNo", Integer.valueOf(busNo));
				setResult(RESULT_OK, intent);
			} catch (Exception e) {
				// No result is set in that case, yet finally still closes the activity, so the
				// caller gets the default cancelled result.
				return;
			}
			finally{
				SearchActivity.this.finish();
			}

		}

	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No menu is inflated, so no items are shown.
		return true;
	}

}

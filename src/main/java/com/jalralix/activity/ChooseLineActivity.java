/*
 * Lists the line names passed in by the launching activity. When one is tapped, the activity
 * returns a direction constant under BusActivity.CHOOSE_RESULT and finishes. Only the tapped
 * text's match against the second name decides which constant is sent back.
 */
package com.jalralix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalralix.businfoget.LineInfoGetConstant;

/**
 * 对多条路线进行选择
 * 
 */
public class ChooseLineActivity extends Activity {
	private String[] lineNames;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_line);
		
		Intent intent = getIntent();
		// The launching intent must supply this array, because the adapter below is built directly
		// from it.
		lineNames = intent.getStringArrayExtra(BusActivity.LINE_NAME);
		
		// The click listener casts each row view to TextView, so the store_name layout must be a
		// bare TextView.
		mLineArrayAdapter = new ArrayAdapter<String>(this, R.layout.store_name, lineNames);
		mLineList = (ListView) findViewById(R.id.lineList);
		mLineList.setAdapter(mLineArrayAdapter);
		mLineList.setOnItemClickListener(mOnLineNameClickListener);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	/**
	 * 线路名点击监听器
	 */
	private OnItemClickListener mOnLineNameClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View v, int position,
				long id) {
			String selectedName = ((TextView) v).getText().toString();
			// The constant is chosen by comparing the row's text, not its position.
			int lineType = LineInfoGetConstant.DIRECTION;
			Intent i = new Intent();
			// Only the second name maps to REVERSE; the first name, or any later one, reports
			// DIRECTION. If the first two names are equal, either row reports REVERSE.
			if (lineNames.length > 1 && selectedName.equals(lineNames[1])) {
				lineType = LineInfoGetConstant.REVERSE;
			}
			i.putExtra(BusActivity.CHOOSE_RESULT, lineType);
			ChooseLineActivity.this.setResult(RESULT_OK, i);
			ChooseLineActivity.this.finish();
		}
		
	};
	
	/**
	 * These fields are declared after the listener but are only read once onCreate has assigned
	 * them.
	 */
	private ListView mLineList;
	private ArrayAdapter<String> mLineArrayAdapter;
}

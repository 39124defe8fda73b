/*
 * Lets the user give a start or end place by typing it, picking a suggestion, or speech results,
 * and writes the choice into MapApplication.startPoint or endPoint. The static start_or_end
 * selects the target: "end" means the end point and any other value the start point. It must be
 * non-null before onResume and the handlers run, since each calls equals on it. Every text change
 * asks the shared MKSearch for suggestions, and the static showAddressNameList binds
 * MapApplication.addressName to the list through the static references set in onCreate. After a
 * choice, the parent MainTab's returnBack leaves the screen.
 */
package com.jalralix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.baidu.mapapi.search.MKSearch;
import com.jalralix.map.MapApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class InputNavigationInfoActivity extends Activity  {

	
	public static InputNavigationInfoActivity myself;
	private EditText inputText;
	private Button search;
	private MainTab parent;
	/**
	 * The request code is matched in onActivityResult to recognise speech results.
	 */
	private static int VOICE_RECOGNITION_REQUEST_CODE = 1;
	private  static ListView listView;
	private static ListView v_listView;
    private MKSearch mMKSearch = MapApplication.mMKSearch;
    public static String start_or_end;
    /**
     * Both auto-input flags are reset to true on every resume. They are cleared only when the user
     * confirms typed text with the button.
     */
    public static boolean isEndAutoInput = true;//用来标识当前自动输入的是终点还是起点
    public static boolean isStartAutoInput = true;
    public static boolean isPressedButton ;//是否按了确定按钮
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inputinfo_navigation);
		inputText = (EditText)findViewById(R.id.inputString);
		inputText.addTextChangedListener(textViewListener);
		search = (Button)findViewById(R.id.search_place);
		listView = (ListView)findViewById(R.id.list2);
		myself = this;//用再外部类访问之内
		listView.setOnItemClickListener(itemClickListener);
		parent = (MainTab)getParent();
		search.setOnClickListener(searchPlaceListener);
	}
	

	View.OnClickListener searchPlaceListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// This records that the button, not a suggestion, ended input; onResume resets it.
			isPressedButton = true;
			if(start_or_end.equals("end")){
				//将输入的终点信息保存
				MapApplication.endPoint = inputText.getText().toString();
				isEndAutoInput = false;//用户输入值，不在自动显示受限
			}
			else{
				MapApplication.startPoint = inputText.getText().toString();
				isStartAutoInput = false;//用户输入值，不在自动显示受限
			}
			parent.returnBack();
		}
	};
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@SuppressWarnings("unchecked")
		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position,
				long id) {
			// Rows come from MapApplication.addressName; the "info" value must be a String and
			// becomes the chosen point.
			HashMap<String, Object> row = ( HashMap<String, Object>)adapter.getItemAtPosition(position);
			   if(start_or_end.equals("end")){
				   MapApplication.endPoint = (String) row.get("info");
			   }else{
				   MapApplication.startPoint= (String)row.get("info");
			   }
			parent.returnBack();
		}
      };

	TextWatcher textViewListener = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// A suggestion search starts on every change, using a fixed city prefix plus the typed
			// text. That includes the clear done in onResume, which searches the prefix alone.
			mMKSearch.suggestionSearch("宁波市"+inputText.getText().toString(),"宁波");
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
		};

		
	public static void showAddressNameList() {
		// Keys pair with view ids by position: "info" fills R.id.info, "img" fills R.id.img, and
		// "local" fills R.id.local.
		SimpleAdapter adapter = new SimpleAdapter(myself, MapApplication.addressName, R.layout.listresourse, 
			      new String[]{"info", "img", "local"},
			        new int[]{R.id.info, R.id.img, R.id.local});
		listView.setAdapter(adapter);
	}
		
	@Override
	protected void onResume() {
		super.onResume();
		isPressedButton = false;
		isEndAutoInput = true;
		isStartAutoInput = true;
		// Clearing the field fires the text watcher, so a suggestion search starts on each resume.
		inputText.setText(null);
		// The hint follows start_or_end the same way the handlers do.
		if(start_or_end.equals("end"))
			inputText.setHint("输入终点");
		else
			inputText.setHint("输入起点");
		
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Check which request we're responding to
	    if (requestCode == VOICE_RECOGNITION_REQUEST_CODE) {
	        // Make sure the request was successful
	        if (resultCode == RESULT_OK) {
	            // Populate the wordsList with the String values the recognition engine thought it heard
	            ArrayList<String> matches = data.getStringArrayListExtra(
	                    RecognizerIntent.EXTRA_RESULTS);
	            //将语音识别后的内容显示在ListView控件中
	            v_listView.setVisibility(View.VISIBLE);
	            // The recogniser's candidate phrases are listed one per row.
	            v_listView.setAdapter(new ArrayAdapter<String>(this,
	                    android.R.layout.simple_list_item_1, matches));

	        }
	    }
	    // The superclass is called for every result, including those this method handled.
	    super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean status;
		if (keyCode == KeyEvent.KEYCODE_BACK){
			((MainTab)getParent()).returnBack();
			status = true;
		}else {
			status = super.onKeyDown(keyCode, event);
		}
		return status;
	}
	
}

/*
 * Shows the no_connection_activity layout and closes itself when its close button is tapped.
 */
package com.pelbenor.controlmysms.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.pelbenor.controlmysms.R;

public class NoConnectionActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.no_connection_activity);
		
		Button closeButton = (Button) findViewById(R.id.noConnectionCloseButton);
		closeButton.setOnClickListener(new OnClickListener (){

			@Override
			public void onClick(View v) {
				// Closes only this activity.
				finish();
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

}

package com.pelbenor.controlmysms.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.pelbenor.controlmysms.R;

/**
 * Pager page shown when the device is offline: the no-connection message and a close button that
 * finishes the hosting activity.
 */
public class NoConnectionFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.no_connection_activity, container, false);

		Button closeButton = (Button) v.findViewById(R.id.noConnectionCloseButton);
		closeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		return v;
	}

}

package com.pelbenor.controlmysms.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelbenor.controlmysms.R;

/**
 * Pager page shown when the SIM differs from the stored one: says the number must be registered
 * again.
 */
public class SimChangedFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.sim_changed_fragment, container, false);
	}

}

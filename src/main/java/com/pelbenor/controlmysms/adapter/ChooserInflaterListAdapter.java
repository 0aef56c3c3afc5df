/*
 * Binds a list of ChooserDtoInflater rows to a ListView. Each row inflates
 * chooser_item_list_layout and puts the DTO's left and right text into its two TextViews.
 */
package com.pelbenor.controlmysms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelbenor.controlmysms.R;

import java.util.ArrayList;

public class ChooserInflaterListAdapter extends BaseAdapter {
 
	 /**
	  * The caller's list is stored as given, so the caller must not change it unless it also
	  * refreshes the adapter.
	  */
	 private ArrayList<ChooserDtoInflater> listDtoInformationInflater = null;
	 private LayoutInflater layoutInflater = null;

	 public ChooserInflaterListAdapter(Context context, ArrayList<ChooserDtoInflater> mList) {
	  layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	  listDtoInformationInflater = mList;
	 }
	 
	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) {

	  // The recycled row view is reused when the ListView supplies one; only a null convertView
	  // triggers a new inflate.
	  View view = convertView;

	  if (view == null) {
	   view = layoutInflater.inflate(R.layout.chooser_item_list_layout, null);
	  }

	  // Both TextViews are looked up again on every call, so a reused row always gets the text of
	  // the current position.
	  TextView textTopLeft = (TextView) view.findViewById(R.id.leftTextView);
	  TextView textTopRight = (TextView) view.findViewById(R.id.rightTextView);

	  textTopLeft.setText(listDtoInformationInflater.get(position).getTextTopLeft());
	  textTopRight.setText(listDtoInformationInflater.get(position).getTextTopRight());

	  return view;
	 }

	 @Override
	 public int getCount() {
	  return listDtoInformationInflater.size();
	 }

	 @Override
	 public Object getItem(int position) {
	  return listDtoInformationInflater.get(position);
	 }

	 @Override
	 public long getItemId(int position) {
	  // The row id is simply the position, so ids are not stable if the list order changes.
	  return position;
	 }

}

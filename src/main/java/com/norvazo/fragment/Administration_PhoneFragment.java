/*
 * Inflates the phone layout and fills its ListView with an AdminisrationPhoneAdapter built from
 * the hosting activity.
 */
package com.norvazo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.norvazo.R;
import com.norvazo.adapter.AdminisrationPhoneAdapter;

/**
 * 便民电话
 */
public class Administration_PhoneFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent, the layout root's own layout params are dropped; the fragment
		// machinery attaches the returned view itself.
		View view = inflater.inflate(R.layout.fragment_administration_phone, null);
		ListView list = (ListView) view.findViewById(R.id.phone);
		list.setAdapter(new AdminisrationPhoneAdapter(getActivity()));
		return view;
	}
}

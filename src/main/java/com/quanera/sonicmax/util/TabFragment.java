/*
 * Fragment base whose helpers replace the fragment in a container with slide animations and record
 * each swap on the back stack, or unwind that whole stack.
 */
package com.quanera.sonicmax.util;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import com.quanera.sonicmax.R;

public class TabFragment extends Fragment {
	public void startFragment(Fragment fragment, int id) {
		FragmentManager fragmentManager = getActivity().getFragmentManager();

		FragmentTransaction ft = fragmentManager.beginTransaction();

		ft.setCustomAnimations(R.anim.fragment_slide_right_in, R.anim.fragment_slide_left_out, R.anim.fragment_slide_left_in,
				R.anim.fragment_slide_right_out);

		ft.replace(id, fragment);

		ft.addToBackStack(null);

		ft.commit();
	}
	
	public void popToRoot(){
		// A null name with the inclusive flag pops every back-stack entry, which undoes all the
		// recorded replaces.
		getActivity().getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}
}

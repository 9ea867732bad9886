/*
 * Fragment base with a helper that uses one committed transaction on the activity's fragment
 * manager to either add a fragment into the container id or reattach it.
 */
package com.quanera.sonicmax.util;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

public class DrawerFragment extends Fragment {
	public void startFragment(Fragment fragment, int id, boolean addToFragment) {
		FragmentManager fragmentManager = getActivity().getFragmentManager();

		FragmentTransaction ft = fragmentManager.beginTransaction();

		if (addToFragment) {
			ft.add(id, fragment);
		} else {
			ft.attach(fragment);
		}

		ft.commit();
	}
}

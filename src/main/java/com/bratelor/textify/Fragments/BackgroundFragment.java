/*
 * Background row: ItemListFragment shows each drawable id held under
 * BACKGROUND_FRAGMENT_EXTRAS_KEY as a thumbnail, and a tap hands that id, its position and
 * Main2Activity.Background to the host activity.
 */
package com.bratelor.textify.Fragments;

import android.content.Context;

import com.bratelor.textify.Activity.Main2Activity;

public class BackgroundFragment extends ItemListFragment {

    private OnBackgroundFragmentInteractionListener mListener;

    public BackgroundFragment() {
        super(AppConstants.BACKGROUND_FRAGMENT_EXTRAS_KEY);
    }

    public static BackgroundFragment newInstance() {
        return new BackgroundFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement the listener.
        mListener = (OnBackgroundFragmentInteractionListener) context;
    }

    @Override
    void onItemClick(int position) {
        // Position 0 is passed like any other item and nothing here opens the gallery, so the
        // position is what tells item 0 apart.
        mListener.onBackgroundFragmentInteraction((Integer) items.get(position), position, Main2Activity.Background);
    }

    public interface OnBackgroundFragmentInteractionListener {
        void onBackgroundFragmentInteraction(Integer id, Integer position, int type);
    }
}

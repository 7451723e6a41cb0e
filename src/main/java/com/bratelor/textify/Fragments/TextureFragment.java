/*
 * Texture row: ItemListFragment shows each drawable id under TEXTURE_FRAGMENT_EXTRAS_KEY, and a
 * tap hands the id, its position and Main2Activity.Texture to the host activity.
 */
package com.bratelor.textify.Fragments;

import android.content.Context;

import com.bratelor.textify.Activity.Main2Activity;

public class TextureFragment extends ItemListFragment {

    private OnTextureFragmentInteractionListener mListener;

    public TextureFragment() {
        super(AppConstants.TEXTURE_FRAGMENT_EXTRAS_KEY);
    }

    public static TextureFragment newInstance() {
        return new TextureFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement the listener.
        mListener = (OnTextureFragmentInteractionListener) context;
    }

    @Override
    void onItemClick(int position) {
        // Position 0 sends its id like any other item; only its position marks it as the entry
        // labelled "Gallery".
        mListener.onTextureFragmentInteraction((Integer) items.get(position), position, Main2Activity.Texture);
    }

    public interface OnTextureFragmentInteractionListener {
        void onTextureFragmentInteraction(Integer id, Integer position, int type);
    }
}

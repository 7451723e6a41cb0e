/*
 * Font row: its items are font asset paths, each shown as a sample, and a tap reports the position
 * as both id and position, with Main2Activity.Font.
 */
package com.bratelor.textify.Fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.bratelor.textify.Activity.Main2Activity;

public class FontFragment extends ItemListFragment {

    private OnFontFragmentInteractionListener mListener;

    public FontFragment() {
        super(AppConstants.FONT_FRAGMENT_EXTRAS_KEY);
    }

    public static FontFragment newInstance() {
        return new FontFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (OnFontFragmentInteractionListener) context;
    }

    /** Shows a sample drawn in the font at the item's asset path. */
    @Override
    void bindItem(TextView item, int position) {
        // The typeface is loaded from the asset again on every bind, including rebinds while
        // scrolling; a path that is not an asset makes createFromAsset throw.
        item.setTypeface(Typeface.createFromAsset(getContext().getAssets(), (String) items.get(position)));
        // This override replaces the default thumbnail and "Gallery" label, so the font row has no
        // gallery item.
        item.setText("Abc");
    }

    @Override
    void onItemClick(int position) {
        // A font has no drawable id, so the position fills the id argument too.
        mListener.onFontFragmentInteraction(position, position, Main2Activity.Font);
    }

    public interface OnFontFragmentInteractionListener {
        void onFontFragmentInteraction(Integer id, Integer position, int type);
    }
}

/*
 * Builds the Adjust tab and forwards every user change to the host activity as one call of
 * OnAdjustFragmentInteractionListener, carrying a type code, a value and a choice. Its bars start
 * from the shared Main2Activity.textView and Main2Activity.defaultRotation. The activity moves the
 * bars back through onSizeChange when it changes size or rotation itself. The host must implement
 * the listener, since onAttach casts to it before any view exists.
 */
package com.bratelor.textify.Fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.bratelor.textify.Activity.Main2Activity;
import com.bratelor.textify.R;

/**
 * Size and rotation bars (types 1 and 2), colour swatches (type 3) and hue bars (type 4), each
 * for the text (choice 1) or the background (choice 2).
 */
public class AdjustFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {

    private OnAdjustFragmentInteractionListener mListener;
    private SeekBar sizeBar;
    private SeekBar rotationBar;

    public static AdjustFragment newInstance() {
        return new AdjustFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host does not implement the listener;
        // setting it here, before onCreateView, means every swatch and bar callback finds it set.
        mListener = (OnAdjustFragmentInteractionListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_adjust, container, false);
        sizeBar = (SeekBar) view.findViewById(R.id.size_bar);
        rotationBar = (SeekBar) view.findViewById(R.id.rotation_bar);
        // getTextSize is in pixels, so dividing by density gives the bar a dp value: a 120 px text
        // on a density 2 screen starts the bar at 60.
        sizeBar.setProgress(Math.round(Main2Activity.textView.getTextSize() / getResources().getDisplayMetrics().density));
        rotationBar.setProgress(Main2Activity.defaultRotation);
        sizeBar.setOnSeekBarChangeListener(this);
        rotationBar.setOnSeekBarChangeListener(this);
        ((SeekBar) view.findViewById(R.id.text_hue_bar)).setOnSeekBarChangeListener(this);
        ((SeekBar) view.findViewById(R.id.background_hue_bar)).setOnSeekBarChangeListener(this);
        LinearLayout textColors = (LinearLayout) view.findViewById(R.id.text_colors);
        LinearLayout backgroundColors = (LinearLayout) view.findViewById(R.id.background_colors);
        // Swatch i becomes child i of each row, so a row's child index is also the colour's index
        // in materialColorList.
        for (int i = 0; i < AppConstants.materialColorList.length; i++) {
            addSwatch(textColors, i, 1);
            addSwatch(backgroundColors, i, 2);
        }
        return view;
    }

    private void addSwatch(LinearLayout row, final int position, final int choice) {
        View swatch = new View(getContext());
        swatch.setBackgroundColor(Color.parseColor(AppConstants.materialColorList[position]));
        swatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 3 sends the list index, not the colour itself, unlike the hue bars of type
                // 4.
                mListener.onAdjustFragmentInteraction(3, position, choice);
            }
        });
        // Each swatch is a 32 dp square with an eighth of its side as left and right margin: at
        // density 2, that is 64 px with 8 px on each side.
        int side = Math.round(32 * getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(side, side);
        params.setMargins(side / 8, 0, side / 8, 0);
        row.addView(swatch, params);
    }

    /**
     * Moves the size (type 1) or rotation (type 2) bar to a value the activity has set; a bar
     * that is not moved by the user sends nothing back.
     */
    public void onSizeChange(int value, int type) {
        (type == 1 ? sizeBar : rotationBar).setProgress(value);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Without this check, the setProgress in onSizeChange would be reported back to the
        // activity as a fresh value.
        if (!fromUser)
            return;
        if (seekBar == sizeBar) {
            mListener.onAdjustFragmentInteraction(1, progress, 0);
        } else if (seekBar == rotationBar) {
            mListener.onAdjustFragmentInteraction(2, progress, 0);
        } else {
            // The progress is the hue in degrees at full saturation and value: 120 gives pure
            // green and 240 pure blue.
            int color = Color.HSVToColor(new float[]{progress, 1f, 1f});
            // Any bar that is neither size nor rotation counts as a hue bar; only text_hue_bar
            // gives choice 1, and every other id gives 2.
            mListener.onAdjustFragmentInteraction(4, color, seekBar.getId() == R.id.text_hue_bar ? 1 : 2);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * The second argument is a bar's progress for types 1 and 2, a swatch index for type 3 and an
     * ARGB colour for type 4; choice is 0 for size and rotation.
     */
    public interface OnAdjustFragmentInteractionListener {
        void onAdjustFragmentInteraction(int type, int position, int choice);
    }
}

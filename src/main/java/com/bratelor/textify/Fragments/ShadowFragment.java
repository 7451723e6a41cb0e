/*
 * Shadow tab: two bars start from the current shadow of Main2Activity.textView. On any change they
 * rebuild the whole shadow from both bars at once, writing to that static view directly rather
 * than through the host activity.
 */
package com.bratelor.textify.Fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.bratelor.textify.Activity.Main2Activity;
import com.bratelor.textify.R;

/**
 * Puts a shadow on the current text through Main2Activity.textView; a radius of 0 takes it off.
 */
public class ShadowFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {

    private SeekBar radiusBar;
    private SeekBar offsetBar;

    public static ShadowFragment newInstance() {
        return new ShadowFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shadow, container, false);
        radiusBar = (SeekBar) view.findViewById(R.id.shadow_radius_bar);
        offsetBar = (SeekBar) view.findViewById(R.id.shadow_offset_bar);
        // The radius is rounded to the bar's whole steps; only Dx is read for the offset bar
        // because onProgressChanged always sets Dy to the same value.
        radiusBar.setProgress(Math.round(Main2Activity.textView.getShadowRadius()));
        offsetBar.setProgress(Math.round(Main2Activity.textView.getShadowDx()));
        // Listeners are attached only after the starting values are set, so restoring them does
        // not rewrite the shadow.
        radiusBar.setOnSeekBarChangeListener(this);
        offsetBar.setOnSeekBarChangeListener(this);
        return view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Both bars are read each time, so moving one keeps the other's value; the colour is
        // always black and fromUser is not checked. Radius 10 and offset 5 give setShadowLayer(10,
        // 5, 5, BLACK).
        Main2Activity.textView.setShadowLayer(radiusBar.getProgress(), offsetBar.getProgress(), offsetBar.getProgress(), Color.BLACK);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

/*
 * Converts the starting colour to hue, saturation and value and sets three bars from it: hue on a
 * 0–360 scale, and the other two scaled from 0–1 to 0–100. Each bar reports to the dialog itself,
 * which rebuilds the colour field from all three bars and repaints the swatch, and OK reads that
 * field at click time. Until a bar moves, the field holds the exact starting colour rather than a
 * value rounded through the bars.
 */
package com.almefen.recognition.password.code.screenlock.unlock;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

/**
 * Lets the user choose a colour by hue, saturation and value, starting from the colour given;
 * OK hands the colour chosen to the listener.
 */
public class HSVColorPickerDialog extends AlertDialog implements OnSeekBarChangeListener {

	public interface OnColorSelectedListener {
		void colorSelected(Integer color);
	}

	SeekBar hueBar, saturationBar, valueBar;
	private View swatch;
	private int color;

	public HSVColorPickerDialog(Context context, int initialColor, final OnColorSelectedListener listener) {
		super(context);
		color = initialColor;
		float[] hsv = new float[3];
		Color.colorToHSV(initialColor, hsv);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		swatch = new View(context);
		swatch.setBackgroundColor(color);
		layout.addView(swatch, LinearLayout.LayoutParams.MATCH_PARENT, 120);
		hueBar = addBar(layout, 360, hsv[0]);
		// Rounding loses detail: saturation 0.456 becomes progress 46, so once any bar moves the
		// colour is rebuilt with 0.46.
		saturationBar = addBar(layout, 100, hsv[1] * 100);
		valueBar = addBar(layout, 100, hsv[2] * 100);
		setView(layout);

		setButton(BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				listener.colorSelected(color);
			}
		});
	}

	private SeekBar addBar(LinearLayout layout, int max, float progress) {
		SeekBar bar = new SeekBar(getContext());
		bar.setMax(max);
		bar.setProgress(Math.round(progress));
		// The listener is attached only after the starting progress is set, so filling the bars
		// never calls onProgressChanged, which reads saturationBar and valueBar before they exist.
		bar.setOnSeekBarChangeListener(this);
		layout.addView(bar);
		return bar;
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		color = Color.HSVToColor(new float[] {
				hueBar.getProgress(), saturationBar.getProgress() / 100f, valueBar.getProgress() / 100f});
		swatch.setBackgroundColor(color);
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}

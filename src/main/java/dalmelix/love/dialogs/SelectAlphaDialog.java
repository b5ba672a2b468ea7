/*
 * Dialog fragment showing a 0–255 seek bar at the top of the window, full width and at a given
 * vertical offset. OK passes the bar's progress to MainActivity.onAlphaChanged. Any click
 * dismisses the dialog. A given background is copied into a separate drawable instance before use.
 */
package dalmelix.love.dialogs;

import android.app.DialogFragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import app.love.widget.MainActivity;
import app.love.widget.R;

public class SelectAlphaDialog extends DialogFragment implements
		View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	float yOffset;
	private SeekBar alphaBar;
	private int alpha = 255;
	private Drawable background;

	/**
	 * The framework needs a no-argument constructor to recreate the fragment. It leaves alpha at
	 * 255, yOffset at 0 and no background.
	 */
	public SelectAlphaDialog() {
	}

	public SelectAlphaDialog(float yOffset, int alpha, Drawable background) {
		this.yOffset = yOffset;
		this.alpha = alpha;
		// newDrawable from the constant state gives a separate instance, so state changes here
		// don't reach the caller's drawable.
		if (background != null)
			this.background = background.getConstantState().newDrawable();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		// Only OK reports the value, while Cancel falls through to default, and both paths reach
		// dismiss.
		case R.id.alphaPickerOk:
			((MainActivity) this.getActivity()).onAlphaChanged(alphaBar.getProgress());
			break;
		default:
			break;
		}

		dismiss();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// remove title bar

		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		getDialog().getWindow().setGravity(Gravity.TOP | Gravity.CENTER);

		// set screen position
		WindowManager.LayoutParams wmlp = getDialog().getWindow()
				.getAttributes();

		// yOffset is truncated to whole pixels and, with TOP gravity, is measured down from the
		// top.
		wmlp.y = (int) yOffset;
		wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		getDialog().getWindow().setAttributes(wmlp);

		View view = inflater.inflate(R.layout.selectalphadialog, null);
		alphaBar = (SeekBar) view.findViewById(R.id.alphaPicker);
		// The max must come before the progress, because setProgress clamps to the current max,
		// which is 100 by default.
		alphaBar.setMax(255);
		alphaBar.setProgress(alpha);
		alphaBar.setOnSeekBarChangeListener(this);

		alphaBar.setThumb(getResources().getDrawable(
				R.drawable.seekbarthumbcustom));
		alphaBar.setProgressDrawable(getResources().getDrawable(
				R.drawable.seekbarprogresscustom));

		if (background != null)
			view.findViewById(R.id.alphaPickerLayout).setBackgroundDrawable(
					background);

		view.findViewById(R.id.alphaPickerCancel).setOnClickListener(this);
		view.findViewById(R.id.alphaPickerOk).setOnClickListener(this);

		return view;
	}

	/**
	 * Progress is read only when OK is clicked, so live changes need no handling.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// getDialog can be null when the fragment isn't shown as a dialog, so the resize is
		// guarded.
		if (getDialog() != null) {
			getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}

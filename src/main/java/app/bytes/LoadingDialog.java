/*
 * Builds a full-screen modal busy indicator: a transparent, title-less dialog that holds a
 * centered progress spinner over an optional image loaded from the assets. The user cannot cancel
 * it, and a back press is forwarded to the main activity instead.
 */
package app.bytes;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.IOException;
import java.io.InputStream;

import quarinex.wow.threetempo.MainActivity;

public class LoadingDialog extends Dialog {
	public LoadingDialog(Context ctx) {
		super(ctx, android.R.style.Theme_Translucent);
		setCancelable(false);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		
		FrameLayout backLayout = new FrameLayout(getContext());
		FrameLayout.LayoutParams layoutParam1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.TOP + Gravity.LEFT);
		ProgressBar progressBar = new ProgressBar(getContext());
		FrameLayout.LayoutParams layoutParam2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP + Gravity.LEFT);
		layoutParam2.gravity = Gravity.CENTER;
		progressBar.setLayoutParams(layoutParam2);

		try {
			// If the image asset cannot be opened, the IOException is only printed and the dialog
			// shows the spinner alone.
			InputStream is = ctx.getResources().getAssets().open("images/progress.png");
			if (is != null) {
				Drawable background = Drawable.createFromStream(is, "progress.png");
				ImageView imgView = new ImageView(getContext());
				imgView.setBackgroundDrawable(background);
				// The image is added before the spinner, so FrameLayout draws the spinner on top;
				// both views share the same centered layout params.
				backLayout.addView(imgView, layoutParam2);
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		progressBar.setIndeterminate(false);
		getWindow().setWindowAnimations(0);

		backLayout.setLayoutParams(layoutParam1);
		backLayout.addView(progressBar);
		setContentView(backLayout);
	}

	@Override
    public void onBackPressed() {
    	MainActivity.sharedActivity().onBackPressed();
    	// Because the dialog is not cancelable, the base Dialog handling does not dismiss it here.
    	super.onBackPressed();
    }
}

/*
 * Puts a platform button into the text-object base, which handles its text, while the constructor
 * sets its look and click.
 */
package axis.form.objects;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

import axis.common.fmProperties;
import axis.common.util.axImageManager;
import axis.form.util.ObjectUtils;

/**
 * A button showing m_data on its m_backImage (or its back colour); a click raises event 101.
 */
public class axButton extends axTextObject<Button> {

	public axButton(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect, new Button(context));
		// Case as typed, and no minimum size, so the form's rect alone sizes the button.
		m_text.setAllCaps(false);
		m_text.setMinWidth(0);
		m_text.setMinHeight(0);
		// With no image found the back is made transparent rather than left as the platform
		// button's own back.
		Drawable back = axImageManager.getImage(context, m_Prop.m_sdHome, m_Prop.m_backImage);
		if (back != null)
			m_text.setBackground(back);
		else
			m_text.setBackgroundColor(0);
		m_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click goes out through ObjectUtils as event 101 on this object.
				ObjectUtils.eventCall(axButton.this, 101);
			}
		});
	}
}

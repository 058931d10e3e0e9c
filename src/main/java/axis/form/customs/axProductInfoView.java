/*
 * Shows a product's text line and image for a code. lu_requestTR sends a request carrying the code
 * as a 12-character field, and the reply arrives through setData. dispatchInfoTR splits the reply
 * into a status byte, a 128-byte text field and trailing image bytes, then decodes the image and
 * scales it to the object's full width. The subView draws the text in a strip HEIGHT_TEXT pixels
 * tall and shows the image below it in a scroll view. The inner imageView reports m_nViewHeight as
 * its height, so the scroll range follows the image. About 100 ms after each reply, event 103 is
 * fired through the handler.
 */
package axis.form.customs;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.fmProperties.foLayoutProperties;
import axis.form.objects.axBox;
import axis.form.objects.base.axBaseLayout;
import axis.form.objects.base.axBaseObject;
import axis.form.util.ObjectUtils;

import app.bytes.TextUtils2;

import quarinex.wow.threetempo.MainActivity;

public class axProductInfoView extends axBaseObject
{
	private static final int TEXTCOLOR = (int) AxisColor.getColor(3, 100);

	private final int FONTSIZE_INFO = AxisFont.getInstance().getFontSizePixelsFromPoints(20);
	/**
	 * Height in pixels of the text strip at the top. The scroll area and the box outline start
	 * below it, so the visible image area is the object height minus this.
	 */
	private final int HEIGHT_TEXT = (int) AxisLayout.sharedLayout().convertToHeight(50);

	private final static int HANDLER_KEY_CHANGE = 990;

	/**
	 * Request identifier sent with the code. Replies are matched by TR_KEY in setData.
	 */
	private final static String TR_SJPG = "PIBOSJPG";
	private final static int TR_KEY = 1;

	private String m_strCode = null;
	private String m_strContent = null;

	private Drawable m_drawableProduct = null;

	private ScrollView m_scrollView = null;
	private imageView m_imageView = null;

	private Paint m_paintText = null;
	private Paint m_paintLine = null;

	/**
	 * Content height of imageView, read by its onMeasure. It starts as the visible scroll-area
	 * height; after a reply it becomes the larger of that and the scaled image height.
	 */
	private int m_nViewHeight = 0;
	/**
	 * Bounds for drawing the product image, set together with m_drawableProduct in dispatchInfoTR.
	 */
	private Rect m_rectImageView = null;

	private Handler m_pHandler = null;

	public axProductInfoView(Context context, foLayoutProperties properties, Rect rect)
	{
		super(context, properties, rect);

		m_nViewHeight = rect.height() - HEIGHT_TEXT;

		m_pView = new subView(context, properties, rect);
		// Created with no looper argument, so it handles messages on the looper of the thread that
		// constructs this object.
		m_pHandler = new Handler()
		{
			 @Override
			 public void handleMessage(Message msg)
			 {
				 super.handleMessage(msg);
				 
				 switch(msg.what)
				 {
				 	case HANDLER_KEY_CHANGE:
				 		{
				 			lu_onChangeEvent();
				 		}
				 		break;
				 }
			 }
		};
	}

	public void lu_onChangeEvent()
	{
		ObjectUtils.eventCall(this, 103);
	}

	private class subView extends axBaseLayout
	{
		public subView(Context context, foLayoutProperties layout_properties, Rect rect)
		{
			super(context, layout_properties, rect);

			initViews(context, layout_properties, rect);
		}

		@TargetApi(Build.VERSION_CODES.FROYO)
		private void initViews(Context context, foLayoutProperties layout_properties,Rect rect)
		{
			m_scrollView = new ScrollView(context);
			// The scroll view fills the object below the text strip: full width, height minus
			// HEIGHT_TEXT, pushed down by a top margin of the same amount.
			FrameLayout.LayoutParams layout_params = new FrameLayout.LayoutParams(rect.width(), (rect.height() - HEIGHT_TEXT), Gravity.LEFT | Gravity.TOP);
			layout_params.topMargin = HEIGHT_TEXT;
			m_scrollView.setLayoutParams(layout_params);

			m_scrollView.setVerticalFadingEdgeEnabled(false);

			addView(m_scrollView);

			m_imageView = new imageView(context);
			LinearLayout.LayoutParams img_layout_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			m_imageView.setLayoutParams(img_layout_params);
			m_scrollView.addView(m_imageView);

			Typeface face = AxisFont.getInstance().getFont(layout_properties.m_fontName, layout_properties.m_fontStyle, 0);

			m_paintText = new Paint();
			m_paintText.setAntiAlias(true);
			m_paintText.setTypeface(face);
			m_paintText.setColor(TEXTCOLOR);
			m_paintText.setTextSize(FONTSIZE_INFO);

			m_paintLine = new Paint();
			m_paintLine.setColor(Color.BLACK);

			setBackgroundColor(Color.TRANSPARENT);

			// A separate box object outlines the same area as the scroll view, from HEIGHT_TEXT
			// down to the bottom of the object.
			foLayoutProperties pro = new foLayoutProperties();
			Rect boxRect = pro.m_rect = new Rect(0, HEIGHT_TEXT, rect.width(), rect.height());
			pro.m_lineThick = 1;
			pro.m_paintColor = 2;
			pro.m_properties = 2;

			axBox box = new axBox(context, pro, boxRect);
			addView(box.getView());
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			// Text is drawn only after a reply has set m_strContent; before that the strip stays
			// empty.
			if(ObjectUtils.isStringExist(m_strContent))
			{
				ObjectUtils.drawText(canvas, m_paintText, m_strContent, 0, 0, axProductInfoView.this.m_Rect.width(), HEIGHT_TEXT, 0.0f, 1, false);
			}
		}
	}
	
	@Override
	public void setData(byte[] data, int size, int key)
	{
		switch(key)
		{
			case TR_KEY:
				{
					dispatchInfoTR(data, size);
					// The change event is posted even when dispatchInfoTR hit an error, because
					// that method catches its own exceptions.
					m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_CHANGE, 100);
				}
				break;
		}
	}

	// 제품이미지 응답생성 함수
	private void dispatchInfoTR(byte[] data, int size)
	{
		try
		{
			// A first byte of N marks a failed reply. The throw skips all updates, so the previous
			// text and image stay shown.
			if(TextUtils2.getSubByteToString(data, 0, 1).trim().equals("N"))
				throw new Exception("Receive Data Error");

			// Bytes 1 to 128 hold the text and the image starts at offset 129. A reply shorter
			// than 129 bytes makes the array size below negative, and that exception is caught
			// like any other.
			m_strContent = TextUtils2.getSubByteToString(data, 1,  128).trim();

			int imageLength = size - 129;
			byte[] imageData = new byte[imageLength];
			for(int i=0;i < imageLength; i++)
				imageData[i] = data[129 + i];

			m_drawableProduct = new BitmapDrawable(m_imageView.getResources(), BitmapFactory.decodeByteArray(imageData, 0, imageData.length));

			m_rectImageView = null;
			// This is the visible height of the scroll area. Example: with an object 400 by 650
			// and a 50-pixel strip it is 600, and a 200 by 300 image is scaled to 400 by 600.
			int viewWidth = m_Rect.height() - HEIGHT_TEXT;
			int imgWidth = m_Rect.width();
			int imgHeight = (int) (imgWidth * ((float) m_drawableProduct.getMinimumHeight() /(float) m_drawableProduct.getMinimumWidth()));

			m_rectImageView = new Rect(0, 0, imgWidth + 0, imgHeight + 0);
			// In that example both values are 600, so nothing scrolls. A 200 by 400 image would
			// give 800, and the view would scroll by 200.
			m_nViewHeight  = viewWidth > imgHeight ? viewWidth : imgHeight;

			// onMeasure ignores the specs, so this only refreshes the measured size from the new
			// m_nViewHeight; the layout request lets the scroll view take the new height.
			m_imageView.measure(0, 0);
			m_imageView.requestLayout();

			((subView) m_pView).postInvalidate();
			m_imageView.postInvalidate();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		// Runs after the try block whether or not it failed, turning the log back on after
		// requestInfoTR turned it off.
		MainActivity.sharedActivity().setTrLogState(true);
	}

	private class imageView extends View
	{
		public imageView(Context context)
		{
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			// Nothing is drawn until the first successful reply sets the drawable.
			if(m_drawableProduct != null)
			{
				m_drawableProduct.setBounds(m_rectImageView);
				m_drawableProduct.draw(canvas);
			}
		}
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
			// Ignores the parent's specs. The width is the object width and the height is the
			// value computed in dispatchInfoTR.
			setMeasuredDimension(m_Rect.width(), m_nViewHeight);
		}
	}

	// request의 역활, 필요한 조회 데이터 셋팅
	public void lu_requestTR(String code)
	{
		this.m_strCode = code;
		requestInfoTR();
	}

	private void requestInfoTR()
	{
		// TR 송신시 TR Log 보여지기를 Block 한다.
		MainActivity.sharedActivity().setTrLogState(false);

		StringBuffer sb = new StringBuffer();
		// The code becomes a fixed 12-character field that forms the whole request body. Replies
		// under TR_KEY are handled in setData.
		sb.append(ObjectUtils.convertStringToNString(m_strCode, 12, true));

		TextUtils2.requestTRforForm(m_pSelf, TR_KEY, TR_SJPG, sb.toString().getBytes(), 0);
	}
	
	@Override
	public void free() 
	{
		super.free();
	}
}

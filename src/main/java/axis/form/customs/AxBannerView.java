/*
 * Shows a banner inside a form area as either a downloaded image or web content, switching between
 * an ImageView and a WebView that share one fixed-size frame. The frame is built from the layout
 * properties in the constructor, and the initial URL comes from the same property string. Images
 * download on a background thread; the result or a retry request goes back through a Handler that
 * applies the bitmap or tries again. Link taps in the WebView are intercepted: http links have
 * empty device and user query parameters filled in and go to the main activity, and the app's own
 * scheme starts an explicit intent. Text zoom keeps an index into a five-step text-size table.
 */
package axis.form.customs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import axis.common.AxisColor;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.common.util.axRepository;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;
import axis.services.login.axLogin;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import quarinex.wow.threetempo.MainActivity;

/**
 * Form control whose only working view is the frame returned by getView; most grid and data
 * overrides are empty or return constants.
 */
public class AxBannerView extends AxisForm
{
	/**
	 * Ordered smallest to largest so the zoom methods can step the index by one.
	 */
	private static final WebSettings.TextSize[] TEXT_SIZE = { WebSettings.TextSize.SMALLEST, WebSettings.TextSize.SMALLER,
		WebSettings.TextSize.NORMAL, WebSettings.TextSize.LARGER, WebSettings.TextSize.LARGEST };
	private static final String PROP_URL = "Url";
	private static final int HM_LOADBITMAP = 0;
	private static final int HM_SETBITMAP = 1;
	/**
	 * Cap on attempts for one image: the counter climbs on each failure and reloading stops once
	 * it reaches this value.
	 */
	private static final int MAX_RETRYCOUNT = 5;

	private Context m_pContext = null;
	private Rect m_Rect = null;
	private boolean m_bVisible = true;
	private FrameLayout m_pFrameView = null;
	private RelativeLayout m_pLayoutView = null;
	private WebView m_pWebView = null;
	private ImageView m_pImageView = null;
	private String m_strUrl = "";
	private Bitmap m_bitmap = null;
	/**
	 * URL of the most recent image request, compared by the download thread so results from an
	 * older request are dropped.
	 */
	private String m_strImgUrl = "";
	private Handler m_pHandler = null;
	/**
	 * Failure count for the current image, set back to zero only when a bitmap arrives.
	 */
	private int m_nRetryCount = 0;

	/**
	 * Starts at 5 / 2 + 1 = 3, the LARGER entry; resizeContents falls back to the same index when
	 * it is out of range.
	 */
	private int m_nTextSizeIndex = TEXT_SIZE.length / 2 + 1;

	public AxBannerView(Context context, fmProperties.foLayoutProperties index, Rect bounds)
	{
		super(context, index, bounds);

		m_pContext = context;
		m_Rect = bounds;

		// Created without a looper argument, so messages run on the thread that builds this view,
		// where the ImageView may be touched.
		m_pHandler = new Handler()
		{
			@Override
			public void dispatchMessage(Message msg)
			{
				super.dispatchMessage(msg);

				switch (msg.what)
				{
					case HM_LOADBITMAP:
						{
							++m_nRetryCount;
							// With a cap of 5 the initial attempt plus four retries run: failures
							// 1 to 4 reload, and the fifth stops.
							if (m_nRetryCount < MAX_RETRYCOUNT)
								loadImage(m_strImgUrl);
						}
						break;

					case HM_SETBITMAP:
						{
							m_nRetryCount = 0;
							m_bitmap = (Bitmap) msg.obj;
							if (m_pImageView != null && m_bitmap != null)
								m_pImageView.setImageBitmap(m_bitmap);
						}
						break;
				}
			}
		};
		// after the handler, which the image loading started here reports to
		setProperties(index);
	}

	// Replaces NUL bytes with a line break and a '.' after the KSC5601 byte pair -76,-39 with two line breaks
	private String convertNull(byte[] in) 
	{
		// First pass sizes the output for the worst case: each NUL grows by 5 to six bytes, and
		// each '.' by 12 to thirteen, even if it is not preceded by the pair.
		int out_total = in.length;

		for (int j = 0; j < in.length; j++)
		{
			if (in[j] == 0)
				out_total += 5;
			else if (in[j] == '.')
				out_total += 12;
		}
		
		byte[] out = new byte[out_total];
		int i_out = 0;
		// Second pass writes the output; a '.' that is not preceded by the pair, or sits in the
		// first two bytes, is copied unchanged.
		for (int i = 0; i < in.length; i++)
		{
			if (in[i] == 0)
			{
				out[i_out++] = '<';
				out[i_out++] = 'b';
				out[i_out++] = 'r';
				out[i_out++] = ' ';
				out[i_out++] = '/';
				out[i_out++] = '>';
			}
			else
			{
				if (in[i] == '.')
				{
					if (i >= 2 && in[i - 2] == -76 && in[i - 1] == -39)
					{
						out[i_out++] = '.';
						out[i_out++] = '<';
						out[i_out++] = 'b';
						out[i_out++] = 'r';
						out[i_out++] = ' ';
						out[i_out++] = '/';
						out[i_out++] = '>';
						out[i_out++] = '<';
						out[i_out++] = 'b';
						out[i_out++] = 'r';
						out[i_out++] = ' ';
						out[i_out++] = '/';
						out[i_out++] = '>';
					}
					else
					{
						out[i_out++] = in[i];
					}
				}
				else
				{
					out[i_out++] = in[i];
				}
			}
		}

		// Only the i_out bytes actually written are decoded, for example {'a', 0, 'b'} gives "a<br
		// />b" from an 8-byte buffer.
		return getSubByteToString(out, 0, i_out);
	}

	/**
	 * Blocking download and decode, so it must run off the UI thread; every failure is caught and
	 * reported as a null bitmap.
	 */
	private Bitmap getImageFromURL(String url)
	{
		Bitmap bitmap = null;
		InputStream is = null;
		BufferedInputStream bis = null;

		try
		{
			URL imgUrl = new URL(url);

			HttpURLConnection connection = (HttpURLConnection) imgUrl.openConnection();
			try
			{
				connection.connect();
				int nSize = connection.getContentLength();
				is = connection.getInputStream();
				// When the server reports a length, the buffer is sized to the whole body.
				bis = nSize > 0 ? new BufferedInputStream(is, nSize) : new BufferedInputStream(is);
				bitmap = BitmapFactory.decodeStream(bis);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (bis != null)
				{
					try
					{
						bis.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
				if (connection != null)
					connection.disconnect();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * Copies length bytes from start and decodes them as MS949; returns null when the range
	 * overruns the source, when length is below 1, or when the charset is missing.
	 */
	private String getSubByteToString(byte[] src, int start, int length)
	{
		if (src.length < start + length)
			return null;

		if (length < 1)
			return null;

		byte[] dest = new byte[length];

		for (int i = start; i < start + length; i++)
			dest[i - start] = src[i];
		try
		{
			return new String(dest, "MS949");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Records the URL before starting the thread so the staleness check in the finally block
	 * compares against the latest request.
	 */
	private void loadImage(final String url)
	{
		m_strImgUrl = url;

		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				Bitmap bitmap = null;
				try
				{
					try
					{
						bitmap = getImageFromURL(url);
					}
					catch (Exception e)
					{
						e.printStackTrace();

						if (m_pHandler != null)
							m_pHandler.sendEmptyMessageDelayed(HM_LOADBITMAP, 10);
					}
				}
				finally
				{
					// Posts only when this thread's URL is still the current one and the view has
					// not been freed, then hands either the bitmap or a retry to the handler.
					if (m_pHandler != null && url.equals(m_strImgUrl))
					{
						if (bitmap != null)
						{
							m_pHandler.sendMessageDelayed(m_pHandler.obtainMessage(HM_SETBITMAP, bitmap), 10);
						}
						else
						{
							m_pHandler.sendEmptyMessageDelayed(HM_LOADBITMAP, 10);
						}
					}
				}
			}
		}).start();
	}

	/**
	 * Rewrites an http URL's query: each parameter that is exactly "devk=", "nick=", "phno=" or
	 * "ver=" gets the device UUID, stored login ID, phone number or login ID number appended, and
	 * other parameters are copied as they are.
	 */
	public static String onUrlLoading(String strUrl)
	{
		String szUrl = strUrl;

		if (szUrl.contains("http"))
		{
			int nStart = szUrl.indexOf("?");
			if (nStart > 0 && ++nStart < szUrl.length())
			{
				String szNewUrl = szUrl.substring(0, nStart);
				String szParam = szUrl.substring(nStart);
				String[] arParam = szParam.split("&");
				if (arParam.length > 0)
				{
					for (int i=0; i<arParam.length; ++i)
					{
						String szParamKey = "";

						if (arParam[i].equals("devk="))
						{
							szParamKey = MainActivity.sharedActivity().getConfigure().getUUID();
							// Parameters are joined with '&' except before the first one, which
							// follows the '?' directly.
							if (i != 0)		szNewUrl += "&";
							szNewUrl += arParam[i]+szParamKey;
						}
						else if (arParam[i].equals("nick="))
						{
							szParamKey = axRepository.getInstance("ThreeTempo").getValue("SAVE_KEY", "LOGIN", "keyLoginID");
							if (i != 0)		szNewUrl += "&";
							szNewUrl += arParam[i]+szParamKey;
						}
						else if (arParam[i].equals("phno="))
						{
							szParamKey = MainActivity.sharedActivity().getConfigure().getMyPhoneNumber();
							if (i != 0)		szNewUrl += "&";
							szNewUrl += arParam[i]+szParamKey;
						}
						else if (arParam[i].equals("ver="))
						{
							szParamKey = axLogin.sharedService().lu_getidNo();
							if (i != 0)		szNewUrl += "&";
							szNewUrl += arParam[i]+szParamKey;
						}
						else
						{
							if (i != 0)		szNewUrl += "&";
							szNewUrl += arParam[i];
						}
					}
					szUrl = szNewUrl.trim();
				}
			}
		}

		return szUrl.trim();
	}

	private void resizeContents()
	{
		// Clamps a bad index back to the middle-large default before indexing the table; needs the
		// WebView created in setProperties.
		if (m_nTextSizeIndex < 0 || m_nTextSizeIndex >= TEXT_SIZE.length)
			m_nTextSizeIndex = TEXT_SIZE.length / 2 + 1;

		m_pWebView.getSettings().setTextSize(TEXT_SIZE[m_nTextSizeIndex]);
	}

	private void setProperties(fmProperties.foLayoutProperties props)
	{
		if (ObjectUtils.isStringExist(props.m_data))
		{
			try
			{
				String[] properties = props.m_data.split(":");

				for (int i = 0; i < properties.length; i++)
				{
					// Scans for a "Url" key among the ':'-separated "key=value" pieces.
					String[] splitValue = properties[i].split("=");
					if (splitValue.length > 1)
					{
						if (splitValue[0].equals(PROP_URL)) // the URL is the rest of the data, ':' included
							m_strUrl = props.m_data.substring(props.m_data.indexOf(PROP_URL + "=") + PROP_URL.length() + 1);
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		// The outer frame takes the bounds' width and height; the inner layout fills it and
		// carries the background colour from the properties.
		m_pFrameView = new FrameLayout(m_pContext);
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(m_Rect.width(), m_Rect.height(), Gravity.LEFT
			| Gravity.TOP);
		flp.setMargins(0, 0, 0, 0);
		m_pFrameView.setLayoutParams(flp);

		m_pLayoutView = new RelativeLayout(m_pContext);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);
		rlp.setMargins(0, 0, 0, 0);
		m_pLayoutView.setLayoutParams(rlp);
		m_pLayoutView.setGravity(Gravity.LEFT | Gravity.TOP);
		m_pLayoutView.setBackgroundColor(AxisColor.getARGB((int) props.m_paintColor));

		//  WebView를 생성하고 m_pLayoutView에 추가한다
		m_pWebView = new WebView(m_pContext);
		FrameLayout.LayoutParams flpWeb = new FrameLayout.LayoutParams(m_Rect.width(), m_Rect.height(), Gravity.LEFT
			| Gravity.TOP);
		flpWeb.setMargins(0, 0, 0, 0);
		m_pWebView.setLayoutParams(flpWeb);
		m_pWebView.setVerticalScrollBarEnabled(false);
		m_pWebView.setHorizontalScrollBarEnabled(false);
		m_pWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		m_pWebView.getSettings().setJavaScriptEnabled(true);
		m_pWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		m_pWebView.getSettings().setGeolocationEnabled(false);
		m_pWebView.getSettings().setBuiltInZoomControls(false);
		m_pWebView.getSettings().setDomStorageEnabled(true);
		// Both children start hidden; lu_loadUrl shows whichever one the URL calls for.
		m_pWebView.setVisibility(View.GONE);
		m_pWebView.setWebViewClient(new BannerWebViewClient());
		m_pLayoutView.addView(m_pWebView);

		//  ImageView를 생성하고 m_pLayoutView에 추가한다
		m_pImageView = new ImageView(m_pContext);
		RelativeLayout.LayoutParams rlpIv = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);
		rlpIv.setMargins(0, 0, 0, 0);
		rlpIv.addRule(RelativeLayout.CENTER_IN_PARENT);
		m_pImageView.setLayoutParams(rlpIv);
		m_pImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		m_pImageView.setVisibility(View.GONE);
		m_pLayoutView.addView(m_pImageView);

		m_pFrameView.addView(m_pLayoutView);

		// Runs after the views exist, since lu_loadUrl does nothing to a null view.
		lu_loadUrl(m_strUrl);
	}

	/**
	 * Keeps banner clicks out of the banner itself: http links open in the main activity, and the
	 * app scheme becomes an activity intent.
	 */
	class BannerWebViewClient extends WebViewClient {
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) 
	    {
	    	/**
			 * stockwin 디프링크
			 */
		    if ( url.equals("move://join") ) {
		    	url = "stockwin://com.quarinex.stockwindow?scrno=1200&tabno=1&etc=2";
		    }
	    	
			// Any URL containing "http" is passed through onUrlLoading and returned as handled, so
			// the banner WebView never navigates to it.
			if ( url.contains("http") )
			{
				MainActivity.sharedActivity().loadUrl(onUrlLoading(url));
				return true;
			}
			else if ( url.startsWith("stockwin://com.quarinex.stockwindow") )
			{
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				String szClassName = m_pContext.getPackageName();
				intent.setClassName(szClassName, szClassName+".main.MainActivity");
				String szData = "";
				// Copies the query string after '?' into the intent data as
				// "<package>.main.MainActivity?<query>", or an empty query when none follows.
				int nStart = url.indexOf("?");
				if ( nStart > 0 && ++nStart < url.length() )
					szData = url.substring(nStart);
				intent.setData(Uri.parse(szClassName+".main.MainActivity?"+szData));
				MainActivity.sharedActivity().ActivityStart(intent);

				return true;
			}
			
			// Other schemes fall through and the WebView loads them itself.
			return false;
	    }
	    
	    @Override    
		public void onPageFinished(WebView view, String url)
		{
	    	super.onPageFinished(view, url);
		}
	}

	public boolean lu_getvisible()
	{
		return false;
	}

	/**
	 * Chooses the view by file suffix, case-sensitively: "a/b.png" has length 7 and ".png" at
	 * index 3 = 7 - 4, so it downloads as an image, while ".PNG" or any other ending loads in the
	 * WebView.
	 */
	public void lu_loadUrl(String value)
	{
		if (value == null || value.trim().length() < 1)
			return;

		m_strUrl = value.trim();

		if (value.lastIndexOf(".bmp") == value.length() - 4 || value.lastIndexOf(".jpg") == value.length() - 4
			|| value.lastIndexOf(".png") == value.length() - 4)
		{
			if (m_pWebView != null)
				m_pWebView.setVisibility(View.GONE);

			if (m_pImageView != null)
			{
				loadImage(value);
				// The image view is shown at once, and the bitmap appears later when the handler
				// receives it.
				m_pImageView.setVisibility(View.VISIBLE);
			}			
		}
		else
		{
			if (m_pImageView != null)
				m_pImageView.setVisibility(View.GONE);

			if (m_pWebView != null)
			{
				m_pWebView.loadUrl(m_strUrl);
				m_pWebView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Takes either an image URL, handled as in lu_loadUrl, or body text that is rendered as an
	 * HTML page in the WebView.
	 */
	public void lu_setContents(String value, int wrap)
	{
		if (value == null || value.trim().length() < 1)
			return;

		value = value.trim();

		if (value.lastIndexOf(".bmp") == value.length() - 4 || value.lastIndexOf(".jpg") == value.length() - 4
			|| value.lastIndexOf(".png") == value.length() - 4)
		{
			if (m_pWebView != null)
				m_pWebView.setVisibility(View.GONE);

			if (m_pImageView != null)
			{
				loadImage(value);
				m_pImageView.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			if (m_pWebView != null)
				m_pWebView.setVisibility(View.VISIBLE);

			if (m_pImageView != null)
				m_pImageView.setVisibility(View.GONE);

			try
			{
				// Round-trips through KSC5601 bytes so convertNull can insert the line breaks; if
				// the charset is missing, the trimmed text is used unchanged.
				value = convertNull(value.getBytes("KSC5601"));
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}

			try
			{
				// The text goes inside a fixed html/body wrapper, so markup in the value is
				// rendered as HTML.
				m_pWebView.loadDataWithBaseURL("http:// .bannerhost.example", "<html><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8' /></head><body>" + value + "</body></html>", "text/html", "CP949", null);
			}
			catch (Exception e)
			{
				// On failure the page is replaced with a fixed placeholder body instead of being
				// left stale.
				m_pWebView.loadDataWithBaseURL("http://www.bannerhost.example",
					("<html><head>" 
						+ "<meta http-equiv='Content-Type' content='text/html; charset=utf-8' />" 
						+ "</head>" 
						+ "<body>내용이 없습니다.</body></html>").toString(), "text/html", "UTF-8", null);
				e.printStackTrace();
			}

			// Reapplies the current zoom step, since new content would otherwise show at the
			// WebView's default text size.
			resizeContents();
		}
	}

	public void lu_setNoticeNo(String szNoticeNo)
	{
	}

	/**
	 * Hides or shows the inner layout, and so both children together; the null check skips the
	 * call once free has cleared the views.
	 */
	public void lu_setvisible(boolean bVisible)
	{
		if (m_pImageView == null)
			return;

		m_bVisible = bVisible;

		if (m_bVisible == true)
		{
			m_pImageView.invalidate();
			m_pLayoutView.setVisibility(View.VISIBLE);
		}
		else
		{
			m_pLayoutView.setVisibility(View.GONE);
		}
	}

	/**
	 * Steps up one size, capped at the last entry, and applies the result at once.
	 */
	public void lu_zoomIn()
	{
		if (m_nTextSizeIndex < TEXT_SIZE.length - 1)
			++m_nTextSizeIndex;

		resizeContents();
	}

	public void lu_zoomOut()
	{
		if (m_nTextSizeIndex > 0)
			--m_nTextSizeIndex;

		resizeContents();
	}

	@Override
	public void clear()
	{
	}

	/**
	 * Drops all references; clearing the handler makes running downloads skip their post-back in
	 * the finally block.
	 */
	@Override
	public void free()
	{
		m_pContext = null;
		m_Rect = null;
		m_pFrameView = null;
		m_pLayoutView = null;

		m_pWebView = null;
		m_pImageView = null;
		m_bitmap = null;

		m_pHandler = null;
	}

	@Override
	public long getBackColor()
	{
		return 0;
	}

	@Override
	public int getColCount()
	{
		return 0;
	}

	@Override
	public String getData()
	{
		return null;
	}

	@Override
	public String getGridHeader()
	{
		return null;
	}

	@Override
	public int getGridHeaderLength()
	{
		return 0;
	}

	@Override
	public String getItemData(int x, int xLen)
	{
		return null;
	}

	@Override
	public Rect getRect(boolean bOrigin)
	{
		return null;
	}

	@Override
	public int getRowCount()
	{
		return 0;
	}

	@Override
	public long getTextColor()
	{
		return 0;
	}

	@Override
	public int getValidRowCount()
	{
		return 0;
	}

	/**
	 * The frame built in setProperties is the root view that the form places on screen.
	 */
	@Override
	public View getView()
	{
		return (m_pFrameView);
	}

	@Override
	public void insert(int width, String height)
	{
	}

	@Override
	public boolean isEnable()
	{
		return false;
	}

	@Override
	public boolean isVisible()
	{
		return false;
	}

	@Override
	public void pushData(String value)
	{
	}

	@Override
	public void pushItemData(String value, int xRow, int xCol)
	{
	}

	@Override
	public void pushObject(String key, ArrayList<AxisPush> inputs, AxisPush page)
	{
	}

	@Override
	public void refresh()
	{
	}

	@Override
	public void reload()
	{
	}

	@Override
	public void remove(int width)
	{
	}

	@Override
	public void setAllData(String data)
	{
	}

	@Override
	public void setBackColor(long backColor)
	{
	}

	@Override
	public void setData(String strEncSock, boolean bConvert)
	{
	}

	@Override
	public void setData(byte[] pSource, int xLen, int xSrc)
	{
	}

	@Override
	public void setDomino()
	{
	}

	@Override
	public void setEnable(boolean enable)
	{
	}

	@Override
	public void setFocus()
	{
	}

	@Override
	public void setGridHeader(String cInfo)
	{
	}

	@Override
	public void setItemData(String data, int xRow, int xCol, boolean sub)
	{
	}

	@Override
	public void setLayout(Rect rect, boolean bOnlySize)
	{
	}

	@Override
	public void setRect(Rect rect)
	{
	}

	@Override
	public void setTextColor(long textColor)
	{
	}

	@Override
	public void setVisible(boolean bVisible)
	{
	}

	@Override
	public void timeout(int name)
	{
	}
}

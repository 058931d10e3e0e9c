/*
 * Hosts a server-defined form inside a frame container and runs a paged list, a video player and a
 * still image on top of it. The constructor builds the container and posts a handler message; when
 * that message runs, the form is attached and its named objects are looked up and wired. A trigger
 * whose source ends in "refresh" clears the list and requests page "0001". Replies come in through
 * onStream and are parsed on the handler into the shared RecordList singleton, which the adapter
 * reads directly. When the last row is bound, the next page is requested while the reply's
 * continuation flag is "Y"; the m_bSend flag blocks new requests until a reply has been handled.
 */
package axis.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.AxisStream;
import axis.custom.define.AxisCustom;
import axis.form.customs.AxNetworkImageView;
import axis.form.customs.AxVideoView;
import axis.form.customs.axListView;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.util.ObjectUtils;

import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.NetworkImageView;

import app.bytes.TextUtils2;
import app.bytes.RecordList;
import app.config.ServerRecordAlt;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import quarinex.wow.threetempo.MainActivity;
import quarinex.wow.threetempo.R;

/**
 * m_custom comes from AxisCustom and acts as the host: it creates the form view, attaches the
 * form, resolves objects by name and sends requests.
 */
public class StockCounselView extends AxisCustom
{
	/**
	 * Form ID attached in getObjects; the object names below must exist in this form.
	 */
	private static final String FORM_NAME = "HH170000";
	/**
	 * Default video source. The live, play and list-reply paths all pass it to setVideo.
	 */
	private static final String LIVE_URI = "rtsp://cdnmlive.wowtv.co.kr/wowmo_stockwindow/livestream";
	private static final String FONT_NAME = "나눔바른고딕";

	/**
	 * Each key maps to one case in handleMessage.
	 */
	private static final int HANDLER_KEY_CREATE_VIEW = 1;
	private static final int HANDLER_KEY_LIST_SEARCH_FIRST_SEND = 2;
	private static final int HANDLER_KEY_LIST_SEARCH_NEXT_SEND = 3;
	private static final int HANDLER_KEY_LIST_SEARCH = 4;
	private static final int HANDLER_KEY_VIDEO_PLAY = 5;
	private static final int HANDLER_KEY_IMAGE_HEAD = 6;
	private static final int HANDLER_KEY_IMAGE_SHOW = 7;
	/**
	 * Handler delays in milliseconds. onVideoPlay also uses IMAGE_HEAD (500) as a
	 * playback-position threshold.
	 */
	private static final int HANDLER_DELAYED_TIME_VIDEO_PLAY = 1000;
	private static final int HANDLER_DELAYED_TIME_IMAGE_HEAD = 500;
	private static final int HANDLER_DELAYED_TIME_IMAGE_SHOW = 200;

	/**
	 * Unit byte that tags list requests; onStream uses it to pick out their replies.
	 */
	private static final byte TRKEY_LIST_SEARCH = 0x10;
	private static final String TR_PITOSTAD = "PITOSTAD";

	/**
	 * Object names resolved through getObject with the attached form's index.
	 */
	private static final String m_strLive = "btLive";
	private static final String m_strVideo = "ctVideo";
	private static final String m_strImage = "ctImage";
	private static final String m_strPlay = "btPlay";
	private static final String m_strStop = "btStop";
	private static final String m_strListView = "ojListView";
	private static final String m_strPaid = "btPaid";

	private Context m_pContext = null;
	private Rect m_pRect = null;
	private FrameLayout m_pSubView = null;

	/**
	 * Set by createView in getObjects and passed to closeView in free; stays -1 until the form is
	 * created.
	 */
	private int m_nFormIndex = -1;
	private axButton m_pLive = null;
	private AxVideoView m_pVideo = null;
	private AxNetworkImageView m_pImage = null;
	private axButton m_pPlay = null;
	private axButton m_pStop = null;
	private axListView m_pList = null;
	private axAlarmCodeAdapter m_pAdapter = null;
	private axButton m_pPaid = null;

	/**
	 * Design-unit sizes are converted once per instance through the shared AxisLayout.
	 */
	private final int NAME_LAYOUT_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(120.0f);
	private final int NAME_LAYOUT_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(15.0f);
	private final int NAME_LAYOUT_RIGHT = (int)AxisLayout.sharedLayout().convertToWidth(15.0f);
	private final int NAME_LINE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(2.0f);
	private final int THUMBNAIL_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(100.0f);
	private final int THUMBNAIL_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(100.0f);
	private final int NAME_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(10.0f);
	private final int NAME_RIGHT = (int)AxisLayout.sharedLayout().convertToWidth(10.0f);
	private final int NAME_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(282.0f);
	private final int DATE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(120.0f);

	/**
	 * Point sizes converted to pixels, so the row TextViews apply them with COMPLEX_UNIT_PX and no
	 * further scaling.
	 */
	private final int FONT_SIZE_NAME = AxisFont.getInstance().getFontSizePixelsFromPoints(24);
	private final int FONT_SIZE_NAME_DATE = AxisFont.getInstance().getFontSizePixelsFromPoints(20);
	private Typeface m_pTypeFace = null;

	private Handler m_pHandler = null;
	/**
	 * Set when a request goes out. Cleared after a reply is parsed or rejected as short or empty.
	 * While set, first-page and next-page requests return early.
	 */
	private boolean m_bSend = false;
	private boolean m_bPopup = false;
	/**
	 * The image URL from the last reply header, which the live and play buttons reuse. m_strCont
	 * and m_strPgno hold that reply's continuation flag and page. m_strReqPgno holds the page last
	 * requested.
	 */
	private String m_strIUrl = "";
	private String m_strCont = "";
	private String m_strPgno = "";
	private String m_strReqPgno = "";

	/**
	 * initialize must run first because it creates the handler. The form is attached only when
	 * CREATE_VIEW is handled, not inside the constructor.
	 */
	public StockCounselView(Context pContext, Rect pRect) {
		super(pContext, pRect);

		initialize();
		subViewSetting(pContext, pRect);

		m_pHandler.sendEmptyMessage(HANDLER_KEY_CREATE_VIEW);

		// Paired with stopCustomFormTrack in free.
		MainActivity.sharedActivity().getManagementScreen().startCustomFormTrack(StockCounselView.this);
	}

	private void initialize() {
		m_pTypeFace = AxisFont.getInstance().getFont(FONT_NAME, Typeface.NORMAL, 0);
		// Derives a NORMAL-style face from the looked-up font; every row shares it.
		m_pTypeFace = Typeface.create(m_pTypeFace, Typeface.NORMAL);

		// The no-argument Handler binds to the constructing thread's Looper, so parsing, requests
		// and view updates all run on that thread.
		m_pHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case HANDLER_KEY_CREATE_VIEW:
						getObjects();
						break;
					case HANDLER_KEY_LIST_SEARCH_FIRST_SEND:
						// Clearing the flag first means a refresh always sends a new first-page
						// request, even if an earlier request has not been answered.
						m_bSend = false;

						lu_requestTR_ListSearchFirst();
						break;
					case HANDLER_KEY_LIST_SEARCH_NEXT_SEND:
						lu_requestTR_ListSearchNext();
						break;
					case HANDLER_KEY_LIST_SEARCH:
						dispatchTR_ListSearch((byte[])msg.obj);
						break;
					case HANDLER_KEY_VIDEO_PLAY:
						onVideoPlay();
						break;
					case HANDLER_KEY_IMAGE_HEAD:
						onImageHide();
						break;
					case HANDLER_KEY_IMAGE_SHOW:
						onImageShow();
						break;
				}
			}
		};
	}

	/**
	 * Stores the context and rect that getObjects and the rows use later. The container takes the
	 * rect's size and is offset by its left and top through margins.
	 */
	public void subViewSetting(Context pContext, Rect pRect) {
		m_pContext = pContext;
		m_pRect = pRect;

		m_pSubView = new FrameLayout(m_pContext);

		FrameLayout.LayoutParams Params = new FrameLayout.LayoutParams(m_pRect.width(), m_pRect.height(), Gravity.TOP | Gravity.LEFT);
		Params.setMargins(m_pRect.left, m_pRect.top, 0, 0);

		m_pSubView.setLayoutParams(Params);
		m_pSubView.setBackgroundColor((int)AxisColor.getColor(0));
	}

	private AxisForm getObject(int nIndex, String strName) {
		// 133: ask the form host for the named object
		Message Msg = new Message();
		Msg.what = 133;
		Msg.obj = strName;
		Msg.arg1 = nIndex;
		m_custom.OnMessage(Msg);

		// The host replaces obj with the found object; if obj is anything else, such as the name
		// string, the lookup failed.
		if(Msg.obj instanceof AxisForm)
			return (AxisForm)Msg.obj;

		return null;
	}

	/**
	 * Returns early if there is no container or the form does not attach, which leaves every
	 * object field null; the uses of these fields in the handlers and helpers check for null. Each
	 * lookup is cast to the type the form is expected to hold.
	 */
	private void getObjects() {
		if(m_pSubView == null) return;

		m_nFormIndex = m_custom.createView(m_pRect, m_pSubView);
		if(m_custom.attachForm(m_nFormIndex, FORM_NAME) == false) return;

		m_pLive = (axButton)getObject(m_nFormIndex, m_strLive);
		if(m_pLive != null) {
			// The interface requires the remaining methods; they return neutral values. Only event
			// 101 in OnObject does any work.
			m_pLive.setOnObjectEventListener(new AxisForm.OnObjectEventListener() {
				@Override
				public Message OnObject(Message msg, Object obj) {
					// 101: click event
					if(msg.what == 101) {
						onLiveClick();
					}

					return null;
				}

				@Override
				public boolean getWait() {
					return false;
				}

				@Override
				public int createView(Rect pOutsize, ViewGroup pContainer) {
					return 0;
				}

				@Override
				public void closeView(int nIndex, ViewGroup pContainer) {
				}

				@Override
				public Object getObject(String strName) {
					return null;
				}

				@Override
				public boolean attachForm(int nIndex, String strIDCODE) {
					return false;
				}
			});
		}

		m_pVideo = (AxVideoView)getObject(m_nFormIndex, m_strVideo);
		if(m_pVideo != null) {
			// Starts as a live stream at the default address. Each list reply resets this through
			// setVideo.
			m_pVideo.lu_setLive(true);
			m_pVideo.lu_setVideoUrl(LIVE_URI);
		}

		m_pImage = (AxNetworkImageView)getObject(m_nFormIndex, m_strImage);
		if(m_pImage != null) {
			// Stays hidden until a list reply schedules IMAGE_SHOW.
			m_pImage.lu_setVisible(false);
		}

		m_pPlay = (axButton)getObject(m_nFormIndex, m_strPlay);
		if(m_pPlay != null) {
			m_pPlay.setOnObjectEventListener(new AxisForm.OnObjectEventListener() {
				@Override
				public Message OnObject(Message msg, Object obj) {
					if(msg.what == 101) {
						onPlayClick();
					}

					return null;
				}

				@Override
				public boolean getWait() {
					return false;
				}

				@Override
				public int createView(Rect pOutsize, ViewGroup pContainer) {
					return 0;
				}

				@Override
				public void closeView(int nIndex, ViewGroup pContainer) {
				}

				@Override
				public Object getObject(String strName) {
					return null;
				}

				@Override
				public boolean attachForm(int nIndex, String strIDCODE) {
					return false;
				}
			});
		}

		m_pStop = (axButton)getObject(m_nFormIndex, m_strStop);
		if(m_pStop != null) {
			m_pStop.setOnObjectEventListener(new AxisForm.OnObjectEventListener() {
				@Override
				public Message OnObject(Message msg, Object obj) {
					if(msg.what == 101) {
						onStopClick();
					}

					return null;
				}

				@Override
				public boolean getWait() {
					return false;
				}

				@Override
				public int createView(Rect pOutsize, ViewGroup pContainer) {
					return 0;
				}

				@Override
				public void closeView(int nIndex, ViewGroup pContainer) {
				}

				@Override
				public Object getObject(String strName) {
					return null;
				}

				@Override
				public boolean attachForm(int nIndex, String strIDCODE) {
					return false;
				}
			});
		}

		m_pList = (axListView)getObject(m_nFormIndex, m_strListView);
		if(m_pList != null) {
			// The adapter reads the RecordList singleton directly, so dispatchTR_ListSearch and
			// lu_clear change what it shows.
			m_pAdapter = new axAlarmCodeAdapter();
			m_pList.setAdapter(m_pAdapter);
		}

		m_pPaid = (axButton)getObject(m_nFormIndex, m_strPaid);
		if(m_pPaid != null) {
			m_pPaid.setOnObjectEventListener(new AxisForm.OnObjectEventListener() {
				@Override
				public Message OnObject(Message msg, Object obj) {
					if(msg.what == 101) {
						onPaidClick();
					}

					return null;
				}

				@Override
				public boolean getWait() {
					return false;
				}

				@Override
				public int createView(Rect pOutsize, ViewGroup pContainer) {
					return 0;
				}

				@Override
				public void closeView(int nIndex, ViewGroup pContainer) {
				}

				@Override
				public Object getObject(String strName) {
					return null;
				}

				@Override
				public boolean attachForm(int nIndex, String strIDCODE) {
					return false;
				}
			});
		}
	}

	/**
	 * Count, items and ids all come from RecordList; an item's id is its position.
	 */
	public class axAlarmCodeAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return RecordList.getInstance().size();
		}

		@Override
		public Object getItem(int i) {
			return RecordList.getInstance().get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int nIndex, View pConvertView, ViewGroup pParent) {
			// A new row takes its record as the tag. A recycled row is refilled by setData, which
			// also replaces the tag.
			if(pConvertView == null) {
				ServerRecordAlt pItem = RecordList.getInstance().get(nIndex);
				if(pItem != null) {
					pConvertView = new axStockCounselView(m_pContext, nIndex);
					pConvertView.setTag(pItem);
				}
			} else {
				((axStockCounselView)pConvertView).setData(nIndex);
			}

			// Binding the last row posts a next-page request after 100 ms, and
			// lu_requestTR_ListSearchNext decides whether to send it. With 10 records, binding
			// index 9 posts it. A list of one record never pages, because index 0 is excluded.
			if(nIndex > 0 && nIndex == RecordList.getInstance().size() - 1) {
				m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_LIST_SEARCH_NEXT_SEND, 100);
			}

			return pConvertView;
		}
	}

	/**
	 * Vertical row: a horizontal strip of thumbnail, title and date, with a thin divider line
	 * under it.
	 */
	public class axStockCounselView extends LinearLayout {
		public LinearLayout m_pNameLayout = null;
		public LinearLayout m_pNameLineLayout = null;
		private NetworkImageView m_nvThumbnail = null;
		private TextView m_tvName = null;
		private TextView m_tvDate = null;

		public axStockCounselView(Context pContext, int nIndex) {
			super(pContext);

			this.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
			this.setBackgroundColor(0x00000000);
			this.setOrientation(LinearLayout.VERTICAL);

			makeNameLayout(pContext);
			makeNameLineLayout(pContext);
			makeThumbnail(pContext);
			makeName(pContext);
			makeDate(pContext);

			setData(nIndex);
		}

		private void makeNameLayout(Context pContext) {
			m_pNameLayout = new LinearLayout(pContext);

			LayoutParams Params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, NAME_LAYOUT_HEIGHT, 19.0f);
			m_pNameLayout.setLayoutParams(Params);
			m_pNameLayout.setPadding(NAME_LAYOUT_LEFT, 0, NAME_LAYOUT_RIGHT, 0);
			m_pNameLayout.setGravity(Gravity.CENTER);
			m_pNameLayout.setBackgroundResource(R.drawable.item_selector);
			// getTag resolves to the row itself. setData keeps the row's tag current, so a click
			// opens the record the row is showing now.
			m_pNameLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					onPopup((ServerRecordAlt)getTag());
				}
			});

			this.addView(m_pNameLayout);
		}

		private void makeNameLineLayout(Context pContext) {
			m_pNameLineLayout = new LinearLayout(pContext);

			LayoutParams Params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, NAME_LINE_HEIGHT, 19.0f);
			Params.setMargins(0, 0, 0, 0);

			m_pNameLineLayout.setLayoutParams(Params);
			// The divider takes color index 102 from AxisColor.
			m_pNameLineLayout.setBackgroundColor((int)AxisColor.getColor(102));

			this.addView(m_pNameLineLayout);
		}

		private void makeThumbnail(Context pContext) {
			m_nvThumbnail = new NetworkImageView(pContext);

			LayoutParams Params = new LinearLayout.LayoutParams(THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT, 19.0f);
			Params.setMargins(0, 0, 0, 0);

			m_nvThumbnail.setLayoutParams(Params);
			// FIT_XY stretches each thumbnail to the fixed box, ignoring its aspect ratio.
			m_nvThumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
			m_nvThumbnail.setBackgroundColor(0x00000000);

			m_pNameLayout.addView(m_nvThumbnail);
		}

		private void makeName(Context pContext) {
			m_tvName = new TextView(pContext);

			LayoutParams Params = new LinearLayout.LayoutParams(NAME_WIDTH, LayoutParams.MATCH_PARENT, 19.0f);
			Params.setMargins(NAME_LEFT, 0, NAME_RIGHT, 0);

			m_tvName.setLayoutParams(Params);
			m_tvName.setGravity(Gravity.LEFT | Gravity.CENTER);
			m_tvName.setBackgroundColor(0x00000000);
			m_tvName.setTypeface(m_pTypeFace);
			m_tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, FONT_SIZE_NAME);
			m_tvName.setTextColor((int)AxisColor.getColor(3));

			m_pNameLayout.addView(m_tvName);
		}

		private void makeDate(Context pContext) {
			m_tvDate = new TextView(pContext);

			LayoutParams Params = new LinearLayout.LayoutParams(DATE_WIDTH, LayoutParams.MATCH_PARENT, 19.0f);
			Params.setMargins(0, 0, 0, 0);

			m_tvDate.setLayoutParams(Params);
			m_tvDate.setGravity(Gravity.CENTER);
			m_tvDate.setBackgroundColor(0x00000000);
			m_tvDate.setTypeface(m_pTypeFace);
			m_tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, FONT_SIZE_NAME_DATE);
			m_tvDate.setTextColor((int)AxisColor.getColor(3));

			m_pNameLayout.addView(m_tvDate);
		}

		/**
		 * Returns without change when RecordList has no record at nIndex.
		 */
		public void setData(int nIndex) {
			ServerRecordAlt pItem = RecordList.getInstance().get(nIndex);
			if(pItem == null) return;

			// Volley's shared ImageLoader fetches and caches the thumbnail.
			m_nvThumbnail.setImageUrl(pItem.getTUrl(), VolleySingleton.getImageLoader());
			m_tvName.setText(pItem.getTitl());

			String strDate = pItem.getDate();
			// An 8-digit YYYYMMDD prefix is shown as YYYY.MM.DD; anything shorter than 8
			// characters after trimming shows an empty date.
			if(strDate.trim().length() >= 8) {
				m_tvDate.setText(String.format("%s.%s.%s", strDate.substring(0, 4), strDate.substring(4, 6), strDate.substring(6, 8)));
			} else {
				m_tvDate.setText("");
			}

			this.setTag(pItem);
		}
	}

	@Override
	public View getView() {
		return m_pSubView;
	}

	@Override
	public void free() {
		// Messages already queued on the handler are dropped so none run after this.
		if(m_pHandler != null) m_pHandler.removeCallbacksAndMessages(null);
		// Closes the form view created in getObjects, using its index.
		m_custom.closeView(m_nFormIndex, m_pSubView);

		m_pLive = null;
		m_pVideo = null;
		m_pImage = null;
		m_pPlay = null;
		m_pStop = null;
		m_pList = null;
		m_pAdapter = null;

		m_pContext = null;
		m_pRect = null;
		m_pSubView = null;

		m_strIUrl = "";
		m_strCont = "";
		m_strPgno = "";

		MainActivity.sharedActivity().getManagementScreen().stopCustomFormTrack(StockCounselView.this);
	}

	@Override
	public void onPush(String strLinkID, ArrayList<AxisPush> pPushList, AxisPush pPush) {
	}

	/**
	 * Forwards only non-empty replies tagged with the list unit. Parsing runs on the handler 100
	 * ms later.
	 */
	@Override
	public void onStream(AxisStream pStream, byte[] pData, int nResultCode) {
		if(pStream.unit == TRKEY_LIST_SEARCH) {
			if(pData != null && pData.length > 0) {
				Message Msg = new Message();
				Msg.what = HANDLER_KEY_LIST_SEARCH;
				Msg.obj = pData;
				m_pHandler.sendMessageDelayed(Msg, 100);
			}
		}
	}

	@Override
	public void trigger(String strFrom, String strData) {
		// Any trigger source ending in "refresh" restarts paging from the first page.
		if(strFrom.endsWith("refresh")) {
			m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_LIST_SEARCH_FIRST_SEND, 100);
		}
	}

	@Override
	public void onAlert(String strAlert) {
	}

	@Override
	public void onTrigger(String trigger, String option, int winNo) {
	}

	@Override
	public void onNotice(String strLinkID) {
	}

	@Override
	public void timeout(int nTime) {
	}

	public void lu_refresh() {
		if(m_pAdapter == null) return;

		m_pAdapter.notifyDataSetChanged();
	}

	/**
	 * Empties the list view, the shared RecordList and the paging fields, then redraws so the list
	 * shows no rows.
	 */
	public void lu_clear() {
		if(m_pList != null) {
			m_pList.clear();
		}

		RecordList.getInstance().clear();

		if(m_pAdapter != null) {
			m_pAdapter.notifyDataSetChanged();
		}

		m_strIUrl = "";
		m_strCont = "";
		m_strPgno = "";
	}

	/**
	 * Marks a request in flight and remembers the trimmed page so a reply for a different page can
	 * be detected. The request body is only the page field, formatted to 4 characters by
	 * convertStringToNString and encoded with the platform default charset.
	 */
	private void lu_requestTR_ListSearch(String strPgno) {
		m_bSend = true;
		m_strReqPgno = (strPgno == null) ? "" : strPgno.trim();

		StringBuffer sbTrData = new StringBuffer();

		String strPgnoData = ObjectUtils.convertStringToNString(((strPgno == null || strPgno.trim().length() <= 0) ? "" : strPgno.trim()),4,true);

		sbTrData.append(strPgnoData);

		byte[] pTrData = sbTrData.toString().getBytes();
		TextUtils2.requestTR(m_custom, TRKEY_LIST_SEARCH/*unit*/, TR_PITOSTAD/*tr*/, pTrData, 0);
	}

	/**
	 * Starts over: clears everything, then asks for page "0001".
	 */
	private void lu_requestTR_ListSearchFirst() {
		if(m_bSend == true) {
			return;
		}

		lu_clear();

		lu_requestTR_ListSearch("0001");
	}

	/**
	 * Sends only when the last reply set the continuation flag to "Y". The next page is the
	 * reply's page plus one, zero-padded, so "0003" becomes "0004".
	 */
	private void lu_requestTR_ListSearchNext() {
		if(m_bSend == true) return;
		if(m_strCont == null || m_strCont.trim().equals("Y") == false) return;

		lu_requestTR_ListSearch(String.format("%04d", (Integer.parseInt(m_strPgno) + 1)));
	}

	/**
	 * Reply layout: a 1-byte flag at 0, a 200-byte image URL at 1, a 1-byte continuation flag at
	 * 201, a 4-byte page at 202 and a 4-byte record count at 206. Records start at 210, 558 bytes
	 * each. With a count of 3, records start at 210, 768 and 1326.
	 */
	private void dispatchTR_ListSearch(byte[] pDataBlock) {

		try {
			// check length
			if(pDataBlock == null || pDataBlock.length < 1 + 200 + 1 + 4) {
				m_bSend = false;
				return;
			}

			// A response for a page other than the one last requested belongs to an earlier
			// request and is not applied.
			String strResPgno = TextUtils2.GetString(pDataBlock, 202, 206, true);
			if(m_strReqPgno.length() > 0 && strResPgno != null && m_strReqPgno.equals(strResPgno.trim()) == false)
				return;

			int nOffset = 0;

			String strEXISTYN = TextUtils2.GetString(pDataBlock, nOffset, nOffset += 1, true);
			// A flag of "0" shows the paid button; any other value hides it.
			if(strEXISTYN != null && strEXISTYN.equals("0")) {
				if(m_pPaid != null) {
					m_pPaid.lu_setvisible(true);
				}
			} else {
				if(m_pPaid != null) {
					m_pPaid.lu_setvisible(false);
				}
			}

			m_strIUrl = TextUtils2.GetString(pDataBlock, nOffset, nOffset += 200, true);
			// bLink is false, so this only configures and stops the video, with no prompt.
			setVideo(m_strIUrl, LIVE_URI, true, false);

			m_strCont = TextUtils2.GetString(pDataBlock, nOffset, nOffset += 1, true);
			m_strPgno = TextUtils2.GetString(pDataBlock, nOffset, nOffset += 4, true);

			String strSelCount = TextUtils2.GetString(pDataBlock, nOffset,nOffset +=  4, true);

			if(strSelCount == null || strSelCount.trim().length() < 1) {
				m_bSend = false;
				return;
			}

			int nSelCount = Integer.parseInt(strSelCount.trim());

			if(nSelCount < 1) {
				m_bSend = false;
				return;
			}

			// each record occupies 558 bytes
			for(int i = 0 ; i < nSelCount; i++) {
				// Gives RecordList the whole buffer and the record's start offset.
				RecordList.getInstance().add(pDataBlock, nOffset);

				nOffset += 558;
			}
		} catch(NumberFormatException e) {
			e.printStackTrace();
		} catch(UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		lu_refresh();

		// A record key left under "LIST_KEY" opens that record once; pushing an empty value
		// afterwards prevents it from opening again.
		String strKey = TextUtils2.pop(m_custom, "LIST_KEY");
		if(strKey != null && strKey.trim().length() > 0) {
			ServerRecordAlt pRecord = RecordList.getInstance().get(strKey);
			onPopup(pRecord);
			TextUtils2.push(m_custom, "LIST_KEY", "");
		}

		// This is where a handled reply releases the request gate. The video is stopped and the
		// image reappears after 200 ms.
		m_bSend = false;
		if(m_pVideo != null) m_pVideo.lu_stop();
		if(m_pHandler != null) m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_IMAGE_SHOW, HANDLER_DELAYED_TIME_IMAGE_SHOW);
	}

	/**
	 * Polls on the handler. While the video is not playing, the image is shown and the check
	 * repeats every 1000 ms. While it is playing at position 500 or less, polling continues. Once
	 * the position passes 500, the image is hidden, IMAGE_HEAD is scheduled and polling stops. For
	 * example, a check at 300 polls again; a later check at 1300 hides the image.
	 */
	private void onVideoPlay() {
		if(m_pVideo != null) {
			if(m_pVideo.lu_isPlaying() == true) {
				if(m_pVideo.lu_getCurrentPosition() > HANDLER_DELAYED_TIME_IMAGE_HEAD) {
					if(m_pImage != null) {
						m_pImage.lu_setVisible(false);
					}

					if(m_pHandler != null) {
						m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_IMAGE_HEAD, HANDLER_DELAYED_TIME_IMAGE_HEAD);
					}

					return;
				} else {
					if(m_pHandler == null) return;
				}
			} else {
				if(m_pImage != null) {
					m_pImage.lu_setVisible(true);
				}

				if(m_pHandler == null) return;
			}

			m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_VIDEO_PLAY, HANDLER_DELAYED_TIME_VIDEO_PLAY);
		} else {
			if(m_pImage != null) {
				m_pImage.lu_setVisible(true);
			}
		}
	}

	/**
	 * Points both views at the image URL, sets the video source and live mode, and stops playback.
	 * With bLink true, a dialog warns that data charges may apply off Wi-Fi; its positive button
	 * plays the video and starts onVideoPlay polling.
	 */
	private void setVideo(String strIUrl, String strLive, boolean bLive, boolean bLink) {
		String strImageUrl = strIUrl.trim();
		String strVideoUrl = strLive.trim();

		if(m_pImage != null) {
			m_pImage.lu_setImageUrl(strImageUrl);
		}

		if(m_pVideo != null) {
			m_pVideo.lu_setThumbnail(strImageUrl);
			m_pVideo.lu_setVideoUrl(strVideoUrl);
			m_pVideo.lu_setLive(bLive);
			m_pVideo.lu_setBackgroundColor(0xFF000000);
			m_pVideo.lu_stop();
		}

		if(bLink) {
			AlertDialog.Builder builder = new AlertDialog.Builder(m_pContext);
			builder.setTitle("알림");
			builder.setMessage("와이파이 연결이 아닌 경우, 별도의 데이터 이용료과 부과될 수 있습니다.");
			builder.setPositiveButton("실행", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					dialogInterface.dismiss();

					if(m_pVideo != null) {
						m_pVideo.lu_play();
					}

					if(m_pHandler != null) {
						m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_VIDEO_PLAY, HANDLER_DELAYED_TIME_VIDEO_PLAY);
					}
				}
			});
			builder.setNegativeButton("중지", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					dialogInterface.dismiss();
				}
			});
			builder.show();
		}
	}

	private void onImageShow() {
		if(m_pImage != null) {
			m_pImage.lu_setVisible(true);
		}
	}

	private void onImageHide() {
		if(m_pVideo != null) {
			m_pVideo.lu_setBackgroundColor(0);
		}
	}

	/**
	 * Reconfigures for the default stream without playing, then shows play and hides stop.
	 */
	private void onLiveClick() {
		setVideo(m_strIUrl, LIVE_URI, true, false);

		if(m_pImage != null) {
			m_pImage.lu_setVisible(true);
		}

		if(m_pPlay != null) {
			m_pPlay.lu_setvisible(true);
		}

		if(m_pStop != null) {
			m_pStop.lu_setvisible(false);
		}
	}

	/**
	 * Same setup as the live button but with the confirmation dialog; swaps to the stop button.
	 */
	private void onPlayClick() {
		setVideo(m_strIUrl, LIVE_URI, true, true);

		if(m_pImage != null) {
			m_pImage.lu_setVisible(true);
		}

		if(m_pPlay != null) {
			m_pPlay.lu_setvisible(false);
		}

		if(m_pStop != null) {
			m_pStop.lu_setvisible(true);
		}
	}

	/**
	 * Restores the black background and the still image, and swaps back to the play button.
	 */
	private void onStopClick() {
		if(m_pVideo != null) {
			m_pVideo.lu_setBackgroundColor(0xFF000000);
			m_pVideo.lu_stop();
		}

		if(m_pImage != null) {
			m_pImage.lu_setVisible(true);
		}

		if(m_pPlay != null) {
			m_pPlay.lu_setvisible(true);
		}

		if(m_pStop != null) {
			m_pStop.lu_setvisible(false);
		}
	}

	/**
	 * m_bPopup is set and cleared within this call, so it only guards re-entry while the call is
	 * running. The record's URLs are stored under "IMAGE_URL" and "VIDEO_URL" through
	 * TextUtils2.push, then loaded as a non-live video behind the confirmation dialog.
	 */
	private void onPopup(ServerRecordAlt pRecord) {
		if(m_bPopup == true) return;
		if(pRecord == null) return;

		m_bPopup = true;

		TextUtils2.push(m_custom, "IMAGE_URL", pRecord.getTUrl());
		TextUtils2.push(m_custom, "VIDEO_URL", pRecord.getVUrl());

		setVideo(pRecord.getTUrl(), pRecord.getVUrl(), false, true);

		if(m_pImage != null) {
			m_pImage.lu_setVisible(true);
		}

		m_bPopup = false;
	}

	/**
	 * Asks the main activity to switch to the view identified by "3200".
	 */
	private void onPaidClick() {
		MainActivity.sharedActivity().sendChangeMainView("3200");
	}
}

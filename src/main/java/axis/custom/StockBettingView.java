/*
 * Shows a screen with a video player, a preview image and a paged list of server records, all
 * built on a form named by FORM_NAME. The constructor builds a FrameLayout and posts a message, so
 * the form objects are bound later on the handler. List requests, reply parsing, video polling and
 * image toggling also run as handler messages. A page request sets m_bSend, and the reply arrives
 * through onStream. dispatchTR_ListSearch then parses a fixed-width header and appends 558-byte
 * records to the shared DataList singleton, which the inner adapter reads directly. Tapping a row,
 * or a pending LIST_KEY, loads that record's image and video behind a confirmation dialog.
 */
package axis.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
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
import app.bytes.DataList;
import app.config.ServerRecord;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import quarinex.wow.threetempo.MainActivity;
import quarinex.wow.threetempo.R;

public class StockBettingView extends AxisCustom{
	
	private static final String FONT_NAME			= "나눔바른고딕";
	private static final String FORM_NAME			= "HH150000";
	private static final String TR_PITOJBEX			= "PITOJBEX";
	/**
	 * Unit key sent with each list request; onStream only handles replies whose unit matches it.
	 */
	private static final byte TRKEY_LIST_SEARCH		= 0x10;
	private static final String LIVE_URI 			= "rtsp://stream.example/live/livestream";
	
	private static final int HANDLER_KEY_CREATE_VIEW			= 1;
	private static final int HANDLER_KEY_LIST_SEARCH_FIRST_SEND	= 2;
	private static final int HANDLER_KEY_LIST_SEARCH_NEXT_SEND	= 3;
	private static final int HANDLER_KEY_LIST_SEARCH			= 4;
	private static final int HANDLER_KEY_VIDEO_PLAY				= 5;
	private static final int HANDLER_KEY_IMAGE_HEAD				= 6;
	private static final int HANDLER_KEY_IMAGE_SHOW				= 7;
	
	/**
	 * Delays in milliseconds for sendEmptyMessageDelayed. The video-play value is also halved to
	 * give the 500 ms playback position that onVideoPlay treats as "really playing".
	 */
	private static final int HANDLER_DELAYED_TIME_VIDEO_PLAY	= 1000;
	private static final int HANDLER_DELAYED_TIME_IMAGE_HEAD	= 500;
	private static final int HANDLER_DELAYED_TIME_IMAGE_SHOW	= 200;
	
	/**
	 * Pixel sizes converted from layout design units once per instance; the row views use them.
	 */
	private final int NAME_LAYOUT_HEIGHT		= (int)AxisLayout.sharedLayout().convertToHeight(120);
	private final int NAME_LAYOUT_LEFT			= (int)AxisLayout.sharedLayout().convertToWidth(15);
	private final int NAME_LAYOUT_RIGHT			= (int)AxisLayout.sharedLayout().convertToWidth(15);
	private final int NAME_LINE_HEIGHT			= (int)AxisLayout.sharedLayout().convertToHeight(2);
	
	private final int THUMBNAIL_WIDTH			= (int)AxisLayout.sharedLayout().convertToWidth(100);
	private final int THUMBNAIL_HEIGHT			= (int)AxisLayout.sharedLayout().convertToHeight(100);
	
	private final int NAME_LEFT					= (int)AxisLayout.sharedLayout().convertToWidth(10);
	private final int NAME_RIGHT				= (int)AxisLayout.sharedLayout().convertToWidth(10);
	private final int NAME_WIDTH				= (int)AxisLayout.sharedLayout().convertToWidth(282);
	private final int DATE_WIDTH				= (int)AxisLayout.sharedLayout().convertToWidth(120);
	
	private static final String m_strLive		= "btLive";
	private static final String m_strVideo		= "ctVideo";
	private static final String m_strImage		= "ctImage";
	private static final String m_strPlay		= "btPlay";
	private static final String m_strStop		= "btStop";
	private static final String m_strListView	= "ojListView";
	private static final String m_strPaid		= "btPaid";
	
	private Context m_pContext = null;
	private Rect m_pRect = null;
	private FrameLayout m_pSubView = null;
	private int m_nFormIndex = -1;
	private axButton m_pLive = null;
	private AxVideoView m_pVideo = null;
	private AxNetworkImageView m_pImage = null;
	private axButton m_pPlay = null;
	private axButton m_pStop = null;
	private axButton m_pPaid = null;
	
	private axListView m_pList = null;
	private axAlarmCodeAdapter m_pAdapter = null;
	private final int FONT_SIZE_NAME			= AxisFont.getInstance().getFontSizePixelsFromPoints(24);
	private final int FONT_SIZE_NAME_DATE		= AxisFont.getInstance().getFontSizePixelsFromPoints(20);
	private Typeface m_pTypeFace = null;
	
	private Handler m_pHandler = null;
	
	/**
	 * True from the moment a list request is built until its reply is dispatched; while it is set,
	 * both first-page and next-page requests return at once.
	 */
	private boolean m_bSend = false;
	private boolean m_bPopup = false;
	/**
	 * Image URL, continuation flag and four-digit page number taken from the last reply header;
	 * lu_clear and free reset all three to empty.
	 */
	private String m_strIUrl = "";
	private String m_strCont = "";
	private String m_strPgno = "";
	
	/**
	 * initialize must run before the CREATE_VIEW message is sent, because it creates m_pHandler.
	 * subViewSetting must also run first, since getObjects returns early while m_pSubView is null.
	 */
	public StockBettingView(Context context, Rect rect) {
		super(context, rect);
		
		initialize();
		subViewSetting( context, rect );
		
		m_pHandler.sendEmptyMessage(HANDLER_KEY_CREATE_VIEW);
		
		MainActivity.sharedActivity().getManagementScreen().startCustomFormTrack(this);
	}
	
	private void dispatchTR_ListSearch( byte[] b ) {
		
		// Only the first page reply reloads the live stream, so later pages leave a recording playing.
		boolean bFirst = m_strPgno == null || m_strPgno.trim().length() < 1;
		// Cleared first so that an early return on a short or malformed reply does not leave
		// requests blocked.
		m_bSend = false;
		
		try {
			
			// The header needs 206 bytes: flag at 0, image URL in 1–201, continuation flag at 201
			// and page number in 202–206.
			if( b == null || b.length < 206 ) return;
			
			// A flag of "0" shows the paid button; any other value, or null, hides it.
			String strMorn = TextUtils2.GetString( b , 0, 1, true);
			if( strMorn != null && strMorn.equals("0") ) {
				if( m_pPaid != null ) m_pPaid.lu_setvisible( true );
			} else {
				if( m_pPaid != null ) m_pPaid.lu_setvisible( false );
			}
			
			m_strIUrl = TextUtils2.GetString(b, 1, 201, true);
			// bFirst holds because lu_requestTR_ListSearchFirst calls lu_clear, which empties
			// m_strPgno before the request goes out. The reply to page one is therefore the only
			// one that sees an empty page number.
			if( bFirst ) setVideo( m_strIUrl, LIVE_URI, true, false );
			
			m_strCont = TextUtils2.GetString(b, 201, 202, true);
			m_strPgno = TextUtils2.GetString(b, 202, 206, true);
			
			// The four-digit record count follows the header at 206–210. For example, a count of
			// "0002" puts records at 210 and 768, and the buffer needs at least 1326 bytes for
			// both.
			int nSIndex = 206;
			if( b.length < nSIndex + 4 ) return;
			String strCount = TextUtils2.GetString(b, nSIndex, nSIndex + 4, true);
			nSIndex += 4;
			
			if( strCount == null || strCount.trim().length() < 1 ) return;
			
			int nCount = Integer.parseInt(strCount.trim());
			if( nCount < 1 ) return;
			
			// each record is 558 bytes long
			for( int i=0; i<nCount; i++ ) {
				// A truncated record ends the loop, so only whole records are added to DataList.
				if( nSIndex + 558 > b.length ) break;
				DataList.getInstance().add( b, nSIndex );
				nSIndex += 558;
			}
			
		} catch (NumberFormatException e) {
			
			e.printStackTrace();
			
		} catch (UnsupportedEncodingException e) {
			
			e.printStackTrace();
			
		}
		
		// Runs even after a parse exception, so records added before the failure still appear in
		// the list.
		lu_refresh();
		
		// A key stored under LIST_KEY opens that record once it has loaded. The key is then
		// overwritten with an empty string so it does not open again on the next page.
		String obj = TextUtils2.pop(m_custom, "LIST_KEY");
		if( obj != null && obj.trim().length() > 0 ) {
			onPopup( DataList.getInstance().get(obj) );
			TextUtils2.push( m_custom, "LIST_KEY", "" );
		}
		// Clearing m_bSend (on entry and again here) is what allows the next page or first page request to go out.
		m_bSend = false;
		
		// On the first page the video is stopped and the preview image is shown 200 ms later.
		if( bFirst && this.m_pVideo != null ) this.m_pVideo.lu_stop();
		if( bFirst && this.m_pHandler != null ) this.m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_IMAGE_SHOW, HANDLER_DELAYED_TIME_IMAGE_SHOW);
		
	}
	
	/**
	 * Asks m_custom, through message 133, for the object with this name in form nIndex. The result
	 * is read back from msg.obj and returned only if it became an AxisForm; otherwise null is
	 * returned.
	 */
	private AxisForm getObject( int nIndex, String name ) {
		Message msg = new Message();
		msg.what = 133;
		msg.obj = name;
		msg.arg1 = nIndex;
		this.m_custom.OnMessage(msg);
		if( msg.obj instanceof AxisForm ) return (AxisForm)msg.obj;
		return null;
	}
	
	private void getObjects() {
		
		if( m_pSubView == null ) return;
		
		// If attachForm fails, every object field stays null. All later uses check for null before
		// touching them.
		m_nFormIndex = this.m_custom.createView(m_pRect, m_pSubView);
		if( !this.m_custom.attachForm( m_nFormIndex, FORM_NAME ) ) return;
		
		// Each button listener reacts only to message 101; the other listener methods are empty
		// stubs that return defaults.
		m_pLive = (axButton)getObject(m_nFormIndex, m_strLive);
		if( m_pLive != null ) {
			m_pLive.setOnObjectEventListener(new AxisForm.OnObjectEventListener() {
				@Override
				public boolean attachForm(int nFormID, String szFormName) { return false; }
				@Override
				public boolean getWait() { return false; }
				@Override
				public int createView   (Rect rcView, ViewGroup group) { return 0; }
				@Override
				public void closeView   (int nFormID, ViewGroup group) {}
				@Override
				public Object getObject (String szObjectName) { return null; }
				public Message OnObject (Message msg, Object oView) {
					if( msg.what == 101 ) {
						onLiveClick();
					}
					return null;
				}
			});
		}
		// The video starts configured for the live URI, before any reply supplies a thumbnail.
		m_pVideo = (AxVideoView)getObject(m_nFormIndex, m_strVideo);
		if( m_pVideo != null ) {
			m_pVideo.lu_setLive(true);
			m_pVideo.lu_setVideoUrl(LIVE_URI);
		}
		// The preview image stays hidden until the first reply, or a user action, shows it.
		m_pImage = (AxNetworkImageView)getObject(m_nFormIndex, m_strImage);
		if( m_pImage != null ) m_pImage.lu_setVisible(false);
		m_pPlay = (axButton)getObject(m_nFormIndex, m_strPlay);
		if( m_pPlay != null ) {
			m_pPlay.setOnObjectEventListener(new AxisForm.OnObjectEventListener() {
				@Override
				public boolean attachForm(int nFormID, String szFormName) { return false; }
				@Override
				public boolean getWait() { return false; }
				@Override
				public int createView   (Rect rcView, ViewGroup group) { return 0; }
				@Override
				public void closeView   (int nFormID, ViewGroup group) {}
				@Override
				public Object getObject (String szObjectName) { return null; }
				public Message OnObject (Message msg, Object oView) {
					if( msg.what == 101 ) {
						onPlayClick();
					}
					return null;
				}
			});
		}
		m_pStop = (axButton)getObject(m_nFormIndex, m_strStop);
		if( m_pStop != null ) {
			m_pStop.setOnObjectEventListener(new AxisForm.OnObjectEventListener() {
				@Override
				public boolean attachForm(int nFormID, String szFormName) { return false; }
				@Override
				public boolean getWait() { return false; }
				@Override
				public int createView   (Rect rcView, ViewGroup group) { return 0; }
				@Override
				public void closeView   (int nFormID, ViewGroup group) {}
				@Override
				public Object getObject (String szObjectName) { return null; }
				public Message OnObject (Message msg, Object oView) {
					if( msg.what == 101 ) {
						onStopClick();
					}
					return null;
				}
			});
		}
		// The adapter reads DataList directly, so the list shows whatever the singleton holds.
		m_pList = (axListView)getObject(m_nFormIndex, m_strListView);
		if( m_pList != null ) {
			m_pAdapter = new axAlarmCodeAdapter();
			m_pList.setAdapter( m_pAdapter );
		}
		m_pPaid = (axButton)getObject(m_nFormIndex, m_strPaid);
		if( m_pPaid != null ) {
			m_pPaid.setOnObjectEventListener(new AxisForm.OnObjectEventListener() {
				@Override
				public boolean attachForm(int nFormID, String szFormName) { return false; }
				@Override
				public boolean getWait() { return false; }
				@Override
				public int createView   (Rect rcView, ViewGroup group) { return 0; }
				@Override
				public void closeView   (int nFormID, ViewGroup group) {}
				@Override
				public Object getObject (String szObjectName) { return null; }
				public Message OnObject (Message msg, Object oView) {
					if( msg.what == 101 ) {
						onPaidClick();
					}
					return null;
				}
			});
		}
	}
	
	private void initialize() {
		
		// The font is looked up by name and then normalised to the NORMAL style for every text
		// view in the rows.
		m_pTypeFace = AxisFont.getInstance().getFont(FONT_NAME, Typeface.NORMAL, 0);
		m_pTypeFace = Typeface.create(m_pTypeFace, Typeface.NORMAL);
		
		// Created with no Looper argument, so messages run on the thread that built this view.
		// That is why view work from onStream is routed through it.
		m_pHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
					case HANDLER_KEY_CREATE_VIEW :
						getObjects();
						break;
					// m_bSend is cleared before the request so that a refresh always goes out,
					// even while an older request is still pending.
					case HANDLER_KEY_LIST_SEARCH_FIRST_SEND :
						m_bSend = false;
						lu_requestTR_ListSearchFirst();
						break;
					case HANDLER_KEY_LIST_SEARCH_NEXT_SEND :
						lu_requestTR_ListSearchNext();
						break;
					case HANDLER_KEY_LIST_SEARCH :
						dispatchTR_ListSearch( (byte[])msg.obj );
						break;
					case HANDLER_KEY_VIDEO_PLAY :
						onVideoPlay();
						break;
					case HANDLER_KEY_IMAGE_HEAD :
						onImageHide();
						break;
					case HANDLER_KEY_IMAGE_SHOW :
						onImageShow();
						break;
				}
			}
		};
	}
	
	/**
	 * The page number is padded to four characters by convertStringToNString before being sent as
	 * the whole request body.
	 */
	private void lu_requestTR_ListSearch( String strPgno ) {
		m_bSend = true;
		StringBuffer sb = new StringBuffer();
		// A null or blank page number is sent as an empty padded field.
		if( strPgno == null || strPgno.trim().length() < 1 ) strPgno = "";
		else strPgno = strPgno.trim();
		sb.append( ObjectUtils.convertStringToNString(strPgno,4,true) );
		TextUtils2.requestTR( m_custom, TRKEY_LIST_SEARCH, TR_PITOJBEX, sb.toString().getBytes(), 0 );
	}
	
	private void lu_requestTR_ListSearchFirst() {
		if( m_bSend ) return;
		// Empties the list and the reply fields first, so the first-page reply sees an empty
		// m_strPgno and takes the bFirst path.
		lu_clear();
		lu_requestTR_ListSearch("0001");
	}
	
	private void lu_requestTR_ListSearchNext() {
		
		if( m_bSend ) return;
		
		// The next page is only requested while the last reply's continuation flag is "Y".
		if( m_strCont == null || !m_strCont.trim().equals("Y") ) return;
		
		// The next page number comes from the last reply. For example, "0003" parses to 3, becomes
		// 4 and is sent as "0004".
		int pgno = Integer.parseInt(m_strPgno) + 1;
		
		lu_requestTR_ListSearch( String.format("%04d", pgno) );
	}
	
	/**
	 * Runs 500 ms after the image was hidden and clears the video's black background so the
	 * playing frames show.
	 */
	private void onImageHide() {
		if( m_pVideo != null ) m_pVideo.lu_setBackgroundColor(Color.TRANSPARENT);
	}
	
	private void onImageShow() {
		if( m_pImage != null ) m_pImage.lu_setVisible(true);
	}
	
	/**
	 * Switches back to the live stream without the confirmation dialog and resets the buttons to
	 * the stopped state.
	 */
	private void onLiveClick() {
		setVideo( m_strIUrl, LIVE_URI, true, false );
		if( m_pImage != null ) m_pImage.lu_setVisible(true);
		if( m_pPlay != null ) m_pPlay.lu_setvisible(true);
		if( m_pStop != null ) m_pStop.lu_setvisible(false);
	}
	
	private void onPaidClick() {
		MainActivity.sharedActivity().sendChangeMainView("3200");
	}
	
	/**
	 * Passes bMsg true, so the live stream only plays after the dialog is confirmed.
	 */
	private void onPlayClick() {
		setVideo( m_strIUrl, LIVE_URI, true, true );
		if( m_pImage != null ) m_pImage.lu_setVisible(true);
	}
	
	/**
	 * Called from a row tap and from a pending LIST_KEY after a reply. m_bPopup stops a nested
	 * call while one is being set up.
	 */
	private void onPopup( ServerRecord r ) {
		
		if( m_bPopup ) return;
		
		if( r == null ) return;
		
		m_bPopup = true;
		
		// The record's URLs are stored in m_custom under IMAGE_URL and VIDEO_URL before the player
		// is loaded.
		TextUtils2.push(m_custom, "IMAGE_URL", r.getTUrl() );
		TextUtils2.push(m_custom, "VIDEO_URL", r.getVUrl() );
		
		setVideo( r.getTUrl(), r.getVUrl(), false, true );
		if( m_pImage != null ) m_pImage.lu_setVisible(true);
		
		m_bPopup = false;
	}
	
	private void onStopClick() {
		if( m_pVideo != null ) {
			m_pVideo.lu_setBackgroundColor(Color.BLACK);
			m_pVideo.lu_stop();
		}
		if( m_pImage != null ) m_pImage.lu_setVisible(true);
		if( m_pPlay != null ) m_pPlay.lu_setvisible(true);
		if( m_pStop != null ) m_pStop.lu_setvisible(false);
	}
	
	/**
	 * Polls once a second after play is confirmed. Once playback has passed 500 ms, it hides the
	 * preview image and schedules the background clear. Until then, or while the video is not
	 * playing, it keeps the image visible and polls again.
	 */
	private void onVideoPlay() {
		
		if( m_pVideo != null ) {
			
			if( m_pVideo.lu_isPlaying() ) {
				if( m_pVideo.lu_getCurrentPosition() > HANDLER_DELAYED_TIME_VIDEO_PLAY / 2 ) {
					if( m_pImage != null ) m_pImage.lu_setVisible(false);
					if( m_pHandler != null ) m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_IMAGE_HEAD, HANDLER_DELAYED_TIME_IMAGE_HEAD);
					return;
				} else {
					if( m_pHandler == null ) return;
					m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_VIDEO_PLAY, HANDLER_DELAYED_TIME_VIDEO_PLAY);
				}
			} else {
				if( m_pImage != null ) m_pImage.lu_setVisible(true);
				if( m_pHandler == null ) return;
				m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_VIDEO_PLAY, HANDLER_DELAYED_TIME_VIDEO_PLAY);
			}
			
		} else {
			if( m_pImage != null ) m_pImage.lu_setVisible(true);
		}
	}
	
	/**
	 * Loads turl as the preview image and thumbnail and murl as the video, then stops playback.
	 * When bMsg is true, a dialog asks first; its positive button starts playback and begins the
	 * onVideoPlay polling.
	 */
	private void setVideo( String turl, String murl, boolean isLive, boolean bMsg ) {
		
		turl = turl.trim();
		murl = murl.trim();
		
		if( m_pImage != null ) m_pImage.lu_setImageUrl(turl);
		if( m_pVideo != null ) {
			m_pVideo.lu_setThumbnail(turl);
			m_pVideo.lu_setVideoUrl(murl);
			m_pVideo.lu_setLive(isLive);
			m_pVideo.lu_setBackgroundColor(Color.BLACK);
			m_pVideo.lu_stop();
			
		}
		
		// Without the dialog, the video stays stopped with the new URLs loaded.
		if( !bMsg ) return;
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(m_pContext);
		alertDialogBuilder.setTitle("알림");
		alertDialogBuilder
			.setMessage("와이파이 연결이 아닌 경우, 별도의 데이터 이용료과 부과될 수 있습니다.")
			.setPositiveButton("실행",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
					if( m_pVideo != null ) m_pVideo.lu_play();
					if( m_pHandler != null ) m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_VIDEO_PLAY, HANDLER_DELAYED_TIME_VIDEO_PLAY);
				}
			})
			.setNegativeButton("중지",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});
		alertDialogBuilder.show();
	}
	
	/**
	 * Any item ending in "refresh" reloads from page one after 100 ms.
	 */
	@Override
	public void trigger(String item, String key) {
		if( item.endsWith("refresh") ) {
			m_pHandler.sendEmptyMessageDelayed( HANDLER_KEY_LIST_SEARCH_FIRST_SEND, 100 );
		}
	}

	@Override
	public void free() {
		// m_pHandler is kept, but already queued messages are removed. getObjects returns early
		// because m_pSubView is null, and the other cases guard their view fields.
		if( m_pHandler != null ) m_pHandler.removeCallbacksAndMessages(null);
		// Closes the form view opened in getObjects, using the same form index and container.
		this.m_custom.closeView( m_nFormIndex, m_pSubView );
		this.m_pLive    = null;
		this.m_pVideo   = null;
		this.m_pImage   = null;
		this.m_pPlay    = null;
		this.m_pStop    = null;
		this.m_pPaid    = null;
		this.m_pList    = null;
		this.m_pAdapter = null;
		this.m_pContext = null;
		this.m_pRect    = null;
		this.m_pSubView = null;
		this.m_strIUrl  = "";
		this.m_strCont  = "";
		this.m_strPgno  = "";
		// Pairs with startCustomFormTrack in the constructor.
		MainActivity.sharedActivity().getManagementScreen().stopCustomFormTrack(this);
	}
	
	@Override
	public View getView() {
		return m_pSubView;
	}

	/**
	 * Clears the list view, the shared DataList and the paging fields together, so the adapter
	 * count and the next request stay in step.
	 */
	public void lu_clear(){
		if( m_pList != null ) m_pList.clear();
		DataList.getInstance().clear();
		if( m_pAdapter != null ) { m_pAdapter.notifyDataSetChanged(); }
		m_strIUrl = "";
		m_strCont = "";
		m_strPgno = "";
	}
	
	public void lu_refresh() {
		if( m_pAdapter != null ) { m_pAdapter.notifyDataSetChanged(); }
	}

	@Override
	public void onAlert(String data) {
	}

	@Override
	public void onNotice(String data) {
	}

	@Override
	public void onPush(String item, ArrayList<AxisPush> pks, AxisPush pk) {
	}

	/**
	 * Replies are handed to the handler after 100 ms, so parsing and view updates run on the
	 * handler's thread.
	 */
	@Override
	public void onStream(AxisStream as, byte[] data, int len) {
		if( as.unit == TRKEY_LIST_SEARCH ) { 
			if( data != null && data.length > 0 ) {
				android.os.Message msg = new android.os.Message();
				msg.what = HANDLER_KEY_LIST_SEARCH;
				msg.obj = data;
				m_pHandler.sendMessageDelayed(msg, 100);
			}
		}
	}

	@Override
	public void onTrigger(String item, String key, int index) {
	}

	@Override
	public void timeout(int index) {
	}
	
	/**
	 * Builds the root container at the rect's size and places it with left and top margins, using
	 * the rect's position as the offset.
	 */
	public void subViewSetting(Context context, Rect rect) {
		m_pContext = context;
		m_pRect = rect;
		m_pSubView = new FrameLayout(m_pContext);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams( rect.width(), rect.height(), Gravity.LEFT | Gravity.TOP );
		lp.setMargins(m_pRect.left, m_pRect.top, 0, 0);
		m_pSubView.setLayoutParams(lp);
		m_pSubView.setBackgroundColor((int) AxisColor.getColor(0));
	}
	
	/**
	 * Row count and row data come straight from the DataList singleton. Any change there needs
	 * notifyDataSetChanged, as in lu_clear and lu_refresh.
	 */
	public class axAlarmCodeAdapter extends BaseAdapter {
		@Override
		public int getCount() { return DataList.getInstance().size(); }
		@Override
		public Object getItem(int position) { return DataList.getInstance().get(position); }
		@Override
		public long getItemId(int position) { return position; }
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is built only when the record exists, and it carries the record as its
			// tag. Recycled rows are refilled through setData.
			if( convertView == null ) {
				ServerRecord r = DataList.getInstance().get(position);
				if( r != null ) {
					convertView = new axStockBettingView(m_pContext, position);
					convertView.setTag( r );
				}
			} else {
				axStockBettingView itemView = (axStockBettingView)convertView;
				itemView.setData(position);
			}
			
			// reaching the last row requests the next page
			if( position > 0 ) {
				// The check runs when the last row is drawn. With a single row, position is 0, so
				// no next page is requested.
				if( position == DataList.getInstance().size() - 1 ) {
					m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_LIST_SEARCH_NEXT_SEND, 100);
				}
			}
			return convertView;
		}
	}
	
	/**
	 * One list row: a horizontal strip holding the thumbnail, title and date, followed by a thin
	 * divider line.
	 */
	public class axStockBettingView extends LinearLayout {
		
		public LinearLayout m_pNameLayout     = null;
		public LinearLayout m_pNameLineLayout = null;
		private NetworkImageView m_nvThumbnail   = null;
		private TextView         m_tvName        = null;
		private TextView         m_tvDate        = null;
		
		public axStockBettingView(Context context, int position) {
			super(context);
			this.setLayoutParams( new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP) );
			this.setBackgroundColor(Color.TRANSPARENT);
			this.setOrientation(VERTICAL);
			// makeNameLayout must come first because the thumbnail, name and date are added into
			// m_pNameLayout. Their call order sets their left-to-right order.
			makeNameLayout( context );
			makeNameLineLayout( context );
			makeThumbnail( context );
			makeName( context );
			makeDate( context );
			setData(position);
		}
		
		private void makeDate(Context context) {
			m_tvDate = new TextView(context);
			LayoutParams lp = new LayoutParams( DATE_WIDTH, LayoutParams.MATCH_PARENT, 19 );
			lp.setMargins(0, 0, 0, 0);
			m_tvDate.setLayoutParams(lp);
			m_tvDate.setGravity(Gravity.CENTER);
			m_tvDate.setBackgroundColor(Color.TRANSPARENT);
			m_tvDate.setTypeface( m_pTypeFace );
			m_tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, FONT_SIZE_NAME_DATE);
			m_tvDate.setTextColor((int) AxisColor.getColor(3));
			m_pNameLayout.addView( m_tvDate );
		}

		private void makeName(Context context) {
			m_tvName = new TextView(context);
			LayoutParams lp = new LayoutParams( NAME_WIDTH, LayoutParams.MATCH_PARENT, 19 );
			lp.setMargins(NAME_LEFT, 0, NAME_RIGHT, 0);
			m_tvName.setLayoutParams(lp);
			m_tvName.setGravity(Gravity.LEFT | Gravity.CENTER);
			m_tvName.setBackgroundColor(Color.TRANSPARENT);
			m_tvName.setTypeface( m_pTypeFace );
			m_tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, FONT_SIZE_NAME);
			m_tvName.setTextColor((int) AxisColor.getColor(3));
			m_pNameLayout.addView( m_tvName );
		}

		/**
		 * The click handler reads the row's tag at tap time, so a recycled row opens the record it
		 * currently shows.
		 */
		private void makeNameLayout(Context context) {
			m_pNameLayout = new LinearLayout( context );
			LayoutParams lp = new LayoutParams( LayoutParams.MATCH_PARENT, NAME_LAYOUT_HEIGHT, 19 );
			m_pNameLayout.setLayoutParams(lp);
			m_pNameLayout.setPadding(NAME_LAYOUT_LEFT, 0, NAME_LAYOUT_RIGHT, 0);
			m_pNameLayout.setGravity(Gravity.CENTER);
			m_pNameLayout.setBackgroundResource(R.drawable.item_selector);
			m_pNameLayout.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					StockBettingView.this.onPopup( (ServerRecord)axStockBettingView.this.getTag() );
				}
			});
			
			this.addView( m_pNameLayout );
		}

		private void makeNameLineLayout(Context context) {
			m_pNameLineLayout = new LinearLayout( context );
			LayoutParams lp = new LayoutParams( LayoutParams.MATCH_PARENT, NAME_LINE_HEIGHT, 19 );
			lp.setMargins(0, 0, 0, 0);
			m_pNameLineLayout.setLayoutParams(lp);
			m_pNameLineLayout.setBackgroundColor((int)AxisColor.getColor(102));
			this.addView( m_pNameLineLayout );
		}

		private void makeThumbnail(Context context) {
			m_nvThumbnail = new NetworkImageView( context );
			LayoutParams lp = new LayoutParams( THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT, 19 );
			lp.setMargins(0, 0, 0, 0);
			m_nvThumbnail.setLayoutParams(lp);
			m_nvThumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
			m_nvThumbnail.setBackgroundColor(Color.TRANSPARENT);
			m_pNameLayout.addView( m_nvThumbnail );
		}

		/**
		 * Fills the row from DataList and re-tags it with the record. A null record leaves the
		 * previous content in place.
		 */
		public void setData(int index) {
			
			ServerRecord r = DataList.getInstance().get(index);
			if( r == null ) return;
			
			m_nvThumbnail.setImageUrl( r.getTUrl(), VolleySingleton.getImageLoader() );
			m_tvName.setText( r.getTitl() );
			
			String sDate = r.getDate();
			// The first eight characters are split 4/2/2 with dots; for example, "12345678" shows
			// as "1234.56.78". Shorter values show an empty date.
			if( sDate.trim().length() >= 8 ) {
				m_tvDate.setText( String.format("%s.%s.%s", sDate.substring(0, 4), sDate.substring(4, 6), sDate.substring(6, 8) ) );
			} else {
				m_tvDate.setText("");
			}
			
			setTag( r );
			
		}
	}

}

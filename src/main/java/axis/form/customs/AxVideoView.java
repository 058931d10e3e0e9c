/*
 * Wraps a video player as a form control: a black frame holds a centered layout, which holds the
 * video view, and getView returns the frame for the host to place. Callers set the URL and the
 * live flag, then lu_play loads the URI, shows a progress dialog and attaches the media controller
 * only for non-live video. The prepared listener starts playback unless lu_stop ran first. Taps on
 * the layout toggle controls: live video tracks them only through m_bControllerShow and change
 * events, while non-live video uses the real controller. Each play, show or hide stores a change
 * type and fires form event 103, which the host reads through lu_getChangeType.
 */
package axis.form.customs;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.MediaController;

import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;

import com.android.video.VideoViewEx;

import java.util.ArrayList;

@SuppressLint("ViewConstructor")
public class AxVideoView extends AxisForm
{
	private static final String CHANGE_TYPE_PLAY = "play";
	private static final String CHANGE_TYPE_SHOW = "show";
	private static final String CHANGE_TYPE_HIDE = "hide";
	/**
	 * Message code for the delayed hide of live-video controls; the handler clears
	 * m_bControllerShow and fires a hide event.
	 */
	private final static int HANDLER_KEY_CONTROLLER_HIDE			= 1;

	private Context			m_pContext				= null;
	private Rect			m_Rect					= null;
	private FrameLayout     m_pFrameView			= null;
	private LinearLayout	m_pLayoutView			= null;
	private VideoViewEx     m_pVideoView			= null;
	private AxMediaController m_pMediaController	= null;
	private ProgressDialog 	m_pProgressDialog		= null;
	private String			m_strThumbnail			= "";
	private String			m_strVideoUrl			= "";
	/**
	 * When true, lu_play attaches no MediaController, controls exist only as the flag plus change
	 * events, and lu_isControllerShowing reports true.
	 */
	private boolean			m_bLive					= false;
	/**
	 * Last change type; stays empty until the first play, show or hide.
	 */
	private String			m_strChangeType			= "";
	private boolean			m_bControllerShow		= false;
	private Handler			m_pHandler				= null;
	/**
	 * Set by lu_stop so a prepare that finishes later neither starts playback nor dismisses the
	 * dialog; lu_play and lu_pause clear it.
	 */
	private boolean			m_bStop					= false;
	/**
	 * Set when a tap on playing non-live video reaches the video view's listener; the layout
	 * listener then clears it once instead of toggling the controller.
	 */
	private boolean 		m_bVideoViewClick		= false;

	public AxVideoView(Context pContext, fmProperties.foLayoutProperties pProperties, Rect rect)
	{
		super(pContext, pProperties, rect);
		m_pContext = pContext;
		m_Rect = rect;
		setProperties(pProperties);
		// The no-argument Handler binds to the looper of the constructing thread, so the delayed
		// hide runs on that thread.
		m_pHandler = new Handler()
		{
			public void handleMessage(Message Msg)
			{
				if(Msg.what == HANDLER_KEY_CONTROLLER_HIDE)
				{
					m_bControllerShow = false;
					onChangeEvent(CHANGE_TYPE_HIDE);
				}
			}
		};
	}

	private void onChangeEvent(String strType)
	{
		// Stored before the event fires, so a listener that calls lu_getChangeType during the
		// event sees the new type.
		m_strChangeType = strType;
		ObjectUtils.eventCall(this, 103);
	}

	private void setProperties(fmProperties.foLayoutProperties pProperties)
	{
		m_pFrameView = new FrameLayout(m_pContext);
		// Frame takes the width and height of the constructor's rect; later setRect or setLayout
		// calls leave it unchanged.
		FrameLayout.LayoutParams FParams = new FrameLayout.LayoutParams(m_Rect.width(), m_Rect.height(), Gravity.CENTER);
		FParams.setMargins(0, 0, 0, 0);
		m_pFrameView.setLayoutParams(FParams);
		m_pFrameView.setBackgroundColor(Color.BLACK);

		m_pLayoutView = new LinearLayout(m_pContext);
		LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		Params.setMargins(0, 0, 0, 0);
		m_pLayoutView.setLayoutParams(Params);
		m_pLayoutView.setBackgroundColor(Color.BLACK);
		m_pLayoutView.setGravity(Gravity.CENTER);
		m_pLayoutView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View pView, MotionEvent pEvent)
			{
				// Acts only on ACTION_DOWN while video is playing; touches while paused or stopped
				// change nothing.
				if(pEvent.getAction() == MotionEvent.ACTION_DOWN)
				{
					if(m_pVideoView != null)
					{
						if(m_pVideoView.isPlaying() == true)
						{
							if(m_bVideoViewClick == true)
							{
								m_bVideoViewClick = false;
							} else 
							{
								if(m_bControllerShow == true)
								{
									// Live controls are hidden by flag and event only, since no
									// controller is attached to live video.
									if(m_bLive == true)
									{
										m_bControllerShow = false;
										onChangeEvent(CHANGE_TYPE_HIDE);
									} else 
									{
										if(m_pMediaController != null)
											m_pMediaController.hide();
									}
									// Cancels any pending delayed hide so it cannot fire a second
									// hide event.
									if(m_pHandler == null)
										return false;
									m_pHandler.removeMessages(HANDLER_KEY_CONTROLLER_HIDE);
								} else
								{
									// Live show schedules its own hide after 2000 ms.
									if(m_bLive == true)
									{
										m_bControllerShow = true;
										onChangeEvent(CHANGE_TYPE_SHOW);
										if(m_pHandler != null)
											m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_CONTROLLER_HIDE, 2000);
										// Returns early so the removeMessages below does not
										// cancel the hide just scheduled.
										return false;
									} else 
									{
										// The overridden show sets m_bControllerShow and fires the
										// show event.
										if(m_pMediaController != null)
											m_pMediaController.show(2000);
									}
									if(m_pHandler == null)
										return false;
									m_pHandler.removeMessages(HANDLER_KEY_CONTROLLER_HIDE);
								}
							}
						}
					}
				}
				// Never consumes the touch.
				return false;
			}
		});

		m_pVideoView = new VideoViewEx(m_pContext);
		// Video view wraps its content and is centered inside the full-size layout.
		FrameLayout.LayoutParams VParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		VParams.setMargins(0, 0, 0, 0);
		m_pVideoView.setLayoutParams(VParams);
		m_pVideoView.setBackgroundColor(Color.BLACK);
		m_pVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
		{
			@Override
			public void onPrepared(MediaPlayer pMediaPlayer)
			{
				// Once m_bStop is true, a late prepare is ignored and the dialog stays as lu_stop
				// left it.
				if(m_bStop == false)
				{
					if(m_pVideoView != null)
						m_pVideoView.start();
					if(m_pProgressDialog != null)
						m_pProgressDialog.dismiss();
				}
			}
		});
		// Completion only closes the dialog; the view is left in its final state.
		m_pVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer pMediaPlayer)
			{
				if(m_pProgressDialog != null)
					m_pProgressDialog.dismiss();
			}
		});
		m_pVideoView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View pView, MotionEvent pEvent)
			{
				if(pEvent.getAction() == MotionEvent.ACTION_DOWN)
				{
					// Live video never sets the click flag, so every layout tap toggles its
					// controls.
					if(m_bLive == false)
					{
						if(m_pVideoView.isPlaying() == true)
						{
							m_bVideoViewClick = true;
						}
					}
				}
				return false;
			}
		});

		m_pMediaController = new AxMediaController(m_pContext);
		// Anchored here but attached to the video view only in lu_play, and only for non-live
		// video.
		m_pMediaController.setAnchorView(m_pVideoView);

		m_pLayoutView.addView(m_pVideoView);

		m_pFrameView.addView(m_pLayoutView);
	}

	@Override
	public void free()
	{
		m_pContext = null;
		m_Rect = null;
		m_pFrameView = null;
		m_pLayoutView = null;
		m_pVideoView = null;
		m_pMediaController = null;
		m_pProgressDialog = null;
	}

	@Override
	public void clear()
	{
		
	}

	@Override
	public Rect getRect(boolean bVisible)
	{
		return null;
	}

	@Override
	public boolean isVisible()
	{
		return false;
	}

	@Override
	public boolean isEnable()
	{
		return false;
	}

	@Override
	public long getBackColor()
	{
		return 0;
	}

	@Override
	public long getTextColor()
	{
		return 0;
	}

	@Override
	public int getRowCount()
	{
		return 0;
	}

	@Override
	public int getValidRowCount()
	{
		return 0;
	}

	@Override
	public int getColCount()
	{
		return 0;
	}

	@Override
	public void setData(String strData, boolean bInit)
	{
		
	}

	@Override
	public void pushData(String strData)
	{
		
	}

	@Override
	public void setData(byte[] btData, int iOffset, int iByteLen)
	{
		
	}

	@Override
	public View getView()
	{
		return m_pFrameView;
	}

	@Override
	public void setLayout(Rect rect, boolean bUILock)
	{
		
	}

	@Override
	public void setRect(Rect rect)
	{
		
	}

	@Override
	public void setVisible(boolean bVisible)
	{
		
	}

	@Override
	public void setEnable(boolean bEnable)
	{
		
	}

	@Override
	public void setFocus()
	{
		
	}

	@Override
	public String getData()
	{
		return null;
	}

	@Override
	public String getGridHeader() {
		return null;
	}

	@Override
	public int getGridHeaderLength()
	{
		return 0;
	}

	@Override
	public String getItemData(int iRow, int iCol)
	{
		return null;
	}

	@Override
	public void setItemData(String strData, int iRow, int iCol, boolean bTransaction)
	{
		
	}

	@Override
	public void pushItemData(String strData, int iRow, int iCol)
	{
		
	}

	@Override
	public void insert(int iRow, String strText)
	{
		
	}

	@Override
	public void remove(int iRow)
	{
		
	}

	@Override
	public void setAllData(String strData)
	{
		
	}

	@Override
	public void setTextColor(long lColor)
	{
		
	}

	@Override
	public void setBackColor(long lColor)
	{
		
	}

	@Override
	public void setGridHeader(String strContents)
	{
		
	}

	@Override
	public void refresh()
	{
		
	}

	@Override
	public void pushObject(String strType, ArrayList<AxisPush> pList, AxisPush pPush)
	{
		
	}

	@Override
	public void reload() {
		
	}

	@Override
	public void setDomino()
	{
		
	}

	@SuppressLint("NewApi")
	public Drawable lu_getBackground()
	{
		if(m_pVideoView != null)
			return m_pVideoView.getBackground();
		return null;
	}

	public String lu_getChangeType()
	{
		return m_strChangeType;
	}

	public int lu_getCurrentPosition()
	{
		if(m_pVideoView != null)
			return m_pVideoView.getCurrentPosition();
		return 0;
	}

	public int lu_getDuration()
	{
		if(m_pVideoView != null)
			return m_pVideoView.getDuration();
		return 0;
	}

	public boolean lu_getLive()
	{
		return m_bLive;
	}

	public String lu_getThumbnail()
	{
		return m_strThumbnail;
	}

	public String lu_getVideoUrl() {
		return m_strVideoUrl;
	}

	public boolean lu_isControllerShowing()
	{
		// Live video reports true whether or not a controller exists; for example m_bLive true
		// with m_bControllerShow false still returns true. Non-live asks the controller, or
		// returns false without one.
		if(m_pMediaController != null)
		{
			if(m_bLive == true)
			{
				return true;
			} else 
			{
				return m_pMediaController.isShowing();
			}
		} else 
		{
			if(m_bLive == true)
			{
				return true;
			} else 
			{
				return false;
			}
		}
	}

	public boolean lu_isPlaying()
	{
		if(m_pVideoView != null)
			return m_pVideoView.isPlaying();
		return false;
	}

	public void lu_pause()
	{
		// Clearing m_bStop lets a prepare still in progress start playback after a pause.
		m_bStop = false;
		if(m_pVideoView != null)
			m_pVideoView.pause();
	}

	@SuppressLint("NewApi")
	public void lu_play()
	{
		// Resets the stop, show and click flags and fires the play event before any loading, even
		// when the view or URL is missing.
		m_bStop = false;
		m_bControllerShow = false;
		m_bVideoViewClick = false;
		onChangeEvent(CHANGE_TYPE_PLAY);

		if(m_pVideoView != null)
		{
			// Only null is skipped; an empty URL is still parsed and passed to the view.
			if(m_strVideoUrl != null)
			{
				Uri uri = Uri.parse(m_strVideoUrl);
				// Pauses current playback before the new URI replaces it.
				m_pVideoView.pause();
				m_pVideoView.setVideoURI(uri);
				// One dialog is reused across plays; it is not cancelable and closes on prepare,
				// completion or lu_stop.
				if(m_pProgressDialog == null)
					m_pProgressDialog = new ProgressDialog(m_pContext);
				m_pProgressDialog.setTitle("알림");
				m_pProgressDialog.setMessage("Loading, Please Wait...");
				m_pProgressDialog.setIndeterminate(false);
				m_pProgressDialog.setCancelable(false);
				m_pProgressDialog.show();
			}
			// Re-decided on every play, so changing lu_setLive takes effect at the next lu_play.
			if(m_pMediaController != null && m_bLive == false)
			{
				m_pVideoView.setMediaController(m_pMediaController);
			} else 
			{
				m_pVideoView.setMediaController(null);
			}
		}
	}

	@SuppressLint("NewApi")
	public void lu_setBackgroundColor(int color)
	{
		if(m_pVideoView != null)
			m_pVideoView.setBackgroundColor(color);
	}

	@SuppressLint("NewApi")
	public void lu_setBackgroundDrawable(Drawable pDrawable)
	{
		if(m_pVideoView != null)	
			m_pVideoView.setBackgroundDrawable(pDrawable);
	}

	public void lu_setLive(boolean bLive)
	{
		m_bLive = bLive;
	}

	public void lu_setThumbnail(String strThumbnail)
	{
		m_strThumbnail = strThumbnail;
	}

	public void lu_setVideoUrl(String strVideoUrl)
	{
		m_strVideoUrl = strVideoUrl;
	}

	public void lu_stop()
	{
		// Set first, so a prepare callback arriving during or after stopping cannot restart
		// playback.
		m_bStop = true;
		if(m_pProgressDialog != null)
			m_pProgressDialog.dismiss();
		if(m_pVideoView != null)
		{
			// Background set to black before stopping.
			m_pVideoView.setBackgroundColor(Color.BLACK);
			m_pVideoView.stopPlayback();
		}
	}

	@Override
	public void timeout(int iTimerID)
	{
		
	}

	/**
	 * MediaController whose show and hide keep the outer m_bControllerShow flag in step and fire
	 * the matching change event, so non-live controls report to the host the same way as the live
	 * flag path; it is created once per outer view and is attached only for non-live play.
	 */
	public class AxMediaController extends MediaController implements MediaPlayer.OnPreparedListener 
	{
		public AxMediaController(Context pContext) 
		{
			super(pContext);
		}

		public AxMediaController(Context pContext, AttributeSet pAttributeSet)
		{
			super(pContext, pAttributeSet);
		}		

		public AxMediaController(Context pContext, boolean b) 
		{
			super(pContext, b);
		}

		@Override
		public void onPrepared(MediaPlayer pMediaPlayer)
		{
			
		}

		@Override
		public void hide()
		{
			// Hides first, then marks hidden and notifies, so listeners see the controller already
			// gone.
			super.hide();
			m_bControllerShow = false;
			onChangeEvent(CHANGE_TYPE_HIDE);
		}

		@Override
		public void show(int iTimeout)
		{
			// iTimeout is passed through; the layout listener uses 2000 ms, after which the base
			// class calls hide and a hide event follows.
			super.show(iTimeout);
			m_bControllerShow = true;
			onChangeEvent(CHANGE_TYPE_SHOW);
		}
	}

}

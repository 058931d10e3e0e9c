package axis.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import axis.common.AxisColor;
import axis.common.AxisEnvironments;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.AxisStream;
import axis.common.fmProperties;
import axis.custom.define.AxisCustom;
import axis.form.customs.axListView;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.util.ObjectUtils;
import axis.services.login.axLogin;

import app.bytes.DateCache;
import app.bytes.TextUtils2;
import app.config.NoticeMessage;
import app.grid.GridRequest;
import app.grid.GridResponse;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import quarinex.wow.external.anyTime.message.Message2;
import quarinex.wow.external.anyTime.popup.InvestAssistantDialog;
import quarinex.wow.threetempo.MainActivity;
import quarinex.wow.threetempo.R;

/**
 * Screen-side controller built on AxisCustom. It owns the FrameLayout given to the form engine,
 * the Handler that orders requests and replies, and the paging headers. m_custom, inherited from
 * AxisCustom, is the bridge used to create the view, attach the form, look up form objects and
 * send requests.
 */
public class AlarmReceiveView extends AxisCustom
{
    /**
     * Name of the screen form that getObjects attaches to the created view; the button and list
     * names below are looked up inside it.
     */
    private static final String                 FORM_NAME                  = "HH340000";
    
    // TR
    private static final String                 TR_PIXO2002                = "PIXO2002";
    /**
     * lu_requestTR_Popup sends 2003 and lu_requestTR_Delete sends 2004; every list page, first or
     * next, is sent as 2002 above.
     */
    private static final String                 TR_PIXO2003                = "PIXO2003";
    private static final String                 TR_PIXO2004                = "PIXO2004";
        
    // Font
    private static final String                 FONT_NAME                  = "나눔바른고딕";
    
    /**
     * Pixel sizes converted from design units by AxisLayout, heights and widths scaled separately;
     * each row view reads them while it builds its strips.
     */
    private final int                           DATE_LAYOUT_HEIGHT         = (int) AxisLayout.sharedLayout().convertToHeight(50);
    private final int                           DATE_LINE_HEIGHT           = (int) AxisLayout.sharedLayout().convertToHeight(2);
    private final int                           NAME_LAYOUT_HEIGHT         = (int) AxisLayout.sharedLayout().convertToHeight(60);
    private final int                           NAME_LAYOUT_LEFT           = (int) AxisLayout.sharedLayout().convertToWidth(15);
    private final int                           NAME_LAYOUT_RIGHT          = (int) AxisLayout.sharedLayout().convertToWidth(15);
    private final int                           DATE_LEFT                  = (int) AxisLayout.sharedLayout().convertToWidth(15);
    private final int                           DATE_RIGHT                 = (int) AxisLayout.sharedLayout().convertToWidth(15);
    private final int                           NAME_LINE_HEIGHT           = (int) AxisLayout.sharedLayout().convertToHeight(2);
    private final int                           GUBN_WIDTH                 = (int) AxisLayout.sharedLayout().convertToWidth(30);
    private final int                           GUBN_HEIGHT                = (int) AxisLayout.sharedLayout().convertToHeight(30);
    private final int                           NAME_LEFT                  = (int) AxisLayout.sharedLayout().convertToWidth(10);
    private final int                           NAME_RIGHT                 = (int) AxisLayout.sharedLayout().convertToWidth(10);
    private final int                           NAME_WIDTH                 = (int) AxisLayout.sharedLayout().convertToWidth(370);
    private final int                           DATE_WIDTH                 = (int) AxisLayout.sharedLayout().convertToWidth(0);
    private final int                           TIME_WIDTH                 = (int) AxisLayout.sharedLayout().convertToWidth(90);
    
    /**
     * Set by subViewSetting. m_pContext is also used to build the row views and the popup dialog,
     * and free sets all three back to null.
     */
    private Context                             m_pContext                 = null;
    private Rect                                m_pRect                    = null;
    private FrameLayout                         m_pSubView                 = null;
    /**
     * Form handle returned by m_custom.createView. It is -1 until getObjects runs, and it is
     * reused by getObject lookups and by closeView in free.
     */
    private int                                 m_nFormIndex               = -1;
    
    /**
     * Object names inside the form. getObjects resolves each name to its typed field, which stays
     * null if the form has no such object.
     */
    private static final String                 m_strButtonBefore          = "btBefore";                  // 이전아이콘 버튼
    private axButton                            m_btBefore                 = null;
    private static final String                 m_strButtonDelete          = "btDelete";                  // 삭제하기 버튼
    private axButton                            m_btDelete                 = null;
    private static final String                 m_strListView              = "ojListView";                // 수신내역 LIST VIEW OBJECT
    private axListView                          m_pList                    = null;
    /**
     * Created only when the list object is found. It reads rows straight from DateCache and holds
     * no data of its own.
     */
    private axAlarmCodeAdapter                  m_pAdapter                 = null;
    
    /**
     * Point sizes converted to pixels and applied with COMPLEX_UNIT_PX, so TextView does not scale
     * them a second time.
     */
    private final int                           FONT_SIZE_DATE             = AxisFont.getInstance().getFontSizePixelsFromPoints(24);
    private final int                           FONT_SIZE_NAME             = AxisFont.getInstance().getFontSizePixelsFromPoints(24);
    private final int                           FONT_SIZE_NAME_DATE        = AxisFont.getInstance().getFontSizePixelsFromPoints(20);
    private final int                           FONT_SIZE_NAME_TIME        = AxisFont.getInstance().getFontSizePixelsFromPoints(20);
                
    /**
     * Built in initialize from the named font and shared by every text view in the rows.
     */
    private Typeface                            m_pTypeFace                = null;
    
    /**
     * Every what-code below is handled in initialize's handleMessage. Most are posted with a 100
     * ms delay, so they run after the current event has returned.
     */
    private Handler                             m_pHandler                 = null;
    private final static int                    HANDLER_KEY_CREATE_VIEW    = 1;
    private final static int                    HANDLER_KEY_LIST_SEARCH_FIRST_SEND = 2;
    private final static int                    HANDLER_KEY_LIST_SEARCH_NEXT_SEND = 3;
    private final static int                    HANDLER_KEY_LIST_SEARCH    = 4;
    private final static int                    HANDLER_KEY_POPUP          = 5;
    private final static int                    HANDLER_KEY_POPUP_COMPLETE = 6;
    private final static int                    HANDLER_KEY_DELETE         = 7;
    private final static int                    HANDLER_KEY_TOAST          = 8;
    
    /**
     * Unit bytes attached to each request. onStream switches on pSender.unit to route the reply,
     * and the values are distinct so it can tell the three replies apart.
     */
    private final static byte                   TRKEY_LIST_SEARCH          = 16;
    private final static byte                   TRKEY_POPUP                = 17;
    private final static byte                   TRKEY_DELETE               = 18;
    
    /**
     * Paging state for the list request. m_pGridHIn is the outgoing grid header and m_pGridHOut is
     * the header of the last reply; lu_clear and free drop both.
     */
    private GridRequest                         m_pGridHIn                 = null;
    private GridResponse                        m_pGridHOut                = null;
    
    /**
     * m_bSend is true from the moment a list or delete request is built until a list reply is
     * parsed or the first-page message clears it. While it is set, next-page requests and direct
     * first-page calls return. m_bPopup does the same for the detail request.
     */
    private boolean                             m_bSend                    = false;
    private boolean                             m_bPopup                   = false;
    
    /**
     * The form objects are not created here. Create-view is queued on the handler, so getObjects
     * runs only after this constructor and its caller return.
     */
    public AlarmReceiveView( Context parent, Rect rect )
    {
        super( parent, rect );
        
        // initialize must run first, because it creates m_pHandler, which the sendEmptyMessage
        // below needs.
        initialize();
        subViewSetting( parent, rect );
        m_pHandler.sendEmptyMessage( HANDLER_KEY_CREATE_VIEW );
        
        // Registers this form with the screen manager; free makes the matching stopCustomFormTrack
        // call.
        MainActivity.sharedActivity().getManagementScreen().startCustomFormTrack( this );
    }
    
    /**
     * Drops all loaded rows and the paging state. It clears the list view, empties DateCache,
     * tells the adapter the data changed and nulls both grid headers, so the next list request has
     * to start again from page zero.
     */
    public void lu_clear()
    {
        if ( m_pList != null )
        {
            m_pList.clear();
        }
        
        // DateCache is a singleton, so this also empties the rows that any other user of it sees.
        DateCache.getInstance().clear();
        
        if ( m_pAdapter != null )
        {
            m_pAdapter.notifyDataSetChanged();
        }
        
        m_pGridHIn = null;
        m_pGridHOut = null;
    }
    
    // Alarm 아이템 선택
    private void lu_requestTR_Popup( String deviceID, String date, String time, String key )
    {
        // Builds the detail request in this order: user, device, date, time, key. Each value goes
        // through convertStringToNString with width 62, 48, 8, 9 and 36 in turn. A null or blank
        // input is still appended as an empty string with the same width, so every later field
        // keeps its position.
        StringBuffer PixoHi = new StringBuffer();
        
        String sUser = axLogin.sharedService().m_user;
        if ( sUser != null && sUser.trim().length() > 0 )
        {
            PixoHi.append( ObjectUtils.convertStringToNString( sUser.trim(), 62, true ) ); // 거래자ID
        }
        else
        {
            PixoHi.append( ObjectUtils.convertStringToNString( "", 62, true ) ); // 거래자ID
        }
        if ( deviceID != null && deviceID.trim().length() > 0 )
        {
            PixoHi.append( ObjectUtils.convertStringToNString( deviceID.trim(), 48, true ) ); // 디바이스ID
        }
        else
        {
            PixoHi.append( ObjectUtils.convertStringToNString( "", 48, true ) ); // 디바이스ID  
        }
        if ( date != null && date.trim().length() > 0 )
        {
            PixoHi.append( ObjectUtils.convertStringToNString( date.trim(), 8, true ) ); // 날짜
        }
        else
        {
            PixoHi.append( ObjectUtils.convertStringToNString( "", 8, true ) ); // 날짜 
        }
        if ( time != null && time.trim().length() > 0 )
        {
            PixoHi.append( ObjectUtils.convertStringToNString( time.trim(), 9, true ) ); // 시간
        }
        else
        {
            PixoHi.append( ObjectUtils.convertStringToNString( "", 9, true ) ); // 시간 
        }
        if ( key != null && key.trim().length() > 0 )
        {
            PixoHi.append( ObjectUtils.convertStringToNString( key.trim(), 36, true ) ); // 키
        }
        else
        {
            PixoHi.append( ObjectUtils.convertStringToNString( "", 36, true ) ); // 키
        }
        
        // The reply is tagged with TRKEY_POPUP and comes back through onStream. onPopup sets
        // m_bPopup before calling here, and it stays set until the reply path clears it.
        TextUtils2.requestTR( m_custom, TRKEY_POPUP, TR_PIXO2003, PixoHi.toString().getBytes(), 0 );
    }
    
    // Alarm 삭제하기
    private void lu_requestTR_Delete()
    {
        // m_bSend is raised first so that next-page requests wait during the delete. It is lowered
        // here only when no row is checked; otherwise the refresh posted after the reply clears
        // it.
        m_bSend = true;
        
        int nCount = 0;
        // This first pass only counts checked rows, capped at 100, so the request is skipped when
        // none is checked. The key pass below repeats the same scan with the same cap.
        for ( int i = 0; i < DateCache.getInstance().size() && nCount < 100; i++ )
        {
            if ( DateCache.getInstance().get( i ).getCheck() == true )
            {
                nCount++; // 100개 제한
            }
        }
        
        if ( nCount < 1 )
        {
            m_bSend = false;
            return;
        }
        
        StringBuffer PixoHi = new StringBuffer();
        // Field order: flag E with width 1, user ID 62, device ID 48, then a 4-character count and
        // the key block.
        PixoHi.append( ObjectUtils.convertStringToNString( "E", 1, true ) ); // Service Flag
        
        String sUser = axLogin.sharedService().m_user;
        if ( sUser != null && sUser.trim().length() > 0 )
        {
            PixoHi.append( ObjectUtils.convertStringToNString( sUser.trim(), 62, true ) ); // 거래자ID
        }
        else
        {
            PixoHi.append( ObjectUtils.convertStringToNString( "", 62, true ) ); // 거래자ID
        }
        
        // The popup request sends the device ID stored with the row. This one sends the configured
        // push device ID instead.
        String deviceID = MainActivity.sharedActivity().getConfigure().getPushDeviceID();
        if ( deviceID != null && deviceID.trim().length() > 0 )
        {
            PixoHi.append( ObjectUtils.convertStringToNString( deviceID.trim(), 48, true ) ); // 디바이스ID
        }
        else
        {
            PixoHi.append( ObjectUtils.convertStringToNString( "", 48, true ) ); // 디바이스ID  
        }
        
        StringBuffer Keys = new StringBuffer();
        
        nCount = 0;
        // Collects the keys of checked rows in list order, each trimmed and given width 36, and
        // stops after the hundredth.
        for ( int i = 0; i < DateCache.getInstance().size() && nCount < 100; i++ )
        {
            NoticeMessage message = DateCache.getInstance().get( i );
            if ( message.getCheck() == true )
            {
                nCount++;
                Keys.append( ObjectUtils.convertStringToNString( message.getKey().trim(), 36, true ) ); // 디바이스KeyID
            }
        }
        
        // The count is zero-padded to four digits. With 3 checked rows it is 0003, and the key
        // block holds three 36-wide keys (108 characters) before it is trimmed and given width
        // 1700.
        PixoHi.append( ObjectUtils.convertStringToNString( String.format( "%04d", nCount ), 4, true ) ); // 데이터 수
        PixoHi.append( ObjectUtils.convertStringToNString( Keys.toString().trim(), 1700, true ) ); // 디바이스KeySet    
        
        // PixoDataIn을 포함하는 조회 조건
        TextUtils2.requestTR( m_custom, TRKEY_DELETE, TR_PIXO2004, PixoHi.toString().getBytes(), 0 );
        
    }
    
    // Alarm 리스트 조회    
    private void lu_requestTR_ListSearch()
    {
        // Shared sender for the first and the next pages. It relies on m_pGridHIn already holding
        // key, page and save, set by one of the two callers.
        m_bSend = true;
        
        StringBuffer PixoHi = new StringBuffer();
        
        String sUser = axLogin.sharedService().m_user;
        if ( sUser != null && sUser.trim().length() > 0 )
        {
            PixoHi.append( ObjectUtils.convertStringToNString( sUser.trim(), 62, true ) ); // 거래자ID
        }
        else
        {
            PixoHi.append( ObjectUtils.convertStringToNString( "", 62, true ) ); // 거래자ID
        }
        // Flag 0 and an empty reserved field of width 40 follow the user ID; after them comes the
        // grid header serialised from m_pGridHIn.
        PixoHi.append( ObjectUtils.convertStringToNString( "0", 1, true ) ); // Service Flag
        PixoHi.append( ObjectUtils.convertStringToNString( "", 40, true ) ); // 예약필드
        // dir is set to 2 on every list request, first or next.
        m_pGridHIn.dir = "2";
        PixoHi.append( m_pGridHIn.getGridHi() ); // Grid Header
        
        // PixoDataIn을 포함하는 조회 조건
        TextUtils2.requestTR( m_custom, TRKEY_LIST_SEARCH, TR_PIXO2002, PixoHi.toString().getBytes(), 0 );
    }
    
    // Alarm 최초 리스트 조회    
    private void lu_requestTR_ListSearchFirst()
    {
        // Returns while another request is in flight. The first-page handler message lowers
        // m_bSend before calling, so that path always goes ahead.
        if ( m_bSend == true )
        {
            return;
        }
        
        // Clearing first means the reply's rows replace what is shown instead of extending it. It
        // also nulls m_pGridHIn, which is why it is recreated just below.
        lu_clear();
        
        if ( m_pGridHIn == null )
        {
            m_pGridHIn = new GridRequest();
        }
        
        if ( m_pGridHIn != null )
        {
            // key 0 with page and save at 0 asks for the start of the list; next-page requests use
            // key 2.
            m_pGridHIn.key = "0";
            m_pGridHIn.page = "0";
            m_pGridHIn.save = "0";
        }
        
        lu_requestTR_ListSearch();
    }
    
    // Alarm 다음 리스트 조회    
    private void lu_requestTR_ListSearchNext()
    {
        // Skipped while a request is in flight, so repeated last-row draws do not stack up
        // duplicate page requests.
        if ( m_bSend == true )
        {
            return;
        }
        
        if ( m_pGridHIn != null && m_pGridHOut != null )
        {
            // Once the last reply has reported statEND, drawing the last row again sends nothing.
            if ( m_pGridHOut.stat == GridResponse.statEND )
            {
                return;
            }
            
            // The page and save cursors are copied from the previous reply's header into the next
            // request, so the request carries on from the cursor the last reply returned.
            m_pGridHIn.key = "2";
            m_pGridHIn.page = TextUtils2.getSubByteToString( m_pGridHOut.page, 0, m_pGridHOut.page.length );
            m_pGridHIn.save = TextUtils2.getSubByteToString( m_pGridHOut.save, 0, m_pGridHOut.save.length );
        }
        
        lu_requestTR_ListSearch();
    }
    
    /**
     * Only redraws the list. Rows are read from DateCache as they are needed, so notifying the
     * adapter is enough after DateCache changes.
     */
    public void lu_refresh()
    {
        if ( m_pAdapter != null )
        {
            m_pAdapter.notifyDataSetChanged();
        }
    }
    
    // TR 처리
    private void dispatchTR_ListSearch( byte[] pData )
    {
        // A reply is a GridResponse header of GridResponse.LENGTH bytes followed by a payload. The
        // payload is a 4-character row count and then that many 165-byte records, each handed to
        // DateCache at its offset. Records are appended, since only the first-page path clears
        // DateCache, so each next page extends the list.
        try
        {
            if ( pData == null || pData.length < GridResponse.LENGTH )
            {
                return;
            }
            
            // The header is stored in m_pGridHOut even when the payload turns out empty, so its
            // stat and cursors still steer the next-page request.
            byte[] cGridHout = TextUtils2.AllocMemCopy( pData, 0, GridResponse.LENGTH );
          
            m_pGridHOut = new GridResponse( cGridHout );
            
            byte[] cPixoHout = TextUtils2.AllocMemCopy( pData, GridResponse.LENGTH, pData.length );
            // A reply that holds only the header ends the request: the list is redrawn and m_bSend
            // is lowered.
            if ( cPixoHout == null || cPixoHout.length < 1 )
            {
                lu_refresh();
                m_bSend = false;
                return;
            }
            
            int nIndex = 0;
            int nLength = 0;
            String sCount = null;
            int nCount = 0;
            
            nLength = 4;
            sCount = TextUtils2.GetString( cPixoHout, nIndex, nLength, true );
            if ( sCount == null || sCount.trim().length() < 1 )
            {
                return;
            }
            // A count that is not a number makes parseInt throw NumberFormatException. The catch
            // below then falls through to the redraw and the flag reset.
            nCount = Integer.parseInt( sCount.trim() );
            nIndex += nLength;
            
            if ( nCount < 1 )
            {
                lu_refresh();
                m_bSend = false;
                return;
            }
            
            // 항목당 165 바이트
            for ( int i = 0; i < nCount; i++ )
            {
                // Worked offsets: with a count of 3, records start at payload offsets 4, 169 and
                // 334, and the loop ends with nIndex at 499.
                DateCache.getInstance().add( cPixoHout, nIndex );
                nIndex += 165;
            }
            
            // Called once, after all of this page's records are added. setData later shows a row's
            // header strip only when DateCache gives that row a non-empty header.
            DateCache.getInstance().updateDateHeader();
        }
        
        catch ( NumberFormatException e )
        {
            e.printStackTrace();
        }
        
        catch ( UnsupportedEncodingException e )
        {
            e.printStackTrace();
        }
        
        // Reached after a normal parse or a caught exception, so in both cases the list is redrawn
        // and new requests are allowed again.
        lu_refresh();
        m_bSend = false;
    }
    
    /**
     * The reply is read as one string. Its first three characters pick a Message2 template from
     * the external push data, and the rest, re-encoded as MS949 bytes, becomes that template's
     * data. The template then supplies the form name, the data and the text for an
     * InvestAssistantDialog, which is given a 400 by 422 root view and shown.
     */
    private void dispatchTR_Popup( byte[] pData )
    {
        try
        {
            if ( pData == null || pData.length < 1 )
            {
                return;
            }
            
            int nIndex = 0;
            int nLength = 0;
            
            String sMsgKey = null;
            
            nLength = pData.length;
            String sBody = TextUtils2.GetString( pData, nIndex, nLength, true );
            // A body shorter than three characters after trimming cannot hold the key, so no popup
            // is shown. The caller still posts the complete message that clears m_bPopup.
            if ( sBody == null || sBody.trim().length() < 3 )
            {
                return;
            }
            
            sMsgKey = sBody.substring( 0, 3 );
            // An unknown key gives no template and therefore no popup.
            Message2 pMessage = MainActivity.sharedActivity().getExternal().getPushData( sMsgKey );
            if ( pMessage == null )
            {
                return;
            }
            
            nIndex = 3;
            sBody = sBody.substring( nIndex );
            pMessage.setData( sBody.getBytes( "MS949" ) );
            
            // getFormName receives the negation of the activity's getLandFirst value, so the
            // chosen form follows that setting.
            String sTR = pMessage.getFormName( !MainActivity.sharedActivity().getLandFirst() );
            String sData = pMessage.getData();
            String sText = pMessage.getText();
            
            // The text is also stored on the external object before the dialog is created.
            MainActivity.sharedActivity().getExternal().setPushPopupText( sText );
            
            InvestAssistantDialog pPopupDialog = InvestAssistantDialog.createDialog( m_pContext, sMsgKey );
            pPopupDialog.createRootView( 400, 422 );
            pPopupDialog.initData( sTR, sData, sText );
            pPopupDialog.show( true, false );
            
        }
        catch ( NumberFormatException e )
        {
            e.printStackTrace();
        }
        
        catch ( UnsupportedEncodingException e )
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Called directly from onStream, so it touches no views and only posts a toast and a
     * first-page refresh to the handler. A reply whose first character is 0 counts as success;
     * anything else, including an empty reply, shows the failure toast.
     */
    private void dispatchTR_Delete( byte[] pData, int nSize )
    {
        try
        {
            if ( pData == null || pData.length < 1 )
            {
                Message message = new Message();
                message.what = HANDLER_KEY_TOAST;
                message.obj = "삭제를 실패하였습니다.";
                m_pHandler.sendMessageDelayed( message, 100 );
                // The empty branch returns here, so it posts its own refresh. Together with the
                // one at the end, every path posts exactly one refresh.
                m_pHandler.sendEmptyMessageDelayed( HANDLER_KEY_LIST_SEARCH_FIRST_SEND, 100 );
                return;
            }
            
            int nIndex = 0;
            int nLength = 0;
            
            String sResult = null;
            
            nLength = 1;
            sResult = TextUtils2.GetString( pData, nIndex, nLength, true );
            
            if ( sResult != null && sResult.trim().equals( "0" ) == true )
            {
                Message message = new Message();
                message.what = HANDLER_KEY_TOAST;
                message.obj = "정상적으로 삭제하였습니다.";
                m_pHandler.sendMessageDelayed( message, 100 );
            }
            else
            {
                Message message = new Message();
                message.what = HANDLER_KEY_TOAST;
                message.obj = "삭제를 실패하였습니다.";
                m_pHandler.sendMessageDelayed( message, 100 );
            }
        }
        
        catch ( NumberFormatException e )
        {
            e.printStackTrace();
        }
        
        catch ( UnsupportedEncodingException e )
        {
            e.printStackTrace();
        }
        
        // The refresh reloads from page zero. This lowers the m_bSend raised by
        // lu_requestTR_Delete and, through lu_clear emptying DateCache, drops every check mark.
        m_pHandler.sendEmptyMessageDelayed( HANDLER_KEY_LIST_SEARCH_FIRST_SEND, 100 );
    }
    
    /**
     * Adapter over the shared DateCache. Count and items come straight from it by position, so it
     * must be notified whenever DateCache changes.
     */
    public class axAlarmCodeAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return DateCache.getInstance().size();
        }
        
        @Override
        public Object getItem( int nPosition )
        {
            return DateCache.getInstance().get( nPosition );
        }
        
        @Override
        public long getItemId( int nPosition )
        {
            // The position doubles as the id, so ids change whenever a refresh reorders or
            // replaces rows.
            return nPosition;
        }
        
        /**
         * A new row view is built only when no view is recycled. A recycled view is rebound with
         * setData, which also replaces its tag.
         */
        @Override
        public View getView( final int nPosition, View pConvertView, ViewGroup pParent )
        {
            View pView = null;
            if ( pConvertView == null )
            {
                NoticeMessage pData = (NoticeMessage) DateCache.getInstance().get( nPosition );
                if ( pData != null )
                {
                    pView = new axAlarmItemView( m_pContext, nPosition );
                    pView.setTag( pData );
                }
            }
            else
            {
                // A recycled view keeps its strips and listeners; only its text, header visibility
                // and tag change.
                pView = pConvertView;
                ( (axAlarmItemView) pView ).setData( nPosition );
            }
            
            // 마지막 항목 표시 시 다음 페이지 요청
            if ( nPosition > 0 )
            {
                // The position > 0 check above means a list of one row never asks for more. With
                // 20 rows loaded, drawing position 19 posts a next-page message;
                // lu_requestTR_ListSearchNext then drops it if a request is pending or the last
                // reply reported the end.
                if ( nPosition == DateCache.getInstance().size() - 1 )
                {
                    m_pHandler.sendEmptyMessageDelayed( HANDLER_KEY_LIST_SEARCH_NEXT_SEND, 100 );
                }
            }
            
            return pView;
        }
    }
    
    // / Custom
    @Override
    public void trigger( String strTarget, String strValue )
    {
        // Any target ending in refresh reloads from the first page, and other targets are ignored.
        // This method and the delete reply are the only places in this class that post the
        // first-page message.
        if ( strTarget.endsWith( "refresh" ) == true )
        {
            // 최신 Alarm 내역 요청
            m_pHandler.sendEmptyMessageDelayed( HANDLER_KEY_LIST_SEARCH_FIRST_SEND, 100 );
        }
    }
    
    /**
     * Routes each reply by the unit byte set when its request was sent. List and popup replies are
     * passed to the handler with their bytes, so parsing and dialogs run on the handler's thread.
     */
    @Override
    public void onStream( AxisStream pSender, byte[] pData, int nSize )
    {
        Message pMessage = null;
        
        switch ( pSender.unit )
        {
            case TRKEY_LIST_SEARCH:
            {
                if ( pData == null || pData.length < 1 )
                {
                    return;
                }
                pMessage = new Message();
                pMessage.what = HANDLER_KEY_LIST_SEARCH;
                pMessage.obj = pData;
                m_pHandler.sendMessageDelayed( pMessage, 100 );
            }
                break;
            
            case TRKEY_POPUP:
            {
                if ( pData == null || pData.length < 1 )
                {
                    // Without this reset the flag would stay set, because only a handled popup
                    // reply posts the complete message.
                    m_bPopup = false;
                    return;
                }
                pMessage = new Message();
                pMessage.what = HANDLER_KEY_POPUP;
                pMessage.obj = pData;
                m_pHandler.sendMessageDelayed( pMessage, 100 );
            }
                break;
            
            case TRKEY_DELETE:
            {
                // Handled in place; dispatchTR_Delete only posts handler messages.
                dispatchTR_Delete( pData, nSize );
            }
                break;
        }
        
    }
    
    @Override
    public void onTrigger( String sender, String strTarget, int nValue )
    {
        
    }
    
    @Override
    public void timeout( int nValue )
    {
        
    }
    
    @Override
    public void onAlert( String strMsg )
    {
        
    }
    
    @Override
    public void onPush( String strCmd, ArrayList<AxisPush> pPushData, AxisPush pPush )
    {
        
    }
    
    /**
     * Returns the container given to m_custom.createView; it is null after free.
     */
    @Override
    public View getView()
    {
        return m_pSubView;
    }
    
    /**
     * Closes the form view first, while m_nFormIndex and m_pSubView are still set. It then drops
     * the references and stops the tracking started in the constructor.
     */
    @Override
    public void free()
    {
        m_custom.closeView( m_nFormIndex, m_pSubView );
        
        m_pGridHIn = null;
        m_pGridHOut = null;
        
        m_btBefore = null;
        m_btDelete = null;
        m_pList = null;
        m_pAdapter = null;
        
        m_pContext = null;
        m_pRect = null;
        m_pSubView = null;
        
        MainActivity.sharedActivity().getManagementScreen().stopCustomFormTrack( this );
    }
    
    @Override
    public void onNotice( String strCmd )
    {
        
    }
    
    /**
     * Sizes the FrameLayout to rect and places it at rect's top-left through margins. getObjects
     * later passes it, with m_pRect, to createView.
     */
    public void subViewSetting( Context pParent, Rect rect )
    {
        m_pContext = pParent;
        m_pRect = rect;
        m_pSubView = new FrameLayout( pParent );
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( m_pRect.width(), m_pRect.height(), Gravity.LEFT | Gravity.TOP );
        params.setMargins( m_pRect.left, m_pRect.top, 0, 0 );
        m_pSubView.setLayoutParams( params );
        m_pSubView.setBackgroundColor( (int) AxisColor.getColor( 0L ) );
    }
    
    /**
     * Loads the typeface and creates the Handler. The no-argument Handler binds to the Looper of
     * the thread that runs the constructor, so every message below is handled on that thread.
     */
    private void initialize()
    {
        m_pTypeFace = AxisFont.getInstance().getFont( FONT_NAME, Typeface.NORMAL, 0 );
        // Typeface.create with NORMAL gives a plain-style variant of the face just loaded.
        m_pTypeFace = Typeface.create( m_pTypeFace, Typeface.NORMAL );
        m_pHandler = new Handler()
        {
            @Override
            public void handleMessage( Message pMsg )
            {
                if ( pMsg.what == HANDLER_KEY_CREATE_VIEW )
                {
                    //최초 오브젝트 생성
                    getObjects();
                }
                else if ( pMsg.what == HANDLER_KEY_LIST_SEARCH_FIRST_SEND )
                {
                    // m_bSend is lowered before the guarded call, so a refresh always goes out,
                    // even while a list or delete request is still marked in flight.
                    m_bSend = false;
                    lu_requestTR_ListSearchFirst();
                }
                else if ( pMsg.what == HANDLER_KEY_LIST_SEARCH_NEXT_SEND )
                {
                    // Posted by the adapter when the last row is drawn; the guards in
                    // lu_requestTR_ListSearchNext may still drop it.
                    lu_requestTR_ListSearchNext();
                }
                else if ( pMsg.what == HANDLER_KEY_LIST_SEARCH )
                {
                    // obj carries the raw reply bytes passed on from onStream.
                    dispatchTR_ListSearch( (byte[]) pMsg.obj );
                }
                else if ( pMsg.what == HANDLER_KEY_POPUP )
                {
                    dispatchTR_Popup( (byte[]) pMsg.obj );
                    
                    // Taps stay ignored for one second after the popup response is handled,
                    // because m_bPopup is cleared by this delayed message (an empty reply clears
                    // it at once).
                    m_pHandler.sendEmptyMessageDelayed( HANDLER_KEY_POPUP_COMPLETE, 1000 );
                }
                else if ( pMsg.what == HANDLER_KEY_POPUP_COMPLETE )
                {
                    m_bPopup = false;
                }
                else if ( pMsg.what == HANDLER_KEY_DELETE )
                {
                    // Posted by the delete button, and by a row's close button after it has
                    // checked its row.
                    lu_requestTR_Delete();
                }
                else if ( pMsg.what == HANDLER_KEY_TOAST )
                {
                    // obj is the message text set by dispatchTR_Delete.
                    MainActivity.sharedActivity().showToastMessage( (String) pMsg.obj );
                }
            }
        };
    }
    
    /**
     * Looks up a named object through m_custom.OnMessage. The message carries the name in obj and
     * the form handle in arg1. The lookup succeeds only if obj comes back replaced by an AxisForm;
     * if the name is still there, or any other value, the result is null.
     */
    private AxisForm getObject( int nWindow, String sObject )
    {
        Message msg = new Message();
        msg.what = 133;
        msg.obj = sObject;
        msg.arg1 = nWindow;
        
        m_custom.OnMessage( msg );
        
        if ( msg.obj instanceof AxisForm )
        {
            return (AxisForm) msg.obj;
        }
        
        return null;
    }
    
    // 오브젝트 생성
    private void getObjects()
    {
        // Runs once, from the create-view message. It stops early if the view is gone or the form
        // fails to attach, and the button and list fields then stay null.
        if ( m_pSubView == null )
        {
            return;
        }
        // The returned handle is kept for getObject lookups and for closeView in free.
        m_nFormIndex = m_custom.createView( m_pRect, m_pSubView );
        boolean result = m_custom.attachForm( m_nFormIndex, FORM_NAME );
        if ( !result )
        {
            return;
        }
        
        m_btBefore = (axButton) getObject( m_nFormIndex, m_strButtonBefore );
        if ( m_btBefore != null )
        {
            m_btBefore.setOnObjectEventListener( new AxisForm.OnObjectEventListener()
            {
                
                @Override
                public Message OnObject( Message pMsg, Object pData )
                {
                    switch ( pMsg.what )
                    {
                        // Only event 101 acts on the back button; other events are ignored.
                        case 101:
                        {
                            MainActivity.sharedActivity().onBackPressed();
                        }
                        break;
                    }
                    
                    return null;
                }
                
                // The remaining listener methods are required by the interface and do nothing
                // here.
                @Override
                public boolean attachForm( int form, String name )
                {
                    return false;
                }
                
                @Override
                public int createView( Rect rect, ViewGroup group )
                {
                    return 0;
                }
                
                @Override
                public void closeView( int form, ViewGroup group )
                {
                    
                }
                
                @Override
                public Object getObject( String name )
                {
                    return null;
                }
                
                @Override
                public boolean getWait()
                {
                    return false;
                }
            } );
        }
        m_btDelete = (axButton) getObject( m_nFormIndex, m_strButtonDelete );
        if ( m_btDelete != null )
        {
            m_btDelete.setOnObjectEventListener( new AxisForm.OnObjectEventListener()
            {
                
                @Override
                public Message OnObject( Message pMsg, Object pData )
                {
                    // This listener, unlike the back button's, does not check pMsg.what, so every
                    // event the delete button reports posts a delete.
                    m_pHandler.sendEmptyMessageDelayed( HANDLER_KEY_DELETE, 100 );
                    return null;
                }
                
                @Override
                public boolean attachForm( int form, String name )
                {
                    return false;
                }
                
                @Override
                public int createView( Rect rect, ViewGroup group )
                {
                    return 0;
                }
                
                @Override
                public void closeView( int form, ViewGroup group )
                {
                    
                }
                
                @Override
                public Object getObject( String name )
                {
                    return null;
                }
                
                @Override
                public boolean getWait()
                {
                    return false;
                }
            } );
        }
        // The adapter is created and attached only if the list object exists.
        m_pList = (axListView) getObject( m_nFormIndex, m_strListView );
        if ( m_pList != null )
        {
            m_pAdapter = new axAlarmCodeAdapter();
            m_pList.setAdapter( m_pAdapter );
        }
    }

    /**
     * One row of the list: a date-header strip and its divider, then a clickable name strip
     * holding the text, the time and a close button, then another divider. The header strip and
     * its divider are hidden when the row's notice has no date header.
     */
    public class axAlarmItemView extends LinearLayout
    {
        public LinearLayout m_pDateLayout = null;
        public LinearLayout m_pDateLineLayout = null;
        public LinearLayout m_pNameLayout = null;
        public LinearLayout m_pNameLineLayout = null;
        
        private TextView    m_tvDateHeader = null;
        
        private axButton   m_cbGubn       = null;
        private TextView   m_tvName       = null;
        private TextView   m_tvDate       = null;
        private TextView   m_tvTime       = null;
        
        public axAlarmItemView( Context pContext, int nPosition )
        {
            super( pContext );
            // Uses AbsListView.LayoutParams because the row is a direct child of the list view.
            setLayoutParams( new AbsListView.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT ) );
            setBackgroundColor( Color.TRANSPARENT );
            setOrientation( LinearLayout.VERTICAL );
            
            // The four strips must exist before the make calls below, which add their views into
            // them.
            makeDateLayout( pContext );
            makeDateLineLayout( pContext );
            makeNameLayout( pContext );
            makeNameLineLayout( pContext );
            
            makeDateHeader( pContext );
            makeName( pContext );
            makeDate( pContext );
            makeTime( pContext );
            makeGubn( pContext );
            
            // Binds the data at once; a recycled row is later rebound through setData alone.
            setData( nPosition );
        }
        
        private void makeDateLayout( Context context )
        {
            m_pDateLayout = new LinearLayout( context );
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT, DATE_LAYOUT_HEIGHT, Gravity.CENTER_VERTICAL | Gravity.LEFT );
            m_pDateLayout.setLayoutParams( params );
            m_pDateLayout.setPadding( 0, 0, 0, 0 );
            m_pDateLayout.setGravity( Gravity.CENTER );
            m_pDateLayout.setBackgroundColor( Color.TRANSPARENT );
            m_pDateLayout.setBackgroundColor( Color.rgb( 245, 245, 245 ) );
            
            addView( m_pDateLayout );
        }
        
        private void makeDateLineLayout( Context context )
        {
            m_pDateLineLayout = new LinearLayout( context );
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT, DATE_LINE_HEIGHT, Gravity.CENTER_VERTICAL | Gravity.LEFT );
            params.setMargins( 0, 0, 0, 0 );
            m_pDateLineLayout.setLayoutParams( params );
            m_pDateLineLayout.setBackgroundColor( (int) AxisColor.getColor( 102L ) );
            
            addView( m_pDateLineLayout );
        }
        
        private void makeNameLayout( Context context )
        {
            m_pNameLayout = new LinearLayout( context );
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT, NAME_LAYOUT_HEIGHT, Gravity.CENTER_VERTICAL | Gravity.LEFT );
            m_pNameLayout.setLayoutParams( params );
            m_pNameLayout.setPadding( NAME_LAYOUT_LEFT, 0, NAME_LAYOUT_RIGHT, 0 );
            m_pNameLayout.setGravity( Gravity.CENTER );
            // Clicks on this strip call onPopup, which asks for the detail of the notice bound to
            // this row.
            m_pNameLayout.setBackgroundResource( R.drawable.item_selector );
            m_pNameLayout.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( View v )
                {
                    onPopup();
                }
            } );
            
            addView( m_pNameLayout );
        }
        
        private void makeNameLineLayout( Context context )
        {
            m_pNameLineLayout = new LinearLayout( context );
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT, NAME_LINE_HEIGHT, Gravity.CENTER_VERTICAL | Gravity.LEFT );
            params.setMargins( 0, 0, 0, 0 );
            m_pNameLineLayout.setLayoutParams( params );
            m_pNameLineLayout.setBackgroundColor( (int) AxisColor.getColor( 102L ) );
            
            addView( m_pNameLineLayout );
        }
        
        private void makeDateHeader( Context context )
        {
            m_tvDateHeader = new TextView( context );
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( 
            LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, Gravity.CENTER_VERTICAL | Gravity.LEFT );
            params.setMargins( DATE_LEFT, 0, DATE_RIGHT, 0 );  
            m_tvDateHeader.setLayoutParams( params );
            m_tvDateHeader.setGravity( Gravity.CENTER_VERTICAL | Gravity.LEFT );
            m_tvDateHeader.setBackgroundColor( Color.TRANSPARENT );
            m_tvDateHeader.setBackgroundColor( Color.rgb( 245, 245, 245 ) );
            m_tvDateHeader.setTypeface( m_pTypeFace );
            m_tvDateHeader.setTextSize( TypedValue.COMPLEX_UNIT_PX, FONT_SIZE_DATE );
            m_tvDateHeader.setTextColor( (int) AxisColor.getColor( 3L ) );
            
            m_pDateLayout.addView( m_tvDateHeader );
        }
        
        private void makeName( Context context )
        {
            m_tvName = new TextView( context );
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( NAME_WIDTH, LayoutParams.FILL_PARENT, Gravity.CENTER_VERTICAL | Gravity.LEFT );
            params.setMargins( NAME_LEFT, 0, NAME_RIGHT, 0 );
            m_tvName.setLayoutParams( params );
            m_tvName.setGravity( Gravity.CENTER_VERTICAL | Gravity.LEFT );
            m_tvName.setBackgroundColor( Color.TRANSPARENT );
            m_tvName.setSingleLine( true );
            m_tvName.setEllipsize( TextUtils.TruncateAt.END );
            m_tvName.setTypeface( m_pTypeFace );
            m_tvName.setTextSize( TypedValue.COMPLEX_UNIT_PX, FONT_SIZE_NAME );
            m_tvName.setTextColor( (int) AxisColor.getColor( 3L ) );
            
            m_pNameLayout.addView( m_tvName );
        }
        
        private void makeDate( Context context )
        {
            m_tvDate = new TextView( context );
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( DATE_WIDTH, LayoutParams.FILL_PARENT, Gravity.CENTER_VERTICAL | Gravity.LEFT );
            params.setMargins( 0, 0, 0, 0 );
            m_tvDate.setLayoutParams( params );
            m_tvDate.setGravity( Gravity.CENTER );
            m_tvDate.setBackgroundColor( Color.TRANSPARENT );
            m_tvDate.setTypeface( m_pTypeFace );
            m_tvDate.setTextSize( TypedValue.COMPLEX_UNIT_PX, FONT_SIZE_NAME_DATE );
            m_tvDate.setTextColor( (int) AxisColor.getColor( 3L ) );
        }
        
        private void makeTime( Context context )
        {
            m_tvTime = new TextView( context );
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( TIME_WIDTH, LayoutParams.FILL_PARENT, Gravity.CENTER_VERTICAL | Gravity.LEFT );
            params.setMargins( 0, 0, 0, 0 );
            m_tvTime.setLayoutParams( params );
            m_tvTime.setGravity( Gravity.CENTER );
            m_tvTime.setBackgroundColor( Color.TRANSPARENT );
            m_tvTime.setTypeface( m_pTypeFace );
            m_tvTime.setTextSize( TypedValue.COMPLEX_UNIT_PX, FONT_SIZE_NAME_TIME );
            m_tvTime.setTextColor( (int) AxisColor.getColor( 3L ) );
            
            m_pNameLayout.addView( m_tvTime );
        }
        
        private void makeGubn( Context context )
        {
            // The close button measures 30 by 30 design units after scaling; the image name is
            // handed to makeCheck as the back image.
            m_cbGubn = makeCheck( 0, 0, GUBN_WIDTH, GUBN_HEIGHT, "btn_close.png", "", "", "" );
            m_cbGubn.setOnObjectEventListener( new AxisForm.OnObjectEventListener()
            {
                
                @Override
                public Message OnObject( Message pMsg, Object pData )
                {
                    Message message = null;
                    
                    switch ( pMsg.what )
                    {
                        // Event 101 checks this row and posts a delete, so the request covers this
                        // row plus any other rows still checked.
                        case 101:
                        {
                            message = new Message();
                            message.what = HANDLER_KEY_DELETE;
                            // The check has to be set before the delete message runs, because
                            // lu_requestTR_Delete reads the checks from DateCache.
                            onCheck( true );
                            m_pHandler.sendMessageDelayed( message, 100 );
                        }
                        break;
                    }
                    
                    return null;
                }
                
                @Override
                public boolean attachForm( int form, String name )
                {
                    return false;
                }
                
                @Override
                public int createView( Rect rect, ViewGroup group )
                {
                    return 0;
                }
                
                @Override
                public void closeView( int form, ViewGroup group )
                {
                    
                }
                
                @Override
                public Object getObject( String name )
                {
                    return null;
                }
                
                @Override
                public boolean getWait()
                {
                    return false;
                }
                
            } );
            m_pNameLayout.addView( m_cbGubn.getView() );
            
        }
        
        /**
         * Builds an axButton from layout properties. The rect runs from (x, y) to (x + w, h), so
         * with x and y at 0, as here, it is w by h.
         */
        private axButton makeCheck( int x, int y, int w, int h, String sImage, String sText, String sName, String sData )
        {
            fmProperties.foLayoutProperties property = new fmProperties.foLayoutProperties();
            Rect rect = new Rect( x, y, x + w, h );
            property.m_alpha = 100;
            property.m_sdHome = AxisEnvironments.sdHomePath;
            property.m_properties = 2051L;
            property.m_rect = rect;
            property.m_backImage = sImage;
            property.m_name = sName;
            property.m_fontSize = FONT_SIZE_NAME;
            property.m_textColor = (int) AxisColor.getColor( 3L );
            property.m_data = sData;
            property.m_Margin = "0,0,0,0";
            
            return new axButton( m_pContext, property, rect );
        }
        
        public void setData( int nPosition )
        {
            // Reads the notice at nPosition from DateCache. The date must hold at least 8
            // characters and the time at least 4, because fixed substrings are taken from both.
            // For example, date 12345678 is formatted as 1234/56/78 and time 1234 as 12:34.
            NoticeMessage message = (NoticeMessage) DateCache.getInstance().get( nPosition );
            if ( message == null )
            {
                return;
            }
            
            // Rows with a non-empty header show the header strip and its divider. For all other
            // rows both are GONE and take no space.
            if ( message.getDateHeader() != null && message.getDateHeader().trim().length() > 0 )
            {
                m_pDateLayout.setVisibility( LinearLayout.VISIBLE );
                m_pDateLineLayout.setVisibility( LinearLayout.VISIBLE );
                m_tvDateHeader.setText( message.getDateHeader() );
            }
            else
            {
                m_pDateLayout.setVisibility( LinearLayout.GONE );
                m_pDateLineLayout.setVisibility( LinearLayout.GONE );
                m_tvDateHeader.setText("");
            }
            
            // Name
            m_tvName.setText( message.getText() );
            
            // Date
            m_tvDate.setText( String.format( "%s/%s/%s", message.getDate().substring( 0, 4 ), message.getDate().substring( 4, 6 ), message.getDate().substring( 6, 8 ) ) );
            
            // Time
            m_tvTime.setText( String.format( "%s:%s", message.getTime().substring( 0, 2 ), message.getTime().substring( 2, 4 ) ) );
            
            // onCheck and onPopup read this tag, so it must follow the bound position whenever the
            // row is recycled.
            setTag( message );
        }
        
        /**
         * Sets the check on the notice held in the tag, which is the object DateCache returned, so
         * lu_requestTR_Delete sees the change.
         */
        public void onCheck( boolean bCheck )
        {
            NoticeMessage message = (NoticeMessage) getTag();
            if ( message == null )
            {
                return;
            }
            
            message.setCheck( bCheck );
        }
        
        public void onPopup()
        {
            // Only one popup request may be outstanding. The flag is set before sending and
            // cleared by HANDLER_KEY_POPUP_COMPLETE, or at once by an empty reply.
            if ( m_bPopup == true )
            {
                return;
            }
            
            // Uses the tag set by setData, so a recycled row requests the notice it currently
            // shows.
            NoticeMessage message = (NoticeMessage) getTag();
            if ( message == null )
            {
                return;
            }
            
            m_bPopup = true;
            lu_requestTR_Popup( message.getDeviceID(), message.getDate(), message.getTime(), message.getKey() );
        }
    }
}

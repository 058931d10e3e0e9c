/*
 * Shows a scrolling list of purchasable content products as an AxisForm, building every row's
 * views in code and turning a row click into a selection event for the surrounding form.
 * setDataAndInitialize fills the list that PayContentAdapter renders. getView gives each product
 * either an attention image row or a payment button row, and that row's title, price and
 * availability text depend on whether the price is "0" and whether a real end date is set. A click
 * on a payable or unused free row stores the product and fires event 101 through ObjectUtils,
 * after which lu_getSelectData reads fields from it. Purchase codes and billing results go to the
 * ContentsShopView parent, and server replies come back through setData, which posts a redraw to
 * mHandler.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import axis.common.AxisColor;
import axis.common.AxisEvents;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.custom.ContentsShopView;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;

import app.config.ProductInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Besides the list, the form keeps the selected product and any purchase codes that arrived before
 * a parent was attached.
 */
public class AxPayContentsListView extends AxisForm
{
	/** 스트링 상수 */
	private final  String  TRCODE_PIBOCANU    = "PIBOCANU" ;
	private final  String  MESSAGE_CREATE     = "MESSAGE_CREATE" ;
	
	/** 핸들러 상수*/
	private final int HANDLER_KEY_USED_FREE   = 1;
	/**
	 * Message codes understood by mHandler; any other what value is ignored by handleMessage.
	 */
	private final int HANDLER_KEY_REQUEST_TRQ = 2;
	private final int HANDLET_KEY_NOTI_ADAPTER = 3;
	
	/** TR 상수*/
	private static final byte   TRKEY_CANU_CHECK   = 32;
		
	/** 변수 선언 */
	private Context				mContext         = null ;		// this ( from parents )
	/**
	 * Stored as handed in by the constructor; nothing else in this class reads mProps or mRect.
	 */
	private fmProperties.foLayoutProperties  mProps	 = null ;		// property ( from parents )
	private Rect				mRect			 = null ;		// rect ( from parents )
	private Handler				mHandler		 = null ;		// handler
	private ListView  			mListView		 = null ;		// listView 
	/**
	 * The same list instance is given to the adapter, so it must be refilled in place, never
	 * replaced, for the ListView to see new data.
	 */
	private ArrayList<ProductInfo>  mDataList	 = null ;		// 콘텐츠 목록
	private PayContentAdapter   mAdapter		 = null;		// 리스트뷰 adapter
	/**
	 * Null until setParents is called; the billing and purchase-code methods check for null before
	 * forwarding to it.
	 */
	private ContentsShopView	mParents		 = null ;		// 부모 view
	/**
	 * Used both as the list background and as its cache color hint so scrolling and fading edges
	 * draw in the same color.
	 */
	private final int BACK_COLOR    			 = AxisColor.getARGB( 0x74 );	// 배경색
	/**
	 * Set by onPopup and cleared by setDataAndInitialize; lu_getSelectData dereferences it, so a
	 * selection must exist before that call.
	 */
	private ProductInfo 		m_pSelectContentsInfo = null ;		// 선택한 콘텐츠 
	/**
	 * Purchase codes are held here only while no parent exists; setParents or
	 * lu_setConsumePurchaseCode forwards them and resets both to empty strings.
	 */
	private String				m_strConsumePurchaseCode = "";      // 소모품 구매 코드
	private String				m_strRegularPurchaseCode = "";      // 정기결제 구매코드
	
//===================================================================
//
//	생성자.
//
//===================================================================

	public AxPayContentsListView(Context context, fmProperties.foLayoutProperties props, Rect rect)
	{
		// The parent constructor runs before any field here is set, so it cannot rely on mContext
		// or the list.
		super(context, props, rect);
	
		mContext = context;
		mProps   = props;
		mRect    = rect ;
		
		// Order matters: initialize() hands mDataList to the adapter, so the list must be created
		// first or the adapter would get null.
		initializeData( ) ;		// 변수 초기화
		initialize() ;			// 리스트뷰 초기화, adapter 설정 
	}
	
// 변수 초기화
	private void initializeData( )
	{
		mDataList = new ArrayList<ProductInfo> ( ) ;
	}
	
// 리스트 뷰 초기화
	private void initialize()
	{
		mListView = new ListView( mContext ) ;
		mListView.setBackgroundColor( BACK_COLOR ) ;
		// The cache color hint matches the background so the list does not flash a different color
		// while scrolling.
		mListView.setCacheColorHint( BACK_COLOR ) ;
		mListView.setDividerHeight(0) ;
		
		// The layout resource is required by ArrayAdapter's constructor but never inflated,
		// because getView builds every row by hand.
		mAdapter = new PayContentAdapter( mContext , android.R.layout.simple_list_item_1 , mDataList ) ; // 리스트 뷰에 추가할 객체가 담긴 어레이 리스트의 어댑터 객체 생성
		mListView.setAdapter( mAdapter ) ;		
		
		// A no-argument Handler is bound to the looper of the thread running the constructor, so
		// each branch below, including the adapter refresh, runs on that thread even when the
		// message is sent from elsewhere.
		mHandler = new Handler () {
			public void handleMessage(Message msg) 
			{
				// Each check is a separate if rather than an else chain; since what has a single
				// value, at most one branch runs per message.
				if ( msg.what == HANDLER_KEY_USED_FREE ){
					mParents.isFreeStateChanged(); 
				}
				// Sends the PIBOCANU request with the "Q" flag, whose reply comes back through
				// setData and ends in an adapter refresh.
				if ( msg.what == HANDLER_KEY_REQUEST_TRQ ) {
					requestTR_PIBOPLST( "Q" );
				}
				// Posted by both setDataAndInitialize and dispatchTR_PIBOCANU, so list changes are
				// redrawn on the handler's thread.
				if( msg.what == HANDLET_KEY_NOTI_ADAPTER )
				{
					mAdapter.notifyDataSetChanged() ; // adapter 갱신
				}
			}
		} ;
		
	}
	
	
	
// 리스트 버튼 어댑터 
	class PayContentAdapter extends ArrayAdapter<ProductInfo>
	{
		/** adapter 내 변수 선언 */

		// 폰트 파일 형태, Bold 처리 
		private final Typeface FONT_CODE 	      		= AxisFont.getInstance( ).getFont( "나눔바른고딕", Typeface.NORMAL , 0 ) ;		
		/**
		 * The bold face is used only for the attention header text in mkBgTop.
		 */
		private final Typeface FONT_CODE_BOLD      		= AxisFont.getInstance( ).getFont( "나눔바른고딕Bold", Typeface.BOLD_ITALIC , 0 ) ;
				
		// 폰트 크기
		private final int FONTSIZE_DAY              	= AxisFont.getInstance( ).getFontSizePixelsFromPoints( 38 ) ;   // 이용 기간 ( o일 )
		/**
		 * The three title sizes share one point value, so the span in mkTitleText that enlarges
		 * the number part currently renders at the same size as the rest of the title.
		 */
		private final int FONTSIZE_14DAY              	= AxisFont.getInstance( ).getFontSizePixelsFromPoints( 38 ) ;   // 14일이용상품 
		private final int FONTSIZE_CONTENT              = AxisFont.getInstance( ).getFontSizePixelsFromPoints( 38  ) ;   // 콘트텐츠 제목 ( o개월 상품 )
		private final int FONTSIZE_OPRICE           	= AxisFont.getInstance( ).getFontSizePixelsFromPoints( 32  ) ;   // 이전 금액
		private final int FONTSIZE_DPRICE           	= AxisFont.getInstance( ).getFontSizePixelsFromPoints( 42  ) ;   // 결제 금액
		private final int FONTSIZE_ABOUT         		= AxisFont.getInstance( ).getFontSizePixelsFromPoints( 18 ) ; 
		private final int FONTSIZE_DRATE            	= AxisFont.getInstance( ).getFontSizePixelsFromPoints( 30 ) ;
		private final int FONTSIZE_PERCENT           	= AxisFont.getInstance( ).getFontSizePixelsFromPoints( 14 ) ; // % 
		private final int FONTSIZE_FREETEXT           	= AxisFont.getInstance( ).getFontSizePixelsFromPoints( 25 ) ; // 이용 가능 문구
		private final int FONTSIZE_FREEDATE           	= AxisFont.getInstance( ).getFontSizePixelsFromPoints( 23 ) ;
		/**
		 * Unlike the sizes above, this raw 30 is passed to TextView.setTextSize, which reads a
		 * plain float as scaled pixels.
		 */
		private final int FONTSIZE_ATTENTION_BG_TOP 	= 30 ; // 주의 사항 상단 텍스트
		
		// 버튼 관련 layout
		private int  MARGIN_BUTTONTOP				  	= 0 ; // top, left, right 마진 
		private int  MARGIN_BUTTONLEFT				  	= 0 ;
		private int  MARGIN_BUTTONRIGHT			     	= 0 ;	
		/**
		 * Layout numbers below stay zero until initializeFinal replaces them with values converted
		 * by AxisLayout.sharedLayout().
		 */
		private int  SUB_HEIGHT						  	= 0 ;	// 버튼 view 높이
		private int  BUTTON_WIDTH						= 0 ; 
		private int  BUTTON_HEIGHT					  	= 0 ;	// 버튼 width, height
		
		// 콘트텐츠 제목
		private int  HEIGHT_TITLE						= 0 ;	// 제목 텍스트 높이 ( o개월상품 )
		private int  HEIGHT_TITLE_14					= 0 ;	// 14일이용상품 높이
		private int  TOPMARGIN_TITLE					= 0 ;	// 제목 텍스트 상단 margin ( o개월상품 )
		private int  TOPMARGIN_TITLE14					= 0 ;	// 14일이용상품 상단 margin
		private int  BOTTOMMARGIN_OPRICE				= 0 ;	// 할인율 하단 margin
		private int  BOTTOMMARGIN_DPRICE				= 0 ;   // 가격 하단 margin
		
		// 할인 표시 아이콘 layout
		private int  LEFTMARGIN_ARROW					= 0 ;	// ㄴ 모양 화살표 왼쪽 top (  margin )
		private int  TOPMARGIN_ARROW					= 0 ;   // ㄴ 모양 화살표 왼쪽 top (  margin )
		private int  LEFTMARGIN_ABOUT					= 0 ;	// 약 왼쪽 top (  margin )
		private int  LEFTMARGIN_PERCENT					= 0 ;   // % 왼쪽 top (  margin )
		private int  TOPMARGIN_ABOUT					= 0 ;	// 약 top (  margin )	
		private int  TOPMARGIN_PERCENT					= 0 ;   // % top (  margin )
		
		private int  LEFTMARGIN_DRATE					= 0 ;	// 할인율 왼쪽 top 
		private int  TOPMARGIN_DRATE					= 0 ;   // 할인율 왼쪽 top 
		
		// 기본 색상 
		private final int COLOR_BASIC					= AxisColor.getARGB( 0x8E );	// 설정 색상 
		
		// width
		private int PRICE_WIDTH							= 0 ; // 가격 width
		private int ARROW_WIDTH							= 0 ; // 화살표
		private int ARROW_HEIGHT						= 0 ;
		private int ABOUT_WIDTH							= 0 ; // 약
		private int ABOUT_HEIGHT						= 0 ;
		private int DRATE_WIDTH							= 0 ; // 할인율
		private int DRATE_HEIGHT						= 0 ;
		private int PERCENT_WIDTH						= 0 ; // %
		private int PERCENT_HEIGHT						= 0 ;
		
		private int LEFTMARGIN_OPRICE					= 0 ;
		private int LEFTMARGIN_DPRICE					= 0 ;
		
		private int BOTTOMMARGIN_FREETEXT				= 0 ;
		
		// 주의사항 custom 관련 layout
		private int SUB_ATTENTION_HEIGHT				= 0 ;		// 전체 높이
		private int ATTENTION_BG_TOP_HEIGHT				= 0 ;   
		private int ATTENTION_BG_TOP_MARGIN_TOP			= 0 ;
		private int ATTENTION_BG_TOP_MARGIN_LEFT		= 0 ;
		private int ATTENTION_BG_TOP_MARGIN_RIGHT		= 0 ;
		private int ATTENTION_BG_BOTTOM_HEIGHT			= 0 ;
		private int ATTENTION_BG_BOTTOM_MARGIN_TOP		= 0 ;
		private int ATTENTION_BG_BOTTOM_MARGIN_LEFT		= 0 ;
		private int ATTENTION_BG_BOTTOM_MARGIN_RIGHT	= 0 ;
		private int ATTENTION_BOTTOM_TEXT_HEIGHT		= 0 ;
		private int ATTENTION_BOTTOM_TEXT_MARGIN_TOP	= 0 ;
		private int ATTENTION_BOTTOM_TEXT_MARGIN_LEFT	= 0 ;
		private int ATTENTION_BOTTOM_TEXT_MARGIN_RIGHT	= 0 ;
		
		// 이미지 명 
		private final String IMAGENAME_14DAY				= "btn_contents_a.png" ;    // 14일 닫힘
		/**
		 * Image names are resolved under the assets "images/" folder by loadAssetDrawable.
		 */
		private final String IMAGENAME_14DAY_DN				= "btn_contents_a_dn.png" ; // 14일 열림 
		private final String IMAGENAME_14DAY_DS				= "btn_contents_a_ds.png" ; // 14일 만료 
		private final String IMAGENAME_NORMAL				= "btn_contents.png" ;      // 보통 닫힘
		private final String IMAGENAME_NORMAL_DN			= "btn_contents_dn.png" ;   // 보통 열림
		private final String IMAGENAME_ARROW				= "contents_down.png" ;
		
		private final String IMAGENAME_ATTENTION_BG_TOP    	= "bg_top.9.png" ;
		private final String IMAGENAME_ATTENTION_BG_BOTTOM 	= "bg_bottom.9.png" ;
		private final String IMAGENAME_ATTENTION_BOTTOM_TEXT= "img_txt.png" ;
		
		/**
		 * Layout values are computed once per adapter, so a change in the shared layout after
		 * construction is not picked up.
		 */
		public PayContentAdapter(Context context, int textViewResourceId, ArrayList<ProductInfo> objects ) 
		{
			super( context, textViewResourceId , objects) ;
			
			initializeFinal( ) ;
		}
		
		// 변수 초기화
		private void initializeFinal( )
		{
			// button
			MARGIN_BUTTONLEFT	 	= (int) AxisLayout.sharedLayout().convertToWidth( 15 ) ;      
			MARGIN_BUTTONRIGHT 		= (int) AxisLayout.sharedLayout().convertToWidth( 15 ) ;
			MARGIN_BUTTONTOP		= (int) AxisLayout.sharedLayout().convertToWidth( 15 ) ;
			// Row height for product rows; with the 15-unit top margin and the 175-unit button
			// height the button fills the row, since 15 + 175 = 190 before conversion.
			SUB_HEIGHT				= (int) AxisLayout.sharedLayout().convertToHeight(190) ;
		
			
			// Heights pass through convertToHeight and widths through convertToWidth, while the
			// button margins above all use convertToWidth, so vertical margins scale with width.
			BUTTON_HEIGHT			= (int) AxisLayout.sharedLayout().convertToHeight(175) ;
			BUTTON_WIDTH			= (int) AxisLayout.sharedLayout().convertToWidth( 510) ;
			
			// 콘트텐츠 제목 
			HEIGHT_TITLE			= (int) AxisLayout.sharedLayout().convertToHeight( 80) ;     // 타이틀 높이 
			HEIGHT_TITLE_14			= (int) AxisLayout.sharedLayout().convertToHeight( 62) ;
			TOPMARGIN_TITLE			= (int) AxisLayout.sharedLayout().convertToHeight( 27) ;     // 타이틀 margin / o개월
			TOPMARGIN_TITLE14		= (int) AxisLayout.sharedLayout().convertToHeight( 14) ;
			BOTTOMMARGIN_OPRICE		= (int) AxisLayout.sharedLayout().convertToWidth( 11) ;     // 할인율 하단 margin / bottom
			BOTTOMMARGIN_DPRICE		= (int) AxisLayout.sharedLayout().convertToHeight( 10) ;     // 가격 정보 하단 margin / bottom
			BOTTOMMARGIN_FREETEXT	= (int) AxisLayout.sharedLayout().convertToHeight( 11) ;
						
			// 할인율
			LEFTMARGIN_ABOUT		= (int) AxisLayout.sharedLayout().convertToWidth( 26) ;     // 약
			TOPMARGIN_ABOUT			= (int) AxisLayout.sharedLayout().convertToHeight(113) ;   
			LEFTMARGIN_PERCENT		= (int) AxisLayout.sharedLayout().convertToWidth( 45) ;     // %
			TOPMARGIN_PERCENT		= (int) AxisLayout.sharedLayout().convertToHeight(132) ;
			
			LEFTMARGIN_ARROW		= (int) AxisLayout.sharedLayout().convertToWidth( 17) ;     // 화살표
			TOPMARGIN_ARROW			= (int) AxisLayout.sharedLayout().convertToHeight(102) ;    
			LEFTMARGIN_DRATE		= (int) AxisLayout.sharedLayout().convertToWidth( 42) ;     // 할인율
			TOPMARGIN_DRATE			= (int) AxisLayout.sharedLayout().convertToHeight(102) ;    
			
			ARROW_HEIGHT 			= (int) AxisLayout.sharedLayout().convertToHeight( 50) ;
			ARROW_WIDTH				= (int) AxisLayout.sharedLayout().convertToWidth(  70) ;
			ABOUT_WIDTH				= (int) AxisLayout.sharedLayout().convertToWidth(  15) ;
			ABOUT_HEIGHT			= (int) AxisLayout.sharedLayout().convertToHeight( 20) ;
			DRATE_WIDTH				= (int) AxisLayout.sharedLayout().convertToWidth(  30) ;
			DRATE_HEIGHT			= (int) AxisLayout.sharedLayout().convertToHeight( 40) ;		
			PERCENT_WIDTH			= (int) AxisLayout.sharedLayout().convertToWidth(  14) ;
			PERCENT_HEIGHT			= (int) AxisLayout.sharedLayout().convertToHeight(  14) ;
			
			
			// 가격
			LEFTMARGIN_OPRICE		= (int) AxisLayout.sharedLayout().convertToWidth(  56) ;	
			// Both price margins are converted but only the attention and price layouts below read
			// related fields; the text itself is centered by gravity within a full-width row.
			LEFTMARGIN_DPRICE		= (int) AxisLayout.sharedLayout().convertToWidth( 285) ;	
			PRICE_WIDTH				= (int) AxisLayout.sharedLayout().convertToWidth( 200) ;    // 가격 정보 길이 
			
			
			// 주의사항 
			SUB_ATTENTION_HEIGHT	= (int) AxisLayout.sharedLayout().convertToHeight(300) ;  // 전체 view 높이 
			
			ATTENTION_BG_TOP_HEIGHT 			= (int) AxisLayout.sharedLayout().convertToHeight(43) ;  // top view 높이
			ATTENTION_BG_TOP_MARGIN_TOP			= (int) AxisLayout.sharedLayout().convertToHeight(15) ;  // top view top, left, right 마진
			ATTENTION_BG_TOP_MARGIN_LEFT		= (int) AxisLayout.sharedLayout().convertToWidth(15) ;  
			ATTENTION_BG_TOP_MARGIN_RIGHT		= (int) AxisLayout.sharedLayout().convertToWidth(15) ;  
			
			ATTENTION_BG_BOTTOM_HEIGHT 			= (int) AxisLayout.sharedLayout().convertToHeight(329) ;  // bottom view 높이
			// The bottom attention band starts where the top band ends: its top margin is the
			// converted 15 plus the converted 43, which is 58 layout units before conversion.
			ATTENTION_BG_BOTTOM_MARGIN_TOP		= ATTENTION_BG_TOP_MARGIN_TOP + ATTENTION_BG_TOP_HEIGHT  ;
			ATTENTION_BG_BOTTOM_MARGIN_LEFT		= (int) AxisLayout.sharedLayout().convertToWidth(15) ;  
			ATTENTION_BG_BOTTOM_MARGIN_RIGHT	= (int) AxisLayout.sharedLayout().convertToWidth(15) ; 
			
			ATTENTION_BOTTOM_TEXT_HEIGHT 		= (int) AxisLayout.sharedLayout().convertToHeight(275) ; // bottom text view 높이 
			// The bottom text image shares the top band's top margin, so it overlaps the header
			// area rather than sitting below it.
			ATTENTION_BOTTOM_TEXT_MARGIN_TOP	= ATTENTION_BG_TOP_MARGIN_TOP ;
			ATTENTION_BOTTOM_TEXT_MARGIN_LEFT	= (int) AxisLayout.sharedLayout().convertToWidth(20) ;
			ATTENTION_BOTTOM_TEXT_MARGIN_RIGHT	= (int) AxisLayout.sharedLayout().convertToWidth(20) ;
		}
		
		
		/** 화살표 image layout */
		private void mkArrowAll( final int position , final FrameLayout layout )  // 할인율, 할인율 (약,  %) , 화살표 
		{
			// A product with no discount, an empty rate or the rate "0" gets no discount badge at
			// all, and the method returns before touching the layout.
			String strDRate = mDataList.get(position).getDiscountRate() ;
			if( strDRate == null || strDRate.length() < 1 || strDRate.equals( "0" ) )
			{
				return ;
			}
			
			// The null check on the layout comes after the rate check, so a missing rate returns
			// first either way.
			if( layout == null )
			{
				return ;
			}
			
			// ImageView 
			ImageView  imageview = new ImageView( mContext ) ;
			// All four badge parts are placed by absolute left and top margins inside the
			// FrameLayout, so their relative positions depend only on the converted margin values.
			imageview.setPadding( 0 , 0 , 0 , 0 ) ;
			imageview.setScaleType( ImageView.ScaleType.FIT_XY ) ;
			
			// 화살표 layout_params
			FrameLayout.LayoutParams flParam = new FrameLayout.LayoutParams( ARROW_WIDTH , ARROW_HEIGHT ) ;
			flParam.setMargins( LEFTMARGIN_ARROW ,TOPMARGIN_ARROW , 0 , 0 ) ;
			imageview.setLayoutParams( flParam ) ;
							
			try
			{
				Drawable drawable = loadAssetDrawable( IMAGENAME_ARROW ) ;	
				imageview.setImageDrawable( drawable ) ;
			}
			catch( IOException e )
			{
				e.printStackTrace();
			}
			
			layout.addView( imageview ) ;
			
			//=========================================================================================

			
			// TextView 약
			TextView textview = new TextView( mContext ) ;
			
			// FrameLayout.LayoutParams 약
			flParam = new FrameLayout.LayoutParams( ABOUT_WIDTH , ABOUT_HEIGHT ) ;
			
			textview.setGravity( Gravity.CENTER) ;
			
			flParam.setMargins( LEFTMARGIN_ABOUT , TOPMARGIN_ABOUT , 0 , 0 ) ;
			textview.setLayoutParams( flParam ) ;
			
			CharSequence credits = "약" ;
			SpannableString spannableString = new SpannableString( credits ) ;

			// 글자 크기 적용
			spannableString.setSpan(new AbsoluteSizeSpan( FONTSIZE_ABOUT ) , 0 , spannableString.length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	
			// 글자 색상 적용
			spannableString.setSpan(new ForegroundColorSpan( AxisColor.getARGB(0xc0) ) , 0 , spannableString.length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE ) ;
				
			
			textview.setTypeface( FONT_CODE );
			textview.setText( spannableString );
			layout.addView( textview ) ;
				
			
			//=========================================================================================
			
			// TextView 할인율
			textview = new TextView( mContext ) ;
			
			// The rate box is four rate widths wide, leaving room for a rate of several digits
			// shown left-aligned.
			flParam = new FrameLayout.LayoutParams( DRATE_WIDTH * 4, DRATE_HEIGHT ) ;
			flParam.setMargins( LEFTMARGIN_DRATE , TOPMARGIN_DRATE , 0 , 0 ) ;
			
			textview.setLayoutParams( flParam ) ;
			textview.setPadding( 0 , 0 , 0 , 0 ) ;
			
			
			credits = mDataList.get(position).getDiscountRate( ) ;
			spannableString = new SpannableString( credits ) ;	

			// 글자 크기 적용
			spannableString.setSpan(new AbsoluteSizeSpan( FONTSIZE_DRATE) , 0 , spannableString.length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	
			// 글자 색상 적용
			spannableString.setSpan(new ForegroundColorSpan( AxisColor.getARGB(0xc0) ) , 0 , spannableString.length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE ) ;	
			
			textview.setGravity( Gravity.LEFT );
			textview.setTypeface( FONT_CODE );
			textview.setText(spannableString);
			layout.addView( textview ) ;
			
			
			//=========================================================================================
			
			// TextView %
			textview = new TextView( mContext ) ;
			
			// FrameLayout.LayoutParams %
			flParam = new FrameLayout.LayoutParams( PERCENT_WIDTH , PERCENT_HEIGHT ) ;
			flParam.setMargins( LEFTMARGIN_PERCENT , TOPMARGIN_PERCENT , 0 , 0 ) ;
			
			textview.setLayoutParams( flParam ) ;
			
			credits = "%" ;
			spannableString = new SpannableString( credits ) ;

			// 글자 크기 적용
			spannableString.setSpan(new AbsoluteSizeSpan( FONTSIZE_PERCENT )  , 0 , spannableString.length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	
			// 글자 색상 적용
			spannableString.setSpan(new ForegroundColorSpan( AxisColor.getARGB(0xc0) ) , 0 , spannableString.length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE ) ;
				
			textview.setTypeface( FONT_CODE );
			textview.setText( spannableString );
			layout.addView( textview ) ;
			
		}
		
		
		/** assets/images 이미지 로드 */
		private Drawable loadAssetDrawable( String strName ) throws IOException
		{
			// Assets are opened from the "images/" subfolder, so strName must be a file name
			// relative to that folder; a missing file throws IOException to the caller.
			InputStream is = mContext.getResources( ).getAssets( ).open( "images/" + strName ) ;
			try
			{
				// Drawable.createFromStream returns null when the data cannot be decoded, so
				// callers may receive null without an exception.
				return Drawable.createFromStream( is, null ) ;
			}
			finally
			{
				// Closing in finally releases the stream whether decoding returns normally or
				// throws.
				is.close( ) ;
			}
		}
		
		/** 결제하기 이미지 버튼 layout */
		private void mkImageButton( final int position   , final FrameLayout layout )
		{
			// 결제하기 버튼 이미지.
			Drawable dRButton = null ; 
			
			try
			{
				// A price of exactly "0" marks a free product; any other string, including one
				// with spaces, takes the paid image.
				if( mDataList.get(position).getPaymentPrice( ).equals( "0" ) ) 
				{
					// A free product counts as used when its end date is non-empty and not
					// "00000000"; used ones get the expired image, others the free image.
					if( mDataList.get(position).getEndDate().length( ) > 0 && !mDataList.get(position).getEndDate().equals("00000000" ) )
					{
						dRButton = loadAssetDrawable( IMAGENAME_14DAY_DS ) ;
					}
					else
					{
						dRButton = loadAssetDrawable( IMAGENAME_14DAY ) ;
					}	
				}
				else
				{
					dRButton = loadAssetDrawable( IMAGENAME_NORMAL ) ;
				}
				
			}
			catch( IOException e )
			{
				e.printStackTrace();
			}
			
			// If the image failed to load or decode, no button is added, so the row shows only the
			// title and price text.
			if( dRButton == null )
			{
				return ;
			}
			
			// Each call creates a new button because getView rebuilds every row; nothing is reused
			// between calls.
			ImageButton imageButton = new ImageButton( mContext ) ;
			
			// image margin param
			FrameLayout.LayoutParams  lParamImg = new FrameLayout.LayoutParams( BUTTON_WIDTH , BUTTON_HEIGHT ) ;
			lParamImg.setMargins( MARGIN_BUTTONLEFT, MARGIN_BUTTONTOP, MARGIN_BUTTONRIGHT, 0) ;
			imageButton.setLayoutParams( lParamImg ) ;
			
			imageButton.setPadding( 0 , 0 , 0 , 0 ) ; // 패딩 삭제
			
			// image set
			imageButton.setImageDrawable( dRButton ) ; 
			imageButton.setScaleType( ImageView.ScaleType.FIT_XY ) ;
			// The row position is stored as the tag and read back in both listeners to find the
			// product in mDataList.
			imageButton.setTag( position ) ;
			
			// Clicks on a used free product are ignored; every other product is passed to onPopup,
			// which records it and fires the selection event.
			imageButton.setOnClickListener( new View.OnClickListener()
			{
				public void onClick( View v )
				{
					// The same used-free test as when the image was chosen: price "0", end date of
					// at least one character and not "00000000".
					if( mDataList.get( (Integer) v.getTag( )  ).getPaymentPrice( ).equals( "0" ) && 
						mDataList.get( (Integer) v.getTag( )  ).getEndDate( ).length( ) >= 1 && 
						!mDataList.get( (Integer) v.getTag( )  ).getEndDate( ).equals( "00000000" ) ) 
					{
						return   ;
					}
					onPopup( mDataList.get( (Integer) v.getTag( )  )   ) ;
				}
			}) ;
			
			// Swaps in the pressed image on ACTION_DOWN and the normal image on ACTION_UP; other
			// actions leave the image unchanged.
			imageButton.setOnTouchListener( new View.OnTouchListener( )
			{
				public boolean onTouch( View v,  MotionEvent event ) 
				{
					try
					{
						Drawable down = null ;
						// The product is looked up again on each event, so a list refilled after
						// the row was built is read at the current position.
						if( event.getAction( ) == MotionEvent.ACTION_DOWN )
						{
							if( mDataList.get( (Integer) v.getTag( )  ).getPaymentPrice(  ).equals( "0" ) )
							{
								if( mDataList.get( (Integer) v.getTag( )  ).getEndDate(  ).length( ) >= 1 && 
									!mDataList.get( (Integer) v.getTag( )  ).getEndDate(  ).equals( "00000000" ) ) 
								{
									// Used free products keep their expired image because the
									// method returns before any swap.
									return   false ;
								}
								down = loadAssetDrawable( IMAGENAME_14DAY_DN ) ;	
							}
							else	
							{
								down = loadAssetDrawable( IMAGENAME_NORMAL_DN ) ;	
							}
							// Writes to the captured imageButton rather than v; both are the same
							// view since this listener is set only on that button.
							imageButton.setImageDrawable( down ) ;
						}
						else if( event.getAction( ) == MotionEvent.ACTION_UP )
						{
							if( mDataList.get( (Integer) v.getTag( )  ).getPaymentPrice(  ).equals( "0" ) )
							{
								if( mDataList.get( (Integer) v.getTag( )  ).getEndDate(  ).length( ) >= 1 && 
									!mDataList.get( (Integer) v.getTag( )  ).getEndDate(  ).equals( "00000000" ) ) 
								{
									return  false;
								}
								
								// Restores the normal image on release.
								down = loadAssetDrawable( IMAGENAME_14DAY ) ;
							}
							else
							{
								down = loadAssetDrawable( IMAGENAME_NORMAL ) ;
							}
														
							imageButton.setImageDrawable( down ) ;
							
						}
					}
					catch ( IOException e )
					{
						e.printStackTrace();
					}
					  // Returning false lets the button's own touch handling continue, which is
					  // what still triggers the click listener on release.
					  return false;
				}
			} ) ;
			
			layout.addView( imageButton  ) ;	
		}
		
		
		/** ( 주의사항 - 상단 ) 결제 전 꼭 읽고 확인해주세요 layout */
		private void mkBgTop( final int position , final FrameLayout layout )
		{
			// configure layout 
			FrameLayout.LayoutParams  lParam 	= new FrameLayout.LayoutParams( LayoutParams.MATCH_PARENT,  ATTENTION_BG_TOP_HEIGHT ) ;
			// The header band spans the row width minus the left and right margins and sits below
			// the top margin.
			lParam.setMargins( ATTENTION_BG_TOP_MARGIN_LEFT, ATTENTION_BG_TOP_MARGIN_TOP, ATTENTION_BG_TOP_MARGIN_RIGHT, 0) ;
			
			// configure TextView
			TextView textview = new TextView( mContext ) ;
			textview.setPadding( 0 , 0 , 0 , 0 ) ;
			textview.setText( "결제 전 꼭 읽고 확인해주세요" ) ;
			textview.setGravity( Gravity.CENTER) ;
			textview.setLayoutParams( lParam ) ;
			textview.setTypeface( FONT_CODE_BOLD )  ;
			textview.setTextColor( AxisColor.getARGB( 0xc0 ) ) ;
			// The header text color and size are set directly on the TextView rather than through
			// spans, unlike the other labels.
			textview.setTextSize( FONTSIZE_ATTENTION_BG_TOP ) ;
			
			try
			{
				Drawable drawable = loadAssetDrawable( IMAGENAME_ATTENTION_BG_TOP ) ;	
				textview.setBackgroundDrawable( drawable ) ;
			}
			catch( IOException e )
			{
				e.printStackTrace();
			}
			
			layout.addView( textview  ) ;
		}
		
		/** 결제 금액 / 이용 가능 / 이용 기간 문구 layout */
		private void mkPriceText( final int position , final FrameLayout layout ) // x원 , ? 원 
		{
			TextView textview = null ; 
			
			SpannableString spannableString=  null  ;
			
			// configure layoutparam
			FrameLayout.LayoutParams  lParamText = null ;
			
			// Three layouts are produced: a used free product shows its usage period, an unused
			// free product shows an invitation, and a paid product shows its price.
			if( mDataList.get( position  ).getPaymentPrice( ).equals( "0" ) )
			{
				// For used free products the method adds its own view and returns early, so the
				// shared setup after the branches is skipped.
				if( mDataList.get( position ).getEndDate().length() > 0 && !mDataList.get( position ).getEndDate( ).equals( "00000000" ))
				{
					// Both dates pass through convertNumToDate, so an eight-digit YYYYMMDD value
					// is shown as YYYY/MM/DD and a blank one as an empty string.
					SpannableString ssInfo = new SpannableString(  "사용 완료(이용기간: " + 
							                    convertNumToDate( mDataList.get( position ).getStartDate() ) + 
							                    " ~ " + convertNumToDate( mDataList.get( position ).getEndDate( ) ) + ")" ) ;
					ssInfo.setSpan( new ForegroundColorSpan( COLOR_BASIC)  , 0 , ssInfo.length()  , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
					ssInfo.setSpan( new AbsoluteSizeSpan(FONTSIZE_FREEDATE )  , 0 , ssInfo.length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
					
					// The text area fills the row below the free title: the top margin is the
					// title height plus 10 raw pixels, and the height is the row height minus the
					// same amount.
					lParamText = new FrameLayout.LayoutParams( LayoutParams.MATCH_PARENT , SUB_HEIGHT - (HEIGHT_TITLE_14 + 10) ) ;
					
					TextView tvInfo = new TextView( mContext ) ;
					tvInfo.setPadding( 0 , 0 , 0 , 0 ) ;
					tvInfo.setText( ssInfo ) ;
					tvInfo.setGravity( Gravity.CENTER) ;
					lParamText.setMargins( 0 , HEIGHT_TITLE_14  + 10, 0 , 0) ;
					tvInfo.setLayoutParams( lParamText ) ;
					tvInfo.setTypeface( FONT_CODE ) ;
					layout.addView( tvInfo  ) ;
					
					return ;
				}
				
				
				textview = new TextView( mContext ) ;
				
				// The product name is placed into the sentence as it stands; a null name would
				// appear as the word null.
				String strAvailableUse = "고객님은 " + mDataList.get(position).getName( ) + "을 사용할 수 있습니다.\n사용하시려면 본 버튼을 눌러주세요." ;
				spannableString = new SpannableString( strAvailableUse )  ;		
				
				spannableString.setSpan(new AbsoluteSizeSpan( FONTSIZE_FREETEXT )  , 0 , spannableString.length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				spannableString.setSpan(new ForegroundColorSpan( COLOR_BASIC)  , 0 , spannableString.length()  , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
				
				// Height and bottom margin together keep the bottom-aligned text above the row's
				// lower edge by BOTTOMMARGIN_FREETEXT.
				lParamText  = new FrameLayout.LayoutParams( LayoutParams.MATCH_PARENT , SUB_HEIGHT - BOTTOMMARGIN_FREETEXT  ) ;
				lParamText.setMargins( 0 , 0 , 0 , BOTTOMMARGIN_FREETEXT ) ;
			}
			else
			{
				textview = new TextView( mContext ) ;
				
				String strPrice = "" ;
				// For example a payment price of "12000" becomes "12,000원 결제하기 > ".
				strPrice = setPriceWithUnit( mDataList.get(position).getPaymentPrice()  ) +  " 결제하기"  + " > " ;
				spannableString = new SpannableString( strPrice )  ;		
				
				spannableString.setSpan(new AbsoluteSizeSpan( FONTSIZE_DPRICE)  , 0 , spannableString.length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				spannableString.setSpan(new ForegroundColorSpan( AxisColor.getARGB(0xc0))  , 0 , spannableString.length()  , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
				
				spannableString.setSpan(new StyleSpan( Typeface.BOLD )  , 0, spannableString.length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
				
				// Same layout as the free case but with the price bottom margin.
				lParamText  = new FrameLayout.LayoutParams( LayoutParams.MATCH_PARENT , SUB_HEIGHT - BOTTOMMARGIN_DPRICE  ) ;
				lParamText.setMargins( 0 , 0 , 0 , BOTTOMMARGIN_DPRICE) ;
			}
			
		
			textview.setLayoutParams( lParamText ) ;
			textview.setPadding( 0 , 0 , 0 , 0 ) ;
			// Bottom gravity with horizontal centering puts the text at the lower middle of its
			// area, below the title.
			textview.setGravity( Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL ) ;
			
			textview.setText( spannableString ) ;
			textview.setTypeface( FONT_CODE );
			
			layout.addView( textview  ) ;	
		}
		
		/** 콘텐츠 제목 layout */
		private void mkTitleText( final int position , final FrameLayout layout ) // 콘텐츠 제목, x일, x개월상품 
		{
			// title
			TextView 			textview		= new TextView( mContext  ) ;
			textview.setGravity( Gravity.CENTER ) ;
			textview.setPadding( 0 , 0 , 0 , 0 ) ;
			
			// string parsing 
			String strTemp = mDataList.get(position).getName( ) ;
			SpannableString spannableString = null ;
			FrameLayout.LayoutParams lParamText ;
			
			// The whole name is one span target; later spans overlay sizes, color and bold on
			// ranges of it.
			spannableString = new SpannableString( strTemp ) ;
			
			// Free products get a smaller, centered title in the height and top margin reserved
			// for free items.
			if( mDataList.get(position).getPaymentPrice( ).equals( "0" ) ) 
			{
				textview.setGravity( Gravity.CENTER ) ;
				lParamText = new FrameLayout.LayoutParams( LayoutParams.MATCH_PARENT , HEIGHT_TITLE_14 ) ;
				lParamText.setMargins( 0, TOPMARGIN_TITLE14 , 0 , 0 ) ;
				
				// 글자 크기 적용
				spannableString.setSpan(new AbsoluteSizeSpan( FONTSIZE_14DAY ) , 0 , spannableString.length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
				// 글자 색상 적용
				spannableString.setSpan( new ForegroundColorSpan(AxisColor.getARGB( 0xc0 ) ) , 0 , spannableString.length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE ) ;
			}
			else
			{
				// Paid titles use the taller title area and are centered unless the name contains
				// "정기결제".
				lParamText = new FrameLayout.LayoutParams( LayoutParams.MATCH_PARENT , HEIGHT_TITLE ) ;
				lParamText.setMargins( 0, TOPMARGIN_TITLE , 0 , 0 ) ;
				
				spannableString.setSpan(new AbsoluteSizeSpan( FONTSIZE_CONTENT ) , 0 , strTemp.length( ) , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// nIndex marks where the unit word starts so the leading number can get its own
				// size; if no unit word is found it stays 0 and that span covers nothing.
				int nIndex = 0 ;
				StringBuilder strBuild = new StringBuilder(spannableString);
				// The unit words are tried in order "개월", "일", "년", and only the first found is
				// used; for "3개월 상품" nIndex is 1, so the span covers "3".
				if(  strBuild.toString( ).contains( "개월" ) )
				{
					nIndex = strBuild.indexOf( "개월" ) ;
				}
				else if(  strBuild.toString( ).contains( "일" ) )
				{
					nIndex = strBuild.indexOf( "일" ) ;
				}
				else if(  strBuild.toString( ).contains( "년" ) )
				{
					nIndex = strBuild.indexOf( "년" ) ;
				}
				
				// Subscription titles are left-aligned with a converted 150-unit left margin
				// instead of centered.
				if( strBuild.toString( ).contains( "정기결제" ) )
				{
					textview.setGravity(  Gravity.LEFT ) ;
					lParamText.setMargins( (int) AxisLayout.sharedLayout().convertToWidth( 150 ), TOPMARGIN_TITLE , 0 , 0 ) ;
				}
				// The span runs from the start up to the unit word, so only the number before it
				// is resized.
				spannableString.setSpan(new AbsoluteSizeSpan( FONTSIZE_DAY ) , 0 , nIndex , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 숫자 부분 처리 
		
				// 글자 색상 적용
				spannableString.setSpan( new ForegroundColorSpan(COLOR_BASIC ) , 0 , spannableString.length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE ) ;
			}
			
			// Bold is applied over the whole title for both free and paid products.
			spannableString.setSpan(new StyleSpan( Typeface.BOLD ) , 0 , spannableString.length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				
			textview.setTypeface( FONT_CODE );
			textview.setLayoutParams( lParamText ) ;
			
			textview.setText( spannableString  ) ;
			
			
			layout.addView( textview  ) ;	
		}
		
		/** ( 주의사항 - 하단 ) 문구.  */
		private void mkBottomText( final int position , final FrameLayout layout )
		{
			/** width, height 지정 */
			FrameLayout.LayoutParams flParam = new FrameLayout.LayoutParams( LayoutParams.MATCH_PARENT , ATTENTION_BOTTOM_TEXT_HEIGHT ) ;
			// The attention text image is full width minus its left and right margins and a fixed
			// converted height.
			flParam.setMargins( ATTENTION_BOTTOM_TEXT_MARGIN_LEFT ,ATTENTION_BOTTOM_TEXT_MARGIN_TOP , ATTENTION_BOTTOM_TEXT_MARGIN_RIGHT, 0 ) ;
			
			ImageView imgViewTxt = new ImageView( mContext  ) ;
			imgViewTxt.setPadding( 0 ,  0 , 0 , 0 ) ;
			imgViewTxt.setLayoutParams( flParam ) ;
			imgViewTxt.setScaleType( ImageView.ScaleType.FIT_XY ) ;
			
			try
			{
				Drawable drawable = loadAssetDrawable( IMAGENAME_ATTENTION_BOTTOM_TEXT ) ;	
				imgViewTxt.setImageDrawable( drawable ) ;
			}
			catch( IOException e )
			{
				e.printStackTrace();
			}
			
			layout.addView( imgViewTxt  ) ;
		}
		
		/** ( 주의사항 - 하단 ) background layout */
		private void mkBgBottom( final int position , final FrameLayout layout )
		{	
			/** width, height 지정 */
			FrameLayout.LayoutParams flParam = new FrameLayout.LayoutParams( LayoutParams.MATCH_PARENT , ATTENTION_BG_BOTTOM_HEIGHT ) ;
			// The bottom background's top margin was derived in initializeFinal as the top band's
			// margin plus its height.
			flParam.setMargins( ATTENTION_BG_BOTTOM_MARGIN_LEFT,ATTENTION_BG_BOTTOM_MARGIN_TOP , ATTENTION_BG_BOTTOM_MARGIN_RIGHT, 0 ) ;
			
			ImageView imgView = new ImageView( mContext ) ;
			imgView.setPadding( 0 , 0 , 0 , 0 ) ;
			imgView.setLayoutParams( flParam ) ;
			imgView.setScaleType( ImageView.ScaleType.FIT_XY ) ;
			
			try
			{
				Drawable drawable = loadAssetDrawable( IMAGENAME_ATTENTION_BG_BOTTOM ) ;	
				imgView.setImageDrawable( drawable ) ;
			}
			catch( IOException e )
			{
				e.printStackTrace();
			}
			
			layout.addView( imgView  ) ;
		}
		
		/**
		 * Inserts a comma every three digits counting from the right and appends '원'; the input is
		 * assumed to be a plain digit string.
		 */
		private StringBuilder setPriceWithUnit( String strPrice )
		{
			StringBuilder buildPrice = new StringBuilder( strPrice  ) ;
		
			// nModula is how many full groups of three digits exist; each pass moves nCount three
			// places left and inserts before that group.
			int nCount = buildPrice.length( ) ;
			int nModula = nCount / 3 ;
			
			// Traced for "1234567": length 7, two passes insert at 4 then at 1, giving
			// "1,234,567원"; for "12000" one pass inserts at 2, giving "12,000원".
			for( int i = 0 ; i < nModula ; i++ ) // 세 자리마다 콤마 삽입
			{ 
				// When the remaining count is exactly 3 the group is the leading one, so no comma
				// goes in front; "990" becomes "990원".
				if( nCount - 3 == 0  ){
					
				}
				else{
					buildPrice.insert( nCount - 3 ,',');
				}
				nCount = nCount - 3 ;
			}
		
			// The unit is appended after grouping so it is never counted among the digits.
			buildPrice.append( '원' ) ;
			return buildPrice ;
		}

		
		@Override
		public View getView( final int position , View convertView, ViewGroup parent)  
		{
			// A fresh FrameLayout is built for every call; convertView is not reused, so each
			// scroll rebuilds the row's child views.
			FrameLayout flTotal = new FrameLayout( mContext ) ;
			
			// A null product at this position yields an empty frame with no layout parameters set.
			ProductInfo _ProductInfo =mDataList.get( position );
			
			if ( _ProductInfo  != null )
			{
				// Attention rows show only the bottom text image and use the taller attention
				// height.
				if ( _ProductInfo.getAttention() ) {
					flTotal.setLayoutParams( new AbsListView.LayoutParams( LayoutParams.MATCH_PARENT , SUB_ATTENTION_HEIGHT ) ) ;
					mkBottomText( position , flTotal ) ;
				}
				else {
					
					// Product rows stack three children in one FrameLayout: the button image
					// first, then the title and price texts drawn over it.
					flTotal.setLayoutParams( new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, SUB_HEIGHT) ) ;
					mkImageButton( position , flTotal ) ;
					mkTitleText( position , flTotal ) ;
					mkPriceText( position , flTotal ) ;			
				}
			
				}
			// The returned frame carries AbsListView layout params whenever a product was present,
			// which the ListView requires for its rows.
			return flTotal ;
		}
		
	}		
	
	
// 결제 로직 처리 
	public void onPopup( ProductInfo _contentInfo )
	{
		// 선택 콘텐츠 저장 후 이벤트 호출
		if( _contentInfo == null )
		{
			// A null product is ignored, so neither the selection nor the event changes.
			return ;
		}
		
		// The selection is stored before the event fires so any handler reacting to it can read
		// the product through lu_getSelectData.
		m_pSelectContentsInfo = _contentInfo ;
		// The event is raised with this form as the source and the code 101; what listens for it
		// is outside this class.
		ObjectUtils.eventCall( this, 101 );				
	}
	
// GoogleInBillingService 처리 로직 
	public void lu_onGoogleInAppBilling(String _strProductID, String _strProductDetail, String _strPrice)
	{
		// Billing results are dropped when no parent is attached; they are not stored for later.
		if ( mParents != null )
			mParents.lu_requestTR_PIVLGUNO(_strProductID, _strProductDetail, _strPrice);
	}
		
	/**
	 * Codes are stored first; with a parent present they are forwarded at once and cleared,
	 * otherwise they wait for setParents.
	 */
	public void lu_setConsumePurchaseCode(String _strConsumePurchaseCode, String _strRegularPurchaseCode)
	{
		m_strConsumePurchaseCode	= _strConsumePurchaseCode;
		m_strRegularPurchaseCode	= _strRegularPurchaseCode;
		
		// Clearing after forwarding stops setParents from sending the same codes a second time.
		if( mParents != null )
		{
			mParents.lu_setConsumePurchaseCode(_strConsumePurchaseCode, _strRegularPurchaseCode);
			m_strConsumePurchaseCode = "";
			m_strRegularPurchaseCode = "";
		}
	}
	
// 이미 결제가 완료된 콘텐츠 날짜 파싱 
	private String convertNumToDate(String strDate)
	{
		// Null or blank input returns an empty string instead of failing.
		if ( strDate == null || strDate.trim().length() < 1 )
			return "";
		
		// Input must be at least six characters long, or the insert at index 6 throws.
		StringBuilder  builderDate = new StringBuilder( strDate ) ;
		
		// The later position is filled first so index 4 still points into the original text;
		// "YYYYMMDD" becomes "YYYY/MM/DD".
		builderDate.insert( 6 , '/' ) ; 	
		builderDate.insert( 4 , '/' ) ;
		
		return builderDate.toString( ) ;
	}
	
// 서버 송수신 인터페이스
	private void requestTRWithKey( int _key, String _trCode, byte[] _data, int _NextKey)
	{
		// While the form is waiting, the request is dropped rather than queued.
		if (getWait ( ))
			return;
		
		// what = 134 together with the argument slots below is the request format handed to
		// OnObjectEvent.
		Message  ms = new Message ( ) ;
		ms.what = 134;			// 서버 TR 요청
		
		AxisEvents.evArgs args = new AxisEvents.evArgs ( ) ;
		// Six slots are allocated and slot 0 is left null; slots 1 to 5 carry the key, TR code,
		// payload, payload length and next key.
		args.m_countObj = 6;
		args.m_obj      = new Object [ args.m_countObj ] ;
		// The key comes back as the key argument of setData, which is how the reply is routed to
		// its dispatcher.
		args.m_obj[1]   = _key;
		args.m_obj[2]   = _trCode;
		args.m_obj[3]   = _data;
		args.m_obj[4]   = _data.length;
		args.m_obj[5]   = _NextKey;
		
		ms.obj = args ;
		
		// The request is handed to the AxisForm event mechanism with this form as source.
		OnObjectEvent ( ms , this ) ;
	}
	
// PIBOCANU TR 요청
	private void requestTR_PIBOPLST(String strQm)
	{
		// The flag is trimmed, or replaced by an empty string when null or blank, then converted
		// by ObjectUtils with width 1 before its bytes are sent under TRKEY_CANU_CHECK.
		requestTRWithKey( TRKEY_CANU_CHECK, TRCODE_PIBOCANU, new StringBuffer()
				.append( ObjectUtils.convertStringToNString( (strQm != null && strQm.trim( ).length() >0) ? strQm.trim( ) : "" , 1 , true)  )
				.toString( ).getBytes( ), 0 ) ;
	}	
	
// TR 결과 수신 처리 인터페이스
	@Override
	public void setData( byte[] data , int datalength , int key )
	{
		// Replies with any other key are ignored.
		switch( key )
		{
		case TRKEY_CANU_CHECK:
			dispatchTR_PIBOCANU( data ) ;
			break;
		}
	}
	
// AxisForm을 사용하다 보니 각종 interface 구현해야 함 
	
	// PIBOCANU TR 결과 수신 시 리스트 갱신
	private void dispatchTR_PIBOCANU( byte[] data )
	{
		// A null or empty reply causes no redraw.
		if ( data == null || data.length < 1 )
			return;
		
		// The reply contents are not parsed here; a non-empty reply only triggers an adapter
		// refresh on the handler's thread.
		mHandler.sendEmptyMessage( HANDLET_KEY_NOTI_ADAPTER );
	}
	
	/**
	 * Attaching a parent also delivers purchase codes that arrived while no parent was present.
	 */
	public void setParents(ContentsShopView parents)
	{
		mParents = parents;
		
		// Both codes must be non-blank to be forwarded; if either is empty, both remain stored.
		if ( mParents != null &&
			 m_strConsumePurchaseCode != null && m_strConsumePurchaseCode.trim().length() > 0 &&
			 m_strRegularPurchaseCode != null && m_strRegularPurchaseCode.trim().length() > 0 )
		{
			mParents.lu_setConsumePurchaseCode(m_strConsumePurchaseCode, m_strRegularPurchaseCode);
			m_strConsumePurchaseCode = "";
			m_strRegularPurchaseCode = "";
		}
		
	}
	
	/**
	 * The index is passed straight to the product's getData; it requires a prior onPopup, because
	 * a null selection throws here.
	 */
	public String lu_getSelectData ( String index )
	{
		return m_pSelectContentsInfo.getData(index);
	}
	
	
	/**
	 * Refills the shared list in place so the adapter keeps its reference; a null argument throws
	 * before anything is added, after the list has been cleared.
	 */
	public void setDataAndInitialize( ArrayList<ProductInfo>  objArray)
	{
		// Clearing first means the list is briefly empty; nothing redraws until the posted refresh
		// message is handled.
		mDataList.clear();
		
		for ( ProductInfo _Info: objArray )
			mDataList.add(_Info);
		
		// The refresh is posted rather than called directly, so it runs on the handler's thread
		// after this method returns.
		mHandler.sendEmptyMessage( HANDLET_KEY_NOTI_ADAPTER );
		
		// The old selection is dropped because positions and products may no longer match the new
		// list.
		m_pSelectContentsInfo = null;
	}
	
	/**
	 * The overrides from here to the end meet the AxisForm contract; except getView(), each
	 * returns a fixed default or has an empty body.
	 */
	@Override
	public int getColCount( )
	{
		return 0;
	}

	@Override
	public String getData( )
	{
		return null;
	}

	@Override
	public String getGridHeader( )
	{
		return null;
	}

	@Override
	public int getGridHeaderLength( )
	{
		return 0;
	}

	@Override
	public String getItemData( int i , int j )
	{
		return null;
	}

	@Override
	public Rect getRect( boolean relative )
	{
		return null;
	}

	@Override
	public int getRowCount( )
	{
		return 0;
	}

	@Override
	public int getValidRowCount( )
	{
		return 0;
	}

	/**
	 * Callers asking this form for state get disabled and not visible regardless of the ListView's
	 * real state.
	 */
	@Override
	public boolean isEnable( )
	{
		return false;
	}

	@Override
	public boolean isVisible( )
	{
		return false;
	}

	@Override
	public void setData( String data, boolean redraw )
	{
			
	}

	@Override
	public void free( )
	{
		
	}

	@Override
	public void timeout( int timerid )
	{	
	}

	@Override
	public void setVisible( boolean visible )
	{
		
	}

	@Override
	public void setEnable( boolean enable )
	{
		
	}

	@Override
	public void setRect( Rect rect )
	{
		
	}

	@Override
	public void setGridHeader( String header )
	{
		
	}

	@Override
	public void setItemData( String data, int row, int col, boolean redraw )
	{
		
	}

	@Override
	public void setLayout( Rect rect, boolean bresize )
	{
		
	}

	@Override
	public void insert( int row, String data )
	{
		
	}

	@Override
	public void remove( int row )
	{
		
	}

	@Override
	public void clear( )
	{
		
	}

	@Override
	public void refresh( )
	{
		
	}

	@Override
	public void reload( )
	{
		
	}

	@Override
	public void setDomino( )
	{
	}

	@Override
	public void setFocus( )
	{
		
	}

	@Override
	public void setAllData( String data )
	{
		
	}

	@Override
	public void setBackColor( long color )
	{
		
	}

	@Override
	public long getBackColor( )
	{
		return 0;
	}

	@Override
	public long getTextColor( )
	{
		return 0;
	}

	@Override
	public void setTextColor( long color )
	{
		
	}

	/**
	 * The ListView built in initialize is the view this form exposes to its container; all rows
	 * live inside it.
	 */
	@Override
	public View getView( )
	{
		return mListView ;
	}

	@Override
	public void pushData( String data )
	{
		
	}

	@Override
	public void pushObject( String objid, ArrayList<AxisPush> pushVarry , AxisPush push )
	{
		
	}

	@Override
	public void pushItemData( String data, int row, int col )
	{
		
	}


}

/*
 * Describes one tradable symbol: fixed code sets for instrument type and market, plus public
 * fields for the symbol's codes, names, market and extra data. Every string field starts empty and
 * the image flag starts false.
 */
package app.config;

//종목정보
public class SymbolInfo {
	//종목구분
	public static final int TypeALL = 0;                          //전체
    /**
     * Instrument types run without gaps from 0 to 11, beginning with TypeALL above.
     */
    public static final int TypeStock = 1;                  //주식
    public static final int TypeELW = 2;                    //ELW
    public static final int TypeETF = 3;                    //ETF
    public static final int TypeFuture = 4;                 //선물
    public static final int TypeOption = 5;                 //옵션
    public static final int TypeFO = 6;                 //선물/옵션
    public static final int TypeINDEX = 7;                  //지수
    public static final int TypeTotalStock = 8;             //전종목
    public static final int TypeWarrant = 9;                //상장주식 워런트
    public static final int TypeFOREIGN = 10;               //해외
    public static final int TypeExchange = 11;               //환율
    
    //시장구분
    public static final int MarketTypeAll = 0;                       //전체
    /**
     * Market numbers are not contiguous: 5, 7, 8, 10, 14 to 19 and 21 have no constant.
     */
    public static final int MarketTypeKospi = 1;                     //코스피
    public static final int MarketTypeKosdaq = 2; 			         //코스닥
    public static final int MarketTypeWarrant = 3;                   //워런트
    public static final int MarketTypeKonex = 4;                     //코넥스
    public static final int MarketTypeEtf = 6;                       //ETF

    public static final int MarketTypeElw = 9;                       //ELW
    
    public static final int MarketTypeFuture = 11;                    //선물
    public static final int MarketTypeCall = 12;                      //콜
    public static final int MarketTypePut = 13;                       //풋

    
    public static final int MarketTypeIndex = 20;                     //지수
    
    public static final int MarketType = 22;                          //전체

    /**
     * These four values sit at 90 to 93, above every market and type number.
     */
    public static final int nonsenceKOSPI200 = 90;
    public static final int nonsenceKOSPI50 = 91;
    public static final int nonsenceKOSPI = 92;
    public static final int nonsenceKOSDAQ = 93;
    
    


    /**
     * Codes and prices are kept as strings, so any numeric use needs parsing.
     */
    public String strCode;              //코드
    public String strCodeName;          //종목명
    public String strCodeNameVocie;     //음성종목명	
    public String strBaseCode;			//기초자산코드
    public String strInitial;           //초성
    public int nMarketGubn;			//시장구분
    public String strMmPrice;			//기초재산가격(곱하기의 값이 들어간다. 예 : 250 * 기초재산가격)
    public String strEtc;				//ETC 
    public String strGubn;				//구분 : FO인경우 1(지수), 2(개별)
    public String strSubGubn;			//구분2 : FO인경우
    public String strGubnName;			//구분명 : FO인경우
    
    public boolean bImage;				//이미지여부
    
    
	public SymbolInfo(){
		strCode = "";
		strCodeName = "";
		strCodeNameVocie = "";		
		strBaseCode = "";
		strInitial = "";
		// The market starts at -1, which matches no market constant, so an unset market can be
		// told apart from MarketTypeAll (0).
		nMarketGubn = -1;
		strMmPrice = "";
		strEtc = "";
		strGubn = "";
		strSubGubn = "";
		strGubnName = "";
		
		bImage = false;
	}

}

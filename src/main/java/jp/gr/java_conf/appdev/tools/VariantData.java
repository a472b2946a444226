/*
 * A tagged value holding an int, a float or a string, with mType recording which one was set last.
 * Each setter stores its value and sets the tag; getValue reads the tagged field and converts it
 * to float, and toString formats it, printing floats with the mDecimalPoint number of decimals.
 * copy and reset rewrite every field together, while the setters leave the other two value fields
 * with whatever they held before.
 */
package jp.gr.java_conf.appdev.tools;

//--------------------------------------------
//--					クラス定義															--
//
//	<説明>
//		汎用変数クラス
//		クラス内部では厳密な型チェックは行っていないので注意
//
//--------------------------------------------
public class VariantData
{
	public static final int TYPE_UNKNOWN = 0;
	public static final int TYPE_INTEGER = 1;
	public static final int TYPE_FLOAT   = 2;
	public static final int TYPE_STRING  = 3;

	/**
	 * Only the field named by mType is current; the other two keep values from earlier setters
	 * until reset or copy.
	 */
	private int mType      = TYPE_UNKNOWN;
	private int mValue_int = 0;
	private float mValue_float = 0.0f;
	private String mValue_string = null;

	/**
	 * Number of decimals toString uses for floats; 0 switches to plain "%f".
	 */
	private int mDecimalPoint = 1;

	//--------------------------------------------
	//--					コンストラクタ															--
	//--------------------------------------------
	public VariantData(){
	}
	public VariantData(float val) { 
		setValue(val);
	}
	public VariantData(int val){
		setValue( val );
	}
	public VariantData(String val){
		setValue( val );
	}
	
	//--------------------------------------------
	//--					リセット																--
	// <説明>
	// 内部データリセット
	//--------------------------------------------
	public void reset() {
		this.mType		    = VariantData.TYPE_UNKNOWN;
		this.mValue_int     = 0;
		this.mValue_float   = 0.0f;
		this.mValue_string  = null;
		this.mDecimalPoint  = 1;
	}
	//--------------------------------------------
	//--					コピー																	--
	// <変数>		<型>		<機能>
	// val			入力		コピー元のポインタ
	// <説明>
	// 内部値のコピー
	//--------------------------------------------
	public void copy(VariantData val) {
		// Resetting first means a null source leaves this object empty instead of unchanged.
		reset();	// 内部値をリセット
		if(val != null){
			this.mType	 		= val.mType;
			this.mValue_int     = val.mValue_int;
			this.mValue_float   = val.mValue_float;
			this.mValue_string  = (val.mValue_string == null)? null : new String(val.mValue_string);
			this.mDecimalPoint	= val.mDecimalPoint;
		}
	}
	
	//--------------------------------------------
	//--					設定																		--
	//--------------------------------------------
	public int getType(){
		return this.mType;
	}
	public void setType(int type){
		// Only the tag changes: setting TYPE_FLOAT on an object that was given an int makes
		// getValue return the stored float, which is 0 or an older value.
		this.mType = type;
	}	
	
	public void setValue(int val) {
		this.mValue_int    = val;
		this.setType(VariantData.TYPE_INTEGER);
	}

	public void setValue(float val) {
		this.mValue_float  = val;
		this.setType(VariantData.TYPE_FLOAT);
	}

	public void setValue( String val ) {
		this.mValue_string = (val != null)? new String(val) : null;
		this.setType(VariantData.TYPE_STRING);
	}
	//--------------------------------------------
	//--					取出し																	--
	//--------------------------------------------
	public int getValue_int()
	{
		return this.mValue_int;
	}

	public float getValue_float()
	{
		return this.mValue_float;
	}

	public String getValue_string()
	{
		return this.mValue_string;
	}

	public float getValue()
	{
		float ret = 0.0f;
		switch(this.getType())
		{
		case VariantData.TYPE_INTEGER:
			// Converting int to float loses precision above 2^24: 16777217 comes back as 16777216.
			ret = this.getValue_int();
			break;
		case VariantData.TYPE_FLOAT:
			ret = this.getValue_float();
			break;
		case VariantData.TYPE_STRING:
			String s = this.getValue_string();
			if(s != null)
			{
				if(s.length() > 0)
				{
					try {
						// Any text that can't be parsed comes out as 0, just like an empty or null
						// string, so "abc" and "0" both give 0.
						ret = Float.parseFloat(s);
					}
					catch (Exception e) {
					}
				}
			}
			break;
		default:
			break;
		}
		return ret;
	}
	//--------------------------------------------
	//--					表示																		--
	//--------------------------------------------
	public String toString()
	{
		String ret = "";
		switch(this.getType())
		{
		case VariantData.TYPE_INTEGER:
			ret = "" + this.getValue_int();
			break;
		case VariantData.TYPE_FLOAT:
			ret = String.format(getFloatFormat(), this.getValue_float());
			break;
		case VariantData.TYPE_STRING:
			// A string-typed object holding null returns null here, not the "error" used for an
			// unknown type.
			ret = this.getValue_string();
			break;
		default:
			ret = "error";
			break;
		}
		return ret;
	}
	// 小数点以下の桁数セット
	public void setDecimalPoint(int point) {
		this.mDecimalPoint = point;
		// Negative counts are clamped to 0, which selects plain "%f".
		if(this.mDecimalPoint < 0) this.mDecimalPoint = 0;
	}
	protected String getFloatFormat() {
		// With 2 the pattern is "%.2f", so 3.14159 prints "3.14"; with 0 it is "%f", printing
		// "3.141590". The default locale decides the decimal separator.
		return (this.mDecimalPoint > 0)? String.format("%%.%df", this.mDecimalPoint) : "%f"; 
	}
}

/*
 * Describes one fund's static data: code, name, pinyin, company, type, risk and charge codes,
 * subscription flags, minimum amounts and a remark. It is built either from a positional JSON
 * array or through setters, and travels between Android components as a Parcelable. writeToParcel
 * here and FundInfoCreator.readFundInfo must handle fields in the same order and types, because a
 * Parcel carries no field names. equals and compareTo both look only at code, so two instances
 * with equal codes count as equal and sort together whatever their other fields hold. The four
 * minimum amounts use -999 for "not set or not parsed".
 */
package com.elveza.android.fund.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Uses the raw Comparable type, so compareTo takes Object and casts it; comparing with anything
 * that is not a FundInfo throws ClassCastException.
 */
public class FundInfo implements Parcelable,Comparable {
	/**
	 * Fields are package-private so that FundInfoCreator, in the same package, can assign them
	 * directly when rebuilding from a Parcel.
	 */
	String   code;
    String   name;
    String   pinyin;
    String   company;
    String   companyCode;
    String   fundType;     //基金类型
    String   riskCode;
    String   riskType;     //基金风险等级
    String   chargeCode;   //基金收费标准
    String   chargeMethod;
    String   remark;
    boolean  canRengou;
    boolean  canShengou;
    /**
     * -999 is both the starting value and the fallback from parseDoubleAt, so callers can tell an
     * unparsed minimum from a real 0.
     */
    double   minRengou=-999;  //最小认购金额
    double   minShengou=-999; //最小申购金额
    double   minShuhui=-999;  //最小赎回份额
    double   minChicang=-999; //最小持仓份额
    /**
     * startPage starts as "" and is written only by the parcel pair; neither constructor nor any
     * setter here changes it.
     */
    String startPage = "";

	public FundInfo() {
		super();
	}

	public FundInfo(JSONArray jsondata) throws JSONException {
		// Slots are read by fixed position. Slots 0 to 9 are strings from code to chargeMethod, 10
		// and 11 are flags given as strings, 12 to 15 are numbers given as strings, and 16 is the
		// remark. A slot that is not a String makes the cast throw ClassCastException.
		this.code = (String) jsondata.get(0);
		this.name = (String) jsondata.get(1);
        this.pinyin = (String) jsondata.get(2);
        this.company = (String) jsondata.get(3);
        this.companyCode = (String) jsondata.get(4);
        this.fundType = (String) jsondata.get(5);
        this.riskCode = (String) jsondata.get(6);
        this.riskType = (String) jsondata.get(7);
        this.chargeCode = (String) jsondata.get(8);
        this.chargeMethod = (String) jsondata.get(9);
        // Boolean.valueOf(String) is true only for "true" in any letter case; "1", "yes" or null
        // all give false.
        this.canRengou = Boolean.valueOf((String) jsondata.get(10));
        this.canShengou = Boolean.valueOf((String) jsondata.get(11));
        this.minRengou = parseDoubleAt(jsondata,12);
        this.minShengou = parseDoubleAt(jsondata,13);
        this.minShuhui = parseDoubleAt(jsondata, 14);
        this.minChicang = parseDoubleAt(jsondata,15);
        this.remark = (String) jsondata.get(16);
    }

	/**
	 * Returns 0 because no file descriptors are written into the Parcel.
	 */
	public int describeContents() {
		return 0;
	}
	
	public void writeToParcel(Parcel parcel, int flags)
	{
		// Write order: code through chargeMethod, both flags as one two-element boolean array,
		// remark, the four minimums, then startPage. remark sits after the flags here, though it
		// is last in the JSON array, and readFundInfo must mirror this exactly.
		parcel.writeString(code);
		parcel.writeString(name);
		parcel.writeString(pinyin);
		parcel.writeString(company);
		parcel.writeString(companyCode);
		parcel.writeString(fundType);
		parcel.writeString(riskCode);
		parcel.writeString(riskType);
		parcel.writeString(chargeCode);
		parcel.writeString(chargeMethod);
		parcel.writeBooleanArray(new boolean[] {this.canRengou, this.canShengou});
		parcel.writeString(remark);
		
		parcel.writeDouble(minRengou);
		parcel.writeDouble(minShengou);
		parcel.writeDouble(minShuhui);
		parcel.writeDouble(minChicang);
		
		parcel.writeString(startPage);
	}
	
    public void setCode(String paramString)
    {
      this.code = paramString;
    }
    
    /**
     * Copies only code and name into a new SecurityId; the rest of that object keeps the defaults
     * of its no-arg constructor.
     */
    public SecurityId toSecurityId()
    {
    	SecurityId id = new SecurityId();
    	id.setCode(code);
    	id.setName(name);
    	return id;
    }

    public void setName(String paramString)
    {
      this.name = paramString;
    }

    public void setPinyin(String paramString)
    {
      this.pinyin = paramString;
    }

    public void setCompany(String paramString)
    {
      this.company = paramString;
    }

    public void setCompanyCode(String paramString)
    {
      this.companyCode = paramString;
    }

    public void setFundType(String paramString)
    {
      this.fundType = paramString;
    }

    public void setRiskCode(String paramString)
    {
      this.riskCode = paramString;
    }
    
    public void setRiskType(String paramString)
    {
    	riskType = paramString;
    }

    public void setChargeCode(String paramString)
    {
      this.chargeCode = paramString;
    }

    public void setChargeMethod(String paramString)
    {
      this.chargeMethod = paramString;
    }

    public void setCanRengou(boolean paramBoolean)
    {
      this.canRengou = paramBoolean;
    }

    public void setCanShengou(boolean paramBoolean)
    {
      this.canShengou = paramBoolean;
    }
    
    /**
     * Android finds this static field by the name CREATOR to rebuild instances; the work is
     * delegated to FundInfoCreator.
     */
    public static final Parcelable.Creator CREATOR = new FundInfoCreator();
    
	private  double parseDoubleAt(JSONArray jsondata,int index)
    {
       // -999 is returned when getString fails, e.g. a 12-slot array has no index 12.
       double value = -999;
       try
       {
         // "100" parses to 100.0. A string that is not a number throws NumberFormatException,
         // which this catch does not cover, so it leaves the constructor.
         value = Double.parseDouble(jsondata.getString(index));
       }
       catch (JSONException e)
       {
         e.printStackTrace();
       } 
       return value;
    }
    
    @Override
    public boolean equals(Object obj)
    {
    	// True only when obj is a FundInfo and both codes match under String.equals; a null code
    	// on this object throws NullPointerException.
    	boolean b = false;
    	
    	if (obj instanceof FundInfo) {
			b = getCode().equals(((FundInfo) obj).getCode());
		}
    	return b;
    }
    

    public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getPinyin() {
		return pinyin;
	}

	public String getCompany() {
		return company;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public String getFundType() {
		return fundType;
	}

	public String getRiskCode() {
		return riskCode;
	}

	public String getRiskType() {
		return riskType;
	}

	public String getChargeCode() {
		return chargeCode;
	}

	public String getChargeMethod() {
		return chargeMethod;
	}

	public boolean canRengou() {
		return canRengou;
	}

	public boolean canShengou() {
		return canShengou;
	}

	public double getMinRengou() {
		return minRengou;
	}

	public void setMinRengou(double minRengou) {
		this.minRengou = minRengou;
	}

	public double getMinShengou() {
		return minShengou;
	}

	public void setMinShengou(double minShengou) {
		this.minShengou = minShengou;
	}

	public double getMinShuhui() {
		return minShuhui;
	}

	public void setMinShuhui(double minShuhui) {
		this.minShuhui = minShuhui;
	}

	public double getMinChicang() {
		return minChicang;
	}

	public void setMinChicang(double minChicang) {
		this.minChicang = minChicang;
	}

	/**
	 * remark and startPage are not printed.
	 */
	public String toString() {
		return "code = "+code+", name = "+name+", piyin = "+pinyin+", company = "+company+
			   ", companyCode = "+companyCode+", fundType = "+fundType+", riskCode = "+riskCode+
			   ", riskType = "+riskType+", chargeCode = "+chargeCode+", chargeMethod = "+chargeMethod+
			   ", canRengou = "+canRengou+", canShengou = "+canShengou+
			   ", minRengou = "+minRengou+", minShengou = "+minShengou+" ,minShuhui = "+minShuhui+" ,minChicang = "+minChicang;
	}

	public int compareTo(Object another) {
		// Orders by String.compareTo on codes, character by character, so "000001" sorts before
		// "110022", and "9" sorts after "10".
		return getCode().compareTo(((FundInfo)another).getCode());
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
	
}

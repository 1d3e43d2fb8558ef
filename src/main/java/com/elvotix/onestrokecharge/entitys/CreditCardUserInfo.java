/*
 * Holds a card applicant's identity and contact details, fills them from a comma-separated list of
 * key:value pairs in setValues, and turns the object back into JSON through Tools.obj2Json in
 * toString.
 */
package com.elvotix.onestrokecharge.entitys;

import com.elvotix.onestrokecharge.utils.Tools;

public class CreditCardUserInfo {

	String name;//姓名
	String idCode;//身份证
	String phoneNum;//手机号
	String bank;//银行

    String idCodeTypeVal;//证件类型
	int idCodeType;//证件类型
    String companyName;//公司名称
    String workTime;//工作年限
    String workAdress;//工作地址
    String homeAdress;//家里地址

	/**
	 * For example, "Name:A,idCodeType:2" sets name to "A" and idCodeType to 2; keys are lowercased
	 * before matching, values are used untrimmed, and only the text between the first and second
	 * colon of each pair is kept.
	 */
	public void setValues(String json){

		if (json == null || json.length() == 0){
			return;
		}

		String arrs[] = json.split(",");

		for (String string : arrs) {

			String items[] = string.split(":");



			// Pieces with no colon, or with an empty key or value, are skipped and leave their
			// field unchanged.
			if (items.length < 2) {
				continue;
			}
			String key = items[0].toLowerCase();
			String value = items[1].toString();

			if (value.length() == 0) {
				continue;
			}
			// Stays 0 when the value is not an integer, so "idcodetype:x" sets idCodeType to 0.
			int intVal = 0;

			try {
				intVal = Integer.parseInt(value);
			} catch (Exception e) {
			}

			if (key.equals("name")) {
				setName(value);
			}else if (key.equals("idcode")) {
				setIdCode(value);
			}else if (key.equals("phonenum")) {
				setPhoneNum(value);
			}else if (key.equals("idcodetype")) {
				setIdCodeType(intVal);
			}else if (key.equals("idcodetypeval")) {
				setIdCodeTypeVal(value);
			}else if (key.equals("bank")) {
				setBank(value);
			}else if (key.equals("homeadress")) {
			}
		}
	}

    /**
     * Returns an empty string when the JSON conversion throws, instead of passing the exception
     * on.
     */
    @Override
    public String toString() {

    	String json = "";

    	try {
    		json = Tools.obj2Json(this);
		} catch (Exception e) {
		}

    	return json;
    }

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public int getIdCodeType() {
		return idCodeType;
	}

	public void setIdCodeType(int idCodeType) {
		this.idCodeType = idCodeType;
	}

	public String getIdCodeTypeVal() {
		return idCodeTypeVal;
	}

	public void setIdCodeTypeVal(String idCodeTypeVal) {
		this.idCodeTypeVal = idCodeTypeVal;
	}
}

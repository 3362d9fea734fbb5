/*
 * Holds one OCR result (return code, elapsed time, recognized text, raw character bytes, image
 * path and region rectangles) and turns a JSON field set into display text. Values go in through
 * the setters and come out through the getters. doJson reads only rt from the object's own state
 * and combines it with fields parsed from its JSON argument.
 */
package com.ym.ocr.engine.threec;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * rt starts at 0, so doJson prints a time of 0 unless setRt was called first.
	 */
	private long rt = 0;
	/**
	 * The list is created eagerly so setRect can append without a null check, and getRect returns
	 * this same list object.
	 */
	private ArrayList<int[]> rect = new ArrayList<int[]>();
	private String[] result;
	private String text;
	private String imgpath;
	private int ret;
	private byte[] charInfo;

	public long getRt() {
		return rt;
	}

	public void setRt(long rt) {
		this.rt = rt;
	}

	public ArrayList<int[]> getRect() {
		return rect;
	}

	/**
	 * This appends rather than replaces: two calls leave two arrays in the list, and nothing in
	 * this class clears it.
	 */
	public void setRect(int[] is) {
		this.rect.add(is);
	}

	public String[] getResult() {
		return result;
	}

	public void setResult(String[] result) {
		this.result = result;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getImgpath() {
		return imgpath;
	}

	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public byte[] getCharInfo() {
		return charInfo;
	}

	public void setCharInfo(byte[] charInfo) {
		this.charInfo = charInfo;
	}

	/**
	 * Builds one "\r\n"-prefixed "Key：value" line per field in a fixed order, then a Time(ms) line
	 * from rt and two more line breaks. A field whose name does not occur in the text prints as
	 * the word null through string concatenation. The presence test is a substring search over the
	 * raw JSON text, not a key lookup. Every field is read before anything is appended, so a
	 * JSONException from parsing or from any getString leaves the buffer empty. Other exceptions
	 * propagate to the caller.
	 */
	public String doJson(String json) throws Exception {
		StringBuffer buffer = new StringBuffer("");
		try {

			JSONObject jsonobject = new JSONObject(json);
			// Title
			String Title = json.contains("Title") ? jsonobject.getString("Title") : null;
			// RegeditNo
			String RegeditNo = json.contains("RegeditNo") ? jsonobject.getString("RegeditNo") : null;
			// Name
			String Name = json.contains("Name") ? jsonobject.getString("Name") : null;
			// Type
			String Type = json.contains("Type") ? jsonobject.getString("Type") : null;
			// Address
			String Address = json.contains("Address") ? jsonobject.getString("Address") : null;
			// Legal
			String Legal = json.contains("Legal") ? jsonobject.getString("Legal") : null;
			// RegisteredCapital
			String RegisteredCapital = json.contains("RegisteredCapital") ? jsonobject.getString("RegisteredCapital") : null;
			// PaidCapital
			String PaidCapital = json.contains("PaidCapital") ? jsonobject.getString("PaidCapital") : null;
			// EstablishDate
			String EstablishDate = json.contains("EstablishDate") ? jsonobject.getString("EstablishDate") : null;
			// RegeditDate
			String RegeditDate = json.contains("RegeditDate") ? jsonobject.getString("RegeditDate") : null;
			// Period
			String Period = json.contains("Period") ? jsonobject.getString("Period") : null;
			// Business
			String Business = json.contains("Business") ? jsonobject.getString("Business") : null;
			// IssueUnit
			String IssueUnit = json.contains("IssueUnit") ? jsonobject.getString("IssueUnit") : null;
			// Date
			String Date = json.replace("EstablishDate", "").replace("RegeditDate", "").contains("Date") ? jsonobject.getString("Date") : null;
			// Form
			String Form = json.contains("Form") ? jsonobject.getString("Form") : null;
			// Cardtype
			String Cardtype = json.contains("Cardtype") ? jsonobject.getString("Cardtype") : null;
			// CertificateNo
			String CertificateNo = json.contains("CertificateNo") ? jsonobject.getString("CertificateNo") : null;

			buffer.append("\r\n" + "Title：" + Title);
			buffer.append("\r\n" + "RegeditNo：" + RegeditNo);
			buffer.append("\r\n" + "Name：" + Name);
			buffer.append("\r\n" + "Type：" + Type);
			buffer.append("\r\n" + "Address：" + Address);
			buffer.append("\r\n" + "Legal：" + Legal);
			buffer.append("\r\n" + "RegisteredCapital：" + RegisteredCapital);
			buffer.append("\r\n" + "PaidCapital：" + PaidCapital);
			buffer.append("\r\n" + "EstablishDate：" + EstablishDate);
			buffer.append("\r\n" + "RegeditDate：" + RegeditDate);
			buffer.append("\r\n" + "Period：" + Period);
			buffer.append("\r\n" + "Business：" + Business);
			buffer.append("\r\n" + "IssueUnit：" + IssueUnit);
			// Date is looked up only if "Date" still occurs after "EstablishDate" and
			// "RegeditDate" are removed from the text. For example, {"EstablishDate":"x"} alone
			// prints Date：null instead of looking up a missing key.
			buffer.append("\r\n" + "Date：" + Date);
			buffer.append("\r\n" + "Form：" + Form);
			buffer.append("\r\n" + "Cardtype：" + Cardtype);
			buffer.append("\r\n" + "CertificateNo：" + CertificateNo);
			buffer.append("\r\n" + "Time(ms)：" + getRt());
			buffer.append("\r\n");
			buffer.append("\r\n");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returns "" whenever parsing or a field read threw JSONException.
		return buffer.toString();
	}
}

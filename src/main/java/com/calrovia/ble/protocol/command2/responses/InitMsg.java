/*
 * Plain holder for the fields of an initialization reply: type, MTU, sl, sto, a UTC value,
 * timezone and a date string, each with a getter and setter. Unlike most replies here it does not
 * extend ResponseMsg, so it carries no result code.
 */
package com.calrovia.ble.protocol.command2.responses;

/**
 * 初始化应答
 *
 */
public class InitMsg {

	private int type;

	private int mtu;

	private int sl;

	private int sto;

	private int utc;

	private int timezone;

	private String date;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getMtu() {
		return mtu;
	}

	public void setMtu(int mtu) {
		this.mtu = mtu;
	}

	public int getSl() {
		return sl;
	}

	public void setSl(int sl) {
		this.sl = sl;
	}

	public int getSto() {
		return sto;
	}

	public void setSto(int sto) {
		this.sto = sto;
	}

	public int getUtc() {
		return utc;
	}

	public void setUtc(int utc) {
		this.utc = utc;
	}

	public int getTimezone() {
		return timezone;
	}

	public void setTimezone(int timezone) {
		this.timezone = timezone;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	@Override
	public String toString() {
		// super.toString() here is Object's, so the text ends with the class name and hash code.
		return "A6InitMsg{" +
				"type=" + type +
				", mtu=" + mtu +
				", sl=" + sl +
				", sto=" + sto +
				", utc=" + utc +
				", timezone=" + timezone +
				", date='" + date + '\'' +
				'}' + super.toString();
	}
}

/*
 * Read-only holder for one reading (value, type, label, time), filled only by the four-argument
 * constructor; the no-argument constructor leaves the numbers at zero and the references null.
 */
package gz.calrovia.weidong.ui.chart.bloodsugar.model;

import java.util.Date;

public class BloodSugarRecord2 {
	private double value;
	private int type;
	private String label;
	private Date time;

	public BloodSugarRecord2() {
	}

	public BloodSugarRecord2(double value, int type, String label, Date time) {
		super();
		this.value = value;
		this.type = type;
		this.label = label;
		this.time = time;
	}

	public double getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}

	public Date getTime() {
		return time;
	}

	public int getType() {
		return type;
	}
}

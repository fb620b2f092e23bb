/*
 * Holds one battery reading as two plain ints, voltage and charge level, with no units, ranges or
 * checks applied by the setters.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.entity;

public class BatteryInfo {
	/** 电池电压 */
	private int mVoltage;
	/** 电池电量 */
	private int mElectricity;

	public BatteryInfo() {

	}

	public int getVoltage() {
		return mVoltage;
	}

	public void setVoltage(int voltage) {
		this.mVoltage = voltage;
	}

	public int getElectricity() {
		return mElectricity;
	}

	public void setElectricity(int electricity) {
		this.mElectricity = electricity;
	}
}

/*
 * Holds one snapshot of vehicle readings (state, energy, odometer, trip, gear, speed, remaining
 * range and temperature) as primitives that read 0 until they are set.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.entity;

public class Data {

	private int mState;
	private int mEnergy;
	/**
	 * Only the total odometer is a long; the trip counter and the other readings are ints.
	 */
	private long mTotalOdo;
	private int mTrip;
	/** 当前档位 */
	private int mGears;
	private int mSpeed;
	private int mEnduranceDistance;
	private int mTemperature;

	public Data() {

	}

	/**
	 * Most accessors keep the m prefix in their names, while the odometer, trip and range
	 * accessors drop it.
	 */
	public int getmTemperature() {
		return mTemperature;
	}

	public void setmTemperature(int mTemperature) {
		this.mTemperature = mTemperature;
	}

	public int getmEnergy() {
		return mEnergy;
	}

	public void setmEnergy(int mEnergy) {
		this.mEnergy = mEnergy;
	}

	public int getmSpeed() {
		return mSpeed;
	}

	public void setmSpeed(int mSpeed) {
		this.mSpeed = mSpeed;
	}

	public int getmState() {
		return mState;
	}

	public void setmState(int mState) {
		this.mState = mState;
	}

	public int getmGears() {
		return mGears;
	}

	public void setmGears(int mGears) {
		this.mGears = mGears;
	}

	/**
	 * 获取总里程
	 */
	public long getTotalOdo() {
		return mTotalOdo;
	}

	public void setTotalOdo(long totalOdo) {
		this.mTotalOdo = totalOdo;
	}

	/**
	 * 获取小计里程
	 */
	public int getTrip() {
		return mTrip;
	}

	public void setTrip(int trip) {
		this.mTrip = trip;
	}

	public int getEnduranceDistance() {
		return mEnduranceDistance;
	}

	public void setEnduranceDistance(int mEnduranceDistance) {
		this.mEnduranceDistance = mEnduranceDistance;
	}
}

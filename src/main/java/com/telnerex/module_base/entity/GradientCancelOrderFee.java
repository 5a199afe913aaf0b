/*
 * Holds one row of three numbers, a start hour value, a stop hour value and a percentage, all as
 * doubles that the only constructor sets together and that the setters can change later. Nothing
 * here checks that the start is below the stop or that the percentage lies in any range.
 */
package com.telnerex.module_base.entity;

public class GradientCancelOrderFee {
	private double startHours;
	private double stopHours;
	private double percent;

	public double getStartHours() {
		return startHours;
	}

	public void setStartHours(double startHours) {
		this.startHours = startHours;
	}

	public double getStopHours() {
		return stopHours;
	}

	public void setStopHours(double stopHours) {
		this.stopHours = stopHours;
	}

	public double getPercent() {
		return percent;
	}

	public void setPercent(double percent) {
		this.percent = percent;
	}

    public GradientCancelOrderFee(double startHours, double stopHours, double percent) {
        this.startHours = startHours;
        this.stopHours = stopHours;
        this.percent = percent;
    }
}

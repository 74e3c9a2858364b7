package com.lorrono.glubuddy.view.po;

/**
 * Pairs one value with one timestamp. They are fixed after construction.
 */
public class SinglePointItem {

	private double value;
	private long time;

	public SinglePointItem(double value, long time)
	{
        this.value = value;
        this.time = time;
	}

    public double getValue()
    {
        return this.value;
    }

    public long getTime()
    {
        return this.time;
    }

}

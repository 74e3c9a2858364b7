/*
 * Holds two doubles, hValue and lValue, with a long time; all three are set in the constructor
 * and, having no setters, are only read afterwards.
 */
package com.lorrono.glubuddy.view.po;

public class DoublePointItem {

	private double hValue;
	private double lValue;
	private long time;
	
	public DoublePointItem(double hValue, double lValue, long time) 
	{
        this.hValue = hValue;
        this.lValue = lValue;
        this.time = time;
	}

    public double getHValue() 
    {
        return this.hValue;
    }
    public double getLValue() 
    {
        return this.lValue;
    }

    public long getTime()
    {
        return this.time;
    }

}

/*
 * Holds a public on/off flag and three amounts, bound to one SlotGame.
 */
package com.melnonia.HotPlasma3;

public class WinPlan
{
	public boolean enabled;
	public int jackpot;
	public int prize;
	public int stake;
	/**
	 * Set once in the constructor, while the other fields stay publicly writable.
	 */
	final SlotGame owner;
	
	public WinPlan(SlotGame owner)
	{
		this.owner = owner;
	}
}

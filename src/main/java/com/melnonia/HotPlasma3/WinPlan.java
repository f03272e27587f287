package com.melnonia.HotPlasma3;

public class WinPlan
{
	public boolean enabled;
	public int jackpot;
	public int bonus;
	public int bet;
	final SlotGame owner;
	
	public WinPlan(SlotGame owner)
	{
		this.owner = owner;
	}
}

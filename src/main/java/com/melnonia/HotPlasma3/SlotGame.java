/*
 * Simulates a three-reel slot machine one step at a time. execute takes a mode for each reel, then
 * advanceReels moves each reel or gives it a random stop. rollButtons and updateNudges then set
 * the shared button states and the nudge countdown, and checkWin compares the symbols under the
 * three positions to set win and winType. All state lives in public fields that callers read after
 * each call. Weighted stops are always positions 0 to 11, while stepping wraps at reelSize, which
 * the constructor sets to 20.
 */
package com.melnonia.HotPlasma3;

import android.util.Log;

import java.util.Random;

public class SlotGame
{
	public int reel1Pos = 0;
	public int reel2Pos = 0;
	public int reel3Pos = 0;
	public int reel1Button = 0;
	public int reel2Button = 0;
	public int reel3Button = 0;
	public int nudgeCount = 0;
	public int win = 0;
	//1 = jackpot
	//2 = prize
	public int winType = 0;
	public int reelSize = 12;
	
	/**
	 * computePayout reads only index 0, so that plan alone decides the payout amounts.
	 */
	public WinPlan payRecords[] = new WinPlan[1];
	
	public String reel1Symbols[] =
	{
		"X","O","X","O","BAR","X","0","X","0","X","O","X","X","O","X","X","O","X","X","O"
	};

	public String reel2Symbols[] =
	{
		"O","X","O","X","O","X","O","X","X","BAR","O","X","O","X","0","X","O","X","0","X"
	};

	public String reel3Symbols[] =
	{
		"X","O","X","O","BAR","O","X","O","X","O","X","O","X","BAR","X","O","X","O","X","O"
	};
	
	Random random = new Random();
	
	/**
	 * reelSize is set to 20 so that stepping covers every entry of the 20-symbol arrays instead of
	 * wrapping at the initial 12.
	 */
	public SlotGame()
	{
		reelSize = 20;
		
		for(int i=0;i<payRecords.length;i++)
		{
			payRecords[i] = new WinPlan(this);
		}
		
		payRecords[0].enabled = true;
		payRecords[0].stake = 10;
		payRecords[0].jackpot = 5000;
		payRecords[0].prize = 500;
	}
	
	private int reel1Mode;
	
	private int reel2Mode;
	
	private int reel3Mode;
	
	/**
	 * Mode 0 draws a new weighted stop only while no reel is in mode 2, so a stepping reel keeps
	 * the others fixed. Mode 2 moves one position, for example 19 becomes 20 and wraps to 0. Mode
	 * 1 and any other value leave the position unchanged.
	 */
	private void advanceReels()
	{
		switch(reel1Mode)
		{
			case 0:
				//Stopped
				if(reel1Mode!=2 && reel2Mode!=2 && reel3Mode!=2)
				{
					reel1Pos = pickReel1Stop();
				}
				break;
			case 1:
				//SPINNING
				break;
			case 2:
				//Advance reel 1
				reel1Pos++;
				if(reel1Pos == reelSize)
				{
					reel1Pos = 0;
				}
				break;
		}
		
		switch(reel2Mode)
		{
			case 0:
				//Stopped
				if(reel1Mode!=2 && reel2Mode!=2 && reel3Mode!=2)
				{
					reel2Pos = pickReel2Stop();
				}
				break;
			case 1:
				//SPINNING
				break;
			case 2:
				//Advance reel 2
				reel2Pos++;
				if(reel2Pos == reelSize)
				{
					reel2Pos = 0;
				}
				break;
		}

		switch(reel3Mode)
		{
			case 0:
				//Stopped
				if(reel1Mode!=2 && reel2Mode!=2 && reel3Mode!=2)
				{
					reel3Pos = pickReel3Stop();
				}
				break;
			case 1:
				//SPINNING
				break;
			case 2:
				//Advance reel 3
				reel3Pos++;
				if(reel3Pos == reelSize)
				{
					reel3Pos = 0;
				}
				break;
		}
	}
	
	/**
	 * Draws 0 to 99: 0 to 74 gives 0 (75 in 100), 75 to 90 gives 1 (16 in 100), and 91 to 99 gives
	 * 2 (9 in 100). All three reels share the result.
	 */
	private void rollButtons()
	{
		int rval = random.nextInt(100);
		
		//Stop
		if(rval<75)
		{
			reel1Button = 0;
		}
		if(rval>=75 && rval<=90)//Hold
		{
			reel1Button = 1;
		}
		if(rval>90)//Spin
		{
			reel1Button = 2;
		}

		reel2Button = reel1Button;
		reel3Button = reel1Button;
	}
	
	/**
	 * Runs after rollButtons, so an active countdown overrides the rolled buttons. Example: a roll
	 * of 2 with nudgeCount 0 draws 3. The next two calls count down to 2 and 1 and force 2, and
	 * the third reaches 0 and forces 0.
	 */
	private void updateNudges()
	{
		if(nudgeCount>0)
		{
			nudgeCount--;
			if(nudgeCount>0)
			{
				reel1Button = 2;
				reel2Button = 2;
				reel3Button = 2;
			}
			else
			{
				reel1Button = 0;
				reel2Button = 0;
				reel3Button = 0;
			}
		}
		else
		{
			if(reel1Button == 2)
			{
				nudgeCount = random.nextInt(3)+1;
			}
			else
			{
				nudgeCount = 0;
			}
		}
	}
	
	private void computePayout()
	{
		
		// Any winType other than 1 or 2 leaves win at 0.
		win = 0;
		switch(winType)
		{
			case 1:
				win = payRecords[0].jackpot;
				break;
			case 2:
				win = payRecords[0].prize;
				break;
		}
	}
	
	//Weighted random stop position for reel 1
	private int pickReel1Stop()
	{
		int rval = 0;
		
		// perc splits 0 to 999 into bands of 50%, 25%, 15% and 10%, and each band picks evenly
		// among its positions. Position 4, the only reachable BAR, comes from the 15% band split
		// three ways, giving 5%.
		int perc = random.nextInt(1000);
		
		if(perc<500)
		{
			rval = 1;
			switch(random.nextInt(4))
			{
				case 0:
					rval = 1;
					break;
				case 1:
					rval = 3;
					break;
				case 2:
					rval = 7;
					break;
				case 3:
					rval = 10;
					break;
			}
		}

		if(perc>=500 && perc<750)
		{
			rval = 1;
			switch(random.nextInt(3))
			{
				case 0:
					rval = 2;
					break;
				case 1:
					rval = 5;
					break;
				case 2:
					rval = 8;
					break;
			}
		}

		if(perc>=750 && perc<900)
		{
			rval = 1;
			switch(random.nextInt(3))
			{
				case 0:
					rval = 4;
					break;
				case 1:
					rval = 9;
					break;
				case 2:
					rval = 11;
					break;
			}
		}

		if(perc>=900)
		{
			rval = 1;
			switch(random.nextInt(2))
			{
				case 0:
					rval = 0;
					break;
				case 1:
					rval = 6;
					break;
			}
		}
		
		return rval;
	}
	
	//Weighted random stop position for reel 2
	private int pickReel2Stop()
	{
		int rval = 0;
		
		// Same banding as reel 1, except the top 10% band always gives 0. BAR at position 9 comes
		// from the 25% band split four ways, giving 6.25%.
		int perc = random.nextInt(1000);
		
		if(perc<500)
		{
			rval = 1;
			switch(random.nextInt(4))
			{
				case 0:
					rval = 2;
					break;
				case 1:
					rval = 4;
					break;
				case 2:
					rval = 8;
					break;
				case 3:
					rval = 10;
					break;
			}
		}

		if(perc>=500 && perc<750)
		{
			rval = 1;
			switch(random.nextInt(4))
			{
				case 0:
					rval = 3;
					break;
				case 1:
					rval = 6;
					break;
				case 2:
					rval = 9;
					break;
				case 3:
					rval = 11;
					break;
			}
		}

		if(perc>=750 && perc<900)
		{
			rval = 1;
			switch(random.nextInt(3))
			{
				case 0:
					rval = 1;
					break;
				case 1:
					rval = 5;
					break;
				case 2:
					rval = 7;
					break;
			}
		}

		if(perc>=900)
		{
			rval = 0;
		}
		
		return rval;
	}

	//Weighted random stop position for reel 3
	private int pickReel3Stop()
	{
		int rval = 0;
		
		// BAR at 4 comes from the 25% band split three ways, about 8.33%. The BAR at 13 is outside
		// the 0 to 11 range these tables return.
		int perc = random.nextInt(1000);
		
		if(perc<500)
		{
			rval = 1;
			switch(random.nextInt(4))
			{
				case 0:
					rval = 1;
					break;
				case 1:
					rval = 3;
					break;
				case 2:
					rval = 5;
					break;
				case 3:
					rval = 8;
					break;
			}
		}

		if(perc>=500 && perc<750)
		{
			rval = 1;
			switch(random.nextInt(3))
			{
				case 0:
					rval = 4;
					break;
				case 1:
					rval = 9;
					break;
				case 2:
					rval = 11;
					break;
			}
		}

		if(perc>=750 && perc<900)
		{
			rval = 1;
			switch(random.nextInt(3))
			{
				case 0:
					rval = 2;
					break;
				case 1:
					rval = 7;
					break;
				case 2:
					rval = 10;
					break;
			}
		}

		if(perc>=900)
		{
			rval = 1;
			switch(random.nextInt(2))
			{
				case 0:
					rval = 0;
					break;
				case 1:
					rval = 6;
					break;
			}
		}
		
		return rval;
	}
	
	/**
	 * Clears the previous result first, so a losing check leaves win and winType at 0. Returns the
	 * same code it stores in winType.
	 */
	public int checkWin()
	{
		int rval = 0;
		
		
		winType = 0;
		win = 0;
		
    	Log.i("SLOTLOG","CheckWin");
    	
    	// BAR is tested before X. When all three reels get fresh stops, the jackpot chance is 0.05
    	// × 0.0625 × 1/12, about 1 in 3840.
    	if(
    			reel1Symbols[reel1Pos].equals("BAR") &&
    			reel2Symbols[reel2Pos].equals("BAR") &&
    			reel3Symbols[reel3Pos].equals("BAR")
    	)
    	{
        	Log.i("SLOTLOG","WIN1");
    		rval = 1;
    		winType = 1;
    		// Any win ends the nudge countdown and resets every button to 0.
    		nudgeCount = 0;
    		reel1Button = 0;
    		reel2Button = 0;
    		reel3Button = 0;
    		computePayout();
    	}
    	else if(
    			reel1Symbols[reel1Pos].equals("X") &&
    			reel2Symbols[reel2Pos].equals("X") &&
    			reel3Symbols[reel3Pos].equals("X")
    	)
		{
        	Log.i("SLOTLOG","WIN2");
    		rval = 2;
    		winType = 2;
    		nudgeCount = 0;
    		reel1Button = 0;
    		reel2Button = 0;
    		reel3Button = 0;
    		computePayout();
		}
		
		return rval;
	}
	
	/**
	 * The order matters: updateNudges must follow rollButtons, and checkWin runs last so that a
	 * win's button reset is final.
	 */
	public void execute(int reel1, int reel2, int reel3,int gameMode,int winPlan)
	{
		reel1Mode = reel1;
		reel2Mode = reel2;
		reel3Mode = reel3;
		
		Log.i("SLOTLOG","Execute("+reel1+","+reel2+","+reel3+",Mode:"+gameMode+",WinPlan:"+(winPlan) + ")");
		
		advanceReels();
		rollButtons();
		updateNudges();
		checkWin();
	}
	
	/**
	 * Runs one step with every reel in mode 0, so each reel gets a fresh weighted stop and the
	 * result is checked. The mode value 99 appears only in the log.
	 */
	public void load(byte[] reelData1,byte[] reelData2,int winPlan)
	{
		int mode = 99;
		execute(0,0,0,mode,winPlan);
	}
	
}

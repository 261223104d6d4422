/*
 * Holds memory figures and derives used memory and its share of the total, rounded to two
 * significant digits: 1234 used of 10000 gives 12.
 */
package core;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public class MemoryInfo
{
    public long lowMemoryLimit, totalMemory, availableMemory;
    public boolean isLow;

    public long getUsedMemory()
    {return totalMemory - availableMemory;}

    public BigDecimal getUsedPercentage()
    {
        MathContext mathContext = new MathContext(2, RoundingMode.HALF_EVEN);
        return BigDecimal.valueOf(((double)getUsedMemory()) / totalMemory * 100).round(mathContext);
    }
}

/*
 * Exponentiation operator that splits the exponent into integer and fractional parts. The base is
 * raised exactly to the integer part and in double precision to the fractional part, and a
 * negative exponent inverts the result.
 */
package device.math;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class PowerFunction extends Calculator.BinaryOperator {
	public PowerFunction(Calculator c, final String name, final int precedence,
	              final boolean leftAssoc) {
		c.super(name, precedence, leftAssoc);
		this.calculator = c;
	}

	@Override
	public BigDecimal apply(final BigDecimal p1, final BigDecimal p2) {
		Calculator.validate(calculator, p1, p2);
		final int sign = p2.signum();
		final double dp1 = p1.doubleValue();
		// Multiplying by the sign makes the exponent non-negative; an exponent of 0 yields 1.
		final BigDecimal bd = p2.multiply(new BigDecimal(sign));
		final BigDecimal remainder = bd.remainder(BigDecimal.ONE);
		// Example 2 ^ -2.5: bd is 2.5, and 2^2 = 4 times Math.pow(2, 0.5) ≈ 1.414 gives ≈ 5.657,
		// which is then inverted to ≈ 0.1768. intValueExact throws when the integer part exceeds
		// int range.
		BigDecimal result = p1.pow(bd.subtract(remainder).intValueExact(), calculator.mathContext).multiply(new BigDecimal(Math.pow(dp1, remainder.doubleValue())), calculator.mathContext);
		if (sign == -1) {
			result =
					BigDecimal.ONE.divide(result, calculator.mathContext.getPrecision(), RoundingMode.HALF_UP);
		}
		return result;
	}

	public final Calculator calculator;
}

/*
 * Computes the hyperbolic cotangent of one argument as 1/tanh(x) in double precision, rounded to
 * the calculator's math context.
 */
package device.math;

import java.math.BigDecimal;
import java.util.List;

public class CotanhFunction extends Calculator.ListFunction {
	public CotanhFunction(Calculator c, final String name, final int numParams) {
		c.super(name, numParams);
		this.calculator = c;
	}

	@Override
	public BigDecimal evaluate(final List<BigDecimal> parameters) {
		Calculator.validate(calculator, parameters.get(0));
		final double result = Math.tanh(parameters.get(0).doubleValue());
		// For x = 0, tanh is 0 and the quotient is infinite, which the BigDecimal(double)
		// constructor rejects with a NumberFormatException.
		return new BigDecimal(1.0 / result, calculator.mathContext);
	}

	public final Calculator calculator;
}

/*
 * Evaluates the inverse cotangent of one argument as atan(1/x) in double precision and returns
 * degrees, rounded to the calculator's math context.
 */
package device.math;

import java.math.BigDecimal;
import java.util.List;

public class ArcCotFunction extends Calculator.ListFunction {
	public ArcCotFunction(Calculator c, final String name, final int numParams) {
		c.super(name, numParams);
		this.calculator = c;
	}

	@Override
	public BigDecimal evaluate(final List<BigDecimal> parameters) {
		Calculator.validate(calculator, parameters.get(0));
		// Zero is rejected because 1/0 would be infinite. For example, x = 1 gives 45 degrees and
		// x = -1 gives -45.
		if (parameters.get(0).doubleValue() == 0.0) {
			throw new Calculator.EvaluationException("Number must not be 0");
		}
		final double result = Math.toDegrees(Math.atan(1.0 / parameters.get(0).doubleValue()));
		return new BigDecimal(result, calculator.mathContext);
	}

	public final Calculator calculator;
}

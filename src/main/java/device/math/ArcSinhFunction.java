package device.math;

import java.math.BigDecimal;
import java.util.List;

/**
 * Inverse hyperbolic sine as ln(x + sqrt(x² + 1)). 0 gives 0.
 */
public class ArcSinhFunction extends Calculator.ListFunction {
	public ArcSinhFunction(Calculator c, final String name, final int numParams) {
		c.super(name, numParams);
		this.calculator = c;
	}

	@Override
	public BigDecimal evaluate(final List<BigDecimal> parameters) {
		Calculator.validate(calculator, parameters.get(0));
		final double x = parameters.get(0).doubleValue();
		// Computed in double, so precision is limited to double regardless of the math context.
		// Odd, so a negative x takes -asinh(-x) and the root never cancels against it.
		final double result =
				Math.signum(x) * Math.log(Math.sqrt(Math.pow(parameters.get(0).doubleValue(), 2.0) + 1.0) + Math.abs(x));
		return new BigDecimal(result, calculator.mathContext);
	}

	public final Calculator calculator;
}

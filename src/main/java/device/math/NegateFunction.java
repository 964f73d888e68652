/*
 * Unary minus that multiplies by -1 exactly, with no math context and no validation, so the scale
 * is kept: 2.50 becomes -2.50.
 */
package device.math;

import java.math.BigDecimal;

public class NegateFunction extends Calculator.UnaryOperator {
	public NegateFunction(Calculator c, final String name, final int precedence,
	               final boolean leftAssoc) {
		c.super(name, precedence, leftAssoc);
	}

	@Override
	public BigDecimal apply(final BigDecimal p) {
		return p.multiply(new BigDecimal(-1));
	}
}

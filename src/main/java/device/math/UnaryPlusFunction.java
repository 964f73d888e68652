/*
 * Unary plus that multiplies by one, returning the operand's value and scale unchanged, without
 * validation.
 */
package device.math;

import java.math.BigDecimal;

public class UnaryPlusFunction extends Calculator.UnaryOperator {
	public UnaryPlusFunction(Calculator c, final String name, final int precedence,
	                  final boolean leftAssoc) {
		c.super(name, precedence, leftAssoc);
	}

	@Override
	public BigDecimal apply(final BigDecimal p) {
		return p.multiply(BigDecimal.ONE);
	}
}

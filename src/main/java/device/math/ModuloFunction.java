/*
 * Remainder operator that validates both operands and calls BigDecimal.remainder under the
 * calculator's math context.
 */
package device.math;

import java.math.BigDecimal;

public class ModuloFunction extends Calculator.BinaryOperator {
	public ModuloFunction(Calculator c, final String name, final int precedence,
	               final boolean leftAssoc) {
		c.super(name, precedence, leftAssoc);
		this.calculator = c;
	}

	@Override
	public BigDecimal apply(final BigDecimal p1, final BigDecimal p2) {
		Calculator.validate(calculator, p1, p2);
		// The sign follows the dividend, so -7 % 3 is -1. A zero divisor throws
		// ArithmeticException.
		return p1.remainder(p2, calculator.mathContext);
	}

	public final Calculator calculator;
}

/*
 * Multiplication operator that validates both operands and multiplies them.
 */
package device.math;

import java.math.BigDecimal;

public class MultiplyFunction extends Calculator.BinaryOperator {
	public MultiplyFunction(Calculator c, final String name, final int precedence,
	                 final boolean leftAssoc) {
		c.super(name, precedence, leftAssoc);
		this.calculator = c;
	}

	@Override
	public BigDecimal apply(final BigDecimal p1, final BigDecimal p2) {
		Calculator.validate(calculator, p1, p2);
		// The product is rounded to the calculator's math context, so digits beyond its precision
		// are lost.
		return p1.multiply(p2, calculator.mathContext);
	}

	public final Calculator calculator;
}

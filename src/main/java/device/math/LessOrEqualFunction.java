/*
 * Comparison operator that returns 1 when the left operand is less than or equal to the right and
 * 0 otherwise, after both pass Calculator.validate.
 */
package device.math;

import java.math.BigDecimal;

public class LessOrEqualFunction extends Calculator.BinaryOperator {
	public LessOrEqualFunction(Calculator c, final String name, final int precedence,
	                    final boolean leftAssoc, final boolean booleanFunction) {
		c.super(name, precedence, leftAssoc, booleanFunction);
		this.calculator = c;
	}

	@Override
	public BigDecimal apply(final BigDecimal p1, final BigDecimal p2) {
		Calculator.validate(calculator, p1, p2);
		// compareTo ignores scale, so 2.0 <= 2.00 gives 1.
		return (p1.compareTo(p2) <= 0 ? BigDecimal.ONE : BigDecimal.ZERO);
	}

	public final Calculator calculator;
}

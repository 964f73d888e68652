/*
 * Logical AND on numbers: any nonzero operand counts as true, and the result is 1 or 0.
 */
package device.math;

import java.math.BigDecimal;

public class LogicalAndFunction extends Calculator.BinaryOperator {
	public LogicalAndFunction(Calculator c, final String name, final int precedence,
	                   final boolean leftAssoc, final boolean booleanFunction) {
		c.super(name, precedence, leftAssoc, booleanFunction);
		this.calculator = c;
	}

	@Override
	public BigDecimal apply(final BigDecimal p1, final BigDecimal p2) {
		Calculator.validate(calculator, p1, p2);
		// compareTo is used rather than equals, so 0.00 counts as false despite its scale. For
		// example, 3 AND -0.5 gives 1, and 3 AND 0.00 gives 0.
		final boolean bp1 = p1.compareTo(BigDecimal.ZERO) != 0;
		final boolean bp2 = p2.compareTo(BigDecimal.ZERO) != 0;
		return (bp1 && bp2 ? BigDecimal.ONE : BigDecimal.ZERO);
	}

	public final Calculator calculator;
}

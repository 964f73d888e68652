/*
 * Checks Calculator's results and failures. eval() returns a number whose double value is
 * compared. Bad input must throw Calculator.EvaluationException, while a zero modulus throws
 * ArithmeticException.
 */
package device.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class CalculatorTest {
	private static double eval(final String expression) {
		return new Calculator(expression).eval().doubleValue();
	}

	@Test
	public void evaluatesOperatorsFunctionsAndPrecedence() {
		assertEquals(7.5, eval("2.5 * 3"), 0);
		// The remainder keeps the dividend's sign, so -7 % 3 gives -1.
		assertEquals(-1, eval("-7 % 3"), 0);
		assertEquals(0.1768, eval("2^-2.5"), 1e-4);
		// Powers group from the right: 2^(3^2) = 2^9 = 512, not (2^3)^2 = 64.
		assertEquals(512, eval("2^3^2"), 0);
		// Comparisons yield 1 or 0, and && treats any non-zero value, -0.5 included, as true; 2.0
		// and 2.00 compare equal.
		assertEquals(1, eval("2.0 <= 2.00 && -0.5"), 0);
		assertEquals(0, eval("3 <= 2 && 1"), 0);
		// Unary minus binds looser than ^: -(2^2) = -4.
		assertEquals(-4, eval("-2^2"), 0);
		assertEquals(3, eval("+(-(-3))"), 0);
		// ACOT answers in degrees, so ACOT(-1) is -45.
		assertEquals(-45, eval("ACOT(-1)"), 1e-12);
		assertEquals(0.8814, eval("ASINH(1)"), 1e-4);
		assertEquals(1.313, eval("COTH(1)"), 1e-3);
		assertEquals(42, eval("2 * (3 % 4 * 7)"), 0);
	}

	@Test
	public void rejectsBadExpressions() {
		// Each string doubles as the failure message and must raise EvaluationException. The cases
		// include a wrong argument count and both kinds of unbalanced parenthesis.
		for (String bad : new String[] {"ACOT(0)", "SIN(1)", "2 - 3", "ACOT(1, 2)", "(2 * 3",
				"2 * 3)"}) {
			assertThrows(bad, Calculator.EvaluationException.class, () -> new Calculator(bad).eval());
		}
		assertThrows(ArithmeticException.class, () -> new Calculator("5 % 0").eval());
	}
}

/*
 * Evaluates in one left-to-right pass with two stacks: one of values, and one of pending
 * operators, functions and group markers. The constructor fills three name maps that the scanner
 * looks names up in. A flag tracks whether an operand or an operator is expected, which picks the
 * prefix or binary meaning of a sign and catches missing pieces. Each closing parenthesis reduces
 * the pending operators down to its marker and, for a function, checks the argument count and
 * applies it.
 */
package device.math;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Evaluates an expression over the operators and functions beside it: numbers, parentheses,
 * function arguments, prefix - and +, and the binary operators by precedence. For example,
 * "-2^2 * ACOT(1)" gives -180.
 */
public class Calculator {
	/**
	 * Field initializers run before the constructor body, so the maps declared at the end already
	 * exist when these registrations happen.
	 */
	public Calculator(final String expression) {
		this.expression = expression;
		// Each operator and function registers itself under its name when built.
		new LogicalAndFunction(this, "&&", 4, true, true);
		new LessOrEqualFunction(this, "<=", 10, true, true);
		new MultiplyFunction(this, "*", 30, true);
		new ModuloFunction(this, "%", 30, true);
		new NegateFunction(this, "-", 35, false);
		new UnaryPlusFunction(this, "+", 35, false);
		new PowerFunction(this, "^", 40, false);
		new ArcCotFunction(this, "ACOT", 1);
		new ArcSinhFunction(this, "ASINH", 1);
		new CotanhFunction(this, "COTH", 1);
	}

	public BigDecimal eval() {
		final Deque<BigDecimal> values = new ArrayDeque<>();
		// Operators, functions, and for each "(" the count of values before it.
		final Deque<Object> ops = new ArrayDeque<>();
		// True where an operand must come next: there "-" and "+" are prefix operators.
		boolean operand = true;
		int i = 0;
		while (i < expression.length()) {
			final char ch = expression.charAt(i);
			final int start = i++;
			if (Character.isWhitespace(ch)) {
				continue;
			}
			if (Character.isDigit(ch) || ch == '.') {
				check(operand, "Missing operator before " + ch);
				while (i < expression.length() && (Character.isDigit(expression.charAt(i))
						|| expression.charAt(i) == '.')) {
					i++;
				}
				// A run such as "1.2.3" still reaches BigDecimal, which rejects it with
				// NumberFormatException, not EvaluationException.
				values.push(new BigDecimal(expression.substring(start, i)));
				operand = false;
			} else if (Character.isLetter(ch) || ch == '(') {
				check(operand, "Missing operator before " + ch);
				if (ch != '(') {
					while (i < expression.length() && Character.isLetterOrDigit(expression.charAt(i))) {
						i++;
					}
					final String name = expression.substring(start, i);
					check(functions.containsKey(name), "Unknown function " + name);
					// The parenthesis must follow the name directly, so "ACOT (1)" fails; i moves
					// past it either way, and a failed check throws.
					check(expression.startsWith("(", i++), "Missing ( after " + name);
					ops.push(functions.get(name));
				}
				// The marker records how many values existed before the group, so the argument
				// count is the difference at the closing parenthesis.
				ops.push(values.size());
			} else if (ch == ',' || ch == ')') {
				check(!operand, "Missing operand before " + ch);
				reduce(ops, values, Integer.MIN_VALUE);
				// A stray "," or ")" outside any group finds an empty stack; peek gives null and
				// the check fails.
				check(ops.peek() instanceof Integer, "Missing ( before " + ch);
				if (ch == ',') {
					operand = true;
					continue;
				}
				final int count = values.size() - (Integer) ops.pop();
				final ListFunction function = ops.peek() instanceof ListFunction ? (ListFunction) ops.pop() : null;
				// A plain group must hold exactly one value, so "(1,2)" fails with "Expected 1
				// arguments, got 2".
				final int numParams = function == null ? 1 : function.numParams;
				check(count == numParams, "Expected " + numParams + " arguments, got " + count);
				if (function != null) {
					final List<BigDecimal> parameters = new ArrayList<>();
					for (int p = 0; p < count; p++) {
						// Inserting at the front undoes the stack order, so the function gets its
						// arguments left to right.
						parameters.add(0, values.pop());
					}
					values.push(function.evaluate(parameters));
				}
			} else {
				final Map<String, Operator> known = operand ? unaryOperators : binaryOperators;
				// Two characters are tried first so "<=" and "&&" win over a one-character match;
				// i is then reset to the end of whichever name matched.
				final String two = expression.substring(start, Math.min(i + 1, expression.length()));
				final String name = known.containsKey(two) ? two : String.valueOf(ch);
				check(known.containsKey(name), "Unknown operator " + name);
				i = start + name.length();
				final Operator op = known.get(name);
				if (!operand) {
					// A left-associative operator first applies earlier ones of equal precedence,
					// so "7%3*2" groups as (7%3)*2. A right-associative one needs precedence+1, so
					// in "2^3^2" the first ^ waits, giving 2^(3^2). Prefix operators are pushed
					// without reducing, and since "-" ranks below "^", "-2^2" gives -(2^2).
					reduce(ops, values, op.leftAssoc ? op.precedence : op.precedence + 1);
				}
				ops.push(op);
				operand = true;
			}
		}
		// An empty or all-whitespace expression fails here.
		check(!operand, "Missing operand at end");
		reduce(ops, values, Integer.MIN_VALUE);
		// A leftover marker means a "(" was never closed.
		check(ops.isEmpty(), "Missing )");
		return values.pop();
	}

	public static void validate(final Calculator calculator, final BigDecimal... operands) {
		for (final BigDecimal operand : operands) {
			// The first null throws; an empty operand list passes.
			check(operand != null, "Operand may not be null");
		}
	}

	private static void check(final boolean condition, final String message) {
		if (!condition) {
			throw new EvaluationException(message);
		}
	}

	/** Applies the operators on top of the stack whose precedence is at least min. */
	private static void reduce(final Deque<Object> ops, final Deque<BigDecimal> values, final int min) {
		// Stops at a marker or a function, so a reduction never reaches into an enclosing group.
		while (ops.peek() instanceof Operator && ((Operator) ops.peek()).precedence >= min) {
			((Operator) ops.pop()).operate(values);
		}
	}

	private abstract class Operator {
		Operator(final Map<String, Operator> registry, final String name, final int precedence,
		         final boolean leftAssoc) {
			this.precedence = precedence;
			this.leftAssoc = leftAssoc;
			registry.put(name, this);
		}

		abstract void operate(Deque<BigDecimal> values);

		final int precedence;
		final boolean leftAssoc;
	}

	public abstract class BinaryOperator extends Operator {
		public BinaryOperator(final String name, final int precedence, final boolean leftAssoc) {
			super(binaryOperators, name, precedence, leftAssoc);
		}

		/** booleanFunction marks operators that yield 1 or 0; evaluation treats them alike. */
		public BinaryOperator(final String name, final int precedence, final boolean leftAssoc,
		                      final boolean booleanFunction) {
			this(name, precedence, leftAssoc);
		}

		public abstract BigDecimal apply(BigDecimal p1, BigDecimal p2);

		@Override
		void operate(final Deque<BigDecimal> values) {
			// The right operand is on top, so it is popped first: for "7%3", apply gets 7 and then
			// 3.
			final BigDecimal p2 = values.pop();
			values.push(apply(values.pop(), p2));
		}
	}

	public abstract class UnaryOperator extends Operator {
		public UnaryOperator(final String name, final int precedence, final boolean leftAssoc) {
			super(unaryOperators, name, precedence, leftAssoc);
		}

		public abstract BigDecimal apply(BigDecimal p);

		@Override
		void operate(final Deque<BigDecimal> values) {
			values.push(apply(values.pop()));
		}
	}

	public abstract class ListFunction {
		public ListFunction(final String name, final int numParams) {
			this.numParams = numParams;
			functions.put(name, this);
		}

		public abstract BigDecimal evaluate(List<BigDecimal> parameters);

		final int numParams;
	}

	public static class EvaluationException extends RuntimeException {
		public EvaluationException(final String message) {
			super(message);
		}
	}

	/**
	 * DECIMAL64 keeps 16 significant digits with half-even rounding.
	 */
	public final MathContext mathContext = MathContext.DECIMAL64;

	private final String expression;
	private final Map<String, Operator> binaryOperators = new HashMap<>();
	private final Map<String, Operator> unaryOperators = new HashMap<>();
	private final Map<String, ListFunction> functions = new HashMap<>();
}
